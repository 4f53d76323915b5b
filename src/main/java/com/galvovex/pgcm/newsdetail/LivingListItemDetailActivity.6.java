package com.galvovex.pgcm.newsdetail;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.newsdetail.adapter.ChannelAdapter;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.model.LivingResponseEvent;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.pay.callback.PayCallback;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Screen for one live event with several stream lines; liveStreamArray holds the lines,
 * currentIndex is the one playing and channelAdapter lists them for switching.
 */
public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, ViewPager.i, PayCallback, DetailCallback {
    /**
     * Shared with channelAdapter, which is built from this same list, so onChannelClick positions
     * index into it directly.
     */
    public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray = new ArrayList<LivingResponse.MainEntity.liveStreamArray>();
    @BindView(R.id.zoom_bg)
    View zoomBg;
    RecyclerView bottomChannelRecyclerView;
    @BindView(R.id.live_state_text)
    TextView liveStateText;
    @BindView(R.id.alivc_error_back_small)
    ImageView alivc_error_back_small;
    @BindView(R.id.loading_bar)
    MaterialProgressBar loading_bar;
    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;
    ChannelAdapter channelAdapter;
    String adapterTag;
    TimerTask hideChannelTask;
    Timer refreshTimer;
    int zoomState = 0;
    boolean useBottomLayout = true;
    boolean isDetailLoaded = false;
    boolean endedBroadcast = false;
    String playUrl = "";
    LivingResponse.MainEntity.liveStreamArray currentStream =null;
    AliyunVodPlayerView playerView;
    View pauseOverlayView;
    LivingResponseEvent livingEvent = null;
    boolean fullScreen = false;
    boolean channelHidden = false;
    int currentIndex = 0;

    /**
     * Builds the line list adapter and wires line switching. channelAdapter is used unguarded
     * after the null checks, so the checks only cover a failing constructor that cannot happen
     * here.
     */
    public void createChannelAdapter() {
        channelAdapter = new ChannelAdapter(mContext, liveStreamArray);
        channelAdapter.setAdapterTag(adapterTag);
        if (channelRecyclerView != null) {
            channelRecyclerView.setAdapter(channelAdapter);
        }
        if (fullScreen) {
            if (channelAdapter != null) {
                channelAdapter.setFullScreen(true);
            }
        } else {
            if (channelAdapter != null) {
                channelAdapter.setFullScreen(false);
            }
        }
        // Clicking the line already playing does nothing in the first block; only the full screen
        // visibility update below still runs.
        channelAdapter.setOnChannelClickListener(new ChannelAdapter.ChannelClickListener() {
            @Override
            public void onChannelClick(int position) {

                if (position != currentIndex){
                    currentIndex = position;
                    // playUrl is set before the status check, so the live branch and the error
                    // branch below see the new line's address.
                    playUrl = getPlayUrl(position);

                    if (channelAdapter != null) {
                        channelAdapter.setSelectedIndex(currentIndex);
                    }

                    zoomBg.setVisibility(View.VISIBLE);
                    loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
                    if (loading_bar.getVisibility() != View.VISIBLE)
                        loading_bar.setVisibility(View.VISIBLE);
                    //现在要播放的线路是当前显示的详情，就看当前线路的直播状态

                    if (position == currentIndex)
                        if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 4) {
                            isDetailLoaded = true;
                            endedBroadcast = false;
                        } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 3) {//当前线路默认显示回放录像
                            endedBroadcast = true;
                            isDetailLoaded = false;
                        } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 2) {
                            isDetailLoaded = false;
                            endedBroadcast = false;
                        }



                    // isDetailLoaded is true only for status 4. Clearing playingUrl makes the
                    // player treat the next start as a new address.
                    if (isDetailLoaded) {//直播状态为暂停
                        //显示暂停
                        if (playerView != null) {
                            playerView.pausePlayer();
                        }
                        loading_bar.setVisibility(View.GONE);
                        zoomBg.setVisibility(View.VISIBLE);
                        liveStateText.setText("当前线路已暂停播放，请切换到其他线路观看直播");
                        bindLiveStateClick();
                        if (playerView != null) {
                            playerView.playingUrl = "";
                        }
                    } else if (endedBroadcast) {//现在播放的是回放录像，直播状态为结束
                        if (playerView != null) {
                            //暂停
                            playerView.pausePlayer();
                            loading_bar.setVisibility(View.GONE);
                            // This status check repeats the one above; endedBroadcast is set only
                            // together with status 3, so the else message is reached only through
                            // a stale flag.
                            if (liveStreamArray.get(currentIndex).liveLineStatus == 3) {
                                String playbackUrl = "";
                                // A null playback address is treated as empty. Both cases show
                                // "播放错误" and release the player.
                                if (liveStreamArray.get(currentIndex).getPlaybackUrl() == null) {
                                    playbackUrl = "";
                                } else {
                                    playbackUrl = liveStreamArray.get(currentIndex).getPlaybackUrl();
                                }
                                if (playbackUrl.equals("")) {
                                    liveStateText.setText("播放错误");
                                    bindLiveStateClick();
                                    setBackVS();
                                    releasePlayer();
                                } else {
                                    //把暂停界面去掉
                                    liveStateText.setText("");
                                    liveStateText.setVisibility(View.GONE);
                                    liveStateText.setOnClickListener(null);
                                    if (loading_bar.getVisibility() != View.VISIBLE)
                                        loading_bar.setVisibility(View.VISIBLE);

                                    if (playerView != null) {
                                        //替换播放器上的覆盖视图
                                        if (zoomState == 1) {
                                            playerView.removeOverlayView(playerView.coverView);
                                            playerView.removeOverlayView(pauseOverlayView);
                                            playerView.addOverlayView(pauseOverlayView);
                                        }
                                        // livingEvent must be non-null here, because liveTitle is
                                        // read without a check.
                                        playerView.startPlay(playbackUrl, livingEvent.liveTitle);
                                    } else {
                                        boolean isMp4 = false;
                                        // The mp4 flag is taken from a substring match on the
                                        // address, so ".mp4" anywhere in the address counts, query
                                        // string included.
                                        if (playbackUrl.contains(".mp4")) {
                                            isMp4 = true;
                                        }
                                        initBraviZo(isMp4);
                                    }
                                }
                            } else {
                                liveStateText.setText("当前线路已结束，请切换到其他线路观看直播");
                                bindLiveStateClick();
                            }
                            // Always clears playingUrl after starting the playback, so a later
                            // click on the same address restarts it rather than being skipped as
                            // already playing.
                            if (playerView != null)
                                playerView.playingUrl = "";
                            zoomBg.setVisibility(View.VISIBLE);
                        } else {
                            if (!TextUtils.isEmpty(playUrl)) {
                                liveStateText.setText("");
                                liveStateText.setVisibility(View.GONE);
                                liveStateText.setOnClickListener(null);
                                if (loading_bar.getVisibility() != View.VISIBLE)
                                    loading_bar.setVisibility(View.VISIBLE);
                                if (playerView != null) {
                                    //替换播放器上的覆盖视图
                                    if (zoomState == 1) {
                                        playerView.removeOverlayView(playerView.coverView);
                                        playerView.removeOverlayView(pauseOverlayView);
                                        playerView.addOverlayView(pauseOverlayView);
                                    }
                                    playerView.startPlay(playUrl, livingEvent.liveTitle);
                                } else {
                                    initBraviZo(true);
                                }
                            } else {
                                loading_bar.setVisibility(View.GONE);
                                liveStateText.setText("播放错误");
                                setBackVS();
                                bindLiveStateClick();
                                releasePlayer();
                                zoomBg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        //显示全部可替换的线路
                                        channelRecyclerView.setVisibility(View.VISIBLE);
                                        // Hides the list after 5000 ms. The task cancels its own
                                        // timer on the first run, so the 5000 ms period never
                                        // repeats. This task is then replaced by the one built
                                        // below, which runs instead.
                                        hideChannelTask = new TimerTask() {
                                            @Override
                                            public void run() {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (!fullScreen && !channelHidden) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                });
                                                refreshTimer.cancel();
                                                refreshTimer = null;
                                                hideChannelTask.cancel();
                                                hideChannelTask = null;
                                            }
                                        };
                                        // A timer already pending keeps its earlier task, so
                                        // repeated taps do not stack hide timers.
                                        if (refreshTimer == null) {
                                            refreshTimer = new Timer();
                                            refreshTimer.schedule(hideChannelTask, 5000, 5000);

                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        if (playerView != null) {
                            playerView.playingUrl = "";
                        }
                        if (loading_bar.getVisibility() != View.VISIBLE)
                            loading_bar.setVisibility(View.VISIBLE);
                        zoomBg.setVisibility(View.VISIBLE);
                        liveStateText.setText("");
                        liveStateText.setVisibility(View.GONE);
                        liveStateText.setOnClickListener(null);
                        if (playerView != null) {
                            //替换播放器上的覆盖视图
                            if (zoomState == 1) {
                                playerView.removeOverlayView(playerView.coverView);
                                playerView.removeOverlayView(pauseOverlayView);
                                playerView.addOverlayView(pauseOverlayView);
                            }
                            playerView.startPlay(playUrl, livingEvent.liveTitle);
                        } else {
                            initBraviZo(false);
                        }
                    }


                    // After any line switch, the bottom list is shown again after 5 s when not
                    // full screen, or the overlay list is hidden. If refreshTimer is still running
                    // from an earlier switch, this new task is never scheduled and only overwrites
                    // the field.
                    hideChannelTask = new TimerTask() {

                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (useBottomLayout) {
                                        if (bottomChannelRecyclerView != null) {
                                            if (!fullScreen) {
                                                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                            }
                                            bottomChannelRecyclerView.setOnClickListener(null);
                                        }
                                    } else {
                                        if (!fullScreen && !channelHidden) {
                                            channelRecyclerView.setVisibility(View.GONE);
                                            channelRecyclerView.setOnClickListener(null);
                                        }
                                    }
                                }
                            });
                            // These calls run on the timer thread, while refreshTimer is read and
                            // set on the UI thread without synchronization.
                            refreshTimer.cancel();
                            refreshTimer = null;
                            hideChannelTask.cancel();
                            hideChannelTask = null;
                        }
                    };

                    if (refreshTimer == null) {
                        refreshTimer = new Timer();
                        refreshTimer.schedule(hideChannelTask, 5000, 5000);

                    }
                }

                // In full screen, the controls can switch lines only when the line is playback
                // with an empty address and more than one line exists. currentStream is not
                // updated by this click, so it reflects whatever was assigned elsewhere.
                if (fullScreen) {
                    if (currentStream != null && currentStream.liveLineStatus == 3) {//当前播放的就是回放录像
                        //播放地址为空，视为直播错误
                        if (playUrl.equals("")) {//直播错误
                            // A single line leaves nothing to switch to, so the lists are hidden
                            // and switching is turned off even though the error back button is
                            // shown.
                            if (liveStreamArray.size() > 1) {
                                alivc_error_back_small.setVisibility(View.VISIBLE);
                                if (bottomChannelRecyclerView != null) {
                                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                                if (channelRecyclerView != null) {
                                    channelRecyclerView.setVisibility(View.VISIBLE);
                                }
                                if (playerView != null && playerView.getmControlView() != null) {
                                    playerView.getmControlView().channelSwitchEnabled = true;
                                }
                            } else {
                                alivc_error_back_small.setVisibility(View.VISIBLE);
                                if (bottomChannelRecyclerView != null) {
                                    bottomChannelRecyclerView.setVisibility(View.GONE);
                                }
                                // channelHidden keeps a list that is already hidden from being
                                // touched again.
                                if (channelRecyclerView != null && !channelHidden) {
                                    channelRecyclerView.setVisibility(View.GONE);
                                }
                                if (playerView != null && playerView.getmControlView() != null) {
                                    playerView.getmControlView().channelSwitchEnabled = false;
                                }
                            }
                        } else {//有播放地址，不错误
                            alivc_error_back_small.setVisibility(View.GONE);
                        }
                    } else {
                        if (bottomChannelRecyclerView != null) {
                            bottomChannelRecyclerView.setVisibility(View.GONE);
                        }
                        if (channelRecyclerView != null && !channelHidden) {
                            channelRecyclerView.setVisibility(View.GONE);
                        }
                        if (playerView != null && playerView.getmControlView() != null) {
                            playerView.getmControlView().channelSwitchEnabled = false;
                        }
                    }
                }
            }
        });
    }

    /**
     * Pager adapter over a list named fragments. The count and the positions come straight from
     * that list.
     */
    private class FragmentListAdapter extends androidx.fragment.app.k {


        public FragmentListAdapter(androidx.fragment.app.g fm) {
            super(fm);
        }

        @Override
        public int h() {
            return fragments.size();
        }

        @Override
        public Fragment y(int position) {
            return fragments.get(position);
        }
    }

}
