/*
 * Tests the page of the 法治在线 column (cid 312): where its inline video player sits as rows are
 * played, whether the player returns to its row after full screen, and the follow button for a
 * logged-in user and for a guest. openPage builds the activity with the extras a recommended card
 * sends. open also waits for the header and returns the follow label. Test videos are copies of
 * article 201 added to the server store and removed in finally, so the column's list is unchanged
 * for other tests.
 */
package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.NewsServer;

/** A subscription column's page (SubDetailActivityK), opened as a recommended column's card opens it; its follow button. */
@RunWith(RobolectricTestRunner.class)
public class SubDetailActivityKTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** Opens 法治在线 (312) and waits until its header shows the follow state the server holds. */
    private static TextView open() {
        SubDetailActivityK page = openPage().get();
        TextView follow = page.findViewById(R.id.sub_detail_title_dy_tv);
        // The follow label stays empty until the follow state is known, so non-empty text means
        // the header has been filled.
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("法治在线") && follow.getText().length() > 0));
        return follow;
    }

    private static ActivityController<SubDetailActivityK> openPage() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubDetailActivityK.class)
                .putExtra("cid", "312").putExtra("news_title", "法治在线").putExtra("columnFullName", "法治在线");
        return Robolectric.buildActivity(SubDetailActivityK.class, intent).setup();
    }

    /** Puts a video article with the given title on top of the column's list. */
    private static JsonObject addVideo(String title) {
        // deepCopy leaves the stored article 201 unchanged while the copy gets the new column and
        // title.
        JsonObject video = NewsServer.store().first("articles", "fileID", "201").deepCopy();
        video.addProperty("columnID", 312);
        video.addProperty("title", title);
        // The returned record is the one the tests later remove from the store.
        return NewsServer.store().add("articles", "fileID", video);
    }

    /** The list row that shows the given title. */
    private static View row(SubDetailActivityK page, String title) {
        ArrayList<View> found = new ArrayList<>();
        page.findViewById(R.id.sub_detail_xrv).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        // The player shows the video title too; keeping only item title views leaves one match per
        // row.
        found.removeIf(view -> view.getId() != R.id.tv_news_item_title); // not the player's title
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aVideoPlaysInItsOwnRowAfterTheOneAboveIt() {
        // 第二段视频 is added first and 第一段视频 second, so 第一段视频 ends up on top as the row above.
        List<JsonObject> added = Arrays.asList(addVideo("第二段视频"), addVideo("第一段视频"));
        try {
            SubDetailActivityK page = openPage().get();
            assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("第二段视频")));
            // Playing the upper row and then the lower one moves the adapter's single player view
            // from one row to the other.
            row(page, "第一段视频").findViewById(R.id.center_play_icon).performClick();
            row(page, "第二段视频").findViewById(R.id.center_play_icon).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list lays out again
            View player = page.getAdapter().getPlayerView();
            // The player's parent must be the second row's player layout, and the first row's play
            // icon must show again.
            assertTrue(player != null && player.isShown() && row(page, "第二段视频").findViewById(R.id.player_layout) == player.getParent());
            assertEquals(View.VISIBLE, row(page, "第一段视频").findViewById(R.id.center_play_icon).getVisibility());
        } finally {
            added.forEach(video -> NewsServer.store().remove("articles", video));
        }
    }

    @Test
    public void aVideoBackFromFullScreenPlaysInItsRowAgain() {
        List<JsonObject> added = Arrays.asList(addVideo("第二段视频"), addVideo("第一段视频"));
        try {
            ActivityController<SubDetailActivityK> controller = openPage();
            SubDetailActivityK page = controller.get();
            assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("第二段视频")));
            row(page, "第二段视频").findViewById(R.id.center_play_icon).performClick();
            View player = page.getAdapter().getPlayerView();
            assertTrue(Ui.clickText(player, "继续播放")); // on mobile data the player asks first
            assertTrue(Ui.waitFor(() -> Ui.clickText(player, "全屏"))); // its controls show once it is ready
            controller.configurationChange(turned(page, Configuration.ORIENTATION_LANDSCAPE)); // the phone turns as the player asks
            assertTrue(Ui.waitFor(() -> Ui.clickText(player, "退出全屏")));
            controller.configurationChange(turned(page, Configuration.ORIENTATION_PORTRAIT));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the list lays out again
            // After landscape and back, the same player view must sit again in the row it left.
            assertTrue(player.isShown() && row(page, "第二段视频").findViewById(R.id.player_layout) == player.getParent());
        } finally {
            added.forEach(video -> NewsServer.store().remove("articles", video));
        }
    }

    /**
     * Copies the current configuration so that only the orientation differs when it is passed to
     * configurationChange.
     */
    private static Configuration turned(SubDetailActivityK page, int orientation) {
        Configuration config = new Configuration(page.getResources().getConfiguration());
        config.orientation = orientation;
        return config;
    }

    /** Taps the follow button, after the half second that ClickGuard (wall clock) asks between two guarded taps. */
    private static void tap(TextView follow) {
        Ui.pause();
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
        // Reading the label on a newly opened page shows the follow was stored on the server, not
        // just drawn on the tapped button.
        assertEquals("已订阅", open().getText().toString());
        // The unfollow is done on a fresh page, so it starts from the server's stored state.
        TextView again = open();
        tap(again);
        assertTrue(Ui.waitFor(() -> "订阅".contentEquals(again.getText())));
        assertEquals("订阅", open().getText().toString());
    }

    @Test
    public void aGuestTappingFollowIsSentToTheLogin() {
        LoginState.clearLoginInfo(); // a fresh install: no one logged in
        // open still waits for a non-empty label, so the guest taps a header that has already been
        // filled in.
        open().performClick();
        Intent next = Ui.nextStartedActivity();
        // Only the substring Login is matched in the class name, so any login screen passes.
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().contains("Login"));
    }
}
