/*
 * open() builds the page for question 801 and waits for its answer text, and praiseCount() reads
 * that question's like count from the server store. One test likes the answer and waits for the
 * stored count to rise by one. It then reopens the page to check that the liked mark shows and
 * that a second like only brings a toast. The other test opens the comment sheet as a logged-in
 * user.
 */
package com.galvovex.pgcm.askbarPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;

/** One question of an ask bar with its answer, opened as ColumnNavigator.openQuestionDetail opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class AskBarPlusQuestionDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static AskBarPlusQuestionDetailActivity open() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AskBarPlusQuestionDetailActivity.class)
                .putExtra("askbar_title", "对话交通局：地铁接驳难题怎么解").putExtra("askbar_question_qid", "801");
        AskBarPlusQuestionDetailActivity page = Robolectric.buildActivity(AskBarPlusQuestionDetailActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("我们正在评估客流，暑期起周末末班车将延后半小时。")));
        return page;
    }

    private static int praiseCount() {
        return NewsServer.store().first("questions", "qid", "801").get("praiseCount").getAsInt();
    }

    @Test
    public void aLikedAnswerIsCountedOnceAndRemembered() {
        // The count is read before the tap because the store is shared, so the test compares
        // against its current value and not a fixed number.
        int likes = praiseCount();
        AskBarPlusQuestionDetailActivity page = open();
        assertTrue(Ui.texts(page).contains("三号线末班车能否延后到23点？"));
        page.findViewById(R.id.ll_askbar_plus_answer_great).performClick();
        assertTrue(Ui.waitFor(() -> praiseCount() == likes + 1));

        AskBarPlusQuestionDetailActivity again = open();
        // A newly built page shows the cancel image, so the like is kept outside the first page.
        assertEquals(View.VISIBLE, again.findViewById(R.id.img_askbar_anwser_cancel_image).getVisibility());
        again.findViewById(R.id.ll_askbar_plus_answer_great).performClick();
        assertTrue(Ui.waitFor(() -> ShadowToast.getLatestToast() != null)); // the toaster's view is a TextView
        assertEquals(again.getString(R.string.comment_dianzan_des), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void theCommentInputOpensTheCommentSheet() {
        Ui.freshStart();
        Ui.login("13800000001", "123456");
        AskBarPlusQuestionDetailActivity page = open();
        Tap.view(page, page.findViewById(R.id.edt_askbar_plus_input_comment));
        assertTrue(Ui.waitFor(() -> page.mMyBottomSheetDialog != null && page.mMyBottomSheetDialog.isShowing()));
        // The sheet is dismissed so that no showing dialog is carried over after the test.
        page.mMyBottomSheetDialog.dismiss();
    }
}
