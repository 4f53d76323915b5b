package com.galvovex.pgcm.audio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


import okhttp3.Dispatcher;
import server.NewsServer;

/** The news tab's 听新闻 page (AudioListFragment): its albums and its top list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class AudioListFragmentTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @After
    public void homeCloses() {
        ColumnApi.getInstance().reset(); // as the home's closing does: its requests in flight cancelled
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumsShowOnceWhenThePageComesBack() {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        // 听新闻, then 要闻 (the pager lets 听新闻 go), then back to 听新闻, by finger on the tab strip
        Ui.flipNewsTabs(home, calls, "听新闻", "要闻", "听新闻");
        assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls) && Ui.inWindow(home.findViewById(R.id.vp_news), "每日播报") > 0));
        assertEquals(1, Ui.inWindow(home.findViewById(R.id.vp_news), "每日播报")); // the seeded 听新闻 has one album: 每日播报
    }

    /** The server no longer holds the column 听新闻 and refuses its request (栏目不存在): the page shows its no-data view. */
    @Test
    public void aColumnTheServerNoLongerHasShowsTheNoDataView() {
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        Ui.flipNewsTabs(home, calls, "要闻"); // the home shows its tabs
        NewsServer.store().remove("columns", NewsServer.store().first("columns", "columnID", "15"));
        try {
            Ui.flipNewsTabs(home, calls, "听新闻");
            assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls) && Ui.inWindow(home.findViewById(R.id.vp_news), "暂无数据") == 1));
            assertTrue(Ui.find(home.findViewById(R.id.vp_news), ImageView.class, v -> v.getId() == R.id.view_error_iv && Ui.wholeInWindow(v)) != null);
        } finally {
            NewsServer.reseed();
        }
    }

    /** Two episodes of 听新闻's top list, each tapped by finger: the player opens with that episode, playing it. */
    @Test
    public void eachEpisodeOfTheTopListTappedIsPlayed() {
        for (String file : new String[]{"1502", "1501"}) { // the device's player knows the episodes' streams
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://video.mediahub.example/audio/" + file + ".mp3"), new ShadowMediaPlayer.MediaInfo(120000, 0));
        }
        Ui.loadConfig();
        Ui.bindAudioService();
        HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
        Dispatcher calls = HttpClient.getOkHttpClient().dispatcher();
        Ui.flipNewsTabs(home, calls, "听新闻");
        for (String episode : new String[]{"头条快听 5月6日", "头条快听 5月5日"}) {
            assertTrue(Ui.pause(home.getWindow().getDecorView(), () -> Ui.loaded(calls) && Ui.inWindow(home.findViewById(R.id.vp_news), episode) == 1));
            assertTrue(Tap.text(home, home.findViewById(R.id.vp_news), episode));
            Intent player = Ui.nextStartedScreen();
            assertEquals(AudioDialogActivity.class.getName(), player.getComponent().getClassName());
            AudioDialogActivity page = Robolectric.buildActivity(AudioDialogActivity.class, player).setup().get();
            assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page).contains(episode)));
            assertEquals(episode, AudioPlayerManager.getInstance().getCurrentAudio().getTitle());
            assertTrue(Ui.waitFor(() -> AudioPlayerManager.getInstance().getPlayer().isPlaying()));
            page.finish(); // back to the list
        }
    }
}
