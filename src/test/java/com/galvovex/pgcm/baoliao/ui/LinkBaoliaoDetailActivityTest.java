package com.galvovex.pgcm.baoliao.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.home.model.TipOffListBean;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

/** A tip-off of the list, opened as the list opens it: its page from the server. */
@RunWith(RobolectricTestRunner.class)
public class LinkBaoliaoDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static LinkBaoliaoDetailActivity open() {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        TipOffListBean.TipOffList tipOff = new TipOffListBean.TipOffList();
        tipOff.fileID = 1;
        tipOff.title = "路口信号灯故障";
        ColumnNavigator.openTipOffDetail(app, tipOff, "4", null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(LinkBaoliaoDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheTipOffsPage() {
        LinkBaoliaoDetailActivity page = open();
        assertTrue(Ui.waitFor(() -> page.webView.getUrl() != null && page.webView.getUrl().contains("tipOff_detail/1_xpg.html")));
        // the page's like count takes the likes that the server counts for the tip-off (this page's bar, the first commit's
        // choice, keeps its like, comment and collect buttons hidden)
        String likes = NewsServer.store().first("tipOffs", "id", "1").get("countPraise").getAsString();
        assertTrue(Ui.waitFor(() -> likes.contentEquals(page.praiseNumTV.getText())));
        // the audio's progress bar above the page is a bar that its progress fills, not a ring that spins on
        assertFalse(page.audioProgressBar.isIndeterminate());
    }
}
