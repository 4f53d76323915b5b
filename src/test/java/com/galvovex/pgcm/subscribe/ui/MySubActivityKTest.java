package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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

    @Test
    public void listsTheColumnsTheUserFollows() {
        Ui.loadConfig(); // as the start does before a login
        Ui.login("13800000002", "123456");
        String uid = "" + ReaderApplication.getInstace().getAccountInfo().getUid();
        String[] reply = new String[1];
        new SubFollowPresenter(new NetworkListener() {
        }).subscribeFollow("0", uid, "321", "1", new ResultCallback<String>() {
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

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MySubActivityK.class).putExtra("cid", "3");
        MySubActivityK page = Robolectric.buildActivity(MySubActivityK.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("美食地图")));
        assertFalse(Ui.texts(page).contains("政务发布"));
    }
}
