/*
 * The base URL lives in SdkConfig under "base_url" rather than in a field, so the one instance
 * only reads and writes that entry. getBaseUrl gives "" until a URL is stored.
 */
package com.valvoza.shop.webcore.common.api;

import com.valvoza.shop.webcore.core.util.SdkConfig;

/**
 * 店铺接口的根地址：桥收到页面调用时记下页面的来源（SdkConfig 的 "base_url"）
 */
public class ApiConfig {

    private static final ApiConfig instance = new ApiConfig();

    public static ApiConfig getInstance() {
        return instance;
    }

    public void setBaseUrl(String baseUrl) {
        SdkConfig.putValue("base_url", baseUrl);
    }

    public String getBaseUrl() {
        return (String) SdkConfig.getValue("base_url", "");
    }
}
