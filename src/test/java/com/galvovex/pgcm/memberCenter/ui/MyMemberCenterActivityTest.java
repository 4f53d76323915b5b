/*
 * Tests the collections screen (MyMemberCenterActivity) against the test news server, with each
 * test starting logged in as a seeded user. The first test collects an article through
 * ActivityEventModel and opens the screen directly with extras. The second collects a question and
 * an event by tapping through the home screen and reaches the screen from the user centre. It then
 * opens both rows and removes each by long press and the dialog's 取消收藏, checking that the row and
 * the server's collect are gone. The helpers act as a finger would, only on text that stands
 * wholly in the window.
 */
package com.galvovex.pgcm.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.activites.ui.ActivitesDetailsActivity;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.political.ui.LinkPoliticalDetailActivity;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Dispatcher;
import server.NewsServer;
import server.Store;

/** My collections (the user centre's "collect" entry): an article the user collected is listed; a collected question and event open and are removed there. */
@RunWith(RobolectricTestRunner.class)
public class MyMemberCenterActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void loggedIn() {
        Ui.freshStart();
        Ui.loadConfig();
        Ui.login("13800000001", "123456");
    }

    @Test
    public void myCollectionsListTheCollectedArticle() {
        // Set from the callback and polled by waitFor, so the test goes on only once the server
        // has confirmed the collect. An AtomicBoolean keeps the write visible whichever thread
        // runs the callback.
        AtomicBoolean collected = new AtomicBoolean();
        // the article page's collect star: event 6 on article 101
        ActivityEventModel.getInstance().submitEvent("101", "0", "6", "0", new ResultCallback<EventResponse>() {
            public void onStart() {
            }

            public void onSuccess(EventResponse result) {
                collected.set(true);
            }

            public void onFail(EventResponse result) {
            }
        });
        assertTrue(Ui.waitFor(collected::get));

        Bundle bundle = new Bundle();
        bundle.putInt("mctype", 4);
        // Opened directly with the mctype extra rather than through the user centre, and only
        // after the collect above is confirmed.
        MyMemberCenterActivity mine = Robolectric.buildActivity(MyMemberCenterActivity.class, new Intent().putExtras(bundle)).setup().get();
        assertTrue("my collections show " + Ui.texts(mine), Ui.waitFor(() -> Ui.texts(mine).contains("城市轨道交通三号线开通运营")));
    }

    /**
     * A question (服务 → 问政) and an event (新闻's 活动 tab) collected by finger on their pages; 我的 → 我的收藏 lists both, a finger
     * on the event opens its page, and a long press → 取消收藏 on each takes its row away and the server's collect.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
    @SuppressWarnings("unchecked")
    public void aCollectedQuestionAndEventOpenFromMyCollectionsAndAreRemovedThere() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what the login opened
        Ui.startApp();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, Ui.nextStartedScreen()).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        // The reset sits in finally so it runs even when a step on the home screen fails; the home
        // activity itself is never closed here.
        try {
            // The tap is retried until the bottom bar holds the 服务 text. The next wait then holds
            // until 问政 shows exactly once in the container.
            assertTrue(Ui.waitFor(() -> Tap.text(home, home.findViewById(R.id.ll_home_bottom_navigation_bottom), "服务")));
            assertTrue(Ui.waitFor(() -> Ui.inWindow(home.findViewById(R.id.container), "问政") == 1));
            Ui.pause();
            assertTrue(Tap.text(home, home.findViewById(R.id.container), "问政"));
            Intent opened = Ui.nextStartedScreen();
            // The list's class is known only from the intent's class name, hence the unchecked
            // cast that the test method suppresses.
            Activity list = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(opened.getComponent().getClassName()), opened).setup().get();
            // Cast so that its collectBtn can be passed; the event page below falls back to
            // img_collect.
            LinkPoliticalDetailActivity question = (LinkPoliticalDetailActivity) open(list, "小区加装电梯如何申请补贴？");
            collect(question, question.collectBtn, "2", "9");

            assertTrue(Tap.text(home, home.findViewById(R.id.ll_home_bottom_navigation_bottom), "新闻"));
            Ui.flipNewsTabs(home, calls, "活动");
            collect(open(home, "周末亲子阅读会"), null, "501", "10");

            Ui.tapUserCentreEntry(home, "我的收藏");
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
        Intent mine = Ui.nextStartedScreen();
        MyMemberCenterActivity collections = Robolectric.buildActivity(MyMemberCenterActivity.class, mine).setup().get();
        assertEquals(LinkPoliticalDetailActivity.class, open(collections, "小区加装电梯如何申请补贴？").getClass());
        assertEquals(ActivitesDetailsActivity.class, open(collections, "周末亲子阅读会").getClass());
        // Each row pairs a title with the id its collect was stored under in collect above, so the
        // server check can find it.
        for (String[] row : new String[][]{{"小区加装电梯如何申请补贴？", "2"}, {"周末亲子阅读会", "501"}}) {
            Ui.pause();
            longPress(collections, row[0]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            Tap.view(dialog, Ui.find(dialog.getWindow().getDecorView(), TextView.class, v -> "取消收藏".contentEquals(v.getText())));
            assertTrue(Ui.waitFor(() -> !Ui.texts(collections).contains(row[0])));
            // Only the id is matched here, so a remaining collect of any type with that id fails
            // the test.
            assertTrue(NewsServer.store().where("collects", c -> Store.text(c, "id").equals(row[1])).isEmpty());
        }
    }

    /** A finger on the row of that title, once it stands whole in the window; returns the page it opens. */
    private static Activity open(Activity from, String title) throws Exception {
        // Waits until the title appears exactly once in the window, so the tap cannot hit a
        // half-hidden or duplicate row. On failure the message lists the page's texts.
        assertTrue(Ui.texts(from).toString(), Ui.pause(from.getWindow().getDecorView(), () -> Ui.inWindow(from.getWindow().getDecorView(), title) == 1));
        assertTrue(Tap.text(from, title));
        Intent next = Ui.nextStartedScreen();
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    /** A finger on the page's collect button (img_collect when none is given): the server stores the collect of the thing. */
    private static void collect(Activity page, View button, String id, String type) {
        View collect = button != null ? button : page.findViewById(R.id.img_collect);
        // The button must stand wholly in the window before the tap, as only then could a finger
        // reach it.
        assertTrue(Ui.waitFor(() -> Ui.wholeInWindow(collect)));
        Ui.pause();
        Tap.view(page, collect);
        // Succeeds once the store holds a collect matching both id and type, e.g. id 2 with type 9
        // for the question.
        assertTrue(Ui.waitFor(() -> !NewsServer.store().where("collects", c -> Store.text(c, "id").equals(id) && Store.text(c, "type").equals(type)).isEmpty()));
    }

    /** A finger held on the text past the long-press time. */
    private static void longPress(Activity activity, String text) {
        // Only a text view wholly in the window is taken, so the touch lands on the visible row.
        View row = Ui.find(activity.getWindow().getDecorView(), TextView.class, v -> text.contentEquals(v.getText()) && Ui.wholeInWindow(v));
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The touch goes to the view's centre in window coordinates: a row at (0, 200) that is 360
        // by 40 is pressed at (180, 220).
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The looper runs 100 ms past the long-press timeout before the finger lifts, so the long
        // press registers before the up event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long later = SystemClock.uptimeMillis();
        // The up event keeps the down's downTime with a later eventTime, so the views see one
        // gesture.
        root.dispatchTouchEvent(MotionEvent.obtain(now, later, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
