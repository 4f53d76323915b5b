package com.galvovex.pgcm.subscribe.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import server.NewsServer;
import server.Store;

/** All subscribable columns by category (SubMoreActivity), opened as the subscribe page's "more" entry opens it; following one. */
@RunWith(RobolectricTestRunner.class)
public class SubMoreActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static SubMoreActivity open() {
        // Opening the screen directly skips the splash screen, so the site config has to be
        // fetched first.
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubMoreActivity.class).putExtra("cid", "3");
        return Robolectric.buildActivity(SubMoreActivity.class, intent).setup().get();
    }

    /** The page of the category chosen (the pager slides to it in steps that the test's looper does not run). */
    private static View shownPage(SubMoreActivity page) {
        ViewPager pager = page.findViewById(R.id.sub_more_sort_vp);
        // The pager's fragment adapter tags each page as android:switcher:<pager id>:<position>.
        // The result is null until that page's fragment exists.
        Fragment shown = page.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return shown == null ? null : shown.getView();
    }

    private static List<String> shown(SubMoreActivity page) {
        View shown = shownPage(page);
        // An empty list keeps waitFor polling while the page is still being made, instead of
        // failing on null.
        return shown == null ? Collections.emptyList() : Ui.texts(shown);
    }

    /** The row of the shown category page that names the column. */
    private static View row(SubMoreActivity page, String column) {
        ListView list = shownPage(page).findViewById(R.id.sub_more_lv);
        // Only rows the list has laid out as children are searched, so a column scrolled out of
        // sight ends in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains(column)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(column + " is not listed");
    }

    @Test
    public void eachCategoryShowsItsColumns() {
        SubMoreActivity page = open();
        assertTrue(Ui.waitFor(() -> shown(page).contains("政务发布") && shown(page).contains("法治在线")));
        assertFalse(shown(page).contains("城市出行"));
        assertTrue(Tap.text(page, "生活"));
        assertTrue(Ui.waitFor(() -> shown(page).contains("城市出行") && shown(page).contains("美食地图")));
    }

    @Test
    public void followingAColumnIsStored() {
        LoginState.clearLoginInfo();
        Ui.login("13800000002", "123456");
        NewsServer.store().where("relations", o -> "subscribe".equals(Store.text(o, "kind")) && "2".equals(Store.text(o, "uid")))
                .forEach(o -> NewsServer.store().remove("relations", o));
        SubMoreActivity page = open();
        assertTrue(Ui.waitFor(() -> shown(page).contains("法治在线")));
        // The tap goes to the 订阅 text inside that column's row, not to the first 订阅 on the screen.
        // The store should then hold a subscribe relation of uid 2 with id 312.
        assertTrue(Tap.text(page, row(page, "法治在线"), "订阅"));
        assertTrue(Ui.waitFor(() -> !NewsServer.store().where("relations", o -> "subscribe".equals(Store.text(o, "kind"))
                && "2".equals(Store.text(o, "uid")) && "312".equals(Store.text(o, "id"))).isEmpty()));
    }

    @Test
    public void aColumnFollowedOnItsPageShowsFollowedHereAfterTheReload() {
        Ui.freshStart();
        Ui.login("13800000002", "123456");
        NewsServer.store().where("relations", o -> "subscribe".equals(Store.text(o, "kind")) && "2".equals(Store.text(o, "uid")))
                .forEach(o -> NewsServer.store().remove("relations", o));
        SubMoreActivity page = open();
        assertTrue(Ui.waitFor(() -> shown(page).contains("法治在线")));
        // A tap on the column's name opens its detail screen, whose intent nextStartedScreen then
        // takes.
        assertTrue(Tap.text(page, row(page, "法治在线"), "法治在线"));
        SubDetailActivityK column = Robolectric.buildActivity(SubDetailActivityK.class, Ui.nextStartedScreen()).setup().get();
        TextView follow = column.findViewById(R.id.sub_detail_title_dy_tv);
        assertTrue(Ui.waitFor(() -> "订阅".contentEquals(follow.getText())));
        // ClickGuard drops a tap that comes within 500 ms of the last one.
        Ui.pause();
        Tap.view(column, follow);
        // the column's page tells this one, which loads its columns again
        assertTrue(Ui.waitFor(() -> "已订阅".contentEquals(follow.getText()) && shown(page).contains("已订阅")));
        // The 已订阅 found by the wait above could sit in any row, so this checks that it is the same
        // column's row.
        assertTrue(Ui.texts(row(page, "法治在线")).contains("已订阅"));
    }
}
