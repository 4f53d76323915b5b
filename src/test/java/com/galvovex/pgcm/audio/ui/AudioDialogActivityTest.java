package com.galvovex.pgcm.audio.ui;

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
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.testing.Ui;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.HashMap;

import server.NewsServer;

/** The audio player as an audio row (type 22) of a list opens it. */
@RunWith(RobolectricTestRunner.class)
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

        page.findViewById(R.id.center_play_btn).performClick();
        Ui.waitFor(() -> true);
        assertFalse(AudioPlayerManager.getInstance().getPlayer().isPlaying());
        assertTrue(AudioPlayerManager.playState == AudioPlayerManager.PlayState.NotPlaying);

        page.findViewById(R.id.center_play_btn).performClick();
        assertTrue(Ui.waitFor(() -> AudioPlayerManager.getInstance().getPlayer().isPlaying()
                && AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing));
        AudioPlayerManager.getInstance().stopPlay(true);
    }

    @Test
    public void downloadButtonStoresTheEpisodeFile() {
        // an episode whose length the server gives as a number (seconds) and whose file it serves
        JsonObject episode = new JsonObject();
        episode.addProperty("fileID", 15990);
        episode.addProperty("columnID", 1599);
        episode.addProperty("articleType", 22);
        episode.addProperty("title", "下载测试节目");
        episode.addProperty("audioTime", "168");
        episode.addProperty("audioUrl", NewsServer.store().saveFile(NewsServer.start(), "15990.mp3", new byte[]{1, 2, 3, 4}));
        NewsServer.store().add("articles", null, episode);
        File stored = new File(AppPaths.downloadDir, "下载测试节目.mp3");
        try {
            AudioDialogActivity page = openEpisode("15990", "1599", "下载测试节目");
            page.findViewById(R.id.audio_download_btn).performClick();
            Dialog ask = ShadowDialog.getLatestDialog(); // on mobile data the app asks first
            if (ask != null && ask.isShowing()) {
                Ui.clickText(ask.getWindow().getDecorView(), "确定");
            }
            assertTrue(Ui.waitFor(() -> ReaderApplication.getInstace().downloadManager.isDownloaded("15990")));
            assertTrue(stored.length() == 4);
        } finally {
            NewsServer.store().remove("articles", episode);
            if (ReaderApplication.getInstace().downloadManager.getTask("15990") != null) {
                ReaderApplication.getInstace().downloadManager.removeTask(ReaderApplication.getInstace().downloadManager.getTask("15990"));
            }
        }
    }
}
