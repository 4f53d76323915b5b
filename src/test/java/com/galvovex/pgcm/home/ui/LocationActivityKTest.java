/*
 * Seeds the news server with a region group under column 12, holding two regions with one article
 * each. It then opens the home's news pager on its second page and reaches the region picker
 * through the location bar. After tapping one region, it checks that the local page switches to
 * that region's article. Every seeded record goes into one list, so the finally block can remove
 * them all, set column 12's hasSubColumn back to 0 and reset ColumnApi. The records must be in the
 * store before the home is built, because the page loads its columns from the server.
 */
package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.NewsServer;

/** The region of the news tab's 本地 page, picked in LocationActivityK from the page's location bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the list's first rows are on screen
public class LocationActivityKTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void pickedRegionIsWhatTheLocalPageShows() {
        // 本地 (12) gets a group of two regions, each with an article of its own
        List<JsonObject> added = new ArrayList<>();
        // This record is not copied, so the flag set here is undone in the finally block by
        // writing 0 back.
        JsonObject local = NewsServer.store().first("columns", "columnID", "12");
        local.addProperty("hasSubColumn", 1);
        JsonObject group = column(12, "城区", added);
        group.addProperty("hasSubColumn", 1);
        // The regions take as parent the id read back from group after column() stored it, which
        // puts them one level below the group.
        JsonObject west = column(group.get("columnID").getAsInt(), "西城", added);
        JsonObject east = column(group.get("columnID").getAsInt(), "东城", added); // added last: the first region
        article(east, "东城新开社区图书馆", added);
        article(west, "西城老街完成改造", added);
        try {
            Ui.loadConfig();
            Ui.bindAudioService();
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
            // Fragment tag "1" is the news tab; waiting lets the home attach it before its view is
            // read.
            assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("1") != null));
            View news = home.getSupportFragmentManager().findFragmentByTag("1").getView();
            ViewPager pager = news.findViewById(R.id.vp_news);
            // A count above 1 is needed because setCurrentItem(1) below selects the second page.
            assertTrue(Ui.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1));
            pager.setCurrentItem(1); // 本地
            assertTrue("the local page shows " + Ui.texts(news), Ui.waitFor(() -> Ui.texts(news).contains("东城新开社区图书馆")));

            ArrayList<View> bar = new ArrayList<>();
            // The bar is found by the picker's title string, and its parent is clicked because the
            // parent holds the bar's click handling.
            news.findViewsWithText(bar, home.getString(R.string.map_change_city_title), View.FIND_VIEWS_WITH_TEXT);
            ((View) bar.get(0).getParent()).performClick(); // the page's location bar
            // The started intent is only recorded, so the picker is built from it by hand.
            Intent intent = Ui.nextStartedActivity();
            assertEquals(LocationActivityK.class.getName(), intent.getComponent().getClassName());
            LocationActivityK regions = Robolectric.buildActivity(LocationActivityK.class, intent).setup().get();
            assertTrue(Ui.waitFor(() -> Ui.texts(regions).contains("西城")));
            Ui.clickText(regions.getWindow().getDecorView(), "西城");
            // Picking a region closes the picker, which hands the choice back to the local page.
            assertTrue(regions.isFinishing());

            // The local page reloads for the new region asynchronously, so this waits for West's
            // article rather than checking at once.
            boolean shown = Ui.waitFor(() -> Ui.texts(news).contains("西城老街完成改造"));
            assertTrue("the local page shows " + Ui.texts(news), shown);
        } finally {
            ColumnApi.getInstance().reset();
            local.addProperty("hasSubColumn", 0);
            // The list holds columns and articles alike; remove returns false when the record is
            // not a column, and then the article store is tried.
            for (JsonObject record : added) {
                if (!NewsServer.store().remove("columns", record)) {
                    NewsServer.store().remove("articles", record);
                }
            }
        }
    }

    /**
     * Deep-copies column 11 so the seeded original stays untouched, sets the parent and name, and
     * records the stored copy in added for cleanup.
     */
    private static JsonObject column(int parentID, String name, List<JsonObject> added) {
        JsonObject column = NewsServer.store().first("columns", "columnID", "11").deepCopy();
        column.addProperty("parentID", parentID);
        column.addProperty("columnName", name);
        added.add(NewsServer.store().add("columns", "columnID", column));
        return column;
    }

    /**
     * Builds an article from a deep copy of article 101, ties it to the given column's id and
     * records it in added for cleanup.
     */
    private static void article(JsonObject column, String title, List<JsonObject> added) {
        JsonObject article = NewsServer.store().first("articles", "fileID", "101").deepCopy();
        article.addProperty("columnID", column.get("columnID").getAsInt());
        article.addProperty("title", title);
        added.add(NewsServer.store().add("articles", "fileID", article));
    }
}
