package com.galvovex.pgcm.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.player.IPlayer;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.NewsServer;

/** The live page as a live row (type 6) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class LivingListItemDetailActivityTest {

    private static final String LATEST = "市防汛办：全市已储备防汛物资两万余件。";
    private static final String FIRST = "发布会开始。";
    private static final String TITLE = "直播｜全市防汛工作新闻发布会";

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static ActivityController<LivingListItemDetailActivity> open() {
        Ui.loadConfig();
        return start();
    }

    private static ActivityController<LivingListItemDetailActivity> start() {
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", "105");
        row.put("columnID", "11");
        row.put("articleType", "6");
        row.put("linkID", "105");
        row.put("title", "直播｜全市防汛工作新闻发布会");
        ColumnNavigator.openArticle(app, row, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LivingListItemDetailActivity.class, intent).setup();
    }

    private static LivingListItemDetailActivity openLive() {
        return open().get();
    }

    /** The seeded posts that the page shows, top first. */
    private static List<String> posts(LivingListItemDetailActivity page) {
        List<String> posts = Ui.texts(page);
        posts.retainAll(Arrays.asList(FIRST, LATEST));
        return posts;
    }

    // The page's order starts as isDesc 0 (the server's reportType may change it): each post once, in time order; a
    // finger on order turns the list
    @Test
    public void orderButtonPutsTheNewestPostOnTop() {
        LivingListItemDetailActivity page = openLive();
        assertTrue(Ui.waitFor(() -> answered() && posts(page).contains(LATEST)));
        Ui.pause(); // the list's end shows: what more it asks for comes in
        assertTrue(Ui.waitFor(LivingListItemDetailActivityTest::answered));
        assertEquals(Arrays.asList(FIRST, LATEST), posts(page));
        Tap.view(page, page.findViewById(R.id.ll_live_order));
        assertTrue(Ui.waitFor(() -> answered() && posts(page).contains(FIRST)));
        Ui.pause();
        assertTrue(Ui.waitFor(LivingListItemDetailActivityTest::answered));
        assertEquals(Arrays.asList(LATEST, FIRST), posts(page));
    }

    private static void onNetwork(int type) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** No call of the page in flight (a page shorter than the screen loads no more once a page comes back empty). */
    private static boolean answered() {
        return HttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0;
    }

    @Test
    public void liveThatFailedToLoadComesWholeAfterAFingerOnItsError() throws InterruptedException {
        // the server refuses the live's list (getLiveListDy: the live is not in its store while the page asks); the live is
        // back before the page reads the refusal, so the article call that follows it is answered and sets the pager's adapter
        Ui.loadConfig();
        JsonObject live = NewsServer.store().first("articles", "fileID", "105");
        JsonElement id = live.get("fileID");
        LivingListItemDetailActivity page;
        live.addProperty("fileID", 0);
        try {
            synchronized (NewsServer.store()) {
                page = start().get(); // its calls wait for the server
            }
            long end = System.currentTimeMillis() + 15000;
            while ((!answered() || HttpClient.getOkHttpClient().dispatcher().queuedCallsCount() > 0) && System.currentTimeMillis() < end) {
                Thread.sleep(20); // the main looper stands: the answers wait for the page
            }
        } finally {
            live.add("fileID", id);
        }
        View error = page.findViewById(R.id.layout_error);
        assertTrue(Ui.waitFor(() -> answered() && Ui.wholeInWindow(error) && Ui.texts(error).contains("暂无数据")));
        Ui.pause();
        Tap.view(page, error);
        // asked again: the live's posts stand in the window and the error is gone
        assertTrue(Ui.waitFor(() -> answered() && Ui.inWindow(page.getWindow().getDecorView(), FIRST) == 1));
        assertFalse("the error still shows", error.isShown());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void liveWhoseListAnswers404ComesWholeAfterAFingerOnItsError() throws ReflectiveOperationException {
        // home → 新闻's 要闻 → the live's row by finger, while the server answers the live's list and lines (getLiveListDy,
        // getLiveExtParams) 404: the two are taken from its routes (it has no other way to fail one call), as for a call it has not
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Ui.startApp();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, Ui.nextStartedScreen()).setup().get();
        Field running = NewsServer.class.getDeclaredField("running");
        Field field = NewsServer.class.getDeclaredField("routes");
        running.setAccessible(true);
        field.setAccessible(true);
        Map<String, NewsServer.Handler> routes = (Map<String, NewsServer.Handler>) field.get(running.get(null));
        try {
            Ui.flipNewsTabs(home, HttpClient.getOkHttpClient().dispatcher(), "要闻");
            View news = home.findViewById(R.id.vp_news);
            // the row stands cut at the list's foot: a finger drags the list up by 120 px and rests before it lifts (no fling)
            assertTrue(Ui.waitFor(() -> Ui.texts(news).contains(TITLE)));
            View window = home.getWindow().getDecorView();
            long now = SystemClock.uptimeMillis();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 960, 0));
            for (int i = 1; i <= 10; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(now, now + 30 * i, MotionEvent.ACTION_MOVE, 360, 960 - 12 * i, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_MOVE, 360, 840, 0));
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 1050, MotionEvent.ACTION_UP, 360, 840, 0));
            assertTrue(Ui.pause(window, () -> Ui.inWindow(news, TITLE) == 1));
            NewsServer.Handler list = routes.remove("getLiveListDy");
            NewsServer.Handler lines = routes.remove("getLiveExtParams");
            LivingListItemDetailActivity page;
            View error;
            try {
                assertTrue(Tap.text(home, news, TITLE));
                Intent opened = Ui.nextStartedScreen();
                assertEquals(LivingListItemDetailActivity.class.getName(), opened.getComponent().getClassName());
                page = Robolectric.buildActivity(LivingListItemDetailActivity.class, opened).setup().get();
                error = page.findViewById(R.id.layout_error);
                // the page shows its error whole
                assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> answered() && Ui.wholeInWindow(error) && Ui.texts(error).contains("暂无数据")));
            } finally {
                routes.put("getLiveListDy", list);
                routes.put("getLiveExtParams", lines);
            }
            // the server back, a finger on the error: the live's first post stands whole in the window and the error is gone
            Ui.pause();
            Tap.view(page, error);
            assertTrue(Ui.waitFor(() -> answered() && Ui.inWindow(page.getWindow().getDecorView(), FIRST) == 1));
            assertFalse("the error still shows", error.isShown());
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
    }

    @Test
    public void seededLiveStartsThePlayerOnItsLine() {
        // on Wi-Fi the page hands the player the line that is live (status 2) without asking; a finger comes once the
        // page has its answers (its lines' answer, which follows the list's, builds the player anew)
        onNetwork(ConnectivityManager.TYPE_WIFI);
        LivingListItemDetailActivity page = openLive();
        assertTrue(Ui.waitFor(() -> answered() && page.playerView != null && "rtmp://video.mediahub.example/live/105".equals(page.playerView.playingUrl)
                && page.playerView.isPrepared()));
        // the player fills the page's 16:9 frame
        assertEquals((int) (page.playerView.getWidth() / 1.778f), page.playerView.getHeight());
        // a finger on the player's play icon plays the live
        Tap.view(page, page.playerView);
        assertTrue(Ui.waitFor(() -> page.playerView.isPlaying()));
        // a tap on the playing live shows its controls, and 暂停 pauses it
        Tap.view(page, page.playerView);
        assertTrue(Ui.waitFor(() -> Tap.text(page, "暂停")));
        assertTrue(Ui.waitFor(() -> page.playerView.getPlayerState() == IPlayer.paused));

        // on mobile data the page asks first: 刷新 starts the player on the line, and its 继续播放 plays the live
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        LivingListItemDetailActivity onData = openLive();
        assertTrue(Ui.waitFor(() -> answered() && Ui.texts(onData).contains("刷新")));
        assertTrue(Tap.text(onData, "刷新"));
        assertTrue(Ui.waitFor(() -> Tap.text(onData, "继续播放")));
        assertTrue(Ui.waitFor(() -> onData.playerView.isPlaying()
                && "rtmp://video.mediahub.example/live/105".equals(onData.playerView.playingUrl)));
    }

    @Test
    public void tipOffersTheLivesAmount() {
        // the seeded live takes tips (praiseStatus 1, 2 元): a finger on 打赏 opens the tip dialog with its amount
        Ui.freshStart();
        Ui.login("13800000001", "123456");
        LivingListItemDetailActivity page = openLive();
        assertTrue(Ui.waitFor(() -> Tap.text(page, "打赏")));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip != null && tip.isShowing());
        EditText amount = tip.findViewById(R.id.pay_view_amount_tv);
        assertEquals("2.00", amount.getText().toString());
        // the user selects the amount and types 8 over it (the keyboard commits the key): the amount is 8
        Tap.view(tip, amount);
        amount.selectAll();
        amount.onCreateInputConnection(new EditorInfo()).commitText("8", 1);
        assertEquals("8", amount.getText().toString());
        // types 1000 key by key, selects it and types 5 over it: the amount is 5
        InputConnection keys = amount.onCreateInputConnection(new EditorInfo());
        amount.selectAll();
        for (String key : new String[]{"1", "0", "0", "0"}) {
            keys.commitText(key, 1);
        }
        assertEquals("1000", amount.getText().toString());
        amount.selectAll();
        keys.commitText("5", 1);
        assertEquals("5", amount.getText().toString());
        // a finger on 确定 takes the amount: the dialog closes (the page makes no payment call)
        Tap.view(tip, Ui.find(tip.getWindow().getDecorView(), TextView.class, t -> "确定".contentEquals(t.getText())));
        assertTrue(!tip.isShowing());
    }

    @Test
    public void channelsAnswerComesAfterTheListAndTurnsItsLinesOff() {
        // the live list offers the seeded line; the channels' answer (line status 1 on the stream) turns the lines off
        JsonObject stream = NewsServer.store().first("articles", "fileID", "105").getAsJsonObject("live").getAsJsonObject("liveStream");
        stream.addProperty("liveLineStatus", 1);
        try {
            LivingListItemDetailActivity page = openLive();
            assertTrue(Ui.waitFor(() -> Ui.texts(page).contains(LATEST)));
            assertTrue(Ui.waitFor(() -> page.findViewById(R.id.ll_live_zoom).getVisibility() == View.GONE));
        } finally {
            stream.addProperty("liveLineStatus", 2);
        }
    }

    @Test
    public void turningThePhoneShowsTheLiveFullScreen() {
        ActivityController<LivingListItemDetailActivity> live = open();
        LivingListItemDetailActivity page = live.get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains(LATEST)));
        RuntimeEnvironment.setQualifiers("+land");
        try {
            live.configurationChange();
            // the same page, now full screen (its small back button shows)
            assertSame(page, live.get());
            assertEquals(View.VISIBLE, page.findViewById(R.id.alivc_title_back_small).getVisibility());
        } finally {
            RuntimeEnvironment.setQualifiers("+port");
        }
    }
}
