package com.galvovex.pgcm.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseFragment4;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.HomeScoreMallFragment;
import com.galvovex.pgcm.home.ui.HomeWebViewFragment;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

import okhttp3.Dispatcher;
import server.NewsServer;

/**
 * The news tabs that show a web page, reached by finger on the home's news strip: a 外链 column's (NewsWebViewFragment,
 * or HomeWebViewFragment for a page of the site's own H5 host) and a 积分商城 column's (HomeScoreMallFragment).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class NewsWebViewFragmentTest {

    /** The tabs that the tests add to the news strip, right after 要闻, and the page that each shows. */
    private static final Object[][] TABS = {{"网页", NewsWebViewFragment.class}, {"城市H5", HomeWebViewFragment.class}, {"积分商城", HomeScoreMallFragment.class}};

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /**
     * Puts the web-style columns under 新闻 (1), their tabs right after 要闻, open to all or (accessType 1) only to the
     * user group 5, and starts the app to the home as a guest.
     */
    private static HomeActivityNew startHomeWithWebTabs(int accessType) {
        String[][] columns = {{"积分商城", "积分商城", ""}, {"城市H5", "外链", "https://h5.newsapp.example/subDetail?subID=322_xpg"},
                {"网页", "外链", "https://www.city.example/guide.html"}};
        JsonObject news = NewsServer.store().first("columns", "columnID", "11");
        NewsServer.store().remove("columns", news);
        for (String[] made : columns) { // each added column stands first: 要闻, added last, comes back first
            JsonObject column = news.deepCopy();
            column.addProperty("columnName", made[0]);
            column.addProperty("columnStyle", made[1]);
            column.addProperty("linkUrl", made[2]);
            column.addProperty("topCount", 0);
            column.addProperty("accessType", accessType);
            column.addProperty("allowUserGroupID", accessType == 0 ? "" : "5");
            NewsServer.store().add("columns", "columnID", column);
        }
        NewsServer.store().add("columns", null, news);
        Ui.freshStart(); // a guest
        Ui.startApp();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, Ui.nextStartedScreen()).setup().get();
        assertTrue(Ui.waitFor(() -> home.findViewById(R.id.main_tab_layout) != null));
        return home;
    }

    /** Taps the tab on the news strip by finger and returns the page the pager shows, of the given kind. */
    private static BaseFragment4 openTab(HomeActivityNew home, Object[] tab) {
        Ui.flipNewsTabs(home, HttpClient.getOkHttpClient().dispatcher(), (String) tab[0]);
        Fragment news = home.getSupportFragmentManager().findFragmentById(R.id.container);
        BaseFragment4 page = (BaseFragment4) news.getChildFragmentManager().getFragments().stream()
                .filter(f -> ((Class<?>) tab[1]).isInstance(f) && f.getUserVisibleHint()).findFirst().orElse(null);
        assertTrue(tab[0] + " shows " + news.getChildFragmentManager().getFragments(), page != null);
        return page;
    }

    @Test
    public void webTabsPageTakesTheRoomUnderTheStripOnceItIsIn() {
        try {
            HomeActivityNew home = startHomeWithWebTabs(0);
            Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
            View pages = home.findViewById(R.id.vp_news);
            for (Object[] tab : TABS) {
                BaseFragment4 page = openTab(home, tab);
                WebView web = page.webView;
                assertTrue(Ui.waitFor(() -> web.getUrl() != null));
                // the page's content is in
                web.getWebViewClient().onPageFinished(web, web.getUrl());
                web.getWebChromeClient().onProgressChanged(web, 100);
                assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls)));
                int[] at = new int[2];
                int[] top = new int[2];
                web.getLocationInWindow(at);
                pages.getLocationInWindow(top);
                assertTrue(tab[0] + ": web view " + web.getWidth() + "x" + web.getHeight() + " at y " + at[1] + ", pages " + pages.getHeight() + " at y " + top[1],
                        Ui.wholeInWindow(web) && at[1] == top[1] && web.getHeight() > pages.getHeight() / 2);
                assertNull(tab[0] + ": a loading indicator shows", Ui.find(page.getView(), View.class,
                        v -> (v instanceof ProgressBar || v instanceof AVLoadingIndicatorView) && v.isShown()));
                for (int id : new int[]{R.id.img_share, R.id.img_close, R.id.imgbtn_webview_back}) {
                    View control = page.getView().findViewById(id);
                    assertTrue(tab[0] + ": " + control.getResources().getResourceEntryName(id), !control.isShown() || Ui.wholeInWindow(control));
                }
            }
        } finally {
            NewsServer.reseed();
        }
    }

    @Test
    public void cityH5TabThatFailsToLoadShowsItsErrorPictureForAFingerToRetry() throws ReflectiveOperationException {
        try {
            HomeActivityNew home = startHomeWithWebTabs(0);
            BaseFragment4 page = openTab(home, TABS[1]);
            WebView web = page.webView;
            assertTrue(Ui.waitFor(() -> web.getUrl() != null));
            String address = web.getUrl(); // the page's (once it is in, it asks for a script as a guest's)
            View error = page.getView().findViewById(R.id.layout_H5_error);
            assertFalse(error.isShown()); // while it loads, its error picture does not show
            // the connection is lost: the page shows its error picture whole in the window instead of the web view
            Ui.loseConnection(web, web.getUrl());
            assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(HttpClient.getOkHttpClient().dispatcher())));
            View picture = error.findViewById(R.id.reload_tv);
            assertTrue(error.getWidth() + "x" + error.getHeight() + ", picture " + picture, Ui.wholeInWindow(error)
                    && picture != null && Ui.wholeInWindow(picture) && !web.isShown());
            // a finger on it asks for the page again: once the page is in, the error picture has gone and the web view takes the room
            ShadowWebView asked = shadowOf(Ui.find(web, android.webkit.WebView.class));
            forgetLastLoad(asked);
            Tap.view(home, error);
            assertEquals(address, asked.getLastLoadedUrl());
            web.getWebViewClient().onPageFinished(web, address);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!error.isShown() && Ui.wholeInWindow(web));
        } finally {
            NewsServer.reseed();
        }
    }

    @Test
    public void cityH5TabGivesTheCameraOnlyToThePagesOfTheAppsOwnSite() {
        try {
            HomeActivityNew home = startHomeWithWebTabs(0);
            WebView web = openTab(home, TABS[1]).webView;
            assertTrue(Ui.waitFor(() -> web.getUrl() != null));
            // the tab's page, on the site's own host, asks for the camera and gets it; a page of another site, opened from it, does not
            assertEquals("granted", askForCamera(web, "https://h5.newsapp.example"));
            assertEquals("denied", askForCamera(web, "https://www.city.example"));
        } finally {
            NewsServer.reseed();
        }
    }

    @Test
    public void webTabClosedToItsFirstPageStillTakesThePagesShareInfo() throws ReflectiveOperationException {
        try {
            HomeActivityNew home = startHomeWithWebTabs(0);
            NewsWebViewFragment page = (NewsWebViewFragment) openTab(home, TABS[0]);
            assertTrue(Ui.waitFor(() -> page.webView.getUrl() != null));
            // the user follows a link in the page (the web engine keeps both in its history): the close button shows, and a
            // finger on it brings the tab's first page back in a new web view
            ShadowWebView engine = shadowOf(Ui.find(page.webView, android.webkit.WebView.class));
            engine.pushEntryToHistory(page.webView.getUrl());
            engine.pushEntryToHistory("https://www.city.example/guide2.html");
            page.webView.getWebChromeClient().onProgressChanged(page.webView, 100);
            WebView first = page.webView;
            View close = page.getView().findViewById(R.id.img_close);
            assertTrue(close.isShown() && Ui.wholeInWindow(close));
            Tap.view(home, close);
            WebView web = page.webView;
            assertTrue(web != first);
            assertTrue(Ui.waitFor(() -> web.getUrl() != null));
            // the first page, loaded again, hands its share info to the app as it did the first time
            Object vote = shadowOf(Ui.find(web, android.webkit.WebView.class)).getJavascriptInterface("xkyVote");
            assertTrue("the page finds no xkyVote", vote != null);
            vote.getClass().getMethod("deliveryVoteOptionShareInfo", String.class)
                    .invoke(vote, "{\"title\":\"城市投票\",\"shareUrl\":\"https://www.city.example/vote.html\"}");
            web.getWebChromeClient().onProgressChanged(web, 100);
            Tap.view(home, page.getView().findViewById(R.id.img_share));
            android.app.Dialog sheet = ShadowDialog.getLatestDialog();
            Tap.view(sheet, Ui.find(sheet.getWindow().getDecorView(), TextView.class, t -> "复制链接".contentEquals(t.getText())));
            ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("城市投票\nhttps://www.city.example/vote.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        } finally {
            NewsServer.reseed();
        }
    }

    @Test
    public void cityH5TabClosedToItsFirstPageStillAnswersThePagesAppInfoCall() throws ReflectiveOperationException {
        try {
            HomeActivityNew home = startHomeWithWebTabs(0);
            BaseFragment4 page = openTab(home, TABS[1]);
            assertTrue(Ui.waitFor(() -> page.webView.getUrl() != null));
            // the user follows a link in the page: the close button shows, and a finger on it brings the first page back
            ShadowWebView engine = shadowOf(Ui.find(page.webView, android.webkit.WebView.class));
            engine.pushEntryToHistory(page.webView.getUrl());
            engine.pushEntryToHistory("https://h5.newsapp.example/subDetail?subID=323_xpg");
            page.webView.getWebChromeClient().onProgressChanged(page.webView, 100);
            WebView first = page.webView;
            Tap.view(home, page.getView().findViewById(R.id.img_close));
            WebView web = page.webView;
            assertTrue(web != first && Ui.waitFor(() -> web.getUrl() != null));
            // the first page, loaded again, asks the app for its info as it did the first time, and gets it
            ShadowWebView asked = shadowOf(Ui.find(web, android.webkit.WebView.class));
            Object vote = asked.getJavascriptInterface("xkyVote");
            assertTrue("the page finds no xkyVote", vote != null);
            vote.getClass().getMethod("xkyGetAppInfo").invoke(vote);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(asked.getLastLoadedUrl(), asked.getLastLoadedUrl().startsWith("javascript: getAppInfoCallback({\"system\":\"Android\""));
        } finally {
            NewsServer.reseed();
        }
    }

    /** A page of the given origin asks the web view for the camera, as the web engine hands such a request on: the answer it gets. */
    private static String askForCamera(WebView web, String origin) {
        String[] answer = {"none"};
        web.getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            public Uri getOrigin() { return Uri.parse(origin); }
            public String[] getResources() { return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE}; }
            public void grant(String[] resources) { answer[0] = "granted"; }
            public void deny() { answer[0] = "denied"; }
        });
        return answer[0];
    }

    /** Blanks the address that Robolectric's web view (the one X5 draws with, having no core here) was asked for last, so a new ask shows. */
    private static void forgetLastLoad(ShadowWebView asked) throws ReflectiveOperationException {
        Field last = ShadowWebView.class.getDeclaredField("lastUrl");
        last.setAccessible(true);
        last.set(asked, null);
    }

    @Test
    public void restrictedWebTabsHintOpensTheLoginPage() {
        try {
            HomeActivityNew home = startHomeWithWebTabs(1);
            for (Object[] tab : TABS) {
                View hint = openTab(home, tab).getView().findViewById(R.id.layout_column_restrict_error);
                assertEquals(tab[0] + "", 1, Ui.inWindow(hint, "登录后可查看本栏目内容"));
                Ui.pause();
                Tap.view(home, hint);
                Intent next = Ui.nextStartedScreen();
                assertEquals(tab[0] + "", NewLoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
            }
        } finally {
            NewsServer.reseed();
        }
    }
}
