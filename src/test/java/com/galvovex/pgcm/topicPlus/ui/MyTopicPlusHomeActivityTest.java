/*
 * Walks from the home screen by taps to the 我的话题 page, checks that it is empty for this account,
 * then publishes two discussions on the 城市变化 topic and checks that both are listed and that one
 * opens. Each step hands on to the next page through startedPage, which checks that the next
 * started Intent names the expected activity and then builds that activity from it. entry taps a
 * bottom tab, then taps a named item inside the fragment looked up by tag. open chains entry and
 * startedPage through 我的活动 to 我的话题. The server store is shared by every step, so the discussions
 * published midway are the ones the reopened page must list.
 */
package com.galvovex.pgcm.topicPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.MyInteractionActivity;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.NewsServer;

/** 我的话题 (MyTopicPlusHomeActivity), as a signed-in user reaches it: 我的 → 我的活动 → 我的话题, by finger. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class MyTopicPlusHomeActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void myTopicsShowsTheDiscussionsPostedAndOpensOne() {
        Ui.freshStart();
        Ui.login("13800000001", "123456"); // 张明, who has posted none
        // Robolectric's queue of started activities is emptied here, so the intents that the
        // following steps read are not preceded by the ones the login left behind.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the login's screens
        Ui.startApp();
        // The home is built from the intent produced by the app start rather than a bare intent,
        // so it receives the same extras the app passes.
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class, Ui.nextStartedScreen()).setup().get();
        MyTopicPlusHomeActivity none = open(home);
        // Nothing has been posted yet, so the no-data picture must lie wholly inside the window;
        // this also exercises open() before any discussion exists.
        assertTrue("no empty picture", Ui.waitFor(() -> Ui.wholeInWindow(none.findViewById(R.id.iv_my_topic_discuss_no_data))));

        // 服务 → 城市变化 (the topic 我身边的城市变化) → 我要参与, twice
        entry(home, "服务", "10", "城市变化");
        TopicDetailActivity topic = startedPage(TopicDetailActivity.class);
        assertTrue(Ui.waitFor(() -> Ui.texts(topic).contains("楼下的口袋公园建好了，晚上很多人散步。")));
        // Each pass publishes one text through the real publish screen and returns to the same
        // topic page, whose "take part" view is tapped again on the next pass.
        for (String text : new String[]{"新开的菜市场很干净。", "江边步道晚上亮灯了。"}) {
            Ui.pause();
            Tap.view(topic, topic.findViewById(R.id.tv_topic_detail_i_take));
            TopicPublishActivity publish = startedPage(TopicPublishActivity.class);
            Tap.view(publish, publish.findViewById(R.id.discuss_change_content_et));
            // The text is committed through the focused view's input connection, the route a
            // keyboard uses, instead of calling setText on the field.
            publish.getWindow().getCurrentFocus().onCreateInputConnection(new EditorInfo()).commitText(text, 1); // the keyboard
            Ui.pause();
            Tap.view(publish, publish.findViewById(R.id.img_right_galley));
            // A pass ends only when the publish page is finishing and the store holds a discussion
            // with exactly this content, so the next pass and the later listing can rely on it.
            assertTrue(Ui.waitFor(() -> publish.isFinishing() && NewsServer.store().first("discussions", "content", text) != null));
        }

        // The page is opened again from home, so its list is loaded after both posts were stored.
        MyTopicPlusHomeActivity page = open(home);
        View shown = page.getWindow().getDecorView();
        // Each text must appear exactly once, which fails on a missing row as well as on a
        // duplicate; the failure message carries the page's texts.
        assertTrue("the page shows " + Ui.texts(page), Ui.waitFor(() -> Ui.inWindow(shown, "新开的菜市场很干净。") == 1
                && Ui.inWindow(shown, "江边步道晚上亮灯了。") == 1));
        Ui.pause();
        assertTrue(Tap.text(page, "江边步道晚上亮灯了。"));
        TopicDiscussDetailFragmentActivity discussion = startedPage(TopicDiscussDetailFragmentActivity.class);
        assertTrue(Ui.waitFor(() -> Ui.inWindow(discussion.getWindow().getDecorView(), "江边步道晚上亮灯了。") == 1));
        // The last wait checks the app's shared OkHttp dispatcher, so the test does not end while
        // that condition is still false.
        assertTrue(Ui.waitFor(() -> Ui.loaded(HttpClient.getOkHttpClient().dispatcher())));
    }

    /** 我的 → 我的活动 → 我的话题, by finger. */
    private static MyTopicPlusHomeActivity open(HomeActivityNew home) {
        // The 我的 tab's fragment is looked up by the tag "10000", and 我的活动 must appear inside that
        // fragment's view.
        entry(home, "我的", "10000", "我的活动");
        MyInteractionActivity hub = startedPage(MyInteractionActivity.class);
        View list = hub.findViewById(R.id.rc_view_my_interaction);
        // 我的话题 must appear exactly once in the hub's list before the tap, so the tap cannot land
        // on an absent or ambiguous row.
        assertTrue("the hub shows " + Ui.texts(list), Ui.waitFor(() -> Ui.inWindow(list, "我的话题") == 1));
        Ui.pause();
        assertTrue(Tap.text(hub, list, "我的话题"));
        return startedPage(MyTopicPlusHomeActivity.class);
    }

    /** Taps the home's bottom tab by finger, then the entry on its page (the fragment of that tag). */
    private static void entry(HomeActivityNew home, String tab, String tag, String name) {
        View bar = home.findViewById(R.id.ll_home_bottom_navigation_bottom);
        assertTrue("the bottom bar shows " + Ui.texts(bar), Ui.waitFor(() -> Ui.texts(bar).contains(tab)));
        Ui.pause();
        assertTrue(Tap.text(home, bar, tab));
        // The fragment is looked up again on every check because it may not exist until the tab
        // switch completes; the name must then appear exactly once in its view.
        assertTrue(Ui.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag(tag) != null
                && Ui.inWindow(home.getSupportFragmentManager().findFragmentByTag(tag).getView(), name) == 1));
        Ui.pause();
        assertTrue(Tap.text(home, home.getSupportFragmentManager().findFragmentByTag(tag).getView(), name));
    }

    /** The page that the tap started, as Android would start it. */
    private static <T extends Activity> T startedPage(Class<T> page) {
        Intent intent = Ui.nextStartedScreen();
        // Comparing class names fails at once if the tap started some other page, before an
        // activity is built from the wrong intent.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(page, intent).setup().get();
    }
}
