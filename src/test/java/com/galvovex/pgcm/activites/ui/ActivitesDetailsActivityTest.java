/*
 * Tests the event detail page against the shared test server; most tests open event 501 through
 * open(). open() loads the config and starts the page the way ColumnNavigator.openActivityDetail
 * does. The sign-up state is read from the tv_sign_up label, which is polled with Ui.waitFor
 * because the page loads over HTTP. Tests that change the server's data add a relation, edit an
 * activity or remove one, and each restores the data in finally with NewsServer.reseed. The last
 * test reaches the event by finger from the home's news tab.
 */
package com.galvovex.pgcm.activites.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import okhttp3.Dispatcher;
import server.NewsServer;

/** An event, opened as the events column opens it: signing up through its form is stored, the page then offers to cancel and my events list it; a guest goes to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivitesDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /**
     * Returns the set-up controller rather than the activity, so a test can drive its lifecycle
     * later.
     */
    private static ActivityController<ActivitesDetailsActivity> open() {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        ColumnNavigator.openActivityDetail(app, "501", 0, null, "0", "活动", "", null);
        // The navigator starts the page on the application; that started intent is read from the
        // application's shadow and used to build the page.
        return Robolectric.buildActivity(ActivitesDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    @Test
    public void signingUpIsStoredAndShown() {
        Ui.loadConfig();
        Ui.login("13800000001", "123456");
        ActivityController<ActivitesDetailsActivity> detail = open();
        TextView signUp = detail.get().findViewById(R.id.tv_sign_up);
        assertTrue(Ui.waitFor(() -> "我要报名".contentEquals(signUp.getText())));
        // Empties the application's queue of started screens, so the next read returns only what
        // the sign-up tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // what the login opened
        signUp.performClick();
        Intent form = shadowOf(detail.get()).getNextStartedActivity();
        assertEquals(ActivitesPostDetailsActivity.class.getName(), form.getComponent().getClassName());
        ActivitesPostDetailsActivity post = Robolectric.buildActivity(ActivitesPostDetailsActivity.class, form).setup().get();
        post.findViewById(R.id.activites_post_submit).performClick(); // name and phone come from the account
        // A successful submit finishes the form, so isFinishing is what is polled.
        assertTrue(Ui.waitFor(post::isFinishing));
        // Pausing and resuming the page runs it back through its resume step after the form has
        // posted, and the label is then polled for 取消报名.
        detail.pause().resume();
        assertTrue(Ui.waitFor(() -> "取消报名".contentEquals(signUp.getText())));
        MyActivitesContainerActivity mine = Robolectric.buildActivity(MyActivitesContainerActivity.class).setup().get(); // my events, as the user centre opens it
        assertTrue(Ui.waitFor(() -> Ui.texts(mine).contains("周末亲子阅读会")));
    }

    /** 张明 signed up for event 501 (his sign-up stored on the server) and the event has since ended: the button says 活动已结束 and is off, not 取消报名. */
    @Test
    public void anEndedEventShowsEndedToWhoSignedUp() {
        Ui.loadConfig();
        Ui.login("13800000001", "123456");
        // A relation of kind activity links uid 1 to event 501, recording the sign-up on the
        // server without going through the form.
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", "activity");
        entry.addProperty("uid", "1");
        entry.addProperty("id", "501");
        NewsServer.store().add("relations", null, entry);
        // Gives the seeded event an end time that has already passed, changing the stored object
        // in place.
        NewsServer.store().first("activities", "fileID", "501").addProperty("endTime", "2024-05-11 11:30:00");
        try {
            TextView signUp = open().get().findViewById(R.id.tv_sign_up);
            assertTrue(signUp.getText().toString(), Ui.waitFor(() -> "活动已结束".contentEquals(signUp.getText())));
            assertFalse(signUp.isEnabled());
        } finally {
            // Restores the seeded relations and activities, so later tests do not see the sign-up
            // or the ended event.
            NewsServer.reseed();
        }
    }

    @Test
    public void aGuestIsSentToLogin() {
        // Clears any login left by an earlier test, so the page sees a guest.
        LoginState.clearLoginInfo();
        ActivityController<ActivitesDetailsActivity> detail = open();
        TextView signUp = detail.get().findViewById(R.id.tv_sign_up);
        assertTrue(Ui.waitFor(() -> "我要报名".contentEquals(signUp.getText())));
        // For a guest, the sign-up tap starts the login screen instead of the form.
        signUp.performClick();
        assertEquals(NewLoginActivity.class.getName(), shadowOf(detail.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** An event that the server no longer has (活动不存在), opened by finger from 新闻's 活动 tab: 活动内容暂无. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
    public void anEventTheServerNoLongerHasShowsNoContent() {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        try {
            // Switches the news tab's pager to 活动 by finger, as a user would.
            Ui.flipNewsTabs(home, calls, "活动");
            // Waits for the network to go idle and for the event's title to stand whole in the
            // window exactly once before it is tapped.
            assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls) && Ui.inWindow(home.findViewById(R.id.vp_news), "周末亲子阅读会") == 1));
            assertTrue(Tap.text(home, home.findViewById(R.id.vp_news), "周末亲子阅读会"));
        } finally {
            // Reset in finally so that a failed wait does not leave the column state behind.
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
        // The intent from the real tap is taken before the event is removed, so the page is built
        // as the tap built it but loads after the server has lost the event.
        Intent intent = Ui.nextStartedScreen();
        assertEquals(ActivitesDetailsActivity.class.getName(), intent.getComponent().getClassName());
        NewsServer.store().remove("activities", NewsServer.store().first("activities", "fileID", "501"));
        try {
            ActivitesDetailsActivity page = Robolectric.buildActivity(ActivitesDetailsActivity.class, intent).setup().get();
            // The empty-content text must stand whole in the window exactly once.
            assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.inWindow(page.getWindow().getDecorView(), "活动内容暂无") == 1));
        } finally {
            NewsServer.reseed();
        }
    }
}
