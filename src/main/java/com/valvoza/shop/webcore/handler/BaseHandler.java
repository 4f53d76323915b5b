/*
 * Common base for bridge handlers. It holds the Context used for toasts and VoiceManager, and
 * builds the two JSON reply shapes the page receives: {code:-1, msg} for errors and {code:0, data}
 * for success.
 */
package com.valvoza.shop.webcore.handler;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHandler implements ApiHandler {

    /**
     * This stays null when the no-argument constructor is used. Every handler shown here passes a
     * Context.
     */
    protected Context context;

    public BaseHandler() {}

    protected BaseHandler(Context context) {
        this.context = context;
    }

    // 失败响应数据：code=-1，msg=错误描述
    protected String buildErrorResponse(String errorMsg) {
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("code", -1);
            responseJson.put("msg", errorMsg);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked so that callers need no try block
            // for these builders.
            throw new RuntimeException(e);
        }
        return responseJson.toString();
    }

    // 成功响应数据：code=0，data=业务数据
    protected String buildSuccessResponse(JSONObject data) {
        JSONObject responseJson = new JSONObject();
        try {
            responseJson.put("code", 0);
            responseJson.put("data", data);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return responseJson.toString();
    }
}
