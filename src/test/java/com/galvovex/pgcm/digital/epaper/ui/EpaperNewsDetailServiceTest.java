package com.galvovex.pgcm.digital.epaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import server.NewsServer;
import server.Store;

/** The e-paper article page as an e-paper row (type 99) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class EpaperNewsDetailServiceTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static EpaperNewsDetailService.EpapaerNewsDetailActivity openPaperArticle() {
        EpaperNewsDetailService.EpapaerNewsDetailActivity page = startPaperArticle();
        assertTrue(Ui.waitFor(() -> page.mWebView.getUrl() != null));
        return page;
    }

    /** E-paper article 9901 (一版：三号线今日开通) as its row opens it, the site config read first; its page built, not yet loaded. */
    public static EpaperNewsDetailService.EpapaerNewsDetailActivity startPaperArticle() {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", "9901");
        row.put("columnID", "-1");
        row.put("articleType", "99");
        row.put("title", "一版：三号线今日开通");
        row.put("contentUrl", "https://h5.newsapp.example/api/getArticleContentDy?aid=9901");
        ColumnNavigator.openArticle(app, row, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(EpaperNewsDetailService.EpapaerNewsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void paperArticleOpensInTheArticleTemplateWithItsDataFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EpaperNewsDetailService.EpapaerNewsDetailActivity page = openPaperArticle();
        // the server's article came in: the page is the article template
        assertTrue(page.mWebView.getUrl(), page.mWebView.getUrl().contains("/localClientTemplate/news_detail.html?"));
        // the template reads article_<aid>.js beside it: that file holds the server's article
        File data = new File(app.getFilesDir(), "FounderReader/localClientTemplate/article_" + Uri.parse(page.mWebView.getUrl()).getQueryParameter("aid") + ".js");
        assertTrue(data.getPath(), data.exists());
        assertTrue(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).contains(Store.text(NewsServer.store().first("articles", "fileID", "9901"), "title")));
        // no read-aloud was asked for: its bar does not show
        assertFalse("the read-aloud bar shows", page.findViewById(R.id.voice_layout_controller).isShown());
    }

    @Test
    public void bottomBarLikesCollectsCommentsSharesAndGoesBack() {
        Ui.login("13800000001", "123456");
        EpaperNewsDetailService.EpapaerNewsDetailActivity page = openPaperArticle();
        Ui.pause(); // the user reads a moment
        Tap.view(page, page.praiseBtn);
        assertTrue(Ui.waitFor(() -> stored("praises")));
        Ui.pause();
        Tap.view(page, page.collectBtn);
        assertTrue(Ui.waitFor(() -> stored("collects")));
        Ui.pause();
        Tap.view(page, page.commontBtn);
        assertEquals(CommentActivity.class.getName(), Ui.nextStartedScreen().getComponent().getClassName());
        Ui.pause();
        Tap.view(page, page.shareBtn);
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewShareAlertDialogRecyclerview && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        Ui.pause();
        Tap.view(page, page.backBtn);
        assertTrue(page.isFinishing());
    }

    @Test
    public void paperArticleThatFailedToLoadComesWholeAfterAFingerOnItsError() {
        // the server has not the article at first: getArticleContentDy answers 404
        JsonObject article = NewsServer.store().first("articles", "fileID", "9901");
        JsonElement id = article.get("fileID");
        article.addProperty("fileID", 0);
        EpaperNewsDetailService.EpapaerNewsDetailActivity page;
        try {
            page = startPaperArticle();
            assertTrue(Ui.waitFor(() -> Ui.wholeInWindow(page.layoutError) && Ui.wholeInWindow(page.errorIv)));
            assertEquals(null, page.mWebView.getUrl());
        } finally {
            article.add("fileID", id);
        }
        Ui.pause();
        Tap.view(page, page.layoutError);
        // asked again: the article template loads, the content stands in the window and the error is gone
        assertTrue(Ui.waitFor(() -> page.mWebView.getUrl() != null));
        assertTrue(page.mWebView.getUrl(), page.mWebView.getUrl().contains("/localClientTemplate/news_detail.html?"));
        assertTrue(Ui.waitFor(() -> Ui.wholeInWindow(page.mWebView) && Ui.wholeInWindow(page.layoutBottom)));
        assertFalse("the error still shows", page.layoutError.isShown());
    }

    /** The server holds the logged-in user's record of the kind (praises, collects) for the paper article. */
    private static boolean stored(String kind) {
        return !NewsServer.store().where(kind, o -> "9901".equals(Store.text(o, "id"))).isEmpty();
    }
}
