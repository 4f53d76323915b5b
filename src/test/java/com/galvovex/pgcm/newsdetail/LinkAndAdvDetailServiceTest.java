package com.galvovex.pgcm.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URLEncoder;
import java.util.HashMap;

import server.NewsServer;

/** The link page (LinkAndAdvDetailService.LinkNewsDetailActivity) as a finger on a link row (type 4) of the home's 要闻 opens it, and as an advert row (type 8) opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class LinkAndAdvDetailServiceTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void freshStart() {
        LoginState.clearLoginInfo(); // a guest
        Ui.loadConfig();
    }

    @After
    public void homeCloses() {
        ColumnApi.getInstance().reset(); // as the home's closing does: its requests still in flight are cancelled
    }

    /** A finger on the 要闻 row of the link article 104 on the home opens it; its page comes in (onPageFinished, progress 100). */
    private static LinkAndAdvDetailService.LinkNewsDetailActivity openLink() {
        LinkAndAdvDetailService.LinkNewsDetailActivity page = tapLink();
        WebView web = page.webView;
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        web.getWebChromeClient().onProgressChanged(web, 100);
        Ui.pause(); // the user reads a moment
        return page;
    }

    /** A finger on the 要闻 row of the link article 104 on the home opens it, its page loading. */
    private static LinkAndAdvDetailService.LinkNewsDetailActivity tapLink() {
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        View news = home.findViewById(R.id.container);
        assertTrue(Ui.waitFor(() -> Ui.inWindow(news, "市民服务热线上线网上办事大厅") > 0));
        assertTrue(Tap.text(home, news, "市民服务热线上线网上办事大厅"));
        Intent opened = Ui.nextStartedScreen();
        LinkAndAdvDetailService.LinkNewsDetailActivity page = Robolectric.buildActivity(LinkAndAdvDetailService.LinkNewsDetailActivity.class, opened).setup().get();
        WebView web = page.webView;
        assertTrue(Ui.waitFor(() -> web.getUrl() != null));
        // while it loads, neither its error page nor the close button (for a page it can go back from) shows
        assertFalse(page.findViewById(R.id.layout_error).isShown() || page.findViewById(R.id.img_close).isShown());
        return page;
    }

    private static LinkAndAdvDetailService.LinkNewsDetailActivity openLink(String articleType) {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", "104");
        row.put("columnID", "11");
        row.put("articleType", articleType);
        row.put("title", "市民服务热线上线网上办事大厅");
        row.put("discussClosed", "1");
        row.put("contentUrl", "https://h5.newsapp.example/news_detail?newsid=101_xpg");
        ColumnNavigator.openArticle(app, row, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        LinkAndAdvDetailService.LinkNewsDetailActivity page = Robolectric.buildActivity(LinkAndAdvDetailService.LinkNewsDetailActivity.class, intent).setup().get();
        Ui.pause(); // the user reads a moment
        return page;
    }

    @Test
    public void linkArticleLoadsItsPageAndIsCollected() {
        Ui.login("13800000001", "123456");
        LinkAndAdvDetailService.LinkNewsDetailActivity page = openLink();
        assertTrue(page.webView.getUrl(), page.webView.getUrl().startsWith("https://h5.newsapp.example/link_detail?newsid=104_xpg&"));
        // the page takes the room above the bar, which stands at the window's foot; the article's comments are closed: no comment button
        assertTrue(Ui.wholeInWindow(page.webView) && page.webView.getHeight() > 1280 / 2);
        assertTrue(Ui.atWindowsFoot(page.findViewById(R.id.layout_detail_bottom)));
        assertTrue(Ui.waitFor(() -> page.findViewById(R.id.img_btn_comment_publish).getVisibility() != View.VISIBLE));

        Tap.view(page, page.findViewById(R.id.img_btn_detail_collect));
        assertTrue(Ui.waitFor(() -> page.findViewById(R.id.img_btn_detail_collect_cancle).getVisibility() == View.VISIBLE));
    }

    @Test
    public void guestIsSentToLogInToCollect() {
        LinkAndAdvDetailService.LinkNewsDetailActivity page = openLink();
        Tap.view(page, page.findViewById(R.id.img_btn_detail_collect));
        Intent next = Ui.nextStartedScreen();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.findViewById(R.id.img_btn_detail_collect).getVisibility() == View.VISIBLE);
    }

    @Test
    public void linkPageThatFailsToLoadIsAskedForAgainByAFingerOnItsErrorPicture() {
        Ui.login("13800000001", "123456"); // signed in, the page loads nothing after its address (a guest's page then hears userLogout)
        LinkAndAdvDetailService.LinkNewsDetailActivity page = tapLink();
        WebView web = page.webView;
        String address = web.getUrl();
        assertTrue(address, address.startsWith("https://h5.newsapp.example/link_detail?newsid=104_xpg&"));
        // the connection is lost: the page shows its error picture whole in the window instead of the web view
        Ui.loseConnection(web, address);
        Ui.pause(); // the user reads a moment
        View error = page.findViewById(R.id.layout_error);
        assertTrue(error.getWidth() + "x" + error.getHeight(), Ui.wholeInWindow(error) && !web.isShown());
        // a finger on it asks for the page again: once it is in, the error picture goes and the web view takes the room
        web.loadUrl("about:blank"); // marks the web view's last load: an address that it loads after the finger replaces the mark
        Tap.view(page, error);
        assertEquals("the page is not asked for again", address, web.getUrl());
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        web.getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(!error.isShown() && Ui.wholeInWindow(page.webView) && page.webView.getHeight() > 1280 / 2);
    }

    @Test
    public void loginCheckLoadsTheSignedCallbackForThePagesOfTheAppsOwnSiteOnly() throws Exception {
        Ui.login("13800000001", "123456");
        LinkAndAdvDetailService.LinkNewsDetailActivity page = openLink();
        WebView web = page.webView;
        // the link's page asks for the login check with a page of its site to come back to: that page is loaded, signed for the user
        web.getWebViewClient().shouldOverrideUrlLoading(web, "xkyvote://checkuserlogin?not_login=1&callbackurl="
                + URLEncoder.encode("https://h5.newsapp.example/vote_detail?voteID=3", "UTF-8"));
        assertTrue(web.getUrl(), web.getUrl().startsWith("https://h5.newsapp.example/vote_detail?voteID=3&") && web.getUrl().contains("&pageSign="));
        // the user follows a link to another site, whose page asks the same with a page of its own: nothing is signed or loaded
        web.loadUrl("https://www.city.example/guide.html");
        web.getWebViewClient().shouldOverrideUrlLoading(web, "xkyvote://checkuserlogin?not_login=1&callbackurl="
                + URLEncoder.encode("https://www.city.example/done.html?step=2", "UTF-8"));
        assertEquals("https://www.city.example/guide.html", web.getUrl());
    }

    @Test
    public void advertShowsItsPageWithoutLikeCommentOrCollect() {
        LinkAndAdvDetailService.LinkNewsDetailActivity page = openLink("8");
        assertTrue(page.findViewById(R.id.img_btn_detail_share).isShown());
        assertTrue(!page.findViewById(R.id.img_detail_praise).isShown() && !page.findViewById(R.id.img_btn_detail_collect).isShown()
                && !page.findViewById(R.id.img_btn_comment_publish).isShown());
    }

    @Test
    public void tipOnALinkPagePlacesAnUnpaidOrder() {
        Ui.login("13800000001", "123456");
        LinkAndAdvDetailService.LinkNewsDetailActivity page = openLink();
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "goappreciate://?aid=104&amount=0.37");
        // the app makes the order (the link is not handed to another app), it stays unpaid, and the page hears of it
        android.webkit.WebView shown = (android.webkit.WebView) page.webView.getView();
        assertTrue(Ui.waitFor(() -> String.valueOf(shadowOf(shown).getLastLoadedUrl()).startsWith("javascript: appreciateResult('T")));
        String payId = shadowOf(shown).getLastLoadedUrl().replaceAll("\\D", "");
        assertEquals(0, NewsServer.store().first("payments", "payID", payId).get("payStatus").getAsInt());
    }
}
