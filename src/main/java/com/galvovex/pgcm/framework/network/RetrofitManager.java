package com.galvovex.pgcm.framework.network;

import com.galvovex.pgcm.http.core.api.ApiFactory;
import com.galvovex.pgcm.http.core.api.ApiService;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Makes the signed GET calls of the API on the app's one HTTP client: the request's query, the app
 * token and the common values (tenant, timeStamp, nonce, version, User-Agent) go in the headers.
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public Call<String> createCall(String query, String url, HashMap<String, String> params, String nonce, String token) {
        return ApiFactory.create(ApiService.class).getQuestionList(query, url, params.get("tenant"), token,
                params.get("timeStamp"), nonce, params.get("version"), params.get("UserAgent"));
    }
}
