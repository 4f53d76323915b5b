/*
 * Pauses the active recording on a page request, unless playback is running.
 */
package com.valvoza.shop.webcore.voice;

import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PauseRecordHandler extends BaseHandler {

    public PauseRecordHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {
        try {
            // 播放过程中，不能暂停录音
            if (VoiceManager.getInstance(context).isPlaying()) {
                // While playing, it returns without a reply, so the JS callback is never invoked
                // for this call.
                return;
            }

            pauseRecordingIfActive();

            JSONObject data = new JSONObject();
            data.put("action", "暂停录音");

            // The success reply is sent whether or not a recording was actually paused, for
            // example when nothing was recording.
            callback.onCallBack(buildSuccessResponse(data));
        } catch (JSONException e) {
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "pauseRecord";
    }

    // 暂停录音
    private void pauseRecordingIfActive() {
        // Checking isRecording first means pauseRecording is called only while a recording is
        // active.
        if (VoiceManager.getInstance(context).isRecording()) {
            VoiceManager.getInstance(context).pauseRecording();
        }
    }
}
