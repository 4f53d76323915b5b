package com.galvovex.pgcm.political.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

/** A question of the political Q&A list, opened with the extras its row gives: the question's page from the server. */
@RunWith(RobolectricTestRunner.class)
public class LinkPoliticalDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheQuestionsPage() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkPoliticalDetailActivity.class).putExtra("news_id", 2)
                .putExtra("news_title", "小区加装电梯如何申请补贴？").putExtra("column_id", 7).putExtra("discussClosed", 0);
        LinkPoliticalDetailActivity page = Robolectric.buildActivity(LinkPoliticalDetailActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> page.webView.getUrl() != null && page.webView.getUrl().contains("politicsDetail/2_xpg.html")));
        // the bar under the page shows the likes that the server counts for the question
        String likes = NewsServer.store().first("politics", "fileID", "2").get("countPraise").getAsString();
        assertTrue(Ui.waitFor(() -> page.praiseNumTV.isShown() && likes.contentEquals(page.praiseNumTV.getText())));
    }
}
