/*
 * Robolectric tests for the video player view. Each test builds the view in a bare Activity, sets
 * it as the content view, attaches listeners that append to the shared events list, and lays it
 * out at 1000 by 600. Tests then drive the view through its public methods or by clicking control
 * texts found by their labels, idling the main looper so that posted work runs. setUp reports
 * Wi-Fi before each test, so playback needs no prompt unless a test switches to mobile data.
 */
package com.bravizo.model.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;
import com.bravizo.model.R;
import com.bravizo.model.utils.TimeFormater;
import com.bravizo.model.view.control.ControlView;
import com.galvovex.common.bean.ChannelBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliyunVodPlayerViewTest {

    /**
     * Passed to the player as its theme colour; the channel test expects the selected channel's
     * name to be drawn in it.
     */
    private static final int THEME_COLOR = Color.RED;

    private Activity activity;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        onNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Makes the shadow ConnectivityManager report a connected active network of the given type,
     * such as Wi-Fi or mobile.
     */
    private void onNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    private AliyunVodPlayerView newPlayer(ArrayList<ChannelBean> channels, int channelCount) {
        // The activity is passed twice, followed by the theme colour and some fixed arguments;
        // null channels with a count of 0 leave the player without a channel list.
        AliyunVodPlayerView player = new AliyunVodPlayerView(activity, activity, THEME_COLOR, false, "", channels, channelCount);
        activity.setContentView(player);
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }
        });
        player.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
            @Override
            public void start() {
                events.add("start");
            }

            @Override
            public void pause() {
                events.add("pause");
            }
        });
        // Layout gives the controls real sizes so they can be shown, clicked and swiped.
        layout(player);
        return player;
    }

    /**
     * Forces an exact 1000x600 measure and layout. Tests call it again after toggles that change
     * visibility, so that isShown and the RecyclerView rows reflect the change.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 600);
    }

    private static UrlSource source(String uri, String title) {
        UrlSource source = new UrlSource();
        source.setUri(uri);
        source.setTitle(title);
        return source;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first TextView whose text equals the label; it returns null if
     * there is none. Controls are found by their visible labels rather than by ids.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void playsTheSourceAndReportsEachStateChange() {
        AliyunVodPlayerView player = newPlayer(null, 0);
        player.setAutoPlay(true);
        // With autoplay on, setting the source prepares and starts playback once the looper idles,
        // and the controls show the title.
        player.setLocalSource(source("http://127.0.0.1/v.mp4", "新闻直播"), false);
        idle();
        assertEquals("http://127.0.0.1/v.mp4", player.playingUrl);
        assertTrue(player.isPlaying());
        assertTrue(player.getmControlView().showing);
        assertTrue(findText(player, "新闻直播").isShown());

        // The pause label (暂停) pauses and the play label (播放) resumes; onStop and then onResume
        // add one more pause and start, which gives the six events below.
        findText(player, "暂停").performClick();
        idle();
        assertEquals(IPlayer.paused, player.getPlayerState());
        findText(player, "播放").performClick();
        idle();
        player.onStop();
        idle();
        player.onResume();
        idle();
        assertEquals(List.of("prepared", "start", "pause", "start", "pause", "start"), events);

        // After stop, startPlay with a URL and a title starts playback again.
        player.stop();
        idle();
        assertFalse(player.isPlaying());
        player.startPlay("http://127.0.0.1/v.mp4", "新闻直播");
        idle();
        assertTrue(player.isPlaying());
    }

    @Test
    public void onMobileDataPlaysOnlyAfterTheUserAgrees() {
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        AliyunVodPlayerView player = newPlayer(null, 0);
        player.setShowOrHideNetAlertListener(new AliyunVodPlayerView.OnShowNetAlertListener() {
            @Override
            public void onShowNetAlert() {
                events.add("netAlert");
            }
        });
        player.setAgreement4GPlayListener(new AliyunVodPlayerView.OnAgreement4GPlayListener() {
            @Override
            public void onAgree() {
                events.add("agree");
            }
        });
        // On mobile data the source is held back: only the network alert fires, with no prepare or
        // start.
        player.setLocalSource(source("http://127.0.0.1/v.mp4", "t"), false);
        idle();
        assertEquals(List.of("netAlert"), events);

        // Tapping continue playing (继续播放) reports the agreement first, then prepares and starts
        // playback.
        findText(player, "继续播放").performClick();
        idle();
        assertEquals(List.of("netAlert", "agree", "prepared", "start"), events);
        assertTrue(player.isPlaying());
    }

    @Test
    public void fullScreenButtonTurnsThePageAndTheControls() {
        AliyunVodPlayerView player = newPlayer(null, 0);
        // The full screen label (全屏) switches to Full mode, requests landscape, and replaces the
        // label with exit full screen (退出全屏).
        findText(player, "全屏").performClick();
        assertEquals(AliyunScreenMode.Full, player.getScreenMode());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(findText(player, "退出全屏") != null);

        player.changeScreenMode(AliyunScreenMode.Small, false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // For a vertical video, Full mode keeps the portrait orientation.
        player.setVerticalVideo(true);
        player.changeScreenMode(AliyunScreenMode.Full, false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(AliyunScreenMode.Full, player.getScreenMode());
    }

    @Test
    public void shareViewReportsThePlatformTapped() {
        AliyunVodPlayerView player = newPlayer(null, 0);
        player.setShowRightMoreBtn(true);
        player.setOnShareClick(new AliyunVodPlayerView.OnShareClickListener() {
            @Override
            public void onShareClick(String platform) {
                events.add(platform);
            }
        });
        // The wechat share button stays hidden until the more button (更多) opens it; tapping it
        // reports wechat and hides it again.
        View share = player.findViewById(R.id.wechat);
        assertFalse(share.isShown());
        findText(player, "更多").performClick();
        assertTrue(share.isShown());
        share.performClick();
        assertEquals(List.of("wechat"), events);
        assertFalse(share.isShown());
    }

    @Test
    public void channelListShowsTheLinesAndMarksTheOneTapped() {
        ArrayList<ChannelBean> channels = new ArrayList<>();
        for (String name : new String[]{"综合频道", "新闻频道"}) {
            ChannelBean bean = new ChannelBean();
            bean.ChannelName = name;
            channels.add(bean);
        }
        AliyunVodPlayerView player = newPlayer(channels, channels.size());
        player.getmControlView().setOnChannelClickListener(new ControlView.OnChannelClickListener() {
            @Override
            public void onChannelClick(boolean show) {
                events.add("list " + show);
            }
        });
        // The channel button (线路) is clicked after switching to Full mode. Layout is rerun after
        // each toggle so that the list's visibility and rows update.
        player.changeScreenMode(AliyunScreenMode.Full, false);
        findText(player, "线路").performClick();
        layout(player);
        RecyclerView list = (RecyclerView) player.getmControlView().e;
        assertTrue(list.isShown());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        // Row 1 shows a generated line label, second line (线路二), above the channel's own name.
        assertEquals("线路二", ((TextView) second.findViewById(R.id.channel_line)).getText().toString());
        assertEquals("新闻频道", ((TextView) second.findViewById(R.id.channel_name)).getText().toString());

        second.performClick();
        layout(player);
        assertFalse(list.isShown());
        findText(player, "线路").performClick();
        layout(player);
        // The listener hears the list open, close after the row tap, and open again; the tapped
        // channel's name is then drawn in the theme colour.
        assertEquals(List.of("list true", "list false", "list true"), events);
        TextView selected = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.channel_name);
        assertEquals(THEME_COLOR, selected.getCurrentTextColor());
    }

    @Test
    public void verticalSwipesReportBrightnessOnTheLeftAndVolumeOnTheRight() {
        final AliyunVodPlayerView player = newPlayer(null, 0);
        // as the pages do: the value heard is handed back to the player
        player.setOnScreenBrightness(new AliyunVodPlayerView.OnScreenBrightnessListener() {
            @Override
            public void onScreenBrightness(int brightness) {
                events.add("brightness " + brightness);
                player.setScreenBrightness(brightness);
            }
        });
        player.setOnVolumeListener(new AliyunVodPlayerView.OnVolumeListener() {
            @Override
            public void onVolumeChanged(float percent) {
                events.add("volume " + Math.round(percent));
                player.setCurrentVolume(percent / 100);
            }
        });
        // Brightness and volume start at 50 percent. The expected events match a change of the
        // swipe distance over the 600-pixel height. On the left, 150 px up gives 50 to 75, and 300
        // px more would pass 100, so it is capped. On the right, 300 px down takes volume from 50
        // to 0.
        player.setScreenBrightness(50);
        player.setCurrentVolume(0.5f);
        swipe(player, 100, 500, 350);
        swipe(player, 100, 500, 200);
        swipe(player, 900, 200, 500);
        // With gestures off, the last swipe produces no event.
        player.setOpenGesture(false);
        swipe(player, 100, 500, 200);
        assertEquals(List.of("brightness 75", "brightness 100", "volume 0"), events);
    }

    /**
     * A down, one move and an up at the same x, so only the vertical distance changes; x=100 or
     * x=900 picks the left or right side of the 1000-pixel width.
     */
    private static void swipe(View view, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, toY, 0));
    }

    @Test
    public void timesShowHoursOnlyFromOneHour() {
        // 65,999 ms truncates to 65 seconds and is shown as minutes and seconds; from one hour on,
        // hours are added, so 3,601,000 ms is 01:00:01.
        assertEquals("01:05", TimeFormater.formatMs(65_999));
        assertEquals("01:00:01", TimeFormater.formatMs(3_601_000));
    }
}
