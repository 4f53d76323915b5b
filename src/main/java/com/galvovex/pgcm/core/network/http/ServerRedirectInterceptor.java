package com.galvovex.pgcm.core.network.http;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The server setting: when the system property pgcm.server is set (e.g. http://127.0.0.1:8123),
 * a request to http(s)://HOST[:PORT]/PATH?QUERY goes to ${pgcm.server}/HOST/PATH?QUERY instead.
 * Without the property the code's own addresses stay. Every OkHttp client of the app uses this
 * interceptor (HttpClient.getOkHttpClient()).
 */
public class ServerRedirectInterceptor implements Interceptor {

    public static final String PROPERTY = "pgcm.server";

    /** The address a url is sent to under the current server setting. */
    public static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        HttpUrl base = HttpUrl.parse(server.trim());
        if (base == null || url.host().equals(base.host()) && url.port() == base.port()) {
            return url;
        }
        HttpUrl.Builder builder = base.newBuilder().addPathSegment(url.host());
        for (String segment : url.pathSegments()) {
            builder.addPathSegment(segment);
        }
        builder.encodedQuery(url.encodedQuery());
        return builder.build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl target = redirect(request.url());
        if (target != request.url()) {
            request = request.newBuilder().url(target).build();
        }
        return chain.proceed(request);
    }
}
