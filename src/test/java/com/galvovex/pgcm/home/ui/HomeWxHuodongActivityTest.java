package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.home.model.HomeWxResponse;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The WeChat campaign page, as the home's campaign icon opens it (the campaign under "wx_activity_key"). The page
 * registers with the WeChat SDK, whose classes the sandbox loads only with remote bytecode verification off
 * (surefire argLine -XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class HomeWxHuodongActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static final String LINK = "https://h5.newsapp.example/campaign/spring.html";

    /** Opens the page with the campaign 春季读报有礼, as the home's campaign icon does. */
    private static HomeWxHuodongActivity open() {
        Ui.loadConfig();
        HomeWxResponse.WxListEntity campaign = HomeWxResponse.objectFromData("{\"success\":true,\"wxList\":[{\"wxMsgID\":3,"
                + "\"wxMsgPageTitle\":\"春季读报有礼\",\"wxMsgUrl\":\"" + LINK + "\",\"wxMsgPos\":0}]}").getWxList().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeWxHuodongActivity.class).putExtra("wx_activity_key", campaign);
        return Robolectric.buildActivity(HomeWxHuodongActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCampaignPageUnderItsTitle() {
        HomeWxHuodongActivity page = open();
        assertTrue(Ui.texts(page).toString(), Ui.inWindow(page.findViewById(R.id.toolbar), "春季读报有礼") == 1);
        assertTrue(page.webView.getUrl(), page.webView.getUrl().startsWith(LINK + "?uid="));
        // the page is in: the loading indicator goes, and the web view takes the room left under the title, whole in the window, with the back arrow and the close icon
        page.webView.getWebViewClient().onPageFinished(page.webView, page.webView.getUrl());
        page.webView.getWebChromeClient().onProgressChanged(page.webView, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.findViewById(R.id.content_init_progressbar).isShown());
        assertTrue(page.webView.getWidth() + "x" + page.webView.getHeight(), Ui.wholeInWindow(page.webView) && page.webView.getHeight() > 1280 / 2);
        assertTrue(Ui.wholeInWindow(page.findViewById(R.id.img_left_navagation_back)) && Ui.wholeInWindow(page.findViewById(R.id.img_right_submit)));
    }

    @Test
    public void loginCheckHandsTheUserToTheCampaignsOwnPageOnly() {
        LoginState.clearLoginInfo(); // a guest
        HomeWxHuodongActivity page = open();
        Ui.login("13800000001", "123456");
        try {
            android.webkit.WebView shown = (android.webkit.WebView) page.webView.getView();
            // the campaign's page asks whether the user is logged in: it gets the user
            page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "checkuserlogin://");
            assertTrue(shadowOf(shown).getLastLoadedUrl(), shadowOf(shown).getLastLoadedUrl().startsWith("javascript: postUserInfo('{"));
            // the user follows a link to another site, whose page asks the same: it gets nothing
            page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://www.city.example/guide.html");
            page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "checkuserlogin://");
            assertEquals("https://www.city.example/guide.html", shadowOf(shown).getLastLoadedUrl());
        } finally {
            LoginState.clearLoginInfo();
        }
    }
}
