package com.valvoza.shop.webcore.core.webview;

/**
 * The shop's web view as WebViewBackHandler sees it.
 */
public interface ICustomWebView {

    /**
     * 是否有上一个H5页面
     */
    boolean canGoBackPage();

    /**
     * 返回上一个H5页面；返回 true 表示已处理
     */
    boolean goBackAgent();
}
