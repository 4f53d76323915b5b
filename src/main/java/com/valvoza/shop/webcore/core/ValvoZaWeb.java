/*
 * init puts the application in AppHolder and the WebView type in a static field, opens SdkConfig
 * under "XIAO_E_SDK", and saves both ids into it. It must therefore run before anything reads
 * those values. The log and sensitive-API switches are static flags for other code to read.
 */
package com.valvoza.shop.webcore.core;

import android.app.Application;

import com.valvoza.shop.webcore.core.util.SdkConfig;
import com.valvoza.shop.webcore.jsapi.AppHolder;

/**
 * 店铺网页 SDK 的入口：init 记下应用、店铺 appId 与 SDK appId（SdkConfig "XIAO_E_SDK"）
 */
public class ValvoZaWeb {

    /** 承载店铺页面的 WebView 内核 */
    public enum WebViewType {
        X5
    }

    public static WebViewType webViewType;
    public static boolean openLog;
    /** 关闭后 SDK 不读取设备标识等敏感信息 */
    public static boolean sensitiveApiDisabled;

    public static void init(Application app, String appId, String sdkAppId, WebViewType type) {
        AppHolder.app = app;
        webViewType = type;
        SdkConfig.init(app, "XIAO_E_SDK");
        SdkConfig.putValue("app_id", appId);
        SdkConfig.putValue("sdk_app_id", sdkAppId);
    }

    public static void isOpenLog(boolean open) {
        openLog = open;
    }

    public static void disableSensitiveApi() {
        sensitiveApiDisabled = true;
    }
}
