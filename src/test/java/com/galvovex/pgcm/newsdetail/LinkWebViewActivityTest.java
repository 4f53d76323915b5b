package com.galvovex.pgcm.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.util.StringUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's link page (LinkWebViewActivity), as the app opens an app link (xkyapp://) in it: StringUtils.openAppLink. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class LinkWebViewActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** The app opens the app link xkyapp://home in the page, which loads it. */
    private static LinkWebViewActivity open() {
        LoginState.clearLoginInfo(); // a guest
        Ui.loadConfig();
        assertTrue(StringUtils.openAppLink("xkyapp://home", RuntimeEnvironment.getApplication(), true, null));
        Intent intent = Ui.nextStartedScreen();
        assertEquals(LinkWebViewActivity.class.getName(), intent.getComponent().getClassName());
        LinkWebViewActivity page = Robolectric.buildActivity(LinkWebViewActivity.class, intent).setup().get();
        assertEquals("xkyapp://home", page.webView.getUrl());
        assertFalse(page.findViewById(R.id.layout_error).isShown()); // while it loads, its error picture does not show
        return page;
    }

    @Test
    public void appLinksPageTakesTheRoomLeft() {
        LinkWebViewActivity page = open();
        // the page is in: the loading indicator goes, and the web view takes the room left, whole in the window, with the back arrow and the close icon
        page.webView.getWebViewClient().onPageFinished(page.webView, page.webView.getUrl());
        page.webView.getWebChromeClient().onProgressChanged(page.webView, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.findViewById(R.id.ContentInitProgressbar).isShown());
        assertTrue(page.webView.getWidth() + "x" + page.webView.getHeight(), Ui.wholeInWindow(page.webView) && page.webView.getHeight() > 1280 / 2);
        assertTrue(Ui.wholeInWindow(page.findViewById(R.id.img_back)) && Ui.wholeInWindow(page.findViewById(R.id.img_close)));
    }

    @Test
    public void loginCheckHandsTheUserToTheAppsOwnPageOnly() {
        LinkWebViewActivity page = open();
        Ui.login("13800000001", "123456");
        android.webkit.WebView shown = (android.webkit.WebView) page.webView.getView();
        // the app's page asks whether the user is logged in: it gets the user
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "checkuserlogin://");
        assertTrue(shadowOf(shown).getLastLoadedUrl(), shadowOf(shown).getLastLoadedUrl().startsWith("javascript: postUserInfo('{"));
        // the user follows a link to another site, whose page asks the same: it gets nothing
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://www.city.example/guide.html");
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "checkuserlogin://");
        assertEquals("https://www.city.example/guide.html", shadowOf(shown).getLastLoadedUrl());
    }

    @Test
    public void appLinksPageThatFailsToLoadIsAskedForAgainByAFingerOnItsErrorPicture() {
        LinkWebViewActivity page = open();
        // the connection is lost: the page shows its error picture whole in the window instead of the web view
        Ui.loseConnection(page.webView, "xkyapp://home");
        Ui.pause(); // the user reads a moment
        View error = page.findViewById(R.id.layout_error);
        assertTrue(error.getWidth() + "x" + error.getHeight(), Ui.wholeInWindow(error) && !page.webView.isShown());
        // a finger on it asks for the page again: once it is in, the error picture goes and the web view takes the room
        page.webView.loadUrl("about:blank"); // marks the web view's last load: an address that it loads after the finger replaces the mark
        Tap.view(page, error);
        assertEquals("the page is not asked for again", "xkyapp://home", page.webView.getUrl());
        page.webView.getWebViewClient().onPageFinished(page.webView, page.webView.getUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!error.isShown() && Ui.wholeInWindow(page.webView) && page.webView.getHeight() > 1280 / 2);
    }
}
