/*
 * Stand-in for Aliyun number authentication's TokenRet (com.mobile.auth.gatewayauth.model),
 * the one-key phone login SDK that no registry serves: a result, read from its JSON.
 */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        TokenRet ret = new TokenRet();
        ret.code = object.optString("code");
        ret.msg = object.optString("msg");
        ret.token = object.optString("token");
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }
}
