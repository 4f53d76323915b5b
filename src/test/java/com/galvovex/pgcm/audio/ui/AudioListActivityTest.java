package com.galvovex.pgcm.audio.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The audio column (音频) as a column of that style opens it full screen. */
@RunWith(RobolectricTestRunner.class)
public class AudioListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void audioColumnListsItsAlbumsAndAnAlbumItsEpisodes() {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        NewColumn column = new NewColumn();
        column.columnID = 15;
        column.columnName = "听新闻";
        column.columnStyle = "音频";
        ColumnNavigator.openColumn(null, app, column);
        Intent intent = shadowOf(app).getNextStartedActivity();
        AudioListActivity page = Robolectric.buildActivity(AudioListActivity.class, intent).setup().get();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains("每日播报")));

        // the album's row opens its episodes
        RecyclerView albums = Ui.find(page.getWindow().getDecorView(), RecyclerView.class, list -> Ui.texts(list).contains("每日播报"));
        for (int i = 0; i < albums.getChildCount(); i++) {
            if (Ui.texts(albums.getChildAt(i)).contains("每日播报")) {
                albums.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(page).getNextStartedActivity();
        AudioContentActivity album = Robolectric.buildActivity(AudioContentActivity.class, next).setup().get();
        assertTrue(Ui.texts(album).toString(), Ui.waitFor(() -> Ui.texts(album).contains("每日播报 5月5日")));
        // its length, which the server gives in seconds (168), shows as minutes and seconds
        assertTrue(Ui.texts(album).toString(), Ui.texts(album).toString().contains("02:48"));
    }
}
