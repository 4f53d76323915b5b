/*
 * Opens a user's social home the way a post's author name does. ShareHelper.openUserHome is called
 * on a bare activity, and the intent it started is used to build the user page. One test checks a
 * profile name and a creation title. The other switches to the posts tab, clicks the post's row,
 * and checks that the post page would open with that post's id.
 */
package com.galvovex.pgcm.socialHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A user's social home page, opened as a post's author opens it: the user's profile and creations, the 动态 tab's posts. */
@RunWith(RobolectricTestRunner.class)
public class SocialUserActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static SocialUserActivity open(String uid) {
        Ui.loadConfig();
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        // The bare activity only serves as the starting context; its shadow records the intent
        // this call starts, which is read back on the next line.
        ShareHelper.openUserHome(post, uid, 4, 0); // as a post's author name opens it
        Intent intent = shadowOf(post).getNextStartedActivity();
        return Robolectric.buildActivity(SocialUserActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheUsersProfileAndCreations() {
        SocialUserActivity page = open("2");
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("李华") && Ui.texts(page).contains("我家门口的口袋公园")));
    }

    @Test
    public void theDynamicTabListsTheUsersPostsAndATappedOneOpens() {
        SocialUserActivity page = open("1");
        // Waiting for the tab label before tapping it means the tab strip has already been filled
        // from the server.
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("1动态")));
        assertTrue(Tap.text(page, "1动态"));
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("今晚江边十公里，欢迎加入！")));
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "今晚江边十公里，欢迎加入！", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // The intent is only inspected, not launched: it must target the post page and carry the
        // post's id 1.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SocialDynamicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }
}
