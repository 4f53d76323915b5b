/*
 * Starts the home, taps the 视频 bottom tab, and checks that the fragment tagged "2" shows the first
 * article the server stores for column 2. Waiting for the 视频 text first makes sure the bottom bar
 * is filled before the tab is looked up.
 */
package com.galvovex.pgcm.home.ui.newsFragments;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import server.NewsServer;

/** The video column (视频, a first-level column the home shows as a NewsColumnRvListFragment) against the server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the list's first rows are on screen
public class NewsColumnRvListFragmentTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void videoTabShowsTheServersVideos() {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(home).contains("视频")));
        ArrayList<View> tabs = new ArrayList<>();
        // The label is found by its text, and the click goes to its parent, the tab item that
        // holds it.
        home.findViewById(R.id.ll_home_bottom_navigation_bottom).findViewsWithText(tabs, "视频", View.FIND_VIEWS_WITH_TEXT);
        ((View) tabs.get(0).getParent()).performClick();
        String first = NewsServer.store().where("articles", "columnID", "2").get(0).get("title").getAsString();
        // Only the view of the fragment tagged "2" is searched, so the same title shown elsewhere
        // on the home does not count.
        boolean shown = Ui.waitFor(() -> Ui.texts(home.getSupportFragmentManager().findFragmentByTag("2").getView()).contains(first));
        assertTrue("the video column shows " + Ui.texts(home.getSupportFragmentManager().findFragmentByTag("2").getView()), shown);
    }
}
