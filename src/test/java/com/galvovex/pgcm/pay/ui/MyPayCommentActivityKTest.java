/*
 * Drives the appreciation records page the way a signed-in user reaches it, from home through the
 * user centre's 我的活动 hub, against the test server. The page is opened twice through open(): first
 * with no payment records, to see the empty picture, then after two records are added to the
 * server's "payments" store, to see the rows cover it. The added records are removed in a finally
 * block, so the shared store is left as it was found for later tests.
 */
package com.galvovex.pgcm.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.MyInteractionActivity;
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

import java.util.ArrayList;
import java.util.List;

import server.NewsServer;

/** 我的赞赏 (MyPayCommentActivityK), as 我的 → 我的活动 → 我的赞赏 opens it: the signed-in user's appreciation records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class MyPayCommentActivityKTest {

    /**
     * The test server is started once for the whole class, before any test signs in.
     */
    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void noDataPictureShowsOnlyWithNoRecordsAndListedRecordsStandOverIt() {
        Ui.freshStart();
        Ui.login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the login screen's permission request
        Ui.startApp();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, Ui.nextStartedScreen()).setup().get();
        Ui.tapUserCentreEntry(home, "我的活动");
        // The hub is kept and used for both opens; only the records page is built anew each time.
        MyInteractionActivity hub = Robolectric.buildActivity(MyInteractionActivity.class, Ui.nextStartedScreen()).setup().get();

        // none: the list stays empty and the no-data picture behind it stands whole in the window
        MyPayCommentActivityK page = open(hub);
        ListView list = page.findViewById(R.id.my_pay_comment_lv);
        View picture = page.findViewById(R.id.my_pay_comment_no_data_iv);
        // Counts only data rows. For example, an adapter count of 1 with one header and no footer
        // gives 1 - 1 - 0 = 0.
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The failure message carries the picture's size, such as 0x0 when it was never laid out.
        assertTrue(picture.getWidth() + "x" + picture.getHeight(), Ui.wholeInWindow(picture));
        Ui.pause();
        Tap.view(page, Ui.find(page.findViewById(R.id.toolbar), ImageButton.class)); // the toolbar's back
        // The empty page must close here, so the second open below builds a new page that waits
        // for its own server answer.
        assertTrue(page.isFinishing());

        // two records: both rows whole in the window, the first one over the picture, which lies behind the list and the row's paint
        List<JsonObject> records = new ArrayList<>();
        try {
            for (String title : new String[]{"城市轨道交通三号线开通运营", "春日花海：郊野公园郁金香盛开"}) {
                JsonObject record = new JsonObject();
                record.addProperty("uid", "1");
                record.addProperty("articalTitle", title);
                record.addProperty("payAmount", 100);
                record.addProperty("payStatus", 0);
                record.addProperty("payTime", "2024-05-06 08:00:00");
                // The store's add returns the stored record, which is kept so the finally block
                // can remove exactly that record.
                records.add(NewsServer.store().add("payments", "payID", record));
            }
            MyPayCommentActivityK listed = open(hub);
            ListView rows = listed.findViewById(R.id.my_pay_comment_lv);
            // Each title must be in the window exactly once; on a timeout the message lists every
            // text on the page.
            assertTrue(Ui.texts(listed).toString(), Ui.waitFor(() -> Ui.inWindow(rows, "城市轨道交通三号线开通运营") == 1
                    && Ui.inWindow(rows, "春日花海：郊野公园郁金香盛开") == 1));
            View covered = listed.findViewById(R.id.my_pay_comment_no_data_iv);
            // Header views come first among the list's children, so the child at the header count
            // is the first record row.
            View first = rows.getChildAt(rows.getHeaderViewsCount());
            Rect row = new Rect();
            Rect under = new Rect();
            first.getGlobalVisibleRect(row);
            covered.getGlobalVisibleRect(under);
            ViewGroup both = (ViewGroup) rows.getParent();
            // The row's visible rectangle must contain the picture's, and the picture must share
            // the list's parent at a lower index, which draws it before the list.
            assertTrue(under + " under " + row, row.contains(under) && covered.getParent() == both && both.indexOfChild(covered) < both.indexOfChild(rows));
            assertTrue("the row lets the picture show through", first.getBackground() != null && first.getBackground().getOpacity() == android.graphics.PixelFormat.OPAQUE);
        } finally {
            records.forEach(r -> NewsServer.store().remove("payments", r));
        }
    }

    /** A finger on 我的赞赏 in 我的活动; the records page once its list has come. */
    private static MyPayCommentActivityK open(MyInteractionActivity hub) {
        // Waits for the 我的赞赏 entry to be in the window exactly once before tapping, because the
        // hub's list fills after setup.
        RecyclerView entries = hub.findViewById(R.id.rc_view_my_interaction);
        assertTrue(Ui.waitFor(() -> Ui.inWindow(entries, "我的赞赏") == 1));
        Ui.pause();
        assertTrue(Tap.text(hub, entries, "我的赞赏"));
        Intent next = Ui.nextStartedScreen();
        // The tap must start the records page itself; any other screen fails here before a page is
        // built.
        assertEquals(MyPayCommentActivityK.class.getName(), next.getComponent().getClassName());
        MyPayCommentActivityK page = Robolectric.buildActivity(MyPayCommentActivityK.class, next).setup().get();
        // Returns only once the HTTP client's dispatcher counts as loaded, so callers read a list
        // that the server has already answered.
        assertTrue(Ui.waitFor(() -> Ui.loaded(HttpClient.getOkHttpClient().dispatcher()))); // the answer is in
        return page;
    }
}
