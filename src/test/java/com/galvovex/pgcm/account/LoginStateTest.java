/*
 * Logs in the seeded account, opens event 501 the way the events column does, and posts a comment
 * through the event's comment sheet. The stored comment is then read back from the server store,
 * and its userName is checked. The order matters: the config loads before the login, and the page
 * must show its sign-up label before the sheet is opened.
 */
package com.galvovex.pgcm.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.activites.ui.ActivitesDetailsActivity;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.NewsServer;

/** The logged-in user's nickname, as the pages that read it under LoginState.nickName send it. */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void aCommentOnAnEventCarriesTheUsersNickname() {
        Ui.loadConfig();
        Ui.login("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        ColumnNavigator.openActivityDetail(app, "501", 0, null, "0", "活动", "", null); // as the events column opens an event
        // openActivityDetail starts the page on the application, so the intent is taken from the
        // application's shadow.
        ActivitesDetailsActivity event = Robolectric.buildActivity(ActivitesDetailsActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The sign-up label appears only once the event's data has loaded, so the comment button
        // is tapped on a loaded page.
        assertTrue(Ui.waitFor(() -> "我要报名".contentEquals(((TextView) event.findViewById(R.id.tv_sign_up)).getText())));
        event.findViewById(R.id.left_comment).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's tap guard opens again
        ((EditText) sheet.findViewById(R.id.comment_init_edit)).setText("亲子阅读会能带两个孩子吗");
        sheet.findViewById(R.id.comment_btn_right).performClick();
        // Polls the server's stored comments rather than the screen, since the post goes out over
        // HTTP.
        assertTrue(Ui.waitFor(() -> NewsServer.store().first("comments", "content", "亲子阅读会能带两个孩子吗") != null));
        assertEquals("张明", NewsServer.store().first("comments", "content", "亲子阅读会能带两个孩子吗").get("userName").getAsString());
        // Waits until no HTTP call is running, so no request from this test is still open when the
        // next test starts.
        assertTrue(Ui.waitFor(() -> HttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
    }
}
