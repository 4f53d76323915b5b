package com.galvovex.pgcm.home.ui.newsFragments;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
}
