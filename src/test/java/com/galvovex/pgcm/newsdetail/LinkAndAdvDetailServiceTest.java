package com.galvovex.pgcm.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.testing.Ui;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import server.NewsServer;

/** The link page (LinkAndAdvDetailService.LinkNewsDetailActivity) as a link row (type 4) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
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

    private static LinkAndAdvDetailService.LinkNewsDetailActivity openLink() {
        return openLink("4");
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
        // the article's comments are closed: no comment button
        assertTrue(Ui.waitFor(() -> page.findViewById(R.id.img_btn_comment_publish).getVisibility() != View.VISIBLE));

        page.findViewById(R.id.img_btn_detail_collect).performClick();
        assertTrue(Ui.waitFor(() -> page.findViewById(R.id.img_btn_detail_collect_cancle).getVisibility() == View.VISIBLE));
    }

    @Test
    public void guestIsSentToLogInToCollect() {
        LinkAndAdvDetailService.LinkNewsDetailActivity page = openLink();
        page.findViewById(R.id.img_btn_detail_collect).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(page.findViewById(R.id.img_btn_detail_collect).getVisibility() == View.VISIBLE);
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
