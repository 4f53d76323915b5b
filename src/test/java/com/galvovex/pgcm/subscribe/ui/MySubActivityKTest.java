/*
 * Drives the my-subscriptions page against the test server. Follow state is set up either through
 * SubFollowPresenter, the same call a column's follow button makes, or by writing subscribe
 * relations straight into the server store. One test checks that the list holds only followed
 * columns. Another follows a column on its detail page while the list is open and expects the list
 * to pick it up. The last reaches the page from the home tab and drags past the list's end twice,
 * expecting each followed column exactly once.
 */
package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.presenter.list.SubFollowPresenter;
import com.galvovex.pgcm.presenter.view.NetworkListener;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.Dispatcher;
import server.NewsServer;

/** My subscriptions (MySubActivityK), opened as the subscribe page's "my subscriptions" entry opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class MySubActivityKTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** Follows (type "1") or unfollows (type "0") the column for the logged-in user, as a column's follow button does. */
    private static void follow(String cid, String type) {
        // The uid comes from the logged-in account, so a login must happen before this call.
        String uid = "" + ReaderApplication.getInstace().getAccountInfo().getUid();
        // A one-element array lets the anonymous callback write the reply. It stays null until a
        // callback runs, and a failure stores an empty string, so the wait below ends on either
        // outcome.
        String[] reply = new String[1];
        new SubFollowPresenter(new NetworkListener() {
        }).subscribeFollow("0", uid, cid, type, new ResultCallback<String>() {
            public void onStart() {
            }

            public void onSuccess(String result) {
                reply[0] = result;
            }

            public void onFail(String result) {
                reply[0] = "";
            }
        });
        // This only waits for either callback to run; the reply's content is not checked.
        assertTrue(Ui.waitFor(() -> reply[0] != null));
    }

    private static MySubActivityK open() {
        // cid 3 matches the columnId the subscribe column uses in these tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySubActivityK.class).putExtra("cid", "3");
        return Robolectric.buildActivity(MySubActivityK.class, intent).setup().get();
    }

    @Test
    public void listsTheColumnsTheUserFollows() {
        Ui.loadConfig(); // as the start does before a login
        Ui.login("13800000002", "123456");
        follow("321", "1");
        MySubActivityK page = open();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("美食地图")));
        // Checks that a column the user does not follow is absent, so the list is not simply every
        // column.
        assertFalse(Ui.texts(page).contains("政务发布"));
    }

    /** A column followed on its page while the list is open joins the list (its rows are reused on the refresh). */
    @Test
    public void aColumnFollowedWhileTheListIsOpenJoinsIt() {
        Ui.loadConfig();
        Ui.login("13800000002", "123456");
        follow("321", "1");
        // Unfollowing 322 first makes its page's button start from 订阅, whatever an earlier test
        // left on the server.
        follow("322", "0");
        MySubActivityK page = open();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("美食地图")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubDetailActivityK.class)
                .putExtra("cid", "322").putExtra("news_title", "城市出行").putExtra("columnFullName", "城市出行");
        TextView followButton = Robolectric.buildActivity(SubDetailActivityK.class, intent).setup().get().findViewById(R.id.sub_detail_title_dy_tv);
        assertTrue(Ui.waitFor(() -> "订阅".contentEquals(followButton.getText())));
        // Lets wall-clock time pass so that the guarded click below is not dropped as too close to
        // an earlier tap.
        Ui.pause();
        followButton.performClick();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("城市出行") && Ui.texts(page).contains("美食地图")));
        // Unfollowing again restores column 322 to the state the other tests start from.
        follow("322", "0");
    }

    /** A finger drags the list up: down on its last row, moves up by half the list, up, at the window. */
    private static void dragUp(Activity page, ListView list) {
        View window = page.getWindow().getDecorView();
        // The gesture starts on the last visible row, so the list needs at least one child when
        // this runs.
        View row = list.getChildAt(list.getChildCount() - 1);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves, 20 ms apart, each rising a twentieth of the list's height. For a 1000-pixel
        // list the finger ends 500 pixels above the down point, the same half-list the lift at 220
        // ms uses.
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 20f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y - list.getHeight() / 2f, 0));
    }

    /** Three columns followed: 我的订阅, reached from the 订阅 tab by finger, dragged up past its end twice, keeps their three rows. */
    @Test
    public void draggingUpPastTheEndKeepsTheRows() {
        String[] names = {"政务发布", "美食地图", "城市出行"};
        // Relations for user 1 are written straight into the store before the fresh start, so the
        // app sees three followed columns on its first load.
        for (String cid : new String[]{"311", "321", "322"}) {
            JsonObject followed = new JsonObject();
            followed.addProperty("kind", "subscribe");
            followed.addProperty("uid", "1");
            followed.addProperty("id", cid);
            NewsServer.store().add("relations", null, followed);
        }
        Ui.freshStart();
        Ui.loadConfig();
        Ui.bindAudioService();
        Ui.login("13800000001", "123456");
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        ListView tab = Ui.tapSubscribeTab(home);
        assertTrue(Ui.waitFor(() -> Tap.text(home, tab, "我的订阅")));
        MySubActivityK page = Robolectric.buildActivity(MySubActivityK.class, Ui.nextStartedScreen()).setup().get();
        ListView list = page.findViewById(R.id.sub_my_lv);
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        // Both conditions must hold before dragging: no network call in flight, and the last
        // column's name in the window exactly once.
        assertTrue(Ui.waitFor(() -> Ui.loaded(calls) && Ui.inWindow(list, names[2]) == 1));
        for (int drag = 0; drag < 2; drag++) {
            dragUp(page, list);
            // After each drag the window keeps drawing until no call is in flight, so any load the
            // drag started finishes before the next drag.
            assertTrue(Ui.pause(page.getWindow().getDecorView(), () -> Ui.loaded(calls)));
        }
        // Each name exactly once: dragging past the end must neither drop rows nor duplicate them.
        for (String name : names) {
            assertEquals(name, 1, Ui.inWindow(list, name));
        }
    }
}
