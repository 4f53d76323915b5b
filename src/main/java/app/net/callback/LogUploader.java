/*
 * Starts a log upload for a tag and returns the underlying Retrofit call, while results go to the
 * callback.
 */
package app.net.callback;

import com.example.sdk2.http.bean.NetResponseObject;

import app.log.StatisticsResult;

import okhttp3.RequestBody;

import retrofit2.Call;

public interface LogUploader {

    Call<NetResponseObject<StatisticsResult>> upload(String tag, RequestBody textRequestBody, LogCallback<StatisticsResult> callback);

}
