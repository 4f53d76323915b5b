/*
 * Handles a page request to fetch a voice file, using the same flow as the image download.
 * serverId from the JSON payload is downloaded by DownloadManager into the app cache directory,
 * and the JS callback receives the local absolute path as localId. Only the action label and the
 * handler name differ from the image handler. JSON or other exceptions raised before the download
 * is handed off become a code -1 reply.
 */
package com.valvoza.shop.webcore.download.handler;

import android.content.Context;

import com.valvoza.shop.webcore.jsapi.AppHolder;
import com.valvoza.shop.webcore.jsapi.net.DownloadCallback;
import com.valvoza.shop.webcore.jsapi.net.DownloadManager;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.util.ToastUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadVoiceHandler extends BaseHandler {

    public DownloadVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {
        try {
            ToastUtil.show("开始下载", context);

            // A malformed jsonData throws here; the catch block reports the error to the JS callback.
            JSONObject json = new JSONObject(jsonData);
            String serverId = json.optString("serverId");
            // The last path segment becomes the file name: "/audio/v1.amr" gives "v1.amr". With no
            // slash in serverId, the index is -1 + 1 = 0 and the full string is used.
            File cacheFile = new File(AppHolder.app.getCacheDir(), serverId.substring(serverId.lastIndexOf("/") + 1));

            // Success and failure are shown as toasts and sent back to the page.
            DownloadManager.getInstance().download(serverId, cacheFile, new DownloadCallback() {
                @Override
                public void onSuccess(File file, String directoryPath) {
                    ToastUtil.show("success:" + file.getAbsolutePath(), context);
                    try {
                        JSONObject data = new JSONObject();
                        data.put("action", "下载语音");
                        // The absolute path given here is the kind of value PlayVoiceHandler reads
                        // as localId.
                        data.put("localId", file.getAbsolutePath());
                        callback.onCallBack(buildSuccessResponse(data));
                    } catch (JSONException e) {
                        callback.onCallBack(buildErrorResponse(e.getMessage()));
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    ToastUtil.show(errorMsg, context);
                    // Download failures reach the page as {code:-1, msg:errorMsg} after the toast.
                    callback.onCallBack(buildErrorResponse(errorMsg));
                }

                @Override
                public void onProgress(long total, long current, String tag) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCallBack(buildErrorResponse(e.getMessage()));
        }
    }

    @Override
    public String getHandlerName() {
        // The bridge route name that the registry uses for this handler.
        return "downloadVoice";
    }
}
