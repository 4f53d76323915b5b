/*
 * Checks that a short-video row handed to the column navigator starts the short-video feed, and
 * that the feed shows the tapped video's title. The row is a plain string map, as list data
 * carries it. The started intent is read back from the application's shadow, and the feed is built
 * from that intent, so it gets the extras the navigator put in.
 */
package com.galvovex.pgcm.smallVideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The short-video feed as a short-video row (type 21) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoListPlayerActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void feedShowsTheTappedVideo() {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", "202");
        row.put("columnID", "2");
        row.put("articleType", "21");
        // The title put here is the text the final assertion waits for on the feed, so the two
        // must change together.
        row.put("title", "早市烟火气");
        row.put("videoUrl", "https://video.mediahub.example/v/202.mp4");
        row.put("videoImgUrl", "https://oss.mediahub.example/img/202.jpg");
        ColumnNavigator.openArticle(app, row, null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        SmallVideoListPlayerActivity page = Robolectric.buildActivity(SmallVideoListPlayerActivity.class, intent).setup().get();
        // The message lists every text on the page, so a failure shows what the feed rendered
        // instead.
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("早市烟火气")));
    }
}
