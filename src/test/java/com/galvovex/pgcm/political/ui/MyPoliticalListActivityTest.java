/*
 * Exercises the political Q&A list page, built directly from an intent by open(), either as the
 * public column list or as the user's own questions. Tests change the server's "politics" store to
 * produce empty cases, and they put the removed records back in finally blocks. The ask test opens
 * the ask form, which is the same activity class started by the list's ask button. It checks the
 * form's two refusals by their toasts, then finds the new question on the server and in the user's
 * list.
 */
package com.galvovex.pgcm.political.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.NewsServer;
import server.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class MyPoliticalListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheServersQuestions() {
        Ui.loadConfig();
        MyPoliticalListActivity page = open(false);
        Ui.waitFor(() -> Ui.texts(page).contains("小区加装电梯如何申请补贴？"));
        assertTrue(Ui.texts(page).contains("小区加装电梯如何申请补贴？"));
    }

    /** A finger on a department's tab lists that department's questions only; a department with none says so. */
    @Test
    public void aDepartmentsTabListsItsQuestions() {
        Ui.loadConfig();
        MyPoliticalListActivity page = open(false);
        View window = page.getWindow().getDecorView();
        // Taps go to the department tab row, so a matching text elsewhere on the page cannot take
        // the tap.
        View tabs = page.findViewById(R.id.political_group_layout);
        // each tap once the last answer is in and the tab row has ended its scroll (at drawn frames)
        assertTrue(Ui.pause(window, () -> Ui.texts(page).contains("小区加装电梯如何申请补贴？") && Ui.texts(tabs).contains("市交通运输局")));
        assertTrue(Tap.text(page, tabs, "市交通运输局"));
        // Passes only when the department's question shows once and the 全部 list's question is
        // gone, so a list that merely adds rows fails.
        boolean alone = Ui.pause(window, () -> Ui.inWindow(window, "老城区夜间公交能否加密班次？") == 1
                && !Ui.texts(page).contains("小区加装电梯如何申请补贴？"));
        assertTrue("the tab shows " + Ui.texts(page), alone);
        Store store = NewsServer.store();
        // Question "3" is taken as the department's only question; removing it should leave that
        // tab with nothing to list.
        JsonObject question = store.first("politics", "fileID", "3");
        store.remove("politics", question);
        try {
            // Switching to 全部 and waiting for its list before going back makes the department tab
            // load again after the removal.
            assertTrue(Tap.text(page, tabs, "全部"));
            assertTrue(Ui.pause(window, () -> Ui.texts(page).contains("小区加装电梯如何申请补贴？")));
            assertTrue(Tap.text(page, tabs, "市交通运输局"));
            boolean none = Ui.pause(window, () -> Ui.inWindow(window, "暂无问政内容") == 1);
            assertTrue("the tab shows " + Ui.texts(page), none);
        } finally {
            // The removed record is put back even when an assertion fails, keeping the store whole
            // for later tests.
            store.add("politics", null, question);
        }
    }

    /** The list's ask button opens the ask form: an empty question, or one without the agreement, is refused; then it is stored under the asker and in 我的问政. */
    @Test
    public void aQuestionAskedIsStoredAndShownInMyQuestions() {
        Ui.loadConfig();
        Ui.login("13800000002", "123456");
        MyPoliticalListActivity list = open(false);
        assertTrue(Ui.waitFor(() -> Ui.texts(list).contains("小区加装电梯如何申请补贴？") && Ui.texts(list).contains("全部"))); // the column's settings are in
        // Earlier starts are cleared, so the next started activity is the one that the ask button
        // launches.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        list.findViewById(R.id.tv_political_detail_i_take).performClick();
        MyPoliticalListActivity ask = Robolectric.buildActivity(MyPoliticalListActivity.class, Ui.nextStartedActivity()).setup().get();
        ((EditText) ask.findViewById(R.id.political_ask_title)).setText("夜间施工噪音谁来管？");
        ask.findViewById(R.id.political_ask_submit).performClick();
        // Content is checked before the agreement: with only a title entered, the content toast
        // comes first.
        assertEquals("请输入内容", toast());
        ((EditText) ask.findViewById(R.id.political_ask_content)).setText("工地每晚施工到凌晨。");
        ask.findViewById(R.id.political_ask_submit).performClick();
        assertEquals("请阅读并同意问政协议", toast());
        // A refused question keeps the form open.
        assertFalse(ask.isFinishing());
        ask.findViewById(R.id.political_ask_agreement).performClick();
        ask.findViewById(R.id.political_ask_submit).performClick();
        assertTrue(Ui.waitFor(ask::isFinishing));
        // stored under the asker, as the list of questions names them
        assertEquals(NewsServer.store().first("users", "mobile", "13800000002").get("nickName").getAsString(),
                NewsServer.store().first("politics", "title", "夜间施工噪音谁来管？").get("userName").getAsString());
        MyPoliticalListActivity mine = open(true);
        assertTrue(Ui.waitFor(() -> Ui.texts(mine).contains("夜间施工噪音谁来管？")));
    }

    @Test
    public void myQuestionsWithNoneSaySo() {
        Ui.loadConfig();
        Ui.login("13800000001", "123456");
        Store store = NewsServer.store();
        // Every question with uid "1" is taken out, so 我的问政 has nothing to list; all of them are
        // restored afterwards.
        List<JsonObject> asked = store.where("politics", p -> Store.text(p, "uid").equals("1"));
        asked.forEach(p -> store.remove("politics", p));
        try {
            MyPoliticalListActivity mine = open(true);
            assertTrue(Ui.waitFor(() -> Ui.texts(mine).contains("暂无问政内容")));
        } finally {
            asked.forEach(p -> store.add("politics", null, p));
        }
    }

    /** The public list as the service column opens it, or 我的问政 as my interaction opens it. */
    private static MyPoliticalListActivity open(boolean mine) {
        // A true mine picks column id -1 and the name 我的问政; otherwise column 7 and 问政. The name,
        // the flag and the column all travel as extras.
        com.galvovex.pgcm.bean.NewColumn c = new com.galvovex.pgcm.bean.NewColumn();
        c.columnID = mine ? -1 : 7;
        c.columnName = mine ? "我的问政" : "问政";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPoliticalListActivity.class).putExtra("columnName", c.columnName)
                .putExtra("isMyPolitical", mine).putExtra("column", c);
        return Robolectric.buildActivity(MyPoliticalListActivity.class, intent).setup().get();
    }

    private static String toast() {
        // Returns the latest toast's text, or null if no toast has shown; it treats the toast's
        // view as a TextView.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
