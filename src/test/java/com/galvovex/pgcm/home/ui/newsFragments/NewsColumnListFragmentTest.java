/*
 * Starts the home against the test server and checks the news list of column 11. It should show
 * that column's first article and not column 12's. With no articles it should show the no-data
 * text and picture, and a tap on the picture should load the articles once they are back. Each
 * test loads the config and binds the audio service before the home is built.
 */
package com.galvovex.pgcm.home.ui.newsFragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;

/** The home's first page, the news list of the first sub-column (要闻, a NewsColumnListFragment in the news tab), against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the list's first rows are on screen
public class NewsColumnListFragmentTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void setUp() {
        Ui.loadConfig();
        Ui.bindAudioService();
    }

    @Test
    public void showsTheServersArticlesOfItsColumn() {
        // The first title of each column, in the store's order.
        String first = NewsServer.store().where("articles", "columnID", "11").get(0).get("title").getAsString();
        String elsewhere = NewsServer.store().where("articles", "columnID", "12").get(0).get("title").getAsString();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        boolean shown = Ui.waitFor(() -> Ui.texts(home).contains(first));
        assertTrue("the home shows " + Ui.texts(home), shown);
        // This is checked only after column 11's title shows, so its absence means the lists are
        // not mixed, not that loading is unfinished.
        assertFalse(Ui.texts(home).contains(elsewhere));
    }

    @Test
    public void aColumnWithoutArticlesSaysSoAndAFingerOnItsPictureAsksAgain() {
        // The store's own array, changed in place below; kept is a deep copy, so it is not touched
        // by the removals.
        JsonArray articles = NewsServer.store().all("articles");
        JsonArray kept = articles.deepCopy();
        // Empties and refills the same array object rather than swapping in a new one, so the
        // store goes on holding it.
        Runnable restore = () -> {
            while (articles.size() > 0) {
                articles.remove(0);
            }
            articles.addAll(kept);
        };
        for (JsonObject article : NewsServer.store().where("articles", "columnID", "11")) {
            NewsServer.store().remove("articles", article);
        }
        try {
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
            View window = home.getWindow().getDecorView();
            assertTrue(Ui.waitFor(() -> Ui.texts(home).contains("暂无内容")));
            View picture = Ui.find(window, View.class, v -> v.getId() == R.id.img_Error_Layout && v.isShown());
            // The picture must be shown whole in the window, not merely exist, for the tap below
            // to land on it.
            assertTrue(picture != null && Ui.wholeInWindow(picture));
            // the articles are in again: a finger on the no-data picture asks for them, and they show in its place
            restore.run();
            String first = NewsServer.store().where("articles", "columnID", "11").get(0).get("title").getAsString();
            Tap.view(home, picture);
            // Exactly one match, so the title shows once and is not listed twice.
            assertTrue("the home shows " + Ui.texts(home), Ui.waitFor(() -> Ui.inWindow(window, first) == 1));
            // Both the picture and the no-data text must be gone once the articles show in their
            // place.
            assertFalse(picture.isShown() || Ui.inWindow(window, "暂无内容") > 0);
        } finally {
            // Runs again if an assertion fails before the first restore. A second run is harmless
            // because it empties before refilling.
            restore.run();
        }
    }
}
