package com.obvaro.allbts.chat;

/**
 * Back-press hook of the incoming call (WaitingCallingk): hands on to CallAudio.
 */
public class e_4 {

    public static void a() {
        CallAudio.stopAll();
    }
}
