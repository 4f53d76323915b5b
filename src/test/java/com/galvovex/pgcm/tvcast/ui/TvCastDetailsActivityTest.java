package com.galvovex.pgcm.tvcast.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The TV column (电视) as a column of that style opens it in the channel player. */
@RunWith(RobolectricTestRunner.class)
public class TvCastDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void tvColumnShowsItsChannelAndTheProgrammeMenu() {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        NewColumn column = new NewColumn();
        column.columnID = 17;
        column.columnName = "看电视";
        column.columnStyle = "电视";
        column.columnShowStyle = 3; // the channel banner with the programme list
        ColumnNavigator.openColumn(null, app, column);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TvCastDetailsActivity page = Robolectric.buildActivity(TvCastDetailsActivity.class, intent).setup().get();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("新闻频道")));
        // the programme menu lists the channel's schedule
        page.findViewById(R.id.right_menu_tv).performClick();
        TvMeunDialogActivity menu = Robolectric.buildActivity(TvMeunDialogActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(Ui.texts(menu).toString(), Ui.waitFor(() -> Ui.texts(menu).stream().anyMatch(t -> t.endsWith("午间新闻"))));
    }
}
