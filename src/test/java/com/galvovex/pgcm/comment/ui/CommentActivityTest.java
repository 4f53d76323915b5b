/*
 * Exercises an article's comment screen against the test server's comment store. open() builds
 * CommentActivity from the bundle extras the detail page passes; with isInput true, the input
 * sheet is showing once the list has loaded. row() scrolls the fragment's ListView one position at
 * a time until a laid-out child shows the wanted text, and pull() sends a downward drag to
 * refresh. Tests that add comments to the shared store remove them in a finally block, so later
 * tests and the counts they read still see the seeded data. Covered: posting, hot comments listed
 * twice, likes kept by the server, deleting a doubled comment, the empty state, and a guest sent
 * to login.
 */
package com.galvovex.pgcm.comment.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Collections;

import server.NewsServer;

/** The comment page of an article, opened as the article's detail page opens it (NewsDetailService.gotoCommentActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class CommentActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static CommentActivity open(int newsId, int sourceType, boolean isInput) {
        Ui.loadConfig();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isInput", isInput);
        bundle.putInt("newsid", newsId);
        bundle.putString("topic", "城市轨道交通三号线开通运营");
        bundle.putInt("sourceType", sourceType);
        bundle.putInt("articleType", 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtras(bundle);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    /** The shown row of the comment with the given text, once the server's answer is in; the list scrolled to it as a reader does. */
    private static View row(CommentActivity page, String text) {
        ListView list = page.commentListFragment.lvCommentList;
        View[] found = new View[1];
        // Ui.waitFor repeats the whole scan until the server's rows appear. found is a one-element
        // array because the lambda can only capture effectively final locals.
        assertTrue("no comment " + text, Ui.waitFor(() -> {
            for (int position = 0; position < list.getCount() && found[0] == null; position++) {
                // A ListView has children only for rows on screen, so getChildAt alone would miss
                // rows below the fold; setSelection brings each position into view first.
                list.setSelection(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame: the list lays out its new rows
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (Ui.texts(list.getChildAt(i)).contains(text)) {
                        found[0] = list.getChildAt(i);
                    }
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** A finger drags the list down from near its top: a pull to refresh. */
    private static void pull(CommentActivity page) {
        View window = page.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The drag goes down at y=300, then ten moves 20 ms apart each add 60 px, so the tenth
        // reaches 300 + 10 × 60 = 900, and the finger lifts there at 220 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 360, 300, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 20, MotionEvent.ACTION_MOVE, 360, 300 + i * 60, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, 360, 900, 0));
    }

    @Test
    public void aPostedCommentIsListedUnderTheServersComments() {
        Ui.login("13800000001", "123456");
        CommentActivity page = open(101, 0, true);
        row(page, "终于通到高新区了！");
        // The page's rows are awaited first, so by now the sheet opened for isInput true is the
        // latest dialog.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.comment_init_edit)).setText("三号线早高峰很准点");
        sheet.findViewById(R.id.comment_btn_right).performClick();
        // row() polls until the server's new list carries the posted text, so this waits for the
        // post's round trip.
        View posted = row(page, "三号线早高峰很准点"); // under the user's nickname
        assertEquals("张明", ((TextView) posted.findViewById(R.id.comment_user_name)).getText().toString());
    }

    @Test
    public void hotCommentsStayOnTopWhenThePageEndsAtCommentOne() {
        JsonObject hot = new JsonObject(); // newer than comment 1 of the same discussion, so the page's cursor is "1"
        hot.addProperty("rootID", "701");
        hot.addProperty("sourceType", "5");
        hot.addProperty("userName", "李华");
        hot.addProperty("content", "周末一起去拍江景吧");
        hot.addProperty("countPraise", 2);
        NewsServer.store().add("comments", "commentID", hot);
        // The finally block takes the added comment out of the shared store even when the wait
        // fails, so other tests see only the seeded comments.
        try {
            CommentActivity page = open(701, 5, false);
            assertTrue(Ui.waitFor(() -> {
                ListAdapter shown = page.commentListFragment.lvCommentList.getAdapter();
                // Counting adapter items instead of visible texts also catches copies in rows that
                // are not laid out.
                int times = 0; // the hot comment shows at the top and again among the latest
                for (int i = 0; shown != null && i < shown.getCount(); i++) {
                    Object item = shown.getItem(i);
                    times += item instanceof NewsComment.ListEntity && "周末一起去拍江景吧".equals(((NewsComment.ListEntity) item).getContent()) ? 1 : 0;
                }
                return times == 2;
            }));
        } finally {
            NewsServer.store().remove("comments", hot);
        }
    }

    @Test
    public void aLikeIsCountedByTheServerAndRemembered() {
        // The count is read before the tap, so the check is relative to whatever earlier tests
        // left in the store.
        int likes = NewsServer.store().first("comments", "commentID", "3").get("countPraise").getAsInt();
        CommentActivity page = open(101, 0, false);
        Tap.view(page, row(page, "同感，早上试坐了一下。").findViewById(R.id.comment_praise_img));
        // The server's count must reach exactly one more than before; a double-counted tap would
        // also fail.
        assertTrue(Ui.waitFor(() -> NewsServer.store().first("comments", "commentID", "3").get("countPraise").getAsInt() == likes + 1));
        // liked, it is hot beside comment 2: after a pull both show at the top as hot, and again among the latest
        ListView list = page.commentListFragment.lvCommentList;
        pull(page);
        boolean both = Ui.pause(list, () -> Collections.frequency(Ui.texts(list), "同感，早上试坐了一下。") == 2
                && Collections.frequency(Ui.texts(list), "终于通到高新区了！") == 2);
        assertTrue("the list shows " + Ui.texts(list), both);

        // A freshly built page must show the new count and the liked image. That shows the like is
        // read back from the server, not only from the first page's state.
        CommentActivity again = open(101, 0, false);
        View row2 = row(again, "同感，早上试坐了一下。");
        assertEquals(String.valueOf(likes + 1), ((TextView) row2.findViewById(R.id.comment_praise_count)).getText().toString());
        assertEquals(View.VISIBLE, row2.findViewById(R.id.comment_praised_img).getVisibility());
    }

    /** A comment of the user's that is hot is listed twice, as hot and as latest: 删除 on it leaves no copy. */
    @Test
    public void aDeletedCommentListedTwiceLeavesNoCopy() {
        Ui.login("13800000001", "123456");
        JsonObject mine = new JsonObject();
        mine.addProperty("rootID", "101");
        mine.addProperty("sourceType", "0");
        // The name and id match the signed-in account, so the row offers comment_delete;
        // countPraise 4 makes the comment hot, and the first assertion checks that it is listed
        // twice.
        mine.addProperty("userID", 1);
        mine.addProperty("userName", "张明");
        mine.addProperty("content", "换乘指示牌很清楚");
        mine.addProperty("countPraise", 4);
        NewsServer.store().add("comments", "commentID", mine);
        try {
            CommentActivity page = open(101, 0, false);
            ListView list = page.commentListFragment.lvCommentList;
            assertTrue(Ui.pause(list, () -> Collections.frequency(Ui.texts(list), "换乘指示牌很清楚") == 2));
            Tap.view(page, row(page, "换乘指示牌很清楚").findViewById(R.id.comment_delete));
            // The condition holds only when the store no longer has the comment and neither of its
            // two copies is shown.
            boolean gone = Ui.pause(list, () -> !NewsServer.store().list("comments").contains(mine) && !Ui.texts(list).contains("换乘指示牌很清楚"));
            assertTrue("the list shows " + Ui.texts(list), gone);
        } finally {
            NewsServer.store().remove("comments", mine);
        }
    }

    @Test
    public void anArticleWithoutCommentsInvitesTheFirst() {
        CommentActivity page = open(102, 0, false);
        // The empty-list text is read from the app's string resource, so the check follows any
        // change to that wording.
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains(page.getString(R.string.no_comment_data_video_list))));
    }

    @Test
    public void aGuestWhoTapsCommentIsSentToLogin() {
        // Clears any login left by earlier tests, so the page opens as a guest.
        LoginState.clearLoginInfo();
        CommentActivity page = open(101, 0, false);
        while (Ui.nextStartedActivity() != null) { // what opened before the tap (the login's screens)
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        page.findViewById(R.id.img_btn_comment).performClick();
        // The login screen may start only after queued work runs, so the test polls for it instead
        // of reading it at once.
        assertTrue(Ui.waitFor(() -> Ui.nextStartedActivity() != null));
        Intent next = Ui.nextStartedActivity();
        assertEquals(NewLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
