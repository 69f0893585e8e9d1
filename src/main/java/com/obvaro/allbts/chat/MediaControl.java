package com.obvaro.allbts.chat;

/**
 * Back-press hook of the video call (AgreeVideoingk): hands on to CallAudio.
 */
public class MediaControl {

    public static void stop() {
        CallAudio.stopAll();
    }
}
