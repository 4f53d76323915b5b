package com.galvovex.pgcm.baoliao.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tip-off list of a column, opened as a column's detail page opens it (NewsDetailService: column style 报料, tipOffType not 1). */
@RunWith(RobolectricTestRunner.class)
public class BaoliaoListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheServersTipOffs() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaoliaoListActivity.class).putExtra("thisAttID", 8);
        BaoliaoListActivity page = Robolectric.buildActivity(BaoliaoListActivity.class, intent).setup().get();
        Ui.waitFor(() -> Ui.texts(page).contains("路口信号灯故障"));
        assertTrue(Ui.texts(page).contains("路口信号灯故障"));
    }
}
