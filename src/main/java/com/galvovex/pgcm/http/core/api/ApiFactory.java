/*
 * Builds one shared Retrofit instance on the first call and creates service proxies from it. The
 * method is synchronized, so concurrent first calls build it only once. Replies are converted as
 * plain strings, and every Retrofit callback is handed to HttpClient.runOnMain.
 */
package com.galvovex.pgcm.http.core.api;

import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit services on the app's API root and OkHttp client; callbacks run on the main thread.
 */
public class ApiFactory {

    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ColumnApi.BASE_URL)
                    .client(HttpClient.getOkHttpClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            HttpClient.runOnMain(command);
                        }
                    })
                    .build();
        }
        return retrofit.create(service);
    }
}
