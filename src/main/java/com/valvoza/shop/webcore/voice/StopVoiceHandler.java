/*
 * Stops the current playback on a page request, unless a recording is in progress.
 */
package com.valvoza.shop.webcore.voice;

import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class StopVoiceHandler extends BaseHandler {

    public StopVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {
        try {
            // 录音过程中，不能停止播放
            if (VoiceManager.getInstance(context).isRecording()) {
                // During recording the page receives no reply for this call.
                return;
            }

            stopPlaybackIfActive();

            JSONObject data = new JSONObject();
            data.put("action", "停止播放");

            // Success is reported whether or not playback was actually running.
            callback.onCallBack(buildSuccessResponse(data));
        } catch (JSONException e) {
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "stopVoice";
    }

    // 停止播放
    private void stopPlaybackIfActive() {
        // stopPlayback is called only while isPlaying reports true.
        if (VoiceManager.getInstance(context).isPlaying()) {
            VoiceManager.getInstance(context).stopPlayback();
        }
    }
}
