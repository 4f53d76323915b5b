/*
 * Starts playback of the local file named by localId in the page's JSON, unless a recording is in
 * progress.
 */
package com.valvoza.shop.webcore.voice;

import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayVoiceHandler extends BaseHandler {

    public PlayVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {
        try {
            JSONObject json = new JSONObject(jsonData);
            // getString throws JSONException when localId is missing, and the catch turns that
            // into a code -1 reply.
            String localId = json.getString("localId");

            startPlayback(localId);

            JSONObject data = new JSONObject();
            data.put("action", "开始播放");

            // The success reply is sent even when startPlayback declined because of an active
            // recording; only the toast tells the user.
            callback.onCallBack(buildSuccessResponse(data));
        } catch (JSONException e) {
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "playVoice";
    }

    // 开始播放
    private void startPlayback(String localId) {
        // 录音过程中，不能播放
        if (VoiceManager.getInstance(context).isRecording()) {
            ToastUtil.show("您在录音中，暂不能播放", context);
            return;
        }

        ToastUtil.show("开始播放", context);
        // No check is made here on whether the localId path exists.
        VoiceManager.getInstance(context).play(localId);
    }
}
