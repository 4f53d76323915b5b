package com.galvovex.pgcm.socialHub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A user's social home page, opened as a post's author opens it: the user's profile and creations. */
@RunWith(RobolectricTestRunner.class)
public class SocialUserActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void showsTheUsersProfileAndCreations() {
        Ui.loadConfig();
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.openUserHome(post, "2", 4, 0); // as a post's author name opens it
        Intent intent = shadowOf(post).getNextStartedActivity();
        SocialUserActivity page = Robolectric.buildActivity(SocialUserActivity.class, intent).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("李华") && Ui.texts(page).contains("我家门口的口袋公园")));
    }

    @Test
    public void aTappedPostOpensThatPost() {
        Ui.loadConfig();
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        ShareHelper.openUserHome(post, "1", 4, 1); // the author's page, on the posts tab
        SocialUserActivity page = Robolectric.buildActivity(SocialUserActivity.class, shadowOf(post).getNextStartedActivity()).setup().get();
        assertTrue(Ui.waitFor(() -> Ui.texts(page).contains("今晚江边十公里，欢迎加入！")));
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "今晚江边十公里，欢迎加入！", View.FIND_VIEWS_WITH_TEXT);
        View row = found.get(0);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(SocialDynamicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }
}
