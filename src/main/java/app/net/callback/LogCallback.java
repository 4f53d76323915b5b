package app.net.callback;

/**
 * Upload callbacks: transform runs on the worker, then success or error, then finish.
 */
public interface LogCallback<T> {

    void onSuccess(T data);

    /**
     * 可以转换数据的接口，返回值用于替换原数据
     */
    T transform(T data);


    void onError(Throwable e, String message, int statusCode);

    void onFinish();
}
