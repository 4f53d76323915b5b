package com.galvovex.pgcm.socialHub;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A reporter's page, opened as the reporter list opens it (the reporter's row): the reporter's name and description from the server. */
@RunWith(RobolectricTestRunner.class)
public class ReporterViewPagerDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheReporter() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReporterViewPagerDetailsActivity.class)
                .putExtra("currentReporterBean", BaoLiaoReporterBean.objectFromData("{\"reportId\": 1, \"reportName\": \"赵记者\"}"));
        ReporterViewPagerDetailsActivity page = Robolectric.buildActivity(ReporterViewPagerDetailsActivity.class, intent).setup().get();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("赵记者") && Ui.texts(page).contains("跑城建与交通口")));
    }
}
