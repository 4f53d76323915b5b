package com.galvovex.pgcm.topicPlus.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.galvovex.pgcm.R;

import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One discussion of a topic, opened as the topic page's row opens it (TopicColumnDetailRvAdapter.openDiscussion). */
@RunWith(RobolectricTestRunner.class)
public class TopicDiscussDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheDiscussionWithItsComments() {
        Ui.loadConfig();
        Bundle bundle = new Bundle();
        bundle.putInt("discussID", 701);
        bundle.putString("topicID", "601");
        bundle.putString("topicTitle", "我身边的城市变化");
        bundle.putBoolean("isFromTopicDetail", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDiscussDetailActivity.class).putExtras(bundle);
        TopicDiscussDetailActivity page = Robolectric.buildActivity(TopicDiscussDetailActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("楼下的口袋公园建好了，晚上很多人散步。")));
        ListView list = page.findViewById(R.id.comment_list);
        assertTrue(Ui.waitFor(() -> list.getCount() > 1));
        list.setSelection(list.getCount() - 1); // the comments are below the discussion
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("照片拍得真好。")));
    }
}
