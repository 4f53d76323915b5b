/*
 * Gives SubAdapter one recommendation row, with sub-columns and articles as JSON strings, inside a
 * ListView in a plain host activity, then taps what it renders. In the first test, the row has two
 * sub-columns and four stories. A tap on one story must start a screen whose news_id extra is that
 * story's fileID. In the second test, the row has no sub-columns and two stories. Both must show,
 * and a tap on the section name must start nothing. Each test clears the recorded started
 * activities before tapping, so only the tap's intent is read.
 */
package com.galvovex.pgcm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The recommendation strip of four stories, as the subscribe list (SubAdapter) shows a recommendation row: a tap on a story opens it. */
@RunWith(RobolectricTestRunner.class)
public class SingleSpecialHorizotalListTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void aTapOnAStoryOpensTheArticle() {
        Ui.loadConfig();
        HashMap<String, String> row = new HashMap<>();
        row.put("recID", "1");
        row.put("recName", "城市规划");
        // titleType 6 is the recommendation row kind this class covers.
        row.put("titleType", "6");
        row.put("columnID", "9");
        // Sub-columns and articles come as JSON text inside the string map.
        row.put("recSubs", "[{\"columnID\": 91, \"columnName\": \"规划篇\"}, {\"columnID\": 92, \"columnName\": \"民生篇\"}]");
        // Four stories, two per sub-column; the tapped one, 921, belongs to sub-column 92.
        row.put("recArticles", "[{\"fileID\": 911, \"columnID\": 91, \"articleType\": 0, \"title\": \"规划篇：一张蓝图绘到底\"},"
                + " {\"fileID\": 912, \"columnID\": 91, \"articleType\": 0, \"title\": \"规划篇：老城区新增三处口袋公园\"},"
                + " {\"fileID\": 921, \"columnID\": 92, \"articleType\": 0, \"title\": \"民生篇：回迁居民住上新房\"},"
                + " {\"fileID\": 922, \"columnID\": 92, \"articleType\": 0, \"title\": \"民生篇：老旧小区加装电梯提速\"}]");
        Column column = new Column();
        column.columnId = 3;
        column.columnName = "订阅";
        // A bare Activity hosts the list, so the adapter's views are all that is on screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        // The list holds only this one row.
        list.setAdapter(new SubAdapter(true, host, null, new ArrayList<>(Arrays.asList(row)), 0, "订阅", new ArrayList<>(), 0, column));
        host.setContentView(list);
        // Anything started during setup is dropped, so the next read is the tap's intent.
        shadowOf(host).clearNextStartedActivities();
        assertTrue(Ui.texts(host).toString(), Tap.text(host, "民生篇：回迁居民住上新房"));
        Intent next = shadowOf(host).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getExtras() != null);
        // The story's fileID 921 must arrive as the int extra news_id.
        assertEquals(921, next.getExtras().getInt("news_id"));
    }

    @Test
    public void aSectionOfTwoStoriesWithoutSubColumnsShowsThemAndATapOnItsTitleOpensNothing() {
        Ui.loadConfig();
        HashMap<String, String> row = new HashMap<>();
        row.put("recID", "2");
        row.put("recName", "城市规划");
        row.put("titleType", "6");
        row.put("columnID", "9");
        // An empty sub-column list leaves the title's link nothing to open.
        row.put("recSubs", "[]");
        row.put("recArticles", "[{\"fileID\": 911, \"columnID\": 91, \"articleType\": 0, \"title\": \"规划篇：一张蓝图绘到底\"},"
                + " {\"fileID\": 912, \"columnID\": 91, \"articleType\": 0, \"title\": \"规划篇：老城区新增三处口袋公园\"}]");
        Column column = new Column();
        column.columnId = 3;
        column.columnName = "订阅";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(host);
        list.setAdapter(new SubAdapter(true, host, null, new ArrayList<>(Arrays.asList(row)), 0, "订阅", new ArrayList<>(), 0, column));
        host.setContentView(list);
        shadowOf(host).clearNextStartedActivities();
        // The second story is waited for, so both stories have rendered before the title tap.
        assertTrue(Ui.texts(host).toString(), Ui.waitFor(() -> Ui.texts(host).contains("规划篇：老城区新增三处口袋公园")));
        // the title's more link names no sub-column to open as a special page
        assertTrue(Tap.text(host, "城市规划"));
        // Null means the tap started no screen at all.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
