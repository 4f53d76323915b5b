/*
 * Robolectric tests for the article page, opened the way a news list opens it. Each test hands
 * ColumnNavigator.openArticle a news row, takes the intent it started and builds the activity from
 * that intent. It then polls with Ui.waitFor until the asynchronous loads have finished before
 * checking the like count, the error page, the share sheet, the tip dialog, e-book routing,
 * layout, the comment icon and read-aloud. The server starts once per class, and every test begins
 * as a guest with the config reloaded. Likes recorded in PraiseStore survive reopening the same
 * article within a test.
 */
package com.galvovex.pgcm.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wang.avi.AVLoadingIndicatorView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The article page (NewsDetailService.NewsDetailActivity) as a news row of a list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class NewsDetailServiceTest {

    /**
     * Runs once before any test, so every test in the class works against one server.
     */
    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /**
     * Runs before each test, so a login made by one test never carries into the next.
     */
    @Before
    public void freshStart() {
        // Tests that need an account call Ui.login themselves after this.
        LoginState.clearLoginInfo(); // a guest
        Ui.loadConfig();
    }

    /**
     * Opens article "101", the id whose URL, like count, comments and data file the tests below
     * check.
     */
    private static NewsDetailService.NewsDetailActivity openArticle() {
        return openArticle("101");
    }

    /**
     * Builds the same row a list would pass, so the page is reached through the app's real routing
     * rather than started directly.
     */
    private static NewsDetailService.NewsDetailActivity openArticle(String id) {
        // The bound-service answer must be registered before setup(), because the page binds to
        // AudioService while it is being created.
        Application app = RuntimeEnvironment.getApplication();
        // The system hands bindService the AudioService's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(null));
        // articleType "0" routes to NewsDetailActivity, as the assertion below checks; contentUrl
        // carries the id as its aid parameter.
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", id);
        row.put("columnID", "11");
        row.put("articleType", "0");
        row.put("title", "城市轨道交通三号线开通运营");
        row.put("contentUrl", "https://h5.newsapp.example/api/getArticleContentDy?aid=" + id);
        ColumnNavigator.openArticle(app, row, null);
        // Takes the intent ColumnNavigator started, so the test builds the activity from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its views and loads are
        // under way on return.
        NewsDetailService.NewsDetailActivity page = Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class, intent).setup().get();
        // Ui.pause gives the page a moment, as a reader would, before the test goes on.
        Ui.pause(); // the user reads a moment
        return page;
    }

    @Test
    public void articleShowsItsPageAndALikeCounts() {
        NewsDetailService.NewsDetailActivity page = openArticle();
        TextView praise = page.findViewById(R.id.tv_detail_praise_num);
        // Waits for both the count and the URL, since each arrives on its own.
        assertTrue(Ui.waitFor(() -> praise.getText().length() > 0 && page.mWebView.getUrl() != null));
        // the article's template page, and the server's like count in the bottom bar
        assertTrue(page.mWebView.getUrl(), page.mWebView.getUrl().contains("localClientTemplate/news_detail.html?") && page.mWebView.getUrl().contains("&aid=101&"));
        // The expected count after a like is the server's count plus one; for example, a shown "5"
        // makes liked "6".
        String liked = String.valueOf(Integer.parseInt(praise.getText().toString()) + 1);

        // A click on the like icon should both raise the shown count and record id "101" in
        // PraiseStore.
        page.findViewById(R.id.img_detail_praise).performClick();
        assertTrue(Ui.waitFor(() -> liked.contentEquals(praise.getText())));
        assertTrue(PraiseStore.getInstance().isPraised("101"));

        // opened again, the article shows as liked
        NewsDetailService.NewsDetailActivity again = openArticle();
        // A liked article shows the cancel icon in place of the like icon.
        assertTrue(Ui.waitFor(() -> again.findViewById(R.id.img_detail_praise_cancle).isShown()
                && !again.findViewById(R.id.img_detail_praise).isShown()));
    }

    @Test
    public void articleThatFailsToLoadShowsTheRetryPage() {
        // The page for id 99999 is expected to end on layout_error rather than the article.
        NewsDetailService.NewsDetailActivity page = openArticle("99999");
        assertTrue(Ui.waitFor(() -> page.findViewById(R.id.layout_error).isShown()));
    }

    @Test
    public void shareSheetCopiesTheArticlesLink() {
        NewsDetailService.NewsDetailActivity page = openArticle();
        // Waits for the article to load before opening the share sheet.
        assertTrue(Ui.waitFor(() -> page.mWebView.getUrl() != null));
        page.findViewById(R.id.img_btn_detail_share).performClick();
        // The share click shows a dialog, and ShadowDialog.getLatestDialog returns it.
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(Ui.waitFor(() -> share.isShowing() && Ui.texts(share.getWindow().getDecorView()).contains("复制链接")));
        // Digs the grid out of decor view, then content, then the sheet's first child, then its
        // first child; if the sheet's layout changes, this path breaks.
        ViewGroup sheet = (ViewGroup) ((ViewGroup) share.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup grid = (ViewGroup) sheet.getChildAt(0);
        // Clicks each grid cell whose texts include 复制链接, so the order of the cells does not
        // matter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Ui.texts(grid.getChildAt(i)).contains("复制链接")) {
                grid.getChildAt(i).performClick();
            }
        }
        // Reads the first item of the primary clip, which should hold the title followed by a link
        // carrying newsid=101.
        String copied = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("城市轨道交通三号线开通运营") && copied.contains("news_detail?newsid=101"));
    }

    @Test
    public void articlePageFindsItsDataFileWithTheServersTitle() throws Exception {
        File data = new File(RuntimeEnvironment.getApplication().getFilesDir(), "FounderReader/localClientTemplate/article_101.js");
        // Deleted first so that a file left over from an earlier run cannot satisfy the existence
        // check.
        data.delete();
        NewsDetailService.NewsDetailActivity page = openArticle();
        assertTrue(Ui.waitFor(() -> data.exists() && page.mWebView.getUrl() != null));
        // the template page (news_detail.html?...&aid=101) reads article_101.js beside it
        assertTrue(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).contains("城市轨道交通三号线开通运营"));
    }

    @Test
    public void nativeTipDialogOffersTheDefaultAmount() {
        Ui.login("13800000001", "123456");
        NewsDetailService.NewsDetailActivity page = openArticle();
        assertTrue(Ui.waitFor(() -> page.mWebView.getUrl() != null));
        page.mWebView.getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "apppayment://pay");
        Dialog tip = ShadowDialog.getLatestDialog();
        EditText amount = tip.findViewById(R.id.pay_view_amount_tv);
        // The dialog opens with 0.66 in the amount field.
        assertEquals("0.66", amount.getText().toString());
        // with the field emptied, 确定 asks for an amount; closed and opened again, the dialog offers one
        amount.setText("");
        // Tap.view presses the 确定 button, which Ui.find locates by its text.
        Tap.view(tip, Ui.find(tip.getWindow().getDecorView(), TextView.class, t -> "确定".contentEquals(t.getText())));
        assertTrue(Ui.waitFor(() -> ShadowToast.getLatestToast() != null && page.getString(R.string.pay_no_amount_tip).contentEquals(
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText())));
        // The close icon dismisses the dialog; Ui.pause lets that settle before the scheme is sent
        // again.
        Tap.view(tip, tip.findViewById(R.id.pay_view_close_iv));
        Ui.pause();
        page.mWebView.getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "apppayment://pay");
        Dialog again = ShadowDialog.getLatestDialog();
        // again != tip shows that a new dialog was built, and its field shows 0.66 again, not the
        // emptied text.
        assertTrue(again != tip && again.isShowing());
        assertEquals("0.66", ((EditText) again.findViewById(R.id.pay_view_amount_tv)).getText().toString());
    }

    @Test
    public void eBookLinkOfTheArticleOpensInTheAppsLinkPage() {
        NewsDetailService.NewsDetailActivity page = openArticle();
        assertTrue(Ui.waitFor(() -> page.mWebView.getUrl() != null));
        // the config's e-book hosts (on this test's own application object, made anew for each test)
        ((ThemeData) RuntimeEnvironment.getApplication()).fxElecBookHostMatch = new ArrayList<>(Arrays.asList("book.newsapp.example"));
        page.mWebView.getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "downfile:///https://book.newsapp.example/shelf/1001.html");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(new ComponentName(page, LinkAndAdvDetailService.LinkNewsDetailActivity.class), next.getComponent());
        assertTrue(next.getBooleanExtra("isFxElecBookUrl", false));
        assertEquals("https://book.newsapp.example/shelf/1001.html", next.getStringExtra("newsLink"));
    }

    @Test
    public void webViewTakesTheRoomLeftAndTheBarStandsAtTheWindowsFoot() {
        NewsDetailService.NewsDetailActivity page = openArticle();
        assertTrue(Ui.waitFor(() -> page.mWebView.getUrl() != null));
        View web = page.findViewById(R.id.fl_newsdetail_webview_contaner);
        View bar = page.findViewById(R.id.layout_detail_bottom);
        // at[1] is the bar's top in window coordinates.
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The bar's top plus its height equals the decor view's height, so the bar's bottom edge
        // meets the window's foot.
        assertEquals(page.getWindow().getDecorView().getHeight(), at[1] + bar.getHeight());
        // The container must be taller than half the bar's top offset and end at or above the bar;
        // for example, with the bar's top at 1100px, the container needs more than 550px and its
        // bottom at 1100px or less.
        assertTrue(web.getHeight() + "/" + at[1], web.getHeight() > at[1] / 2 && web.getBottom() <= bar.getTop());
        // the article is in: no loading indicator spins, and no audio or read-aloud bar shows, as none was asked for
        assertTrue("an indicator spins", Ui.waitFor(() -> Ui.find(page.getWindow().getDecorView(), AVLoadingIndicatorView.class, View::isShown) == null));
        assertFalse("the audio bar shows", page.findViewById(R.id.audioProgressBar).isShown());
        assertFalse("the read-aloud bar shows", page.findViewById(R.id.voice_layout_controller).isShown());
    }

    @Test
    public void commentIconOpensTheArticlesComments() {
        Ui.login("13800000001", "123456");
        NewsDetailService.NewsDetailActivity page = openArticle();
        assertTrue(Ui.waitFor(() -> page.mWebView.getUrl() != null));
        // the shipped config shows the comment icon and the count, once: the article's 2 comments read "2"
        View bar = page.findViewById(R.id.comment_parent_layout);
        // Waits for the count, then requires the bar's texts to be exactly [2], so the count
        // appears only once.
        assertTrue(Ui.waitFor(() -> Ui.texts(bar).contains("2")));
        assertEquals("[2]", Ui.texts(bar).toString());
        Tap.view(page, page.findViewById(R.id.img_btn_commont_viewer));
        // Ui.nextStartedScreen returns the intent the tap started, and the CommentActivity built
        // from it must show a comment from the article.
        Intent next = Ui.nextStartedScreen();
        assertEquals(CommentActivity.class.getName(), next.getComponent().getClassName());
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, next).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(comments).contains("同感，早上试坐了一下。")));
    }

    @Test
    public void readAloudLinkTellsTheUserTheSpeechEngineIsMissing() {
        NewsDetailService.NewsDetailActivity page = openArticle();
        assertTrue(Ui.waitFor(() -> page.mWebView.getUrl() != null));
        WebView web = page.mWebView;
        WebViewClient client = web.getWebViewClient();
        // Calling onPageFinished by hand makes the page evaluate script that reads
        // #doc-content-div.
        client.onPageFinished(web, web.getUrl());
        // the page is asked for its text (#doc-content-div), and its script hands the sentences over
        android.webkit.WebView shown = (android.webkit.WebView) web.getView();
        assertTrue(shadowOf(shown).getLastEvaluatedJavascript().contains("#doc-content-div"));
        ((NewsDetailService.NewsDetailActivity.JsBridge) shadowOf(shown).getJavascriptInterface("tts_text"))
                .getTTSTextNew(new String[]{"今天上午，城市轨道交通三号线正式开通运营", "三号线串联老城区与高新区"});
        client.shouldOverrideUrlLoading(web, "clientplayvoice://play");
        Dialog privacy = ShadowDialog.getLatestDialog();
        // A privacy dialog may or may not appear; it is confirmed only when it is showing.
        if (privacy != null && privacy.isShowing()) {
            Ui.clickText(privacy.getWindow().getDecorView(), page.getString(R.string.base_sure));
        }
        // The toast's text starts with 初始化失败, which the test takes as the speech engine being
        // missing.
        assertTrue(Ui.waitFor(() -> ShadowToast.getLatestToast() != null
                && ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString().startsWith("初始化失败")));
    }
}
