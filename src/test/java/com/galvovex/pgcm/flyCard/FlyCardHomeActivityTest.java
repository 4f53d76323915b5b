/*
 * Builds a fly-card column with one sub-column in the test server's store, adds 21 articles to the
 * sub-column, and opens FlyCardHomeActivity with the parent column's id as its cid extra. Both
 * columns are copies of seeded column 11, and every article is a copy of seeded article 101. Each
 * record added goes into one list so the finally block can remove it. The test passes when the
 * last article added, 早读第21条, shows. Cleanup resets ColumnApi and then removes each record from
 * columns, or from articles when it is not a column.
 */
package com.galvovex.pgcm.flyCard;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.NewsServer;

/** The fly-card reader (飞刊) as FlyCardUtil.openFlyCard starts it: the cards of its first sub-column. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class FlyCardHomeActivityTest {

    /**
     * Starts the shared server once, before the test runs.
     */
    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void singleSubColumnShowsTheNewestCardOfALongColumn() {
        // a fly-card column with a single sub-column (the small tab bar), which holds more than a page of articles
        List<JsonObject> added = new ArrayList<>();
        // The parent takes parentID 0 and the fly-card style; the child's parentID is the columnID
        // read from the parent's copy after it is added.
        JsonObject flyCard = column(0, "飞刊", FlyCardUtil.FLY_CARD_STYLE, added);
        JsonObject first = column(flyCard.get("columnID").getAsInt(), "早读", "新闻", added);
        // The loop runs i from 1 to 21, so 21 articles are added and 早读第21条 is the last.
        for (int i = 1; i <= 21; i++) { // the last one added is the newest
            // deepCopy leaves seeded article 101 as it is; only the copy gets the new column and
            // title.
            JsonObject article = NewsServer.store().first("articles", "fileID", "101").deepCopy();
            article.addProperty("columnID", first.get("columnID").getAsInt());
            article.addProperty("title", "早读第" + i + "条");
            // The record the store returns is the one kept, since that is what remove is given
            // later.
            added.add(NewsServer.store().add("articles", "fileID", article));
        }
        try {
            Ui.loadConfig();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlyCardHomeActivity.class)
                    .putExtra("cid", flyCard.get("columnID").getAsString()); // as FlyCardUtil.openFlyCard starts it
            Activity page = Robolectric.buildActivity(FlyCardHomeActivity.class, intent).setup().get();
            // The result of the wait is kept so the failure message can list the texts the page
            // did show.
            boolean shown = Ui.waitFor(() -> Ui.texts(page).contains("早读第21条"));
            assertTrue("the cards show " + Ui.texts(page), shown);
        } finally {
            // ColumnApi is reset before the added records are removed.
            ColumnApi.getInstance().reset();
            for (JsonObject record : added) {
                // remove reports whether the record was found in columns; when it was not, the
                // record is one of the articles and is removed from articles.
                if (!NewsServer.store().remove("columns", record)) {
                    NewsServer.store().remove("articles", record);
                }
            }
        }
    }

    private static JsonObject column(int parentID, String name, String style, List<JsonObject> added) {
        // Seeded column 11 is deep-copied as a template, so the seed stays as it was and only the
        // copy's parent, name and style change.
        JsonObject column = NewsServer.store().first("columns", "columnID", "11").deepCopy();
        column.addProperty("parentID", parentID);
        column.addProperty("columnName", name);
        column.addProperty("columnStyle", style);
        added.add(NewsServer.store().add("columns", "columnID", column));
        return column;
    }
}
