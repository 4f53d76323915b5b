/*
 * Retrofit declaration of the log upload endpoint. The caller supplies an already encoded JSON
 * body and gets back a call that wraps the response envelope.
 */
package app.net.api;

import com.example.sdk2.http.bean.NetResponseObject;

import app.log.StatisticsResult;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LogApi {

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("logfile/App/saveLog")//上传日志
    Call<NetResponseObject<StatisticsResult>> saveLog(@Body RequestBody body);

}
