package com.obvaro.allbts.chat;

/**
 * Back-press hook of the incoming video call (WaitingVideooingk): hands on to CallAudio.
 */
public class ChatNavigation {

    public static void onBack() {
        CallAudio.stopAll();
    }
}
