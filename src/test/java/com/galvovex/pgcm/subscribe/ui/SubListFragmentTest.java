package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import server.NewsServer;
import server.Store;

/** The subscribe column page (SubListFragment) as the home's 订阅 tab and SubListActivityK host it: the recommended columns, following them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class SubListFragmentTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static SubListFragment open() {
        LoginState.clearLoginInfo(); // a fresh install: no one logged in
        SubListFragment page = show();
        // the recommendation grid is the list's header once the recommendations have come
        assertTrue(Ui.waitFor(() -> page.getSubAdapter() != null && page.getView().findViewById(R.id.sub_recommend_gv) != null
                && page.getSubRecommendGv().getAdapter() != null));
        return page;
    }

    private static SubListFragment show() {
        Ui.loadConfig();
        Column column = new Column();
        column.columnId = 3;
        column.columnName = "订阅";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubListActivityK.class).putExtra("column", column);
        return Robolectric.buildActivity(SubListActivityK.class, intent).setup().get().getFragment();
    }

    /** Taps the follow mark of the named column's card in the recommendation grid (a guest's page shows it). */
    private static void tapCard(SubListFragment page, String name) {
        GridView grid = page.getSubRecommendGv();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (name.contentEquals(((TextView) card.findViewById(R.id.item_sub_rec_tv1)).getText())) {
                Tap.view(page.requireActivity(), card.findViewById(R.id.item_sub_rec_lay));
                return;
            }
        }
        throw new AssertionError(name + " is not shown in the grid");
    }

    /** The row of the list that shows the text and lies wholly in the list (on the screen), or null. */
    private static View shownWhole(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (Ui.texts(row).contains(text) && row.getTop() >= 0 && row.getBottom() <= list.getHeight()) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aGuestTappingFollowIsSentToTheLogin() {
        SubListFragment page = open();
        tapCard(page, "美食地图");
        Intent next = Ui.nextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().contains("Login"));
    }

    @Test
    public void aFollowedColumnsArticlesAreListed() {
        Ui.freshStart(); // a fresh install: no one logged in
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        assertTrue(Ui.waitFor(() -> Ui.texts(bar).contains("订阅")));
        assertTrue(Tap.text(home, bar, "订阅"));
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("3") instanceof SubListFragment));
        SubListFragment page = (SubListFragment) home.getSupportFragmentManager().findFragmentByTag("3");
        ListView list = page.requireView().findViewById(R.id.sub_main_lv);
        assertTrue(Ui.waitFor(() -> Ui.find(list, GridView.class, grid -> Ui.texts(grid).contains("城市出行")) != null));
        Ui.login("13800000001", "123456");
        tapCard(page, "城市出行");
        assertEquals("完成", page.getSubRecommendTv().getText().toString());
        Ui.pause();
        assertTrue(Tap.text(home, list, "完成"));
        // the column's article row shows on the screen, under the recommendations, with the reads and time the server sent
        String title = "五一假期出行提示：这些路段请绕行";
        assertTrue(Ui.texts(list).toString(), Ui.waitFor(() -> shownWhole(list, title) != null));
        JsonObject sent = NewsServer.store().first("articles", "title", title);
        TextView reads = shownWhole(list, title).findViewById(R.id.tv_read_count);
        TextView time = shownWhole(list, title).findViewById(R.id.tv_news_item_publish_time);
        assertTrue(reads.isShown() && time.isShown());
        assertEquals(Arrays.asList(Store.text(sent, "countClick"), Store.text(sent, "publishTime")),
                Arrays.asList(reads.getText().toString(), time.getText().toString()));
    }

    @Test
    public void aRecommendedCardOpensItsColumn() {
        NewsServer.store().where("relations", o -> "subscribe".equals(Store.text(o, "kind")) && "2".equals(Store.text(o, "uid")))
                .forEach(o -> NewsServer.store().remove("relations", o));
        JsonObject followed = new JsonObject(); // a follower of 法治在线: the page lists its articles under the recommended cards
        followed.addProperty("kind", "subscribe");
        followed.addProperty("uid", "2");
        followed.addProperty("id", "312");
        NewsServer.store().add("relations", null, followed);
        Ui.login("13800000002", "123456");
        SubListFragment page = show();
        assertTrue(Ui.waitFor(() -> Ui.texts(page.requireView().findViewById(R.id.sub_main_lv)).contains("推荐订阅")));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(Tap.text(page.requireActivity(), page.requireView().findViewById(R.id.sub_main_lv), "美食地图"));
        Intent next = Ui.nextStartedActivity();
        assertTrue(String.valueOf(next), next != null && "321".equals(next.getStringExtra("cid")));
    }
}
