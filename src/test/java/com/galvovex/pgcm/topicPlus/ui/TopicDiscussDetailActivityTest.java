/*
 * Tests the page for a single discussion, 701 of topic 601, built from the same bundle of extras
 * that the topic page's row passes. open() returns only after the discussion's text is shown.
 * listed() scrolls the comment ListView to its last item on every check, because the comments sit
 * below the discussion. One test checks that the seeded comment appears and that no loading
 * indicator remains visible. The other signs in, posts a comment through the bottom sheet, checks
 * that the store saved it under root 701 and that the list shows it, then deletes it from the
 * store.
 */
package com.galvovex.pgcm.topicPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvovex.pgcm.R;

import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.wang.avi.AVLoadingIndicatorView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import server.NewsServer;

/** One discussion of a topic, opened as the topic page's row opens it (TopicColumnDetailRvAdapter.openDiscussion). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class TopicDiscussDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static TopicDiscussDetailActivity open() {
        Ui.loadConfig();
        Bundle bundle = new Bundle();
        bundle.putInt("discussID", 701);
        bundle.putString("topicID", "601");
        bundle.putString("topicTitle", "我身边的城市变化");
        bundle.putBoolean("isFromTopicDetail", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDiscussDetailActivity.class).putExtras(bundle);
        TopicDiscussDetailActivity page = Robolectric.buildActivity(TopicDiscussDetailActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("楼下的口袋公园建好了，晚上很多人散步。")));
        return page;
    }

    /** Whether the discussion's list, scrolled to its end (the comments are below the discussion), shows the text. */
    private static boolean listed(TopicDiscussDetailActivity page, String text) {
        ListView list = page.findViewById(R.id.comment_list);
        return Ui.waitFor(() -> {
            // The selection is set again on each retry, so it follows the list as rows arrive; on
            // an empty list getCount() - 1 is -1.
            list.setSelection(list.getCount() - 1);
            return Ui.texts(page).contains(text);
        });
    }

    @Test
    public void showsTheDiscussionWithItsComments() {
        TopicDiscussDetailActivity page = open();
        // The search for a visible AVLoadingIndicatorView must return null; the message names the
        // failing case, a spinner still showing.
        assertTrue("an indicator spins", Ui.find(page.getWindow().getDecorView(), AVLoadingIndicatorView.class, View::isShown) == null);
        assertTrue(listed(page, "照片拍得真好。"));
    }

    @Test
    public void aCommentFromTheInputIsStoredAndListed() {
        Ui.freshStart();
        Ui.login("13800000001", "123456");
        TopicDiscussDetailActivity page = open();
        Tap.view(page, page.findViewById(R.id.edt_topic_discuss_input_comment));
        // The bottom sheet is held in the page's mMyBottomSheetDialog field, and the null check
        // guards reading that field before the sheet exists.
        assertTrue(Ui.waitFor(() -> page.mMyBottomSheetDialog != null && page.mMyBottomSheetDialog.isShowing()));
        ((EditText) page.mMyBottomSheetDialog.findViewById(R.id.comment_init_edit)).setText("公园里再多几盏路灯就好了");
        Tap.view(page.mMyBottomSheetDialog, page.mMyBottomSheetDialog.findViewById(R.id.comment_btn_right));
        assertTrue(Ui.waitFor(() -> NewsServer.store().first("comments", "content", "公园里再多几盏路灯就好了") != null));
        // rootID links the stored comment to its discussion and must equal "701", the discussID
        // put in the bundle.
        assertEquals("701", NewsServer.store().first("comments", "content", "公园里再多几盏路灯就好了").get("rootID").getAsString());
        assertTrue(listed(page, "公园里再多几盏路灯就好了"));
        // The added comment is removed from the shared store so other tests see only seeded
        // comments; this step is skipped if any earlier assertion fails.
        NewsServer.store().remove("comments", NewsServer.store().first("comments", "content", "公园里再多几盏路灯就好了"));
    }
}
