package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.galvovex.pgcm.base.BaseWebview;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A link column (外链) opened as ColumnNavigator opens it: the web page of HomeInviteCodeWebViewActivity loads the link, and nothing opens over it. */
@RunWith(RobolectricTestRunner.class)
public class HomeInviteCodeWebViewActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void linkColumnLoadsItsPage() {
        Ui.freshStart(); // a guest
        Ui.loadConfig();
        String link = "https://h5.newsapp.example/citymap.html?from=app";
        NewColumn column = NewColumn.objectFromData("{\"columnID\":99,\"columnName\":\"城市地图\",\"columnStyle\":\"外链\",\"linkUrl\":\"" + link + "\"}");
        ColumnNavigator.openColumn(null, RuntimeEnvironment.getApplication(), column);
        Intent intent = Ui.nextStartedScreen();
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeInviteCodeWebViewActivity> page = Robolectric.buildActivity(HomeInviteCodeWebViewActivity.class, intent).create();
        BaseWebview web = Ui.find(page.get().getWindow().getDecorView(), BaseWebview.class);
        assertTrue(web.getUrl(), web.getUrl().startsWith(link + "&themeColor="));
        page.start().resume().visible(); // then asks the page for its login data (javascript:InitGetData())
        Ui.pause();
        for (Intent over; (over = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals("the points mall opened over the link", new ComponentName(page.get(), CreditActivity.class), over.getComponent());
        }
    }
}
