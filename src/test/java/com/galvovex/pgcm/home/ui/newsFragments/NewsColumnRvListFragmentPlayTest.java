package com.galvovex.pgcm.home.ui.newsFragments;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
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

/** The video column's play button (RvNewsAdapter under the column's XRecyclerView, whose headers come first). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone: the list's first rows are on screen
public class NewsColumnRvListFragmentPlayTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** The shown row of the video with the given title, or null. */
    private static View row(HomeActivityNew home, String title) {
        ArrayList<View> found = new ArrayList<>();
        home.getSupportFragmentManager().findFragmentByTag("2").getView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> view.getId() != R.id.tv_news_item_title); // not the player's title
        View row = found.isEmpty() ? null : found.get(0);
        while (row != null && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void playPlaysTheTappedRowsVideo() {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(home).contains("视频")));
        ArrayList<View> tabs = new ArrayList<>();
        home.findViewById(R.id.ll_home_bottom_navigation_bottom).findViewsWithText(tabs, "视频", View.FIND_VIEWS_WITH_TEXT);
        ((View) tabs.get(0).getParent()).performClick();
        String title = "航拍｜三号线高架段穿城而过";
        assertTrue(Ui.waitFor(() -> row(home, title) != null));
        row(home, title).findViewById(R.id.center_play_icon).performClick();
        assertTrue(Ui.waitFor(() -> row(home, title).findViewById(R.id.player_layout).getVisibility() == View.VISIBLE));
    }

    /** Taps the bottom tab with the given name. */
    private static void tab(HomeActivityNew home, String name) {
        ArrayList<View> tabs = new ArrayList<>();
        home.findViewById(R.id.ll_home_bottom_navigation_bottom).findViewsWithText(tabs, name, View.FIND_VIEWS_WITH_TEXT);
        ((View) tabs.get(0).getParent()).performClick();
    }

    private static boolean plays(HomeActivityNew home, String title) {
        View row = row(home, title);
        return row != null && row.findViewById(R.id.player_layout).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aVideoScrolledAwayStopsAndTheOneNowAtTheTopPlays() {
        List<JsonObject> added = new ArrayList<>();
        for (int i = 6; i >= 1; i--) { // each goes on top of the column's list
            JsonObject video = NewsServer.store().first("articles", "fileID", "201").deepCopy();
            video.addProperty("title", "第" + i + "段视频");
            added.add(NewsServer.store().add("articles", "fileID", video));
        }
        try {
            Ui.loadConfig();
            Ui.bindAudioService();
            InstrumentationRegistry.getInstrumentation().setInTouchMode(true); // a phone under the user's finger
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
            assertTrue(Ui.waitFor(() -> Ui.texts(home).contains("视频")));
            String first = Ui.texts(home.findViewById(R.id.ll_home_bottom_navigation_bottom)).get(0);
            tab(home, "视频");
            assertTrue(Ui.waitFor(() -> row(home, "第2段视频") != null));
            tab(home, first);
            tab(home, "视频"); // shown again, the list plays its first video
            assertTrue(Ui.waitFor(() -> plays(home, "第1段视频")));
            View second = row(home, "第2段视频");
            ((RecyclerView) second.getParent()).smoothScrollBy(0, second.getTop() + second.getHeight() / 2 + 20);
            // the first video is gone and more than half of the second: the third, now wholly shown, plays
            assertTrue(Ui.waitFor(() -> plays(home, "第3段视频") && !plays(home, "第2段视频") && !plays(home, "第4段视频")));
        } finally {
            for (JsonObject video : added) {
                NewsServer.store().remove("articles", video);
            }
        }
    }
}
