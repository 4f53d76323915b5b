package com.galvovex.pgcm.smallVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.smallVideo.fragment.SmallVideoFragment;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A short-video column (小视频): its videos listed, a tapped one playing in the swiping player with the others after it. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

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

        ListView list = Ui.find(page.getWindow().getDecorView(), ListView.class);
        int tapped = Ui.texts(list).indexOf("早市烟火气");
        list.performItemClick(list.getChildAt(tapped), tapped, tapped);
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(SmallVideoListPlayerActivity.class.getName(), play.getComponent().getClassName());
        SmallVideoListPlayerActivity feed = Robolectric.buildActivity(SmallVideoListPlayerActivity.class, play).setup().get();
        assertTrue(Ui.texts(feed).toString(), Ui.waitFor(() -> Ui.texts(feed).contains("早市烟火气")
                && feed.mListPlayerView.dataList.size() == list.getCount()));
    }

    @Test
    public void homeColumnListsTheVideos() {
        Ui.loadConfig();
        // the home's column pager hands the page these (NewsViewPagerFragment, HomeActivity)
        Bundle args = new Bundle();
        args.putBoolean("isHomeScroll", true);
        args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(shortVideoColumn()));
        args.putBoolean("videoPlayer", true);
        args.putInt("TopCount", 0);
        SmallVideoFragment fragment = new SmallVideoFragment();
        fragment.setArguments(args);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(Ui.texts(home).toString(), Ui.waitFor(() -> Ui.texts(home).contains("早市烟火气")));
    }
}
