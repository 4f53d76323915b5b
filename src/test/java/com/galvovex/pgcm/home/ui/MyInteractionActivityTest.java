/*
 * Logs a user in and opens the interaction hub with an empty extras bundle. It waits for the hub's
 * list to show five named entries, then taps the appreciation entry and checks that
 * MyPayCommentActivityK is the next screen. Before returning, it waits for the HTTP client to have
 * no running calls.
 */
package com.galvovex.pgcm.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.pay.ui.MyPayCommentActivityK;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** 我的活动 (MyInteractionActivity), opened as the user centre's entry opens it: the hub of the user's records. */
@RunWith(RobolectricTestRunner.class)
public class MyInteractionActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void listsTheEntriesAndOpensTheAppreciationRecords() {
        Ui.loadConfig();
        Ui.login("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInteractionActivity.class).putExtras(new Bundle());
        MyInteractionActivity hub = Robolectric.buildActivity(MyInteractionActivity.class, intent).setup().get();
        RecyclerView list = hub.findViewById(R.id.rc_view_my_interaction);
        assertTrue(Ui.waitFor(() -> Ui.texts(list).containsAll(Arrays.asList("我的活动", "我的收藏", "我的提问", "我的兑换券", "我的赞赏"))));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // taps within 500 ms count as one
        ArrayList<View> found = new ArrayList<>();
        list.findViewsWithText(found, "我的赞赏", View.FIND_VIEWS_WITH_TEXT);
        // findContainingItemView climbs from the matched text to its list row, so the click
        // reaches the row's own listener.
        list.findContainingItemView(found.get(0)).performClick();
        Intent next = Ui.nextStartedScreen();
        assertEquals(MyPayCommentActivityK.class.getName(), next.getComponent().getClassName());
        // A request started by the hub or the tap could otherwise still run after the test ends.
        assertTrue(Ui.waitFor(() -> HttpClient.getOkHttpClient().dispatcher().runningCallsCount() == 0));
    }
}
