package com.obvaro.allbts.chat;

/**
 * Back-press hook of the incoming call (WaitingCallingk): hands on to CallAudio.
 */
public class CallNavigation {

    public static void onBack() {
        CallAudio.stopAll();
    }
}
