package com.galvovex.pgcm.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The audio column (音频) as a column of that style opens it full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class AudioListActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @Test
    public void audioColumnListsItsAlbumsAndAnAlbumItsEpisodes() {
        AudioContentActivity album = openAlbum();
        // its length, which the server gives in seconds (168), shows as minutes and seconds
        assertTrue(Ui.texts(album).toString(), Ui.texts(album).toString().contains("02:48"));
    }

    @Test
    public void albumsPlayAllHandsItsEpisodesToThePlayer() {
        AudioPlayerManager.getInstance().setPlayList(null); // a new process's player has no list
        AudioContentActivity album = openAlbum();
        assertTrue(Tap.text(album, "播放全部"));
        assertEquals("每日播报 5月5日", AudioPlayerManager.getInstance().getCurrentAudio().getTitle());
    }

    /** The audio column's page, and the album that its row 每日播报 opens, showing its episodes. */
    private static AudioContentActivity openAlbum() {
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
        assertTrue(Tap.text(page, "每日播报")); // the album's row opens its episodes
        Intent next = shadowOf(page).getNextStartedActivity();
        AudioContentActivity album = Robolectric.buildActivity(AudioContentActivity.class, next).setup().get();
        assertTrue(Ui.texts(album).toString(), Ui.waitFor(() -> Ui.texts(album).contains("每日播报 5月5日")));
        return album;
    }
}
