package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A subscription column's page (SubDetailActivityK), opened as a recommended column's card opens it; its follow button. */
@RunWith(RobolectricTestRunner.class)
public class SubDetailActivityKTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** Opens 法治在线 (312) and waits until its header shows the follow state the server holds. */
    private static TextView open() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubDetailActivityK.class)
                .putExtra("cid", "312").putExtra("news_title", "法治在线").putExtra("columnFullName", "法治在线");
        SubDetailActivityK page = Robolectric.buildActivity(SubDetailActivityK.class, intent).setup().get();
        TextView follow = page.findViewById(R.id.sub_detail_title_dy_tv);
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("法治在线") && follow.getText().length() > 0));
        return follow;
    }

    /** Taps the follow button, after the half second that ClickGuard (wall clock) asks between two guarded taps. */
    private static void tap(TextView follow) {
        long start = System.currentTimeMillis();
        Ui.waitFor(() -> System.currentTimeMillis() - start > 500);
        follow.performClick();
    }

    @Test
    public void aFollowIsStoredOnTheServerAndAnUnfollowTakesItBack() {
        Ui.loadConfig(); // as the start does before a login
        Ui.login("13800000002", "123456");
        TextView follow = open();
        assertEquals("订阅", follow.getText().toString());
        tap(follow);
        assertTrue(Ui.waitFor(() -> "已订阅".contentEquals(follow.getText())));
        assertEquals("已订阅", open().getText().toString());
        TextView again = open();
        tap(again);
        assertTrue(Ui.waitFor(() -> "订阅".contentEquals(again.getText())));
        assertEquals("订阅", open().getText().toString());
    }

    @Test
    public void aGuestTappingFollowIsSentToTheLogin() {
        LoginState.clearLoginInfo(); // a fresh install: no one logged in
        open().performClick();
        Intent next = Ui.nextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().contains("Login"));
    }
}
