/*
 * Builds the topic column list from a Column with id 5 and style 话题+, plus the "isAddTopImage"
 * flag, then waits for the topic 我身边的城市变化 to be listed. Clicking that topic's row must start the
 * topic page with news_id 601.
 */
package com.galvovex.pgcm.topicPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The topic column (话题+), opened as an article's column link opens it (NewsDetailService): "isAddTopImage", "column". */
@RunWith(RobolectricTestRunner.class)
public class TopicPlusColumnListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void aTopicOfTheColumnOpensItsPage() {
        Ui.loadConfig();
        Column column = new Column();
        column.columnId = 5;
        column.columnName = "话题";
        column.columnStyle = "话题+";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPlusColumnListActivity.class)
                .putExtra("isAddTopImage", true).putExtra("column", column);
        TopicPlusColumnListActivity page = Robolectric.buildActivity(TopicPlusColumnListActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("我身边的城市变化")));
        ViewGroup list = page.findViewById(R.id.topic_list_fragment);
        // Only the rows currently attached as children of the list are searched, and every row
        // whose texts include the title is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Ui.texts(list.getChildAt(i)).contains("我身边的城市变化")) {
                list.getChildAt(i).performClick(); // the topic's row
            }
        }
        assertTrue(Ui.waitFor(() -> Ui.nextStartedActivity() != null));
        Intent next = Ui.nextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The topic page must receive 601 as an int extra; 0 is the fallback when the extra is
        // absent.
        assertEquals(601, next.getIntExtra("news_id", 0));
    }
}
