/*
 * Uploads log bodies through Retrofit, running each blocking call on AsyncTask's thread pool and
 * reporting back on the main thread. upload builds the call through the lazily created LogApi and
 * Retrofit pair and hands it to enqueue. There, an anonymous RequestTask executes the call, sorts
 * the response into result, errorMessage and statusCode, and onPostExecute picks onSuccess or
 * onError. Success needs an empty error message, a non-null envelope and status 200. Callbacks run
 * only while FeatureToggle reports the tag enabled, both at transform time and at delivery.
 */
package app.net.impl;

import android.os.AsyncTask;
import android.text.TextUtils;

import app.flags.DebugFlags;
import app.log.StatisticsResult;
import app.net.api.LogApi;
import app.net.callback.LogCallback;
import app.net.callback.LogUploader;
import app.net.callback.UploadTarget;
import app.toggle.FeatureToggle;

import com.example.sdk2.http.bean.NetResponseObject;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitLogUploader implements LogUploader, UploadTarget {

    // --------------------------------- begin constants ---------------------------------
    private final String baseUrl = "http://logapi.example:35080/";
    private final String env = "test";

    /**
     * Prefixes errorMessage when the background step catches an exception.
     */
    public final String catchErrorKey = "catch_error";
    public final String failedErrorKey = "faild_error";

    // --------------------------------- begin fields ---------------------------------

    private LogApi logApi;

    /**
     * Built once by retrofit() and reused for every service it creates.
     */
    private Retrofit retrofit;

    // --------------------------------- begin methods ---------------------------------

    private <T> void enqueue(String tag, Call<NetResponseObject<T>> call, LogCallback<T> callback) {

        // The per-call outcome fields are written on the worker thread and read in onPostExecute
        // after AsyncTask hands the result back.
        RequestTask<NetResponseObject<T>, T> task = new RequestTask<NetResponseObject<T>, T>(tag, call, callback) {
            NetResponseObject<T> result;
            Throwable error;

            String errorMessage;

            // 默认状态码，执行后被实际结果覆盖
            int statusCode = 32;

            @Override
            protected Void doInBackground(Void... meida) {
                try {
                    // Blocking execute is fine here because this runs on a pool thread. A Retrofit
                    // Call can be executed only once.
                    Response<NetResponseObject<T>> response = call.execute(); //同步方法
                    if (null == response) {
                        errorMessage = "can't get response";
                        statusCode = 30;
                    } else {
                        if (!response.isSuccessful()) {
                            // For HTTP errors, the status message is used first and the raw error
                            // body text is the fallback. statusCode becomes the HTTP code, for
                            // example 500.
                            errorMessage = response.message();

                            if (TextUtils.isEmpty(errorMessage)) {
                                errorMessage = response.errorBody().string();
                            }

                            statusCode = response.code();
                        } else {
                            // HTTP success still needs the envelope check. For example, a null
                            // body with HTTP 200 gets status 200 but a non-empty message, so it
                            // ends in onError.
                            result = response.body();

                            if (null == result) {
                                errorMessage = "response is return null body";
                                statusCode = response.code();
                            } else if (result.isNetOk() && FeatureToggle.isEnabled(tag)) {
                                //默认返回原data，若无则为null
                                T data = callback.transform(result.getData());
                                // Data is replaced only when transform returns a different
                                // non-null object, so returning null keeps the original.
                                if (null != data && data != result.getData()) {
                                    result.setData(data);
                                }

                                result.whenSucdoOthers(result);
                                // On this path statusCode is the envelope's rs, so onSuccess needs
                                // rs equal to 200. For example, rs 0 with no error message still
                                // goes to onError with code 0.
                                statusCode = result.getRs();
                            } else {
                                // Also reached when the envelope is OK but the tag's toggle is
                                // off. onPostExecute then skips all callbacks unless the toggle
                                // has been turned on in the meantime.
                                errorMessage = result.getError();
                                statusCode = result.getRs();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An exception leaves statusCode at its default of 32 and passes the exception
                    // to onError.
                    error = e;
                    errorMessage = catchErrorKey + " " + e.toString();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The toggle is checked again on the main thread. When it is off, no callback
                // runs, not even onFinish.
                if (FeatureToggle.isEnabled(tag)) {
                    if (TextUtils.isEmpty(errorMessage) && null != this.result && statusCode == 200) {
                        callback.onSuccess(this.result.getData());
                    } else {
                        callback.onError(error, errorMessage, statusCode);
                    }
                    // onFinish runs after either outcome.
                    callback.onFinish();
                }
            }

            @Override
            protected void onProgressUpdate(Void... values) {
            }
        };

        task.start();
    }

    private LogApi logApi() {
        // Created on the first upload, which in turn builds the Retrofit instance.
        if (logApi == null) {
            logApi = createService(LogApi.class);
        }
        return logApi;
    }

    private Retrofit retrofit() {
        if (retrofit == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            // The logging level is fixed when the client is first built, so later changes to
            // DebugFlags.enabled do not reach the cached client.
            interceptor.setLevel(DebugFlags.enabled
                    ? HttpLoggingInterceptor.Level.BODY
                    : HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(interceptor)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // The scalars converter is registered before Gson, so String and primitive types go to
            // it and all other types fall through to Gson.
            retrofit = new Retrofit.Builder()
                    .client(client)
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private <T> T createService(Class<T> clazz) {
        return retrofit().create(clazz);
    }

    // --------------------------------- begin override ---------------------------------


    @Override
    public Call<NetResponseObject<StatisticsResult>> upload(String tag, RequestBody textRequestBody, LogCallback<StatisticsResult> callback) {
        // The same call is executed in the background and also returned to the caller.
        Call<NetResponseObject<StatisticsResult>> call = logApi().saveLog(textRequestBody);
        enqueue(tag, call, callback);
        return call;
    }


    // --------------------------------- begin inner classes ---------------------------------

    public static class RequestTask<T, E> extends AsyncTask<Void, Void, Void> {
        protected Call<T> call;
        protected String tag;
        protected LogCallback<E> callback;

        public RequestTask(String tag, Call<T> call, LogCallback<E> callback) {
            this.call = call;
            this.tag = tag;
            this.callback = callback;
        }

        public void start() {
            // The thread pool executor lets uploads run in parallel instead of on AsyncTask's
            // serial default executor.
            this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // 子类必须提供实际的后台任务
        @Override
        protected Void doInBackground(Void... voids) {
            // Running the base class directly fails with this error on the worker thread.
            throw new AbstractMethodError();
        }
    }
}
