/*
 * openEpisode builds a type 22 list row as a map and hands it to ColumnNavigator.openArticle with
 * the application as context. It takes the intent that call started, builds the player from it,
 * and waits for the title to show. The tests use episode 106 of column 11 to check play and pause
 * through the AudioPlayerManager singleton, the download into downloadDir, the comment screen's
 * newsid extra, and the share dialog. Tests that leave shared state behind stop playback, remove
 * the download task, or dismiss the dialog at their end.
 */
package com.galvovex.pgcm.audio.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import server.NewsServer;

/** The audio player as an audio row (type 22) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class AudioDialogActivityTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    private static AudioDialogActivity openEpisode(String fileId, String columnId, String title) {
        Ui.loadConfig();
        Application app = RuntimeEnvironment.getApplication();
        HashMap<String, String> row = new HashMap<>();
        row.put("fileID", fileId);
        row.put("columnID", columnId);
        row.put("articleType", "22");
        row.put("title", title);
        ColumnNavigator.openArticle(app, row, null);
        // The intent is taken from the application's shadow because openArticle was given the
        // application as its context, not a page.
        Intent intent = shadowOf(app).getNextStartedActivity();
        AudioDialogActivity page = Robolectric.buildActivity(AudioDialogActivity.class, intent).setup().get();
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains(title)));
        return page;
    }

    @Test
    public void playerShowsTheTappedEpisode() {
        openEpisode("106", "11", "早间新闻播报 5月6日");
    }

    @Test
    public void playButtonPausesAndThenResumes() {
        // the device's player knows the episode's stream (Robolectric's MediaPlayer plays only what it is told of)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://video.mediahub.example/audio/106.mp3"),
                new ShadowMediaPlayer.MediaInfo(185000, 0));
        AudioDialogActivity page = openEpisode("106", "11", "早间新闻播报 5月6日");
        assertTrue(Ui.waitFor(() -> AudioPlayerManager.getInstance().getPlayer().isPlaying()));

        Tap.view(page, page.findViewById(R.id.center_play_btn));
        Ui.waitFor(() -> true);
        assertFalse(AudioPlayerManager.getInstance().getPlayer().isPlaying());
        // The manager's static playState is checked as well as the player, because the tap must
        // change both values.
        assertTrue(AudioPlayerManager.playState == AudioPlayerManager.PlayState.NotPlaying);

        Ui.pause();
        Tap.view(page, page.findViewById(R.id.center_play_btn));
        assertTrue(Ui.waitFor(() -> AudioPlayerManager.getInstance().getPlayer().isPlaying()
                && AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing));
        // stopPlay(true) stops the shared player, so later tests do not start with this episode
        // playing.
        AudioPlayerManager.getInstance().stopPlay(true);
    }

    @Test
    public void downloadButtonStoresTheEpisodeFile() throws Exception {
        // the seeded episode, whose audio file (its audioUrl) the server serves from its store
        File stored = new File(AppPaths.downloadDir, "早间新闻播报 5月6日.mp3");
        try {
            AudioDialogActivity page = openEpisode("106", "11", "早间新闻播报 5月6日");
            Tap.view(page, page.findViewById(R.id.audio_download_btn));
            Dialog ask = ShadowDialog.getLatestDialog(); // on mobile data the app asks first
            if (ask != null && ask.isShowing()) {
                Ui.clickText(ask.getWindow().getDecorView(), "确定");
            }
            // 106 is the episode's file id, which is also the download manager's key for its task,
            // as the finally block uses it.
            assertTrue(Ui.waitFor(() -> ReaderApplication.getInstace().downloadManager.isDownloaded("106")));
            assertArrayEquals(NewsServer.store().placeholder("audio"), Files.readAllBytes(stored.toPath()));
        } finally {
            if (ReaderApplication.getInstace().downloadManager.getTask("106") != null) {
                ReaderApplication.getInstace().downloadManager.removeTask(ReaderApplication.getInstace().downloadManager.getTask("106"));
            }
        }
    }

    @Test
    public void commentOpensTheEpisodesComments() {
        Ui.login("13800000001", "123456");
        AudioDialogActivity page = openEpisode("106", "11", "早间新闻播报 5月6日");
        Tap.view(page, page.findViewById(R.id.comment_layout));
        Intent comments = Ui.nextStartedScreen();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        // The comment screen must receive the episode's id as the int extra newsid. The default 0
        // makes a missing extra fail the assert.
        assertEquals(106, comments.getIntExtra("newsid", 0));
    }

    @Test
    public void shareOffersTheEpisodesShareChannels() {
        AudioDialogActivity page = openEpisode("106", "11", "早间新闻播报 5月6日");
        Tap.view(page, page.findViewById(R.id.share_parent_layout));
        // The latest dialog must be of the share dialog's type and must be showing. It is then
        // dismissed so it does not stay open after the test.
        assertTrue(ShadowDialog.getLatestDialog() instanceof NewShareAlertDialogRecyclerview && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
    }
}
