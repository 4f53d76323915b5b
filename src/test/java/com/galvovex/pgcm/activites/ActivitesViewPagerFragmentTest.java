package com.galvovex.pgcm.activites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.activites.ui.ActivitesDetailsActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.home.ui.ActivityViewCaseActivity;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
