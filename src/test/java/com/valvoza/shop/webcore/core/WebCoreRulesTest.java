/*
 * Checks three parts of the web core without a real page: WebViewBackHandler's routing of key
 * presses between an interceptor and the page history, UrlFilter's skip patterns, and SdkConfig's
 * typed key-value settings after ValvoZaWeb.init.
 */
package com.valvoza.shop.webcore.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import com.valvoza.shop.webcore.core.back.WebViewBackHandler;
import com.valvoza.shop.webcore.core.util.SdkConfig;
import com.valvoza.shop.webcore.core.util.UrlFilter;
import com.valvoza.shop.webcore.core.webview.ICustomWebView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebCoreRulesTest {

    @Test
    public void backKeyGoesToTheInterceptorThenThePreviousPage() {
        List<String> steps = new ArrayList<>();
        // A one-element array lets the lambda below read a value the test changes later, since
        // captured locals must be effectively final.
        boolean[] intercept = {true};
        ICustomWebView web = new ICustomWebView() {
            @Override public boolean canGoBackPage() { return true; }
            @Override public boolean goBackAgent() { steps.add("page back"); return true; }
        };
        WebViewBackHandler back = new WebViewBackHandler(web, () -> intercept[0]);

        // While the interceptor returns true, the back key is consumed and goBackAgent is not
        // called.
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        assertEquals(List.of(), steps);
        intercept[0] = false;
        assertTrue(back.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        // Keys other than back are left unhandled and not passed to the page.
        assertFalse(back.onKeyDown(KeyEvent.KEYCODE_MENU, null));
        assertEquals(List.of("page back"), steps);
        // With no WebView and no interceptor, goBack reports that nothing was done rather than
        // throwing.
        assertFalse(new WebViewBackHandler(null, null).goBack());
    }

    @Test
    public void skipPatternsAndTypedSettings() {
        // A goods detail path matches even with a query string; the course path below does not.
        assertTrue(UrlFilter.matchesSkipPattern("https://shop.example/p/goods/goods_detail/42?x=1"));
        assertFalse(UrlFilter.matchesSkipPattern("https://shop.example/p/course/42"));

        ValvoZaWeb.init(RuntimeEnvironment.getApplication(), "app-1", "sdk-1", ValvoZaWeb.WebViewType.X5);
        assertEquals("app-1", SdkConfig.getValue("app_id", ""));
        assertTrue(SdkConfig.putValue("count", 3));
        assertEquals(3, SdkConfig.getValue("count", 0));
        // Reading the int stored under count with a String default gives null rather than the
        // default, while the int default at the line above returns 3.
        assertNull(SdkConfig.getValue("count", ""));
    }
}
