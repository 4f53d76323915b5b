/*
 * Both tests open a page for column 92 of the seeded server and wait until the title of that
 * column's first stored article shows up. One builds NewsListActivity from a NewColumn parsed from
 * the stored column record and converted by ExchangeColumnBean. The other starts NewsAgentActivity
 * with the column id, a parent name and a style as separate extras.
 */
package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.NewsServer;

/**
 * A column's article list as an article's column link opens it (NewsDetailService: NewsListActivity with the column,
 * NewsAgentActivity with a 人民日报推荐 column's id, name and style).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the list's first rows are on screen
public class NewsListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheServersArticlesOfTheColumn() {
        Ui.loadConfig();
        // The stored column's JSON is parsed straight into NewColumn, so the page gets exactly the
        // fields the server holds.
        NewColumn column = NewColumn.objectFromData(NewsServer.store().first("columns", "columnID", "92").toString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class)
                .putExtra("column", ExchangeColumnBean.exchangeNewColumn(column));
        Activity page = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        // The expected title is read from the store, so the check follows the seed instead of a
        // fixed string.
        String title = NewsServer.store().first("articles", "columnID", "92").get("title").getAsString();
        boolean shown = Ui.waitFor(() -> Ui.texts(page).contains(title));
        assertTrue("the page shows " + Ui.texts(page), shown);
    }

    @Test
    public void agentColumnPageShowsTheColumnsArticles() {
        Ui.loadConfig();
        // These extras carry the column as plain values: thisAttID is the column id 92.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsAgentActivity.class)
                .putExtra("thisAttID", 92).putExtra("theParentColumnName", "民生篇").putExtra("columnStyle", "人民日报推荐");
        Activity page = Robolectric.buildActivity(NewsAgentActivity.class, intent).setup().get();
        String title = NewsServer.store().first("articles", "columnID", "92").get("title").getAsString();
        boolean shown = Ui.waitFor(() -> Ui.texts(page).contains(title));
        assertTrue("the page shows " + Ui.texts(page), shown);
    }
}
