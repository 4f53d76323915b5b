/*
 * Opens the radio screen the way the service tab's entry does and checks it against the seeded
 * test server. One test checks that tapping a channel shows its name and starts the shared cast
 * player on its live address; the other checks that the programme menu lists the channel's
 * programmes. openRadio waits for the channel list to fill and lets the main looper settle before
 * handing the page over. After each test, homeCloses cancels column requests still in flight and
 * drains the main looper, so a late answer cannot reach the next test.
 */
package com.galvovex.pgcm.tvcast.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.player.CastPlayerManager;
import com.galvovex.pgcm.testing.Tap;
import com.galvovex.pgcm.testing.Ui;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;
import server.SeededSiteTest;

/** The radio (服务 → 听广播): its channel list and its programme menu, as a finger takes them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // an ordinary phone
public class TvCastBannerFragmentTest {

    @BeforeClass
    public static void startServer() {
        Ui.startServer();
    }

    @After
    public void homeCloses() {
        ColumnApi.getInstance().reset(); // as the home's closing does: its requests in flight cancelled
        // Runs the callbacks posted by the cancellation now rather than during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TvCastDetailsActivity openRadio() {
        SeededSiteTest.tapServiceEntry("听广播");
        TvCastDetailsActivity page = Robolectric.buildActivity(TvCastDetailsActivity.class, Ui.nextStartedScreen()).setup().get();
        // The page's texts are the failure message, so a miss shows what the page did show.
        assertTrue(Ui.texts(page).toString(), Ui.waitFor(() -> Ui.texts(page.findViewById(R.id.audio_recyclerview)).contains("交通广播")));
        // Lets the page's remaining answers land before a test taps anything.
        Ui.pause();
        return page;
    }

    @Test
    public void aFingerOnTheChannelSelectsIt() {
        // The expected address comes from the store's column 1111, so the test follows whatever
        // the seed holds.
        String live = NewsServer.store().first("columns", "columnID", "1111").get("liveAddress").getAsString();
        CastPlayerManager.release(true); // no player yet, nor a 继续播放 given to an earlier page's
        TvCastDetailsActivity page = openRadio();
        assertFalse(CastPlayerManager.isPlaying()); // on mobile data the radio waits for the user
        assertTrue(Tap.text(page, page.findViewById(R.id.audio_recyclerview), "交通广播"));
        // All three must hold at once: the name shown, the player's url equal to the live address,
        // and playing.
        assertTrue(Ui.waitFor(() -> "交通广播".contentEquals(((TextView) page.findViewById(R.id.audio_playing_name)).getText())
                && live.equals(CastPlayerManager.getInstance().getPlayerView().playingUrl) && CastPlayerManager.isPlaying()));
    }

    @Test
    public void theMenuListsTheChannelsProgrammes() {
        TvCastDetailsActivity page = openRadio();
        assertTrue(Ui.texts(page).toString(), Tap.text(page, page.getString(R.string.tv_programme_menu)));
        // The menu is its own activity, built from the intent the tap started.
        TvMeunDialogActivity menu = Robolectric.buildActivity(TvMeunDialogActivity.class, Ui.nextStartedScreen()).setup().get();
        // Matched with endsWith because a row can carry text before the programme title.
        assertTrue(Ui.texts(menu).toString(), Ui.waitFor(() -> Ui.texts(menu).stream().anyMatch(t -> t.endsWith("早高峰路况"))));
    }
}
