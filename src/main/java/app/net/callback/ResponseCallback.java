/*
 * Adapter over LogCallback. Success goes to the required handleSuccess, error and completion are
 * empty hooks to override, and transform passes data through unchanged.
 */
package app.net.callback;

/**
 * 成功后获取数据
 */
public abstract class ResponseCallback<T> implements LogCallback<T> {

    protected Class<T> type;

    public ResponseCallback(Class<T> clazz) {
        this.type = clazz;
    }

    @Override
    public void onError(Throwable e, String message, int statusCode) {
        // statusCode is dropped here, so a subclass that needs it must override onError itself.
        handleError(e, message);
    }

    @Override
    public void onSuccess(T data) {
        handleSuccess(data);
    }

    @Override
    public void onFinish() {
        onComplete();
    }

    public void onComplete() {
    }

    public abstract void handleSuccess(T data);

    @Override
    public T transform(T data) {
        return data;
    }


    public void handleError(Throwable e, String message) {
    }
}
