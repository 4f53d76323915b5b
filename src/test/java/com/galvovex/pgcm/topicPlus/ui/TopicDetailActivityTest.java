/*
 * Tests the topic detail page for topic 601, which is usually built straight from an intent and
 * once reached by tapping the 服务 tab's entry. open() loads the config, builds the page and returns
 * only after a seeded discussion's text is shown, so every test that uses it starts from a loaded
 * page. Tests that alter the shared server store, by removing a description or a whole topic,
 * restore it with NewsServer.reseed() in a finally block. Tests that go through the home page
 * reset ColumnApi in a finally block, so later tests do not inherit its state.
 */
package com.galvovex.pgcm.topicPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import server.NewsServer;
import server.SeededSiteTest;
import server.Store;

/** A topic's page (话题+), opened as the search page's topic row opens it ("news_id", "news_title") or from the 服务 tab's grid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class TopicDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static TopicDetailActivity open() {
        Ui.loadConfig();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("news_id", 601).putExtra("news_title", "我身边的城市变化");
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        // Because the method returns only once this seeded text is shown, callers can tap rows or
        // buttons without waiting themselves.
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("楼下的口袋公园建好了，晚上很多人散步。")));
        return page;
    }

    @Test
    public void theServiceTabsTopicEntryOpensTheTopicInItsColumn() {
        SeededSiteTest.tapServiceEntry("城市变化"); // the 服务 tab's entry of style 话题详情
        Intent intent = Ui.nextStartedScreen();
        assertEquals(TopicDetailActivity.class.getName(), intent.getComponent().getClassName());
        try {
            TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
            // the page is titled by its column's name (else 话题详情)
            assertTrue("the page shows " + Ui.texts(page), Ui.waitFor(() -> Ui.texts(page).contains("城市变化")));
        } finally {
            // The reset sits in finally, so state left by the 服务 tab reaches no other test, even
            // when the assertion above fails.
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
    }

    @Test
    public void aDiscussionOfTheTopicOpensItsDetail() {
        TopicDetailActivity page = open();
        assertTrue(Tap.text(page, "楼下的口袋公园建好了，晚上很多人散步。")); // a finger on the discussion's text, in its row
        assertTrue(Ui.waitFor(() -> Ui.nextStartedActivity() != null));
        Intent next = Ui.nextStartedActivity();
        assertEquals(TopicDiscussDetailActivity.class.getName(), next.getComponent().getClassName());
        // The extra must be the int 701; getIntExtra returns the fallback 0 when the key is absent
        // or holds another type, and that fails the check.
        assertEquals(701, next.getIntExtra("discussID", 0));
    }

    @Test
    public void takingPartOpensThePublishScreenForTheTopic() {
        Ui.login("13800000001", "123456");
        TopicDetailActivity page = open();
        // Draining until the queue is empty, rather than removing a fixed count, drops however
        // many screens the login started, so the next intent checked comes from the tap.
        while (Ui.nextStartedActivity() != null) { // what opened before the tap (the login's screens)
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        Tap.view(page, page.findViewById(R.id.tv_topic_detail_i_take));
        assertTrue(Ui.waitFor(() -> Ui.nextStartedActivity() != null));
        Intent next = Ui.nextStartedActivity();
        assertEquals(TopicPublishActivity.class.getName(), next.getComponent().getClassName());
        // Unlike the detail page's int "news_id", the publish screen receives the topic id as the
        // string "601", so the string lookup is used here.
        assertEquals("601", next.getStringExtra("topicid"));
    }

    @Test
    public void theTitlesFollowIsStored() {
        Ui.login("13800000001", "123456");
        TopicDetailActivity page = open();
        Ui.pause();
        Tap.view(page, page.findViewById(R.id.right_flow_btn));
        // Any stored relation whose kind is "topic" satisfies this check.
        assertTrue(Ui.waitFor(() -> !NewsServer.store().where("relations", o -> Store.text(o, "kind").equals("topic")).isEmpty()));
    }

    /** A topic without a description (setupAbstract allows for none) is shared from its page. */
    @Test
    public void aTopicWithoutADescriptionIsShared() {
        // The description field is stripped from the stored record of topic 601, which changes the
        // shared store; the reseed in finally undoes this.
        NewsServer.store().first("topics", "topicID", "601").remove("description");
        try {
            TopicDetailActivity page = open();
            Ui.pause();
            Tap.view(page, page.findViewById(R.id.right_share));
            // The dialog's type and its showing state are both checked, so only a share dialog
            // that is actually on screen passes.
            assertTrue(Ui.waitFor(() -> ShadowDialog.getLatestDialog() instanceof NewShareAlertDialogRecyclerview
                    && ShadowDialog.getLatestDialog().isShowing()));
        } finally {
            NewsServer.reseed();
        }
    }

    /** A topic that the server no longer has ({"success":false,"msg":"话题不存在"}), opened by finger from the 服务 tab's entry 城市变化: 话题已删除. */
    @Test
    public void aTopicTheServerNoLongerHasShowsItIsDeleted() {
        Ui.loadConfig();
        Ui.bindAudioService();
        // The home is built bare and navigated by taps, so the topic id comes from the 服务 entry's
        // own intent rather than a fixed value.
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        try {
            assertTrue(Ui.waitFor(() -> Tap.text(home, home.findViewById(R.id.ll_home_bottom_navigation_bottom), "服务")));
            assertTrue(Ui.waitFor(() -> Ui.inWindow(home.findViewById(R.id.container), "城市变化") == 1));
            Ui.pause();
            assertTrue(Tap.text(home, home.findViewById(R.id.container), "城市变化"));
        } finally {
            ColumnApi.getInstance().reset(); // as the home's closing does
        }
        Intent intent = Ui.nextStartedScreen();
        // The topic is removed after the tap but before the page is built, using the intent's
        // "news_id", so the page's request finds the topic gone.
        NewsServer.store().remove("topics", NewsServer.store().first("topics", "topicID", String.valueOf(intent.getIntExtra("news_id", 0))));
        try {
            TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
            assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.inWindow(page.getWindow().getDecorView(), "话题已删除") == 1));
        } finally {
            // Reseeding restores the removed topic for later tests, even when the assertion fails.
            NewsServer.reseed();
        }
    }
}
