/*
 * Stops the active recording on a page request and replies with the last recording's path as
 * localId, unless playback is running.
 */
package com.valvoza.shop.webcore.voice;

import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class StopRecordHandler extends BaseHandler {

    public StopRecordHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {
        try {
            // 播放过程中，不能停止录音
            if (VoiceManager.getInstance(context).isPlaying()) {
                // During playback the call returns with no reply to the page.
                return;
            }

            stopRecordingIfActive();

            JSONObject data = new JSONObject();
            data.put("action", "停止录音");
            // The path is read after stopping, so a just-stopped recording is reported. If nothing
            // was recording, the reply still carries whatever getLastRecordPath returns.
            data.put("localId", VoiceManager.getInstance(context).getLastRecordPath());

            callback.onCallBack(buildSuccessResponse(data));
        } catch (JSONException e) {
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "stopRecord";
    }

    // 停止录音
    private void stopRecordingIfActive() {
        // stopRecording is called only while isRecording reports true.
        if (VoiceManager.getInstance(context).isRecording()) {
            VoiceManager.getInstance(context).stopRecording(false);
        }
    }
}
