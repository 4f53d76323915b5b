package com.galvovex.pgcm.http.core.api;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Signed requests that the callers sign themselves: body is the signed query text (URL-encoded
 * k=v pairs), the other values are the common request headers and the app token. The reply may be
 * encrypted for the nonce (StringUtils.decryptResponse).
 */
public interface ApiService {

    @FormUrlEncoded
    @POST
    Call<String> post(@Header("body") String body, @Url String url, @FieldMap HashMap<String, String> params,
                      @Header("tenant") String tenant, @Header("token") String token, @Header("timeStamp") String timeStamp,
                      @Header("nonce") String nonce, @Header("version") String version, @Header("User-Agent") String userAgent);

    @GET
    Call<String> getQuestionList(@Header("body") String query, @Url String url, @Header("tenant") String tenant,
                                 @Header("token") String token, @Header("timeStamp") String timeStamp, @Header("nonce") String nonce,
                                 @Header("version") String version, @Header("User-Agent") String userAgent);
}
