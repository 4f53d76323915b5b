package com.galvovex.pgcm.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.activites.ui.ActivitesDetailsActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.ActivityViewCaseActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.Dispatcher;

/** The events column (活动), opened as a 活动 column opens it (ActivityViewCaseActivity): the groups as tabs, a group's events (the tapped tab's); a tap opens the event. */
@RunWith(RobolectricTestRunner.class)
public class ActivitesViewPagerFragmentTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheGroupsEventsAndATapOpensTheEvent() {
        Ui.loadConfig();
        NewColumn column = new NewColumn();
        column.columnID = 16; // the seeded events column
        column.columnName = "活动";
        column.columnStyle = "活动";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityViewCaseActivity.class).putExtra("thisAttID", 16)
                .putExtra("column", column).putExtra("theParentColumnName", "活动").putExtra("activites_ismine", "0").putExtra("isNewsViewPager", true);
        ActivityViewCaseActivity page = Robolectric.buildActivity(ActivityViewCaseActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("亲子") && Ui.texts(page).contains("周末亲子阅读会")));
        // the second group's tab lists that group's events
        assertTrue(Tap.text(page, "文体"));
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("城市夜跑节") && !Ui.texts(page).contains("周末亲子阅读会")));
        ((ViewGroup) page.findViewById(R.id.activites_list)).getChildAt(0).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(ActivitesDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("activites_fileid"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
    public void newsTabsEventsPageComesBackWithEachGroupOnce() {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        try {
            // 活动, then 投稿 (the pager lets 活动 go), then back to 活动, by finger on the tab strip
            Ui.flipNewsTabs(home, calls, "活动", "投稿", "活动");
            assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls) && groupTabsInWindow(home) > 0));
            assertEquals(2, groupTabsInWindow(home)); // the seeded groups 亲子 and 文体, a tab each
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
    }

    /** How many group tabs of the news tab's 活动 page stand whole in the 720x1280 window. */
    private static int groupTabsInWindow(HomeActivityNew home) {
        View tabs = Ui.find(home.findViewById(R.id.vp_news), View.class, view -> view.getId() == R.id.activites_tabs);
        return Ui.inWindow(tabs, "亲子") + Ui.inWindow(tabs, "文体");
    }
}
