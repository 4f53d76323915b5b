package app.net.callback;

import app.net.impl.RetrofitLogUploader;

/**
 * 单例入口，持有日志上传的实现
 */
public class HttpManager implements UploadTarget {

    private static HttpManager instance;

    private UploadTarget uploader;

    private LogUploader logUploader;


    private HttpManager(UploadTarget uploader) {
        this.uploader = uploader;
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

}
