package com.galvovex.pgcm.political.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyPoliticalListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheServersQuestions() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPoliticalListActivity.class).putExtra("columnName", "问政").putExtra("isMyPolitical", false).putExtra("column", column());
        MyPoliticalListActivity page = Robolectric.buildActivity(MyPoliticalListActivity.class, intent).setup().get();
        Ui.waitFor(() -> Ui.texts(page).contains("小区加装电梯如何申请补贴？"));
        assertTrue(Ui.texts(page).contains("小区加装电梯如何申请补贴？"));
    }

    private static com.galvovex.pgcm.bean.NewColumn column() {
        com.galvovex.pgcm.bean.NewColumn c = new com.galvovex.pgcm.bean.NewColumn();
        c.columnID = 7;
        c.columnName = "问政";
        return c;
    }
}
