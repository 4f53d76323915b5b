package com.galvovex.pgcm.topicPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.NewsServer;

/** Posting a discussion to a topic, opened as the topic page's "take part" opens it (extra "topicid"). */
@RunWith(RobolectricTestRunner.class)
public class TopicPublishActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void aPublishedDiscussionReachesTheTopic() {
        Ui.loadConfig();
        Ui.login("13800000002", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPublishActivity.class).putExtra("topicid", "601");
        TopicPublishActivity page = Robolectric.buildActivity(TopicPublishActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.discuss_change_content_et)).setText("新开的菜市场很干净，停车也方便。");
        page.findViewById(R.id.img_right_galley).performClick();
        assertTrue(Ui.waitFor(page::isFinishing));
        assertEquals(1, NewsServer.store().where("discussions", "content", "新开的菜市场很干净，停车也方便。").size());
    }
}
