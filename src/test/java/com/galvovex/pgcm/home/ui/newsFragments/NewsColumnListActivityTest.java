/*
 * Checks that opening column 91 through ColumnNavigator starts NewsColumnListActivity, and that
 * the page built from that started intent shows the first article the server stores for the
 * column. The server starts once for the class, and the config is loaded before the column is
 * opened.
 */
package com.galvovex.pgcm.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.NewsServer;

/** A news column opened as a page of its own (ColumnNavigator.openColumn: a column the home's bar does not hold). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the list's first rows are on screen
public class NewsColumnListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheServersArticlesOfTheColumn() {
        Ui.loadConfig();
        // The column is made from the server's own record for 91, so its fields match what the
        // server answers for it.
        NewColumn column = NewColumn.objectFromData(NewsServer.store().first("columns", "columnID", "91").toString());
        ColumnNavigator.openColumn(null, RuntimeEnvironment.getApplication(), column);
        Intent intent = Ui.nextStartedActivity();
        assertEquals(NewsColumnListActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the intent that openColumn started, so whatever that intent
        // carries reaches the activity as in the app.
        Activity page = Robolectric.buildActivity(NewsColumnListActivity.class, intent).setup().get();
        String title = NewsServer.store().first("articles", "columnID", "91").get("title").getAsString();
        // The articles arrive from the server after setup, so the test polls with Ui.waitFor
        // rather than checking once.
        boolean shown = Ui.waitFor(() -> Ui.texts(page).contains(title));
        assertTrue("the page shows " + Ui.texts(page), shown);
    }
}
