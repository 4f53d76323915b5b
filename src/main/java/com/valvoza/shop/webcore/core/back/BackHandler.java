/*
 * Contract for handling back navigation in a web view, either from a key event or by direct calls.
 */
package com.valvoza.shop.webcore.core.back;

import android.view.KeyEvent;

public interface BackHandler {

    boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * 是否可以返回，webView是否可以返回
     */
    boolean canGoBack();

    /**
     * 返回上一层，WebView中的上一个H5页面
     * 返回true：返回事件已处理
     */
    boolean goBack();

}
