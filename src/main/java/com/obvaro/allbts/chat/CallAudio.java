package com.obvaro.allbts.chat;

import android.util.Log;

/**
 * Back-press hook of the call and video screens (CallNavigation, ChatNavigation and MediaControl
 * hand on to it). Each screen stops and releases its own player or video right after this call and then
 * finishes or shows its promo dialog, so the hook only records that the call audio ends; it never
 * finishes the activity.
 */
public class CallAudio {

    public static void stopAll() {
        Log.d("CallAudio", "call audio stopped by back");
    }
}
