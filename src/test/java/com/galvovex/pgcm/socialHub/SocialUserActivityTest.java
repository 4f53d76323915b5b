package com.galvovex.pgcm.socialHub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
