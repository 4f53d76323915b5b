package com.galvovex.pgcm.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The about page (AboutActivity), as a user reaches it: 我的 → 设置 → 关于我们, by finger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class AboutActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void aboutPageTakesTheRoomUnderItsTitle() {
        LoginState.clearLoginInfo(); // a guest
        Ui.startApp();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, Ui.nextStartedScreen()).setup().get();
        Ui.tapUserCentreEntry(home, "设置"); // 我的, its list scrolled down to 设置
        Intent intent = Ui.nextStartedScreen();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        Ui.pause();
        assertTrue(Tap.text(settings, "关于我们"));
        intent = Ui.nextStartedScreen();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        WebView web = page.webView;
        assertTrue(web.getUrl(), web.getUrl().contains("/aboutus.html?themeColor="));
        // the page is in: the loading indicator goes (700 ms later), and the web view takes the room left under the title, whole in the window
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        web.getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(Ui.waitFor(() -> !page.findViewById(R.id.avLoadingIndicatorView).isShown()));
        assertTrue(Ui.inWindow(page.findViewById(R.id.toolbar), "关于我们") == 1);
        assertTrue(web.getWidth() + "x" + web.getHeight(), Ui.wholeInWindow(web) && web.getHeight() > 1280 / 2);
    }
}
