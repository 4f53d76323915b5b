/*
 * Adds a copy of ask bar 401 as a second ask bar 402, plus a follow relation from the test user to
 * it. The test opens the 我的活动 hub, taps its 我的问吧 entry, builds the screen that tap started, and
 * checks that only the followed ask bar is listed. The finally block removes both added store
 * entries so other tests see the seeded store.
 */
package com.galvovex.pgcm.askbarPlus.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.MyInteractionActivity;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import server.NewsServer;

/** 我的问吧, opened from the 我的活动 hub (MyInteractionActivity): the ask bars that the user follows. */
@RunWith(RobolectricTestRunner.class)
public class MyAskBarPlusActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void listsTheAskBarsTheUserFollowsOnly() {
        Ui.loadConfig();
        Ui.login("13800000001", "123456");
        // deepCopy gives an independent object, so changing its ids and title leaves ask bar 401
        // untouched. Both fileID and aid become 402.
        JsonObject followed = NewsServer.store().first("articles", "aid", "401").deepCopy(); // a second ask bar, followed
        followed.addProperty("fileID", 402);
        followed.addProperty("aid", 402);
        followed.addProperty("title", "对话教育局：新学期学位够不够");
        NewsServer.store().add("articles", null, followed);
        JsonObject follow = new JsonObject();
        follow.addProperty("kind", "askbar");
        // The uid is looked up by the logged-in user's mobile number in the store, so the relation
        // belongs to the user who just logged in.
        follow.addProperty("uid", NewsServer.store().first("users", "mobile", "13800000001").get("uid").getAsString());
        follow.addProperty("id", "402");
        NewsServer.store().add("relations", null, follow);
        try {
            Intent hubIntent = new Intent(RuntimeEnvironment.getApplication(), MyInteractionActivity.class).putExtras(new Bundle());
            MyInteractionActivity hub = Robolectric.buildActivity(MyInteractionActivity.class, hubIntent).setup().get();
            RecyclerView entries = hub.findViewById(R.id.rc_view_my_interaction);
            assertTrue(Ui.waitFor(() -> Ui.texts(entries).contains("我的问吧")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // taps within 500 ms count as one
            ArrayList<View> found = new ArrayList<>();
            entries.findViewsWithText(found, "我的问吧", View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText finds the text view inside the entry, and findContainingItemView
            // climbs to its RecyclerView row, so the click reaches the row's listener.
            entries.findContainingItemView(found.get(0)).performClick();
            Intent next = Ui.nextStartedScreen();
            assertEquals(MyAskBarPlusActivity.class.getName(), next.getComponent().getClassName());

            MyAskBarPlusActivity page = Robolectric.buildActivity(MyAskBarPlusActivity.class, next).setup().get();
            assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("对话教育局：新学期学位够不够")));
            // Ask bar 401 is not followed and must be absent. This is checked only after the
            // followed one shows, so the list has already loaded.
            assertFalse(Ui.texts(page).contains("对话交通局：地铁接驳难题怎么解"));
            // Waiting for OkHttp's running call count to reach zero lets the page's requests
            // finish before the finally block removes the store entries they may read.
            assertTrue(Ui.waitFor(() -> HttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
        } finally {
            NewsServer.store().remove("relations", follow);
            NewsServer.store().remove("articles", followed);
        }
    }
}
