package app.net.callback;

/**
 * 标记接口，标识网络请求的实现
 */
public interface UploadTarget {
}
