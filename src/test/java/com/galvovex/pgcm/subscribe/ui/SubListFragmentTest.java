package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.bean.Column;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;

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
        ListView list = Ui.tapSubscribeTab(home);
        SubListFragment page = (SubListFragment) home.getSupportFragmentManager().findFragmentByTag("3");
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

    /** A finger swipes the list up: down near its foot, moves up by half the list, up, at the window. */
    private static void swipeUp(HomeActivityNew home, ListView list) {
        View window = home.getWindow().getDecorView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        float x = at[0] + list.getWidth() / 2f;
        float y = at[1] + list.getHeight() * 0.8f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * i, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 20f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 330, MotionEvent.ACTION_UP, x, y - list.getHeight() / 2f, 0));
    }

    /** Adds the record at the top of its collection in the server's store; the test takes it away at its end. */
    private static void add(List<Runnable> undo, String name, JsonObject record) {
        NewsServer.store().add(name, null, record);
        undo.add(() -> NewsServer.store().remove(name, record));
    }

    /** How many rows of the list's adapter are the article of that title. */
    private static int rows(ListView list, String title) {
        int count = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            count += row instanceof Map && title.equals(((Map<?, ?>) row).get("title")) ? 1 : 0;
        }
        return count;
    }

    /**
     * Eleven followed columns, one past the first page of ten, the tenth with no article yet: the tab swiped up to its end
     * lists each article once, the eleventh column's last, and then says there is no more.
     */
    @Test
    public void swipingToTheEndListsEachFollowedArticleOnceThenNoMore() {
        // user 1 follows, in the server's order: 政务发布, 法治在线, 栏目1..栏目7 (one article each), 栏目8 (none), 城市出行
        List<String> titles = new ArrayList<>(Arrays.asList("市政府常务会议研究部署夏季安全生产", "以案说法：电动车改装有哪些风险"));
        List<Runnable> undo = new ArrayList<>();
        for (int n = 8; n >= 1; n--) { // each column goes to the top of the store, so 栏目1 comes first, 栏目8 before 美食地图
            JsonObject column = NewsServer.store().first("columns", "columnID", "322").deepCopy();
            column.addProperty("columnID", 3230 + n);
            column.addProperty("columnName", "栏目" + n);
            add(undo, "columns", column);
            if (n < 8) {
                JsonObject article = NewsServer.store().first("articles", "fileID", "3221").deepCopy();
                article.addProperty("fileID", 32300 + n);
                article.addProperty("columnID", 3230 + n);
                article.addProperty("title", "栏目" + n + "的文章");
                add(undo, "articles", article);
                titles.add(2, "栏目" + n + "的文章");
            }
        }
        titles.add("五一假期出行提示：这些路段请绕行");
        for (String cid : new String[]{"311", "312", "3231", "3232", "3233", "3234", "3235", "3236", "3237", "3238", "322"}) {
            JsonObject followed = new JsonObject();
            followed.addProperty("kind", "subscribe");
            followed.addProperty("uid", "1");
            followed.addProperty("id", cid);
            add(undo, "relations", followed);
        }
        try {
            Ui.freshStart();
            Ui.loadConfig();
            Ui.bindAudioService();
            Ui.login("13800000001", "123456");
            HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
            ListView list = Ui.tapSubscribeTab(home);
            Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
            assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls) && rows(list, titles.get(0)) == 1));
            for (int swipe = 0; swipe < 12 && Ui.inWindow(list, "—— 没有更多了 ——") == 0; swipe++) {
                swipeUp(home, list);
                assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls)));
            }
            assertEquals(1, Ui.inWindow(list, "—— 没有更多了 ——"));
            for (String title : titles) {
                assertEquals(title, 1, rows(list, title));
            }
            assertEquals(1, Ui.inWindow(list, titles.get(titles.size() - 1)));
        } finally {
            undo.forEach(Runnable::run);
        }
    }
}
