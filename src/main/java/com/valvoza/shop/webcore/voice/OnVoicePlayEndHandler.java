/*
 * Pushes playback-finished events from VoiceManager to the page instead of answering page calls;
 * its handle method does nothing. The constructor installs a PlaybackListener on the VoiceManager
 * for the context. When playback completes, the listener toasts the path and calls the page's
 * onVoicePlayEnd JS handler through the bridge, passing the finished file as localId. Pause and
 * error events only show toasts.
 */
package com.valvoza.shop.webcore.voice;

import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OnVoicePlayEndHandler extends BaseHandler {

    /**
     * This bridge is used only by the listener to call into the page.
     */
    private final WebViewJavascriptBridge bridge;

    public OnVoicePlayEndHandler(Context context, WebViewJavascriptBridge bridge) {
        super(context);
        this.bridge = bridge;

        // The listener is installed during construction, so events are forwarded as soon as the
        // handler exists, without any page call.
        registerPlayListener();
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {

    }

    @Override
    public String getHandlerName() {
        return "onVoicePlayEnd";
    }

    private void registerPlayListener() {
        VoiceManager.getInstance(context).setPlaybackListener(new VoiceManager.PlaybackListener() {

            @Override
            public void onComplete(String filePath) {
                ToastUtil.show("已播放完毕，播放文件路径:\n" + filePath, context);

                try {
                    JSONObject data = new JSONObject();
                    data.put("action", "监听语音播放完毕");
                    data.put("localId", filePath);

                    // This calls into JavaScript rather than replying to a callback. The page must
                    // register a handler named onVoicePlayEnd to receive {code:0, data:{action,
                    // localId}}.
                    bridge.callHandler("onVoicePlayEnd", buildSuccessResponse(data), new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            String result = "OnVoicePlayEndHandler success onCallBack: " + responseData;
                        }
                    });
                } catch (JSONException e) {
                    // If the data cannot be built, the same page handler receives a code -1 reply
                    // instead.
                    bridge.callHandler("onVoicePlayEnd", buildErrorResponse(e.getMessage()), new CallBackFunction() {
                        @Override
                        public void onCallBack(String responseData) {
                            String result = "OnVoicePlayEndHandler fail onCallBack: " + responseData;
                        }
                    });
                }

            }

            @Override
            public void onStart(long duration, String filePath) {

            }

            @Override
            public void onPause() {
                // Pause and error produce toasts only; nothing is sent to the page.
                ToastUtil.show("已暂停播放", context);
            }

            @Override
            public void onProgress(long currentPosition, String currentTime) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage, context);
            }
        });
    }
}
