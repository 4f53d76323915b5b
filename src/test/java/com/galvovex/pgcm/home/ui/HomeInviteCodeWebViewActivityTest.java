package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseWebview;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.NewsServer;

/**
 * The 服务 tab's link column (外链) 出行查询, tapped by a finger: the web page of HomeInviteCodeWebViewActivity loads the link, and nothing opens over it;
 * and 我的 → 赚积分, the same page as the points page (isInviteCode 1), which shows no article bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class HomeInviteCodeWebViewActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void linkColumnLoadsItsPageInTheRoomLeft() {
        Ui.freshStart(); // a guest
        Ui.loadConfig();
        Ui.bindAudioService();
        String link = NewsServer.store().first("columns", "columnName", "出行查询").get("linkUrl").getAsString();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), HomeActivityNew.class).putExtras(new Bundle());
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, start).setup().get();
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        assertTrue("the bottom bar shows " + Ui.texts(bar), Ui.waitFor(() -> Ui.texts(bar).contains("服务")));
        assertTrue(Tap.text(home, bar, "服务"));
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("10") != null
                && Ui.inWindow(home.getSupportFragmentManager().findFragmentByTag("10").getView(), "出行查询") == 1));
        Ui.pause();
        assertTrue(Tap.text(home, home.getSupportFragmentManager().findFragmentByTag("10").getView(), "出行查询"));
        Intent intent = Ui.nextStartedScreen();
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<HomeInviteCodeWebViewActivity> controller = Robolectric.buildActivity(HomeInviteCodeWebViewActivity.class, intent).create();
        HomeInviteCodeWebViewActivity page = controller.get();
        BaseWebview web = Ui.find(page.getWindow().getDecorView(), BaseWebview.class);
        String address = web.getUrl();
        assertTrue(address, address.startsWith(link + "&themeColor="));
        controller.start().resume().visible(); // then asks the page for its login data (javascript:InitGetData())
        Ui.pause();
        for (Intent over; (over = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals("the points mall opened over the link", new ComponentName(page, CreditActivity.class), over.getComponent());
        }
        // the page is in: the loading bar goes; neither the 问答+ page's comment field, send and share icons nor the un-like and
        // un-collect icons of a chosen article show; the web view takes the room left, whole in the window, with the back arrow and the close icon
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        web.getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.findViewById(R.id.content_init_progressbar).isShown());
        for (int id : new int[]{R.id.edit_askplus_detail_comment, R.id.img_askplus_detail_commit_comment, R.id.img_askplus_detail_share,
                R.id.img_detail_praise_cancle, R.id.img_btn_detail_collect_cancle}) {
            assertFalse(page.getResources().getResourceEntryName(id), page.findViewById(id).isShown());
        }
        assertTrue(web.getWidth() + "x" + web.getHeight(), Ui.wholeInWindow(web) && web.getHeight() > 1280 / 2);
        View back = page.findViewById(R.id.title_imgbtn_back);
        assertTrue(Ui.wholeInWindow(back) && Ui.wholeInWindow(page.findViewById(R.id.img_right_submit)));
        // the article bar's icons stand whole in the window, in one row
        View row = page.findViewById(R.id.img_btn_comment_publish);
        for (int id : new int[]{R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer, R.id.img_btn_detail_collect, R.id.img_btn_detail_share, R.id.img_detail_praise}) {
            View icon = page.findViewById(id);
            assertTrue(page.getResources().getResourceEntryName(id), Ui.wholeInWindow(icon)
                    && Math.abs(icon.getY() + icon.getHeight() / 2f - row.getY() - row.getHeight() / 2f) < row.getHeight() / 2f);
        }
        Tap.view(page, back);
        assertTrue(page.isFinishing());
        // the connection lost, the user opens it again: no error view while the page loads; its client hears the error, then the
        // page's end, and the error view stands whole in the window; a finger on it asks for the page again
        Ui.pause();
        assertTrue(Tap.text(home, home.getSupportFragmentManager().findFragmentByTag("10").getView(), "出行查询"));
        page = Robolectric.buildActivity(HomeInviteCodeWebViewActivity.class, Ui.nextStartedScreen()).setup().get();
        BaseWebview again = Ui.find(page.getWindow().getDecorView(), BaseWebview.class);
        View error = page.findViewById(R.id.ll_error_page2);
        assertFalse(error.isShown());
        Ui.loseConnection(again, address);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(error.getWidth() + "x" + error.getHeight(), Ui.wholeInWindow(error));
        assertNotEquals(address, again.getUrl()); // javascript:InitGetData()
        Tap.view(page, error);
        assertEquals(address, again.getUrl());
        assertFalse(error.isShown());
        again.getWebViewClient().onPageFinished(again, address); // the page is in
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(error.isShown());
        assertTrue(Ui.wholeInWindow(again));
    }

    @Test
    public void pointsPageShowsNoArticleBar() {
        Ui.freshStart();
        Ui.login("13800000001", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the login screen's permission request
        Ui.startApp();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, Ui.nextStartedScreen()).setup().get();
        Ui.tapUserCentreEntry(home, "赚积分"); // 我的, its list scrolled down to 赚积分
        Intent intent = Ui.nextStartedScreen();
        assertEquals(HomeInviteCodeWebViewActivity.class.getName(), intent.getComponent().getClassName());
        HomeInviteCodeWebViewActivity page = Robolectric.buildActivity(HomeInviteCodeWebViewActivity.class, intent).setup().get();
        BaseWebview web = Ui.find(page.getWindow().getDecorView(), BaseWebview.class);
        web.getWebViewClient().onPageFinished(web, web.getUrl());
        web.getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idle();
        // the page is in: none of the article bar's icons and counts shows
        for (int id : new int[]{R.id.img_btn_comment_publish, R.id.img_btn_commont_viewer, R.id.tv_detail_comment_num, R.id.img_btn_detail_collect,
                R.id.img_btn_detail_share, R.id.img_detail_praise, R.id.tv_detail_praise_num}) {
            assertFalse(page.getResources().getResourceEntryName(id), page.findViewById(id).isShown());
        }
    }
}
