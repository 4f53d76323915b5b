package com.valvoza.shop.webcore.download.handler;

import android.content.Context;

import com.valvoza.shop.webcore.jsapi.AppHolder;
import com.valvoza.shop.webcore.jsapi.net.DownloadCallback;
import com.valvoza.shop.webcore.jsapi.net.DownloadManager;
import com.valvoza.shop.webcore.core.bridge.CallBackFunction;
import com.valvoza.shop.webcore.handler.BaseHandler;
import com.valvoza.shop.webcore.jssdk.util.ToastUtil;

import java.io.File;

import org.json.JSONObject;

public class DownloadVoiceHandler extends BaseHandler {

    public DownloadVoiceHandler(Context context) {
        super(context);
    }

    @Override
    public void handle(String jsonData, CallBackFunction callback) {
        try {
            ToastUtil.show("开始下载", context);

            // A malformed jsonData throws here and only reaches printStackTrace; the JS callback
            // is never invoked on any path.
            JSONObject json = new JSONObject(jsonData);
            String serverId = json.optString("serverId");
            // The file name is the part of serverId after the last "/"; with no "/" lastIndexOf
            // gives -1, so the whole serverId is used, e.g. "a/b/c.png" becomes "c.png".
            File cacheFile = new File(AppHolder.app.getCacheDir(), serverId.substring(serverId.lastIndexOf("/") + 1));

            // Success and failure are shown only as toasts; nothing is sent back to the page.
            DownloadManager.getInstance().download(serverId, cacheFile, new DownloadCallback() {
                @Override
                public void onSuccess(File file, String directoryPath) {
                    ToastUtil.show("success:" + file.getAbsolutePath(), context);
                }

                @Override
                public void onFailure(String errorMsg) {
                    ToastUtil.show(errorMsg, context);
                }

                @Override
                public void onProgress(long total, long current, String tag) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getHandlerName() {
        return "downloadVoice";
    }
}
