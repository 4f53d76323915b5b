/*
 * Tests the short-video column in two ways: built from a column link's intent, where a tapped
 * video opens the swiping player, and reached through the home's news tab. The player is started
 * from the intent that the list's item click produces, and it must hold as many videos as the
 * list.
 */
package com.galvovex.pgcm.smallVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.NewsServer;

/** A short-video column (小视频): its videos listed, a tapped one playing in the swiping player with the others after it. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /**
     * Column 2 with the 小视频 style, as a column link would carry it.
     */
    private static NewColumn shortVideoColumn() {
        NewColumn column = new NewColumn();
        column.columnID = 2;
        column.columnName = "视频";
        column.columnStyle = "小视频";
        return column;
    }

    @Test
    public void columnLinkListsTheVideosAndATappedOnePlaysInTheFeed() {
        Ui.loadConfig();
        // a column link of that style (NewsDetailService) opens the column page with these
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SmallVideoActivity.class);
        open.putExtra("column", shortVideoColumn());
        open.putExtra("columnName", "视频");
        SmallVideoActivity page = Robolectric.buildActivity(SmallVideoActivity.class, open).setup().get();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("早市烟火气")));

        // The first ListView in the window is taken to be the video list.
        ListView list = Ui.find(page.getWindow().getDecorView(), ListView.class);
        // The tapped position is the title's index among the list's texts. That index equals the
        // title's row only while each row shows one text and nothing comes before the rows.
        int tapped = Ui.texts(list).indexOf("早市烟火气");
        // performItemClick goes through the list's item click listener with the row view, its
        // position, and the same number as its id.
        list.performItemClick(list.getChildAt(tapped), tapped, tapped);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(SmallVideoListPlayerActivity.class.getName(), play.getComponent().getClassName());
        SmallVideoListPlayerActivity feed = Robolectric.buildActivity(SmallVideoListPlayerActivity.class, play).setup().get();
        // The player's list must match the column list in size, so every listed video is handed to
        // the player, not just the tapped one.
        assertTrue(Ui.texts(feed).toString(), Ui.waitFor(() -> Ui.texts(feed).contains("早市烟火气")
                && feed.mListPlayerView.dataList.size() == list.getCount()));
    }

    @Test
    public void homeColumnListsTheVideos() {
        Ui.loadConfig();
        Ui.bindAudioService();
        // the home opens on its news tab; the user taps its 小视频 sub-column
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        try {
            // The tab layout may not exist at first; the wait covers both its creation and the
            // arrival of the sub-column.
            assertTrue(Ui.waitFor(() -> home.findViewById(R.id.main_tab_layout) != null
                    && Ui.texts(home.findViewById(R.id.main_tab_layout)).contains("小视频")));
            ArrayList<View> found = new ArrayList<>();
            home.findViewById(R.id.main_tab_layout).findViewsWithText(found, "小视频", View.FIND_VIEWS_WITH_TEXT);
            View tab = found.get(0);
            // Climbs from the matched text up through its parents until one of them has a click
            // listener.
            while (!tab.hasOnClickListeners()) { // the tab takes the tap
                tab = (View) tab.getParent();
            }
            tab.performClick();
            // The expected title comes from the server's first article in column "19", so the test
            // follows the server's data.
            String video = NewsServer.store().first("articles", "columnID", "19").get("title").getAsString();
            // The news tab's fragment is looked up by its tag "1".
            View news = home.getSupportFragmentManager().findFragmentByTag("1").getView();
            assertTrue(Ui.texts(news).toString(), Ui.waitFor(() -> Ui.texts(news).contains(video)));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
    }
}
