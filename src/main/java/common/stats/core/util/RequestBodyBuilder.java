/*
 * Serializes a parameter map with a new Gson instance into an OkHttp request body sent as UTF-8
 * JSON.
 */
package common.stats.core.util;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 把参数表转成 JSON 请求体
 */
public class RequestBodyBuilder {

    public static RequestBody build(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
    }
}
