package com.galvovex.pgcm.newsdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The live page as a live row (type 6) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
public class LivingListItemDetailActivityTest {

    private static final String LATEST = "市防汛办：全市已储备防汛物资两万余件。";
    private static final String FIRST = "发布会开始。";

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static LivingListItemDetailActivity openLive() {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", "105");
        row.put("columnID", "11");
        row.put("articleType", "6");
        row.put("linkID", "105");
        row.put("title", "直播｜全市防汛工作新闻发布会");
        ColumnNavigator.openArticle(app, row, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LivingListItemDetailActivity.class, intent).setup().get();
    }

    @Test
    public void liveShowsTheServersPostsNewestFirst() {
        LivingListItemDetailActivity page = openLive();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).indexOf(LATEST) >= 0
                && Ui.texts(page).indexOf(LATEST) < Ui.texts(page).indexOf(FIRST)));
    }

    @Test
    public void orderButtonPutsTheFirstPostOnTop() {
        LivingListItemDetailActivity page = openLive();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains(LATEST)));
        page.findViewById(R.id.ll_live_order).performClick();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).indexOf(FIRST) >= 0
                && Ui.texts(page).indexOf(FIRST) < Ui.texts(page).indexOf(LATEST)));
    }
}
