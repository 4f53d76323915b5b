/*
 * Two ways into ReportActivity are checked. Before each test, home_left_jubao is set on the live
 * config bean so the user centre lists the report row, and after each test it is set back to null.
 * The first test goes from the home's 我的 tab to that row and checks the targetType extra and the
 * page title. The second opens discussion 701, taps its report button and checks the targetID
 * extra. It then checks the page's layout (title, back arrow, and web content reaching the
 * window's bottom) and that the back arrow finishes the page.
 */
package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussDetailFragmentActivity;
import com.wang.avi.AVLoadingIndicatorView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The user centre's report row (举报), shown when the site's config names it (home_left_jubao), opens the report page
 * (ReportActivity, for no particular target) under its title; so does a discussion's 举报, for that discussion.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class ReportActivityTest {

    private ConfigBean.UserCenterSettingBean.UserLeftSettingBean.HomeLeftNameBean rows;

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Before
    public void reportRowInTheConfig() { // the seeded site's config has the user tab
        Ui.loadConfig();
        rows = ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.home_left_name;
        // The comma-separated value ends with the row's order, 15, which puts the row last in the
        // list.
        rows.home_left_jubao = "举报,jubao,1,15";
    }

    @After
    public void configBack() {
        rows.home_left_jubao = null;
    }

    @Test
    public void reportRowOpensTheReportPage() {
        Ui.bindAudioService();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivityNew.class).putExtras(new Bundle());
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, intent).setup().get();
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        assertTrue(Ui.waitFor(() -> Ui.texts(bar).contains("我的")));
        ArrayList<View> found = new ArrayList<>();
        bar.findViewsWithText(found, "我的", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        // The user centre is added under tag "10000"; the instanceof check also rules out a null
        // fragment.
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("10000") instanceof UserCenterFragment));
        Fragment centre = home.getSupportFragmentManager().findFragmentByTag("10000");

        ListView list = centre.getView().findViewById(R.id.user_center_mlv);
        list.setSelection(list.getCount() - 1); // the row comes last (order 15): scrolled to, as the user does
        // Rows are laid out only after the selection takes effect, so the search is repeated until
        // the text appears.
        assertTrue(Ui.waitFor(() -> {
            found.clear();
            list.findViewsWithText(found, "举报", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        View row = found.get(0);
        // Climbs from the matched text to the list's direct child, the row that getPositionForView
        // and performItemClick expect.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int position = list.getPositionForView(row);
        // performItemClick invokes the list's item click listener as a tap on that row would.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));

        // The row's click starts the page from the home activity, so that activity's shadow holds
        // the intent.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        // "0" is the targetType the user centre passes when the report has no particular target.
        assertEquals("0", next.getStringExtra("targetType"));
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        // The page title is the config's navigation_left_jubao followed by 内容.
        assertTrue(Ui.texts(page).contains(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao + "内容"));
    }

    @Test
    public void aDiscussionsReportButtonOpensTheReportPageUnderItsTitleAndBackArrow() {
        Ui.freshStart(); // a reader, not the discussion's author
        Bundle bundle = new Bundle(); // as an article's link to the discussion opens it (NewsDetailService's topicColumn link)
        bundle.putString("topicTitle", "话题");
        bundle.putString("topicID", "601");
        // This discussID is expected to come back as the string "701" in the report intent's
        // targetID.
        bundle.putInt("discussID", 701);
        bundle.putString("newsTitle", "话题");
        bundle.putString("columnFullName", "话题");
        bundle.putBoolean("isFromTopicDetail", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDiscussDetailFragmentActivity.class).putExtras(bundle);
        TopicDiscussDetailFragmentActivity discussion = Robolectric.buildActivity(TopicDiscussDetailFragmentActivity.class, intent).setup().get();
        View shown = discussion.getWindow().getDecorView(); // the discussion and its comment are in
        // Each text must appear exactly once, which shows that both the discussion and its comment
        // have loaded.
        assertTrue(Ui.waitFor(() -> Ui.inWindow(shown, "楼下的口袋公园建好了，晚上很多人散步。") == 1 && Ui.inWindow(shown, "照片拍得真好。") == 1));
        // The message is shown when a loading indicator is still visible after loading.
        assertTrue("an indicator spins", Ui.find(shown, AVLoadingIndicatorView.class, View::isShown) == null);
        // Tap.text returns false when no visible 举报 can be tapped.
        assertTrue(Tap.text(discussion, "举报"));
        Intent next = Ui.nextStartedScreen();
        assertEquals(ReportActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("701", next.getStringExtra("targetID"));
        ReportActivity page = Robolectric.buildActivity(ReportActivity.class, next).setup().get();
        // the title and the back arrow above the page, which takes the room left
        String title = ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jubao + "内容";
        assertEquals(1, Ui.inWindow(page.getWindow().getDecorView(), title));
        // The frame's first child is the page's web content.
        View web = ((ViewGroup) page.findViewById(R.id.frame_layout)).getChildAt(0);
        assertTrue(Ui.wholeInWindow(web) && Ui.wholeInWindow(page.findViewById(R.id.img_content_back)));
        // The frame's bottom equals the window's height, so the content fills the window down to
        // its bottom edge.
        assertEquals(page.getWindow().getDecorView().getHeight(), page.findViewById(R.id.frame_layout).getBottom());
        Tap.view(page, page.findViewById(R.id.img_content_back)); // the finger reaches the toolbar's back under it
        assertTrue(page.isFinishing());
    }
}
