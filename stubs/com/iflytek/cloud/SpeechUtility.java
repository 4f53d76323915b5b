/*
 * Stand-in for iFlytek MSC's SpeechUtility (com.iflytek.cloud), the speech SDK that no registry serves.
 * It reaches no speech server.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
