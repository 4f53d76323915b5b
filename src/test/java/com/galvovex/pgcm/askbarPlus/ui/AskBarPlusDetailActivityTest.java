/*
 * Each test opens ask bar 401 through open(), which loads the config, builds the page with news_id
 * and news_title, and waits for an answered question to appear. The tests act as a logged-in user
 * or as a guest. They ask a question through the bottom sheet, tap an answered question, hide the
 * ask button on an ended ask bar, send a guest to login, and toggle the follow. Tests that change
 * the shared server store undo the change afterwards, so later tests see the seeded data.
 */
package com.galvovex.pgcm.askbarPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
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

import server.NewsServer;
import server.Store;

/** An ask bar (问答+), opened as an article's askPlusColumn link opens it (NewsDetailService): "news_id", "news_title". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class AskBarPlusDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    /** Opens the seeded ask bar, which takes questions. */
    private static AskBarPlusDetailActivity open() {
        Ui.loadConfig();
        Bundle bundle = new Bundle();
        bundle.putInt("news_id", 401);
        bundle.putString("news_title", "问答");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskBarPlusDetailActivity.class).putExtras(bundle);
        AskBarPlusDetailActivity page = Robolectric.buildActivity(AskBarPlusDetailActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("三号线末班车能否延后到23点？")));
        return page;
    }

    @Test
    public void anAskedQuestionJoinsTheAnsweredOnes() {
        // Login comes before open(), so the page is built for a logged-in user and the ask button
        // opens the sheet instead of the login screen.
        Ui.login("13800000001", "123456");
        AskBarPlusDetailActivity page = open();
        Tap.view(page, page.findViewById(R.id.tv_topic_detail_i_take));
        assertTrue(Ui.waitFor(() -> page.mAskBarMyBottomSheetDialog != null && page.mAskBarMyBottomSheetDialog.isShowing()));
        ((EditText) page.mAskBarMyBottomSheetDialog.findViewById(R.id.edit_askbar_question_content)).setText("高新区站能加开夜班公交吗？");
        Tap.view(page.mAskBarMyBottomSheetDialog, page.mAskBarMyBottomSheetDialog.findViewById(R.id.comment_btn_right));
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("高新区站能加开夜班公交吗？")));
        // The new question is removed from the shared store so that other tests see the seeded
        // question list. This line runs only if the asserts above passed.
        NewsServer.store().remove("questions", NewsServer.store().first("questions", "content", "高新区站能加开夜班公交吗？"));
    }

    @Test
    public void anAnsweredQuestionOpensItsPage() {
        AskBarPlusDetailActivity page = open();
        // Drains the started-activity queue so that the assert after the tap sees only what the
        // tap started, not screens that opened while the page loaded.
        while (Ui.nextStartedActivity() != null) { // what opened before the tap
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertTrue(Tap.text(page, "三号线末班车能否延后到23点？")); // a finger on the question's text, in its row
        assertTrue(Ui.waitFor(() -> Ui.nextStartedActivity() != null));
        assertEquals(AskBarPlusQuestionDetailActivity.class.getName(), Ui.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEndedAskBarTakesNoQuestions() {
        JsonObject bar = NewsServer.store().first("articles", "aid", "401");
        String end = bar.get("endTime").getAsString();
        // The store object is changed in place, so the page built next reads the past end time and
        // counts the ask bar as ended. The finally block puts back the old value even when the
        // assert fails.
        bar.addProperty("endTime", "2024-06-01 18:00:00");
        try {
            AskBarPlusDetailActivity page = open();
            assertEquals(View.GONE, page.findViewById(R.id.tv_topic_detail_i_take).getVisibility());
        } finally {
            bar.addProperty("endTime", end);
        }
    }

    @Test
    public void aGuestWhoAsksIsSentToLogin() {
        // With the login info cleared, the page opens as a guest.
        LoginState.clearLoginInfo();
        AskBarPlusDetailActivity page = open();
        while (Ui.nextStartedActivity() != null) { // what opened before the tap (the login's screens)
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Tap.view(page, page.findViewById(R.id.tv_topic_detail_i_take));
        assertTrue(Ui.waitFor(() -> Ui.nextStartedActivity() != null));
        assertEquals(NewLoginActivity.class.getName(), Ui.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theTitlesFollowIsStored() {
        Ui.login("13800000001", "123456");
        AskBarPlusDetailActivity page = open();
        // The button text is read before the tap. If it already shows as followed, the tap
        // unfollows and the store should end up with no askbar relation; otherwise a relation
        // should appear. The comparison isEmpty() == followed covers both cases.
        boolean followed = page.getString(R.string.askbar_followed).contentEquals(((TextView) page.findViewById(R.id.right_flow_btn)).getText()); // asking follows too
        Ui.pause();
        Tap.view(page, page.findViewById(R.id.right_flow_btn));
        assertTrue(Ui.waitFor(() -> NewsServer.store().where("relations", o -> Store.text(o, "kind").equals("askbar")).isEmpty() == followed));
    }
}
