/*
 * Clears every recording through the shared VoiceManager when the page asks, but refuses while a
 * recording is in progress.
 */
package com.valvoza.shop.webcore.voice;

import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CleanAllVoiceHandler extends BaseHandler {

    public CleanAllVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {
        try {
            if (VoiceManager.getInstance(context).isRecording()) {
                ToastUtil.show("您正在录音，暂不能清空", context);
                // While recording, only a toast is shown and the JS callback is not called, so the
                // page gets no reply for this request.
                return;
            }

            VoiceManager.getInstance(context).clearAll();
            ToastUtil.show("已清空", context);

            JSONObject data = new JSONObject();
            data.put("action", "清空录音");

            // The success reply is {code:0, data:{action}} and carries no file information.
            callback.onCallBack(buildSuccessResponse(data));
        } catch (JSONException e) {
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "cleanAllVoice";
    }
}
