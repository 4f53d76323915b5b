/*
 * Tells the page when a recording stops by reaching its maximum length. The constructor installs a
 * RecordListener on the shared VoiceManager. Every completed recording shows a toast with its
 * durations and path. Only completions flagged isMaxDuration are also pushed to the page's
 * onVoiceRecordEnd JS handler, with the file path as localId. Pause and error only show toasts,
 * and the progress, volume and recording-state events are ignored.
 */
package com.valvoza.shop.webcore.voice;

import android.content.Context;

import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.bridge.WebViewJavascriptBridge;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OnVoiceRecordEndHandler extends BaseHandler {

    /**
     * This bridge is used only to call the page's onVoiceRecordEnd handler from the listener.
     */
    private final WebViewJavascriptBridge bridge;

    public OnVoiceRecordEndHandler(Context context, WebViewJavascriptBridge bridge) {
        super(context);
        this.bridge = bridge;

        // The listener is installed in the constructor, so it is active before any page call;
        // handle itself does nothing.
        registerRecordListener();
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {

    }

    @Override
    public String getHandlerName() {
        return "onVoiceRecordEnd";
    }

    private void registerRecordListener() {
        VoiceManager.getInstance(context).setRecordListener(new VoiceManager.RecordListener() {

            @Override
            public void onComplete(boolean isMaxDuration, long effectiveDuration, String duration, String filePath) {
                String tips = "已保存录音，";
                // Only this branch notifies the page. Completions not flagged isMaxDuration fall
                // through to the toast alone.
                if (isMaxDuration) {
                    tips = tips + "超时一分钟自动保存\n";
                    try {
                        JSONObject data = new JSONObject();
                        data.put("action", "监听录音自动停止");
                        data.put("localId", filePath);

                        // The page must register onVoiceRecordEnd to receive {code:0,
                        // data:{action, localId}}.
                        bridge.callHandler("onVoiceRecordEnd", buildSuccessResponse(data), new CallBackFunction() {
                            @Override
                            public void onCallBack(String responseData) {
                                String result = "OnVoiceRecordEndHandler success onCallBack: " + responseData;
                            }
                        });
                    } catch (JSONException e) {
                        // A failure to build the data sends a code -1 reply to the same page
                        // handler.
                        bridge.callHandler("onVoiceRecordEnd", buildErrorResponse(e.getMessage()), new CallBackFunction() {
                            @Override
                            public void onCallBack(String responseData) {
                                String result = "OnVoiceRecordEndHandler fail onCallBack: " + responseData;
                            }
                        });
                    }
                }

                // With effectiveDuration 5200 and duration "00:05", the text gains "length: 5200,
                // strLength: 00:05" followed by the path on a new line.
                tips = tips + "length: " + effectiveDuration + ", strLength: " + duration + "\n path: " + filePath;

                // The toast appears for every completion, after the page has been notified in the
                // max-duration case.
                ToastUtil.show(tips, context);
            }

            @Override
            public void onRecording(boolean isRecording) {

            }

            @Override
            public void onPause() {
                // Pause and error produce toasts only.
                ToastUtil.show("已暂停录音", context);
            }

            @Override
            public void onProgress(long effectiveDuration, String duration) {

            }

            @Override
            public void onVolumeChanged(int volumeChanged) {

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtil.show(errorMessage, context);
            }
        });
    }
}
