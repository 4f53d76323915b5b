package com.valvoza.shop.webcore.jsapi.net;

import java.io.File;

/**
 * Result of DownloadManager; called on the main thread.
 */
public interface DownloadCallback {

    /**
     * @param file the downloaded file (null for an upload)
     * @param data the response body of an upload, or the download's directory
     */
    void onSuccess(File file, String data);

    void onFailure(String errorMsg);

    void onProgress(long total, long current, String tag);
}
