/*
 * Pauses the current playback on a page request, unless a recording is in progress.
 */
package com.valvoza.shop.webcore.voice;

import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PauseVoiceHandler extends BaseHandler {

    public PauseVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {
        try {
            // 录音过程中，不能播放暂停
            if (VoiceManager.getInstance(context).isRecording()) {
                // During recording, no reply is sent to the page for this call.
                return;
            }

            pausePlaybackIfActive();

            JSONObject data = new JSONObject();
            data.put("action", "暂停播放");

            // Success is reported even when nothing was playing and therefore nothing was paused.
            callback.onCallBack(buildSuccessResponse(data));
        } catch (JSONException e) {
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "pauseVoice";
    }

    // 暂停播放
    private void pausePlaybackIfActive() {
        // pausePlayback is called only while isPlaying reports true.
        if (VoiceManager.getInstance(context).isPlaying()) {
            VoiceManager.getInstance(context).pausePlayback();
        }
    }
}
