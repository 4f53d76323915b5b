package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.presenter.list.SubFollowPresenter;
import com.galvovex.pgcm.presenter.view.NetworkListener;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My subscriptions (MySubActivityK), opened as the subscribe page's "my subscriptions" entry opens it. */
@RunWith(RobolectricTestRunner.class)
public class MySubActivityKTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** Follows (type "1") or unfollows (type "0") the column for the logged-in user, as a column's follow button does. */
    private static void follow(String cid, String type) {
        String uid = "" + ReaderApplication.getInstace().getAccountInfo().getUid();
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
        assertTrue(Ui.waitFor(() -> reply[0] != null));
    }

    private static MySubActivityK open() {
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
        assertFalse(Ui.texts(page).contains("政务发布"));
    }

    /** A column followed on its page while the list is open joins the list (its rows are reused on the refresh). */
    @Test
    public void aColumnFollowedWhileTheListIsOpenJoinsIt() {
        Ui.loadConfig();
        Ui.login("13800000002", "123456");
        follow("321", "1");
        follow("322", "0");
        MySubActivityK page = open();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("美食地图")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubDetailActivityK.class)
                .putExtra("cid", "322").putExtra("news_title", "城市出行").putExtra("columnFullName", "城市出行");
        TextView followButton = Robolectric.buildActivity(SubDetailActivityK.class, intent).setup().get().findViewById(R.id.sub_detail_title_dy_tv);
        assertTrue(Ui.waitFor(() -> "订阅".contentEquals(followButton.getText())));
        Ui.pause();
        followButton.performClick();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("城市出行") && Ui.texts(page).contains("美食地图")));
        follow("322", "0");
    }
}
