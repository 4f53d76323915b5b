/*
 * Uploads a recorded voice file named by localId and answers the page with the server's audio URL.
 * handle checks that localId is non-empty and lies under the recording base path. uploadFile then
 * sends the file as field upload_file, with the session token as the Cookie header, to the base
 * URL plus /common_h5/upload_file. The server's JSON reply is parsed: code 0 returns its data as
 * audioUrl, and any other code passes the whole reply back as the error message.
 */
package com.valvoza.shop.webcore.voice;

import android.content.Context;
import android.text.TextUtils;

import com.valvoza.shop.webcore.common.api.ApiConfig;
import com.valvoza.shop.webcore.jsapi.net.DownloadCallback;
import com.valvoza.shop.webcore.jsapi.net.DownloadManager;
import com.valvoza.shop.webcore.core.session.SessionManager;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.core.util.SdkConfig;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadVoiceHandler extends BaseHandler {

    /**
     * The callback is stored so the asynchronous upload callback can reply. A newer call replaces
     * it, so replies go to the most recent caller.
     */
    private CallBackFunction callback;

    public UploadVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {
        this.callback = callback;

        try {
            JSONObject json = new JSONObject(jsonData);

            String localId = json.optString("localId");
            if (TextUtils.isEmpty(localId)) {
                ToastUtil.show("未发现localId上传url", context);
                // An empty or missing localId only shows a toast; the page gets no reply.
                return;
            }

            // Paths outside the recording base are rejected with a code -1 reply before any upload
            // starts.
            if (!isRecordFile(localId)) {
                callback.onCallBack(buildErrorResponse("localId无效"));
                return;
            }

            uploadFile(localId);
        } catch (JSONException e) {
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        return "uploadVoice";
    }

    // 仅允许上传录音目录下的文件
    private boolean isRecordFile(String path) {
        try {
            String base = new File(VoiceManager.cachePath + "voice").getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // Canonical paths resolve ".." and symlinks. With the base at /c/voice,
            // "/c/voice/a.amr" passes, while "/c/voice/../x.amr" becomes "/c/x.amr" and fails.
            return target.startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as not being a record file.
            return false;
        }
    }

    private void uploadFile(String localId) {
        HashMap<String, Object> map = new HashMap<>(3);
        map.put("upload_file", new File(localId));

        HashMap<String, String> headers = new HashMap<>(2);
        headers.put("Cookie", SessionManager.getInstance().getToken());

        // SdkConfig is initialised with the application context before every upload.
        SdkConfig.init(context.getApplicationContext(), "XIAO_E_SDK");

        String uploadUrl = ApiConfig.getInstance().getBaseUrl() + "/common_h5/upload_file";

        DownloadManager.getInstance().upload(true, uploadUrl, map, headers, new DownloadCallback() {
            @Override
            public void onSuccess(File file, String directoryPath) {
                if (callback == null) return;

                try {
                    JSONObject json = new JSONObject(directoryPath);
                    int code = json.getInt("code");

                    if (code == 0) {
                        // A response of {"code":0,"data":"u"} gives audioUrl "u", which is
                        // returned as {code:0, data:{action, audioUrl}}.
                        String audioUrl = new JSONObject(directoryPath).getString("data");

                        JSONObject data = new JSONObject();
                        data.put("action", "上传录音完成");
                        data.put("audioUrl", audioUrl);

                        callback.onCallBack(buildSuccessResponse(data));
                    } else {
                        // A non-zero code sends the entire raw response string as msg.
                        callback.onCallBack(buildErrorResponse(directoryPath));
                    }
                } catch (JSONException e) {
                    callback.onCallBack(buildErrorResponse(e.getMessage()));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Transport failures are passed straight to the page as a code -1 reply.
                callback.onCallBack(buildErrorResponse(errorMsg));
            }

            @Override
            public void onProgress(long total, long current, String tag) {
            }
        });
    }
}
