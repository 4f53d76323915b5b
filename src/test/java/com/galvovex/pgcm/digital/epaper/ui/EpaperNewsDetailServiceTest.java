package com.galvovex.pgcm.digital.epaper.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import server.NewsServer;
import server.Store;

/** The e-paper article page as an e-paper row (type 99) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
public class EpaperNewsDetailServiceTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void paperArticleOpensInTheArticleTemplateWithItsDataFile() throws Exception {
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
        EpaperNewsDetailService.EpapaerNewsDetailActivity page = Robolectric.buildActivity(EpaperNewsDetailService.EpapaerNewsDetailActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> page.mWebView.getUrl() != null));
        // the server's article came in: the page is the article template
        assertTrue(page.mWebView.getUrl(), page.mWebView.getUrl().contains("/localClientTemplate/news_detail.html?"));
        // the template reads article_<aid>.js beside it: that file holds the server's article
        File data = new File(app.getFilesDir(), "FounderReader/localClientTemplate/article_" + Uri.parse(page.mWebView.getUrl()).getQueryParameter("aid") + ".js");
        assertTrue(data.getPath(), data.exists());
        assertTrue(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8).contains(Store.text(NewsServer.store().first("articles", "fileID", "9901"), "title")));
    }
}
