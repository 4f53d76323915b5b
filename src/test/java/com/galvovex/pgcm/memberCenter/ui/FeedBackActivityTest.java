/*
 * Drives FeedBackActivity, built directly, against the test news server. One test sends a unique
 * text and checks that the screen closes, that the success toast shows and that the server stores
 * that text once. The other sends only spaces and checks for the refusal toast, an open screen and
 * an unchanged feedback count.
 */
package com.galvovex.pgcm.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.NewsServer;

/** Feedback: the text the user writes reaches the server; an empty text is not sent. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void sentFeedbackReachesTheServer() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The nanoTime suffix makes the text unique, so the count of exactly one below cannot
        // match feedback stored by an earlier run.
        String text = "字太小了 " + System.nanoTime();
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText(text);
        feedback.findViewById(R.id.btn_feedback_commit).performClick();

        assertTrue("the feedback was not answered", Ui.waitFor(feedback::isFinishing));
        assertEquals(feedback.getString(R.string.ask_feedback_submint_success), toast());
        assertTrue(NewsServer.store().where("feedback", "content", text).size() == 1);
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        int before = NewsServer.store().list("feedback").size();
        ((EditText) feedback.findViewById(R.id.edt_feedback_content)).setText("   ");
        feedback.findViewById(R.id.btn_feedback_commit).performClick();
        // Nothing can signal that no request went out, so the looper runs a fixed 500 ms to let
        // any send and its toast happen first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(feedback.getString(R.string.input_replay_content), toast());
        assertFalse(feedback.isFinishing());
        assertEquals(before, NewsServer.store().list("feedback").size());
    }

    private static String toast() {
        // Returns null when no toast has shown yet, so a missing toast fails the assertEquals
        // instead of throwing.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
