/*
 * Checks the new-style column page, which the home screen opens from a 订阅 row only while the
 * config's Subscribe_style is 1. Four sub-columns are added under 城市出行 on the server. User 2
 * follows 法治在线 so the 订阅 tab lists recommended rows. The test switches the style, taps 城市出行, and
 * flips through the sub-column tabs in an order that makes the pager drop pages and rebuild them.
 * It then checks the header's name and follower count, and that header, tab strip and pager stack
 * down to the window's bottom. The style is restored in finally because the config bean outlives
 * the test.
 */
package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import okhttp3.Dispatcher;
import server.NewsServer;

/** The new-style subscription column page (NewSubDetailActivityK), opened from a 订阅 row as the config's Subscribe_style 1 asks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class NewSubDetailActivityKTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** Puts a sub-column under 城市出行 (322) at the top of its list, with one article, 笔记 and its name. */
    private static void addSubColumn(String name) {
        // The sub-column is a copy of column 321's record, so only its parent and name differ from
        // that column.
        JsonObject column = NewsServer.store().first("columns", "columnID", "321").deepCopy();
        column.addProperty("parentID", 322);
        column.addProperty("columnName", name);
        JsonObject article = NewsServer.store().first("articles", "fileID", "3221").deepCopy();
        // add returns the stored record; its columnID is the one the store assigned, and that id
        // ties the copied article to the new sub-column.
        article.add("columnID", NewsServer.store().add("columns", "columnID", column).get("columnID")); // the store's next free id
        article.addProperty("title", "笔记" + name);
        NewsServer.store().add("articles", "fileID", article);
    }

    /**
     * Returns the view's top edge as a y position in window pixels.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void aColumnsTabsComeBackWithTheirArticlesUnderItsHeader() {
        ConfigBean.DetailsSettingBean details = null;
        int style = 0;
        try {
            // Each added column goes to the top, so adding 丁 first and 甲 last leaves them ordered
            // 甲, 乙, 丙, 丁.
            for (String name : new String[]{"丁", "丙", "乙", "甲"}) {
                addSubColumn(name);
            }
            JsonObject followed = new JsonObject(); // a follower of 法治在线: the 订阅 tab lists the recommended columns as rows
            followed.addProperty("kind", "subscribe");
            followed.addProperty("uid", "2");
            followed.addProperty("id", "312");
            NewsServer.store().add("relations", null, followed);
            Ui.freshStart();
            Ui.loadConfig();
            Ui.bindAudioService();
            Ui.login("13800000002", "123456");
            details = ReaderApplication.getInstace().configBean.DetailsSetting;
            style = details.Subscribe_style;
            // The in-memory bean is changed after login and before the home screen is built, so
            // the tap below sees style 1.
            details.Subscribe_style = 1; // as an assets/config.json with Subscribe_style 1 gives it
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
            View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
            assertTrue(Ui.waitFor(() -> Ui.texts(bar).contains("订阅")));
            assertTrue(Tap.text(home, bar, "订阅"));
            assertTrue(Ui.waitFor(() -> home.findViewById(R.id.sub_main_lv) != null
                    && Ui.inWindow(home.findViewById(R.id.sub_main_lv), "城市出行") > 0));
            Ui.pause();
            assertTrue(Tap.text(home, home.findViewById(R.id.sub_main_lv), "城市出行"));
            Intent next = Ui.nextStartedScreen();
            assertEquals(NewSubDetailActivityK.class.getName(), next.getComponent().getClassName());
            NewSubDetailActivityK page = Robolectric.buildActivity(NewSubDetailActivityK.class, next).setup().get();
            View window = page.getWindow().getDecorView();
            View strip = page.findViewById(R.id.main_slide_layout);
            Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
            // For each tab, calls must be idle and the tab shown exactly once in the strip before
            // it is tapped. Afterwards exactly one article titled 笔记 plus the tab's name must be
            // in the window.
            for (String tab : new String[]{"甲", "丁", "甲", "丙", "丁", "乙"}) { // 甲 comes back after the pager let it go at 丁, and 丁 at 甲
                assertTrue(tab, Ui.pause(window, () -> Ui.loaded(calls) && Ui.inWindow(strip, tab) == 1) && Tap.text(page, strip, tab));
                assertTrue(tab, Ui.waitFor(() -> Ui.inWindow(window, "笔记" + tab) == 1));
            }
            View name = page.findViewById(R.id.sub_detail_title_name_tv_new);
            View pager = page.findViewById(R.id.vp_service_news_new);
            assertEquals(Arrays.asList(1, 1), Arrays.asList(Ui.inWindow(name, "城市出行"), Ui.inWindow(page.findViewById(R.id.sub_detail_title_per_tv_new), "订阅  0")));
            assertTrue(top(name) + name.getHeight() <= top(strip)); // the header stands above the tabs
            // The phone qualifier is 360x640 dp at xhdpi, which is 720x1280 pixels, so a pager
            // bottom at 1280 sits on the window's bottom edge.
            assertEquals(1280, top(pager) + pager.getHeight()); // and the pages take the room left
        } finally {
            // details stays null if the test failed before reading the config, and then there is
            // nothing to restore.
            if (details != null) {
                details.Subscribe_style = style;
            }
        }
    }
}
