/*
 * Drives the column's tip-off list under Robolectric against the test server, which is started
 * once for the class, and checks where its taps lead. Each test gets its page from open(), which
 * waits until the server's seeded tip-off row is shown. open() then pops every activity the shadow
 * application has recorded as started, so the next started intent a test reads comes from its own
 * tap. One test climbs from the row's text up to the RecyclerView's child and clicks it; the
 * other, signed in, taps the header's two buttons and checks the screens they start.
 */
package com.galvovex.pgcm.baoliao.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;

/** The tip-off list of a column, showing the server's tip-offs under 我要报料 and 我的报料, opened as a column's detail page opens it (NewsDetailService: column style 报料, tipOffType not 1). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class BaoliaoListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static BaoliaoListActivity open() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoliaoListActivity.class).putExtra("thisAttID", 8);
        BaoliaoListActivity page = Robolectric.buildActivity(BaoliaoListActivity.class, intent).setup().get();
        // Waiting for the seeded row means the server's answer is in and the rows exist before any
        // test looks for them.
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("路口信号灯故障")));
        // The loop pops from the shadow application until Ui.nextStartedActivity reports nothing,
        // so a screen started while the page loaded can't pass for the tap's result.
        while (Ui.nextStartedActivity() != null) { // what opened before the tap
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return page;
    }

    @Test
    public void aTappedTipOffOpensThatTipOff() {
        BaoliaoListActivity page = open();
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "路口信号灯故障", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        // A ListView-style click on the bare text view would reach only that view; the climb stops
        // at the direct child of the RecyclerView, the row itself.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = Ui.nextStartedActivity();
        assertEquals(LinkBaoliaoDetailActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra's default of 0 differs from the expected 1, so a missing news_id extra fails
        // the check instead of passing.
        assertEquals(1, next.getIntExtra("news_id", 0));
    }

    @Test
    public void theHeadersButtonsOpenTheFormAndTheUsersTipOffs() {
        // The login comes before open(), so the page is built as the signed-in user sees it.
        Ui.login("13800000001", "123456");
        BaoliaoListActivity page = open();
        Tap.view(page, page.findViewById(R.id.baoliao_help));
        Intent form = Ui.nextStartedScreen();
        assertEquals(BaoLiaoActivity.class.getName(), form.getComponent().getClassName());
        // 3 is the same tipOffType extra that BaoLiaoActivityTest passes when it opens the form
        // directly.
        assertEquals(3, form.getIntExtra("tipOffType", 0));
        Tap.view(page, page.findViewById(R.id.baoliao_respond));
        assertEquals(MySourceReplyListActivity.class.getName(), Ui.nextStartedScreen().getComponent().getClassName());
    }
}
