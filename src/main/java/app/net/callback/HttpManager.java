/*
 * Lazily built singleton that routes log uploads to a Retrofit-backed uploader. getInstance
 * creates the instance on first use. request and getLogUploader go through the logUploader field,
 * which is set only when the implementation also implements LogUploader.
 */
package app.net.callback;

import app.log.StatisticsResult;
import app.net.impl.RetrofitLogUploader;

import okhttp3.RequestBody;

/**
 * 单例入口，持有日志上传的实现
 */
public class HttpManager implements UploadTarget {

    private static HttpManager instance;

    private UploadTarget uploader;

    private LogUploader logUploader;


    private HttpManager(UploadTarget uploader) {
        this.uploader = uploader;
        // An implementation that is only an UploadTarget leaves logUploader null, so request then
        // has nothing to delegate to.
        if (uploader instanceof LogUploader)
            this.logUploader = (LogUploader) uploader;
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager(new RetrofitLogUploader());
        }
        return instance;
    }

    public static LogUploader getLogUploader() {
        return getInstance().logUploader;
    }

    /**
     * 按标识上传一条日志，结果回调给 callback
     */
    public void request(String tag, RequestBody body, LogCallback<StatisticsResult> callback) {
        logUploader.upload(tag, body, callback);
    }

}
