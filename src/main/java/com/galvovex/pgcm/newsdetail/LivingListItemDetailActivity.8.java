package com.galvovex.pgcm.newsdetail;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.newsdetail.adapter.ChannelAdapter;
import com.galvovex.pgcm.newsdetail.adapter.ChannelBottomAdapter;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.model.LiveExtParamsBean;
import com.galvovex.pgcm.newsdetail.model.LivingResponseEvent;
import com.galvovex.pgcm.util.DisplayUtils;
import com.galvovex.pgcm.util.StringUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, ViewPager.i, com.galvovex.pgcm.pay.callback.PayCallback, com.galvovex.pgcm.newsdetail.view.LiveExtParamsView {
    private String liveStatus;  // 未开播时为2
    public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray = new ArrayList<>();
    AliyunVodPlayerView playerView;
    @BindView(R.id.player_layout)
    RelativeLayout player_layout;
    @BindView(R.id.tv_refresh_alert)
    TextView tvRefreshAlert;
    @BindView(R.id.btn_refresh_start)
    TextView btnRefreshStart;
    @BindView(R.id.layout_live_refresh)
    RelativeLayout layoutLiveRefresh;
    boolean endedBroadcast = false;
    String playUrl = "";
    private boolean isMuted = false;
    LivingResponseEvent livingEvent = null;
    int zoomState = 0;
    @BindView(R.id.zoom_bg)
    View zoomBg;
    @BindView(R.id.see_list_item_detail__living_fragment__header_bg)
    ImageView ivLiveHeader;
    @BindView(R.id.loading_bar)
    MaterialProgressBar loading_bar;
    @BindView(R.id.see_list_item_detail__living_fragment__header_bg0)
    ImageView ivLiveHeader0;
    @BindView(R.id.iv_header_top)
    View ivHeaderTop;
    @BindView(R.id.iv_header_top0)
    ImageView ivHeaderTop0;
    private boolean isLoading;
    private Drawable placeholderDrawable;
    boolean fullScreen = false;
    @BindView(R.id.alivc_error_back_small)
    ImageView alivc_error_back_small;
    boolean useBottomLayout = true;
    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;
    RecyclerView bottomChannelRecyclerView;
    boolean channelHidden = false;
    int currentIndex = 0;
    Timer refreshTimer;
    TimerTask hideChannelTask;
    boolean isDetailLoaded = false;
    View pauseOverlayView;
    // 是否有直播过
    private boolean hasLiveStream = false;
    boolean liveStarted = false;
    boolean lineSwitching = false;
    ChannelAdapter channelAdapter;
    ChannelBottomAdapter channelBottomAdapter;
    String adapterTag;

    @BindView(R.id.live_state_text)
    TextView liveStateText;

    /**
     * This pager adapter serves the fragments held in the enclosing activity. h() gives the count
     * and y(i) gives the page at i, so both follow that list's contents.
     */
    private class FragmentListAdapter extends androidx.fragment.app.k {
        public FragmentListAdapter(androidx.fragment.app.g fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int h() {
            return fragments.size();
        }

        @Override
        public Fragment y(int i) {
            return fragments.get(i);
        }
    }

    private int controlBarHeight;
    LivingResponse.MainEntity.liveStreamArray currentStream;


    /**
     * This callback applies the live extra-params response. It rebuilds or patches the held line
     * list, keeps currentIndex pointing at a valid line, and drives the player and notices from
     * the selected line's status.
     */
    @Override
    public void getLiveExtParamsData(LiveExtParamsBean livingResponse) {
        if (livingResponse != null) {
            if (livingResponse.liveStream != null) {
                // controlBarHeight is taken from isPlayBack, not from any layout measurement.
                controlBarHeight = livingResponse.liveStream.isPlayBack;
            }
            // A non-empty message on a stream that is not a photo live marks it as not started
            // ("2"). The check reads liveStream without a null guard, so the message is expected
            // only when liveStream is present.
            if (StringUtils.isValid(livingResponse.msg) && livingResponse.liveStream.isPhotoLive != 1) {
                liveStatus = "2";
            }
            // This branch is taken for a photo live, for a live stream with neither photo nor
            // playback, or when the line array is null or empty. In each case the held state is
            // rebuilt from scratch, setHeaderInfo is called, and the method returns.
            if (livingResponse.liveStream != null && livingResponse.liveStream.isPhotoLive == 1 || livingResponse.liveStream != null && livingResponse.liveStream.isPhotoLive == 0 && livingResponse.liveStream.isPlayBack == 0 || livingResponse.liveStream != null && livingResponse.liveStreamArray == null || livingResponse.liveStream != null && livingResponse.liveStreamArray.size() == 0) {
                hasLiveStream = true;
                LivingResponse.MainEntity.LiveStream liveStream = new LivingResponse.MainEntity.LiveStream();
                liveStream.rtmpUrl = livingResponse.liveStream.getRtmpUrl();
                liveStream.hlsUrl = livingResponse.liveStream.getHlsUrl();
                liveStream.playbackUrl = livingResponse.liveStream.getPlaybackUrl();
                liveStream.streamID = livingResponse.liveStream.getStreamID();
                liveStream.title = livingResponse.liveStream.getTitle();
                liveStream.disabled = livingResponse.liveStream.isDisabled();
                liveStream.pushUrl = livingResponse.liveStream.getPushUrl();
                liveStream.liveLineImage = livingResponse.liveStream.getLiveLineImage();
                livingEvent.liveStream = liveStream;
                ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArrays = new ArrayList<>();
                // This loop reads livingResponse.liveStreamArray.size() unconditionally, so it
                // relies on the array being non-null when this branch runs.
                for (int i = 0; i < livingResponse.liveStreamArray.size(); i++) {
                    LivingResponse.MainEntity.liveStreamArray liveStreamArray = new LivingResponse.MainEntity.liveStreamArray();
                    liveStreamArray.liveLineID = livingResponse.liveStreamArray.get(i).getLiveLineID();
                    liveStreamArray.liveLineSort = livingResponse.liveStreamArray.get(i).getLiveLineSort();
                    liveStreamArray.liveLineName = livingResponse.liveStreamArray.get(i).getLiveLineName();
                    liveStreamArray.playStatus = livingResponse.liveStreamArray.get(i).getPlayStatus();
                    liveStreamArray.rtmpUrl = livingResponse.liveStreamArray.get(i).getRtmpUrl();
                    liveStreamArray.hlsUrl = livingResponse.liveStreamArray.get(i).getHlsUrl();
                    liveStreamArray.playbackUrl = livingResponse.liveStreamArray.get(i).getPlaybackUrl();
                    liveStreamArray.converts = livingResponse.liveStreamArray.get(i).getConverts();
                    liveStreamArray.defaultConvert = livingResponse.liveStreamArray.get(i).getDefaultConvert();
                    liveStreamArray.liveLineStatus = livingResponse.liveStreamArray.get(i).getLiveLineStatus();
                    liveStreamArray.disabled = livingResponse.liveStreamArray.get(i).isDisabled();
                    liveStreamArray.liveLineImage = livingResponse.liveStreamArray.get(i).getLiveLineImage();
                    liveStreamArrays.add(liveStreamArray);
                }
                // A photo live, a line status of 1, or no lines at all gives an empty line list.
                // The lines copied in the loop above are then discarded.
                if (livingResponse.liveStreamArray == null || livingResponse.liveStreamArray.size() == 0 || livingResponse.liveStream.isPhotoLive == 1 ||livingResponse.liveStream.getLiveLineStatus() == 1) {
                    livingEvent.liveStreamArray = new ArrayList<>();
                } else {
                    livingEvent.liveStreamArray = liveStreamArrays;
                }
                // The held list is cleared and refilled rather than replaced, so anything holding
                // a reference to this list sees the new contents.
                liveStreamArray.clear();
                if (livingEvent.liveStreamArray != null) {
                    liveStreamArray.addAll(livingEvent.liveStreamArray);
                }
                setHeaderInfo(livingEvent);
                // A full rebuild always restarts from the first line.
                currentIndex = 0;
                return;
            } else if (livingResponse.liveStream != null && livingResponse.liveStream.isStartLive == 0) { //未开播
                liveStatus = "2";
                return;
            } else {
                // The rebuild is repeated only if an earlier response already went through the
                // first branch (hasLiveStream) and the stream has now started. liveStarted records
                // this transition.
                if (hasLiveStream && (livingResponse.liveStream != null && livingResponse.liveStream.isStartLive == 1)) {
                    LivingResponse.MainEntity.LiveStream liveStream = new LivingResponse.MainEntity.LiveStream();
                    liveStream.rtmpUrl = livingResponse.liveStream.getRtmpUrl();
                    liveStream.hlsUrl = livingResponse.liveStream.getHlsUrl();
                    liveStream.playbackUrl = livingResponse.liveStream.getPlaybackUrl();
                    liveStream.streamID = livingResponse.liveStream.getStreamID();
                    liveStream.title = livingResponse.liveStream.getTitle();
                    liveStream.disabled = livingResponse.liveStream.isDisabled();
                    liveStream.pushUrl = livingResponse.liveStream.getPushUrl();
                    liveStream.liveLineImage = livingResponse.liveStream.getLiveLineImage();
                    livingEvent.liveStream = liveStream;
                    ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArrays = new ArrayList<>();
                    for (int i = 0; i < livingResponse.liveStreamArray.size(); i++) {
                        LivingResponse.MainEntity.liveStreamArray liveStreamArray = new LivingResponse.MainEntity.liveStreamArray();
                        liveStreamArray.liveLineID = livingResponse.liveStreamArray.get(i).getLiveLineID();
                        liveStreamArray.liveLineSort = livingResponse.liveStreamArray.get(i).getLiveLineSort();
                        liveStreamArray.liveLineName = livingResponse.liveStreamArray.get(i).getLiveLineName();
                        liveStreamArray.playStatus = livingResponse.liveStreamArray.get(i).getPlayStatus();
                        liveStreamArray.rtmpUrl = livingResponse.liveStreamArray.get(i).getRtmpUrl();
                        liveStreamArray.hlsUrl = livingResponse.liveStreamArray.get(i).getHlsUrl();
                        liveStreamArray.playbackUrl = livingResponse.liveStreamArray.get(i).getPlaybackUrl();
                        liveStreamArray.converts = livingResponse.liveStreamArray.get(i).getConverts();
                        liveStreamArray.defaultConvert = livingResponse.liveStreamArray.get(i).getDefaultConvert();
                        liveStreamArray.liveLineStatus = livingResponse.liveStreamArray.get(i).getLiveLineStatus();
                        liveStreamArray.disabled = livingResponse.liveStreamArray.get(i).isDisabled();
                        liveStreamArray.liveLineImage = livingResponse.liveStreamArray.get(i).getLiveLineImage();
                        liveStreamArrays.add(liveStreamArray);
                    }
                    if (livingResponse.liveStreamArray == null || livingResponse.liveStreamArray.size() == 0 || livingResponse.liveStream.isPhotoLive == 1 ||livingResponse.liveStream.getLiveLineStatus() == 1) {
                        livingEvent.liveStreamArray = new ArrayList<>();
                    } else {
                        livingEvent.liveStreamArray = liveStreamArrays;
                    }
                    liveStreamArray.clear();
                    if (livingEvent.liveStreamArray != null) {
                        liveStreamArray.addAll(livingEvent.liveStreamArray);
                    }
                    setHeaderInfo(livingEvent);
                    currentIndex = 0;
                    liveStarted = true;
                }
                // Both header images are hidden once the stream is live, so they do not cover the
                // player.
                if (ivLiveHeader.getVisibility() == View.VISIBLE) {
                    ivLiveHeader.setVisibility(View.GONE);
                }
                if (ivLiveHeader0.getVisibility() == View.VISIBLE) {
                    ivLiveHeader0.setVisibility(View.GONE);
                }
                // The stream is paused: the player is stopped, a pause alert with a refresh label
                // is shown, and the method returns early. isMuted stays set until a later response
                // arrives with disabled == false.
                if (livingResponse.liveStream.disabled) { // 直播已暂停
                    isMuted = true;
                    if (playerView != null) {
                        playerView.z0();
                    }
                    btnRefreshStart.setVisibility(View.GONE);
                    tvRefreshAlert.setText(getResources().getString(R.string.special_alert_pause));
                    btnRefreshStart.setText(getResources().getString(R.string.live_click_refresh));
                    layoutLiveRefresh.setVisibility(View.VISIBLE);

                    // The player layout is made INVISIBLE rather than GONE, so it keeps its space
                    // while the refresh alert is shown.
                    if (player_layout.getVisibility() != View.INVISIBLE) {
                        player_layout.setVisibility(View.INVISIBLE);
                    }
                    // isLoading is left true on return, so later code treats the player as waiting
                    // for a reload.
                    isLoading = true;
                    return;
                } else {
                    // After a pause, the held lines are cleared. The next comparison then sees a
                    // size difference and rebuilds every line instead of trusting stale data.
                    if (isMuted) {
                        liveStreamArray.clear();
                    }
                    //直播恢复
                    if (layoutLiveRefresh.getVisibility() == View.VISIBLE && (!fullScreen)) {
                        layoutLiveRefresh.setVisibility(View.GONE);
                        livingEvent.isFromFragmentRefresh = false;
                        layoutLiveRefresh.setVisibility(View.GONE);
                        livingEvent.liveStream.disabled = false;
                        setHeaderInfo(livingEvent);
                    } else {
                        layoutLiveRefresh.setVisibility(View.GONE);
                        livingEvent.liveStream.disabled = false;
                        if (player_layout.getVisibility() == View.INVISIBLE) {
                            player_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    List<LiveExtParamsBean.LiveStreamArrayBean> list = livingResponse.getLiveStreamArray();
                    if (playerView != null) {
                        // The player is told how many lines exist. A null list counts as 0.
                        playerView.setOnChannelCount(list == null ? 0 : list.size());
                    }
                    Boolean isImage = true;
                    // isImage only changes when both lists have the same length. If the lengths
                    // differ, it stays true, and the size checks in the condition further down
                    // report the change instead.
                    if (liveStreamArray.size() == list.size()) { // 相等判断是否改变页面
                        for (int i = 0; i < liveStreamArray.size(); i++) {
                            LivingResponse.MainEntity.liveStreamArray liveStreamArray = this.liveStreamArray.get(i);
                            LiveExtParamsBean.LiveStreamArrayBean liveStreamArray1 = list.get(i);
                            // Any line whose image differs from the held copy marks the page as
                            // changed, even if every other field matches.
                            if(!liveStreamArray.liveLineImage.equals(liveStreamArray1.liveLineImage)){
                                isImage = false;
                            }
                        }
                    }

                    // The size check on liveStreamArray is always true, since a size is never
                    // negative. The real guard is list.size() > 0. The lookups at currentIndex
                    // then assume both lists have an entry at that index.
                    if (liveStreamArray.size() >= 0 &&list.size() > 0 ) {
                       Boolean isPlayStatus = liveStreamArray.get(currentIndex).playStatus == list.get(currentIndex).playStatus;
                        Boolean isRtmpUrl = list.get(currentIndex).getRtmpUrl().equals(liveStreamArray.get(currentIndex).getRtmpUrl());
                        // A null playback URL on either side is treated as "", so null and empty
                        // compare as equal and do not count as a change.
                        Boolean isPlaybackUrl = (list.get(currentIndex).getPlaybackUrl()==null? "":list.get(currentIndex).getPlaybackUrl()).equals(liveStreamArray.get(currentIndex).getPlaybackUrl()==null?"":liveStreamArray.get(currentIndex).getPlaybackUrl());
                        Boolean isliveLineStatus = liveStreamArray.get(currentIndex).getLiveLineStatus() == list.get(currentIndex).getLiveLineStatus();
                        Boolean isLiveLineSort = liveStreamArray.get(currentIndex).getLiveLineSort() == list.get(currentIndex).getLiveLineSort();
                        Boolean isLiveLineStreamArray = liveStreamArray.size() == list.size();
                        // cha repeats isLiveLineStreamArray. Both are true only when the line
                        // count is unchanged.
                        Boolean cha = liveStreamArray.size() == list.size();
                        // The empty branch is intentional: when the selected line and the image
                        // set are unchanged, nothing is redrawn and playback is not restarted. Any
                        // difference falls to the else branch, which rebuilds the line state.
                        if (isImage &&isLiveLineStreamArray&&  cha && (isPlayStatus && isRtmpUrl && isPlaybackUrl && isliveLineStatus && isLiveLineSort)) {
                        } else {
                            // Both header overlays are hidden before the line list is rebuilt, so
                            // a stale header does not sit over the player.
                            ivHeaderTop0.setVisibility(View.GONE);
                            ivHeaderTop.setVisibility(View.GONE);
                            if (liveStreamArray.size() == list.size()) {
                                // jieliuList is the same object as this.liveStreamArray, not a
                                // copy. The setters below change the held entries in place.
                                ArrayList<LivingResponse.MainEntity.liveStreamArray> jieliuList = this.liveStreamArray;
                                for (int i = 0; i < list.size(); i++) {
                                    LiveExtParamsBean.LiveStreamArrayBean liveStreamArray = list.get(i);
                                    // Entries are matched by position, not by ID. The incoming ID
                                    // is numeric, so it is concatenated with "" to compare against
                                    // the stored string ID.
                                    if (jieliuList.get(i).getLiveLineID().equals("" + liveStreamArray.getLiveLineID())) {
                                        jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                        jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                        jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                        jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                        jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                        jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                        jieliuList.get(i).setPlayStatus(liveStreamArray.getPlayStatus());
                                        jieliuList.get(i).setLiveLineSort(liveStreamArray.getLiveLineSort());
                                        if (jieliuList.get(i).getLiveLineStatus() == 4) {
                                            isDetailLoaded = true;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 3) {
                                            endedBroadcast = true;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 2) {
                                            isDetailLoaded = false;
                                            endedBroadcast = false;
                                        }
                                    } else {
                                        jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                        jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                        jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                        jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                        jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                        jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                        jieliuList.get(i).setPlayStatus(liveStreamArray.getPlayStatus());
                                        jieliuList.get(i).setLiveLineSort(liveStreamArray.getLiveLineSort());
                                        // The line at the selected index was replaced by one with
                                        // a different ID, so the selection moves to the next line.
                                        // From the last line it wraps to 0. With 3 lines and
                                        // currentIndex 2, it becomes 0.
                                        if (currentIndex == i) {
                                            if (currentIndex == list.size() - 1) {
                                                currentIndex = 0;
                                            } else {
                                                currentIndex = currentIndex + 1;
                                            }
                                        }
                                    }
                                }
                                if (list.get(currentIndex).getLiveLineStatus() == 4) {
                                    isDetailLoaded = true;
                                    endedBroadcast = false;
                                } else if (list.get(currentIndex).getLiveLineStatus() == 3) {
                                    endedBroadcast = true;
                                    isDetailLoaded = false;
                                } else if (list.get(currentIndex).getLiveLineStatus() == 2) {
                                    isDetailLoaded = false;
                                    endedBroadcast = false;
                                }
                                playUrl = getPlayUrl(currentIndex);
                                // liveStreamArray is reassigned to a new list built from
                                // jieliuList. Adapters that were given the old list object keep
                                // that object.
                                liveStreamArray = new ArrayList<>();
                                liveStreamArray.addAll(jieliuList);
                                if (channelAdapter != null) {
                                    channelAdapter.setSelectedPosition(currentIndex);
                                }
                                if (channelBottomAdapter != null) {
                                    channelBottomAdapter.setSelectedPosition(currentIndex);
                                }
                                if (useBottomLayout) {
                                    if (bottomChannelRecyclerView != null && !fullScreen) {
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (!channelHidden) {
                                        channelRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } else if (liveStreamArray.size() > list.size()) { // 如果list比源数据少的情况
                                ArrayList<LivingResponse.MainEntity.liveStreamArray> jieliuList =this.liveStreamArray;
                                int lineNumber = -1;
                                for (int i = 0; i < list.size(); i++) {
                                    LiveExtParamsBean.LiveStreamArrayBean liveStreamArray = list.get(i);
                                    if (jieliuList.get(i).getLiveLineID().equals("" + liveStreamArray.getLiveLineID())) {
                                        jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                        jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                        jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                        jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                        jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                        jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                    } else {
                                        // Only a mismatch at the selected index matters here.
                                        // Mismatches elsewhere are overwritten but do not trigger
                                        // a line switch.
                                        if (currentIndex == i) {
                                            lineNumber = i;
                                        }
                                        jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                        jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                        jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                        jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                        jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                        jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                    }
                                    // In the shrink case the status flags always come from line 0,
                                    // because the selection is about to be reset to 0 below.
                                    if(i ==0 ) {
                                        if (jieliuList.get(i).getLiveLineStatus() == 4) {
                                            isDetailLoaded = true;
                                            endedBroadcast = false;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 3) {
                                            endedBroadcast = true;
                                            isDetailLoaded = false;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 2) {
                                            isDetailLoaded = false;
                                            endedBroadcast = false;
                                        }
                                    }
                                }
                                // Line switching is flagged when the selected line no longer
                                // exists, or when the line at the selected index now has a
                                // different ID. Either way the viewer can no longer stay on the
                                // line they chose.
                                if(currentIndex >= list.size()){
                                    lineSwitching = true;
                                }else {
                                    if(lineNumber!=-1){
                                        lineSwitching = true;
                                    }
                                }
                                // The selection resets to the first line after a shrink, since the
                                // old index may now be past the end of the shorter list.
                                currentIndex = 0;
                                // The surplus count must be taken before the loop, because
                                // removing entries changes liveStreamArray's size while the loop
                                // runs.
                                int a = liveStreamArray.size() - list.size();
                                for (int i = 0; i < a; i++) {
                                    // 删除多出的线路，列表随删除变短，始终删除 list.size() 位置
                                    jieliuList.remove(list.size());
                                }
                                playUrl = getPlayUrl(currentIndex);
                                // The adapters are rebuilt below with this new list, so they read
                                // the trimmed lines rather than the list object they held before.
                                liveStreamArray = new ArrayList<>();
                                liveStreamArray.addAll(jieliuList);
                                // The adapter is recreated rather than notified, because the list
                                // object changed. In full screen the margins are widened to 60dp
                                // and 40dp; otherwise both are 10dp.
                                if (useBottomLayout) {
                                    channelBottomAdapter = new ChannelBottomAdapter(mContext, liveStreamArray);
                                    channelBottomAdapter.setAdapterTag(adapterTag);
                                    bottomChannelRecyclerView.setAdapter(channelBottomAdapter);
                                    if (fullScreen) {
                                        channelBottomAdapter.setFullScreen(true);
                                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomChannelRecyclerView.getLayoutParams();
                                        params.leftMargin = DisplayUtils.dip2px(mContext, 60);
                                        bottomChannelRecyclerView.setLayoutParams(params);
                                        channelBottomAdapter.setItemMargin(DisplayUtils.dip2px(mContext, 40));
                                    } else {
                                        channelBottomAdapter.setFullScreen(false);
                                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bottomChannelRecyclerView.getLayoutParams();
                                        params.leftMargin = DisplayUtils.dip2px(mContext, 10);
                                        bottomChannelRecyclerView.setLayoutParams(params);
                                        channelBottomAdapter.setItemMargin(DisplayUtils.dip2px(mContext, 10));
                                    }
                                    channelBottomAdapter.setOnChannelClickListener(new ChannelBottomAdapter.BottomChannelClickListener() {
                                        @Override
                                        public void onChannelClick(int index) {
                                            // Tapping the line that is already selected does
                                            // nothing, because only a different index restarts
                                            // playback.
                                            if (index != currentIndex) {
                                                currentIndex = index;
                                                playUrl = getPlayUrl(currentIndex);
                                                if (channelBottomAdapter != null) {
                                                    channelBottomAdapter.setSelectedPosition(currentIndex);
                                                }
                                                zoomBg.setVisibility(View.VISIBLE);
                                                loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
                                                if (loading_bar.getVisibility() != View.VISIBLE) {
                                                    loading_bar.setVisibility(View.VISIBLE);
                                                }
                                                // This check is always true here, because
                                                // currentIndex was just set to index. The status
                                                // flags are therefore always refreshed from the
                                                // tapped line.
                                                if (index == currentIndex) {
                                                    if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 4) {
                                                        isDetailLoaded = true;
                                                        endedBroadcast = false;
                                                    } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 3) {
                                                        endedBroadcast = true;
                                                        isDetailLoaded = false;
                                                    } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 2) {
                                                        isDetailLoaded = false;
                                                        endedBroadcast = false;
                                                    }
                                                }
                                                // A pending line switch is completed on the first
                                                // tap: the notice is shown, the player is stopped,
                                                // and the flag and notice are then cleared in the
                                                // same pass.
                                                if(lineSwitching){
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    if (loading_bar.getVisibility() != View.VISIBLE) {
                                                        loading_bar.setVisibility(View.VISIBLE);
                                                    }
                                                    if (playerView != null) {
                                                        playerView.e_3 = "";
                                                    }
                                                    liveStateText.setText("当前线路已结束，将自动切换到线路一继续播放");
                                                    bindLiveStateClick();
                                                    if(playerView!=null){
                                                        playerView.z0();
                                                    }
                                                    loading_bar.setVisibility(View.GONE);
                                                    // When zoomState is 1, the overlay views are removed
                                                    // and pauseOverlayView is added again before
                                                    // playback starts, so the overlay is not duplicated.
                                                    if (zoomState == 1) {
                                                        playerView.G0(playerView.h);
                                                        playerView.G0(pauseOverlayView);
                                                        playerView.V(pauseOverlayView);
                                                    }
                                                    lineSwitching = false;
                                                    liveStateText.setText("");
                                                    liveStateText.setVisibility(View.GONE);
                                                    liveStateText.setOnClickListener(null);
                                                }

                                                // Status 4 (isDetailLoaded) shows the "line paused"
                                                // notice and does not play. Status 3
                                                // (endedBroadcast) plays the playback URL if one
                                                // exists.
                                                if (isDetailLoaded) {
                                                    playerView.z0();
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    loading_bar.setVisibility(View.GONE);
                                                    playerView.e_3 = "";
                                                    liveStateText.setText("当前线路已暂停播放，请切换到其他线路观看直播");
                                                    bindLiveStateClick();
                                                } else if (endedBroadcast) {
                                                    if (playerView != null) {
                                                        playerView.z0();
                                                        loading_bar.setVisibility(View.GONE);
                                                        if (liveStreamArray.get(currentIndex).liveLineStatus == 3) {
                                                            String playbackUrl = liveStreamArray.get(currentIndex).getPlaybackUrl() == null ? "" : liveStreamArray.get(currentIndex).getPlaybackUrl();
                                                            if (playbackUrl.equals("")) {
                                                                liveStateText.setText("播放错误");
                                                                setBackVS();
                                                                bindLiveStateClick();
                                                                releasePlayer();
                                                            } else {
                                                                liveStateText.setText("");
                                                                liveStateText.setVisibility(View.GONE);
                                                                liveStateText.setOnClickListener(null);
                                                                if (loading_bar.getVisibility() != View.VISIBLE) {
                                                                    loading_bar.setVisibility(View.VISIBLE);
                                                                }
                                                                if (playerView != null) {
                                                                    if (zoomState == 1) {
                                                                        playerView.G0(playerView.h);
                                                                        playerView.G0(pauseOverlayView);
                                                                        playerView.V(pauseOverlayView);
                                                                    }
                                                                    playerView.W(playbackUrl, livingEvent.liveTitle);
                                                                } else {
                                                                    // With no player yet, the player is created, and the
                                                                    // argument is chosen by whether the playback URL
                                                                    // names an .mp4 file.
                                                                    if (playbackUrl.contains(".mp4")) {
                                                                        initBraviZo(true);
                                                                    } else {
                                                                        initBraviZo(false);
                                                                    }
                                                                }
                                                            }
                                                        } else {
                                                            liveStateText.setText("当前线路已结束，请切换到其他线路观看直播");
                                                            setBackVS();
                                                            bindLiveStateClick();
                                                        }
                                                        playerView.e_3 = "";
                                                        zoomBg.setVisibility(View.VISIBLE);
                                                    } else {
                                                        if (!TextUtils.isEmpty(playUrl)) {
                                                            liveStateText.setText("");
                                                            liveStateText.setVisibility(View.GONE);
                                                            liveStateText.setOnClickListener(null);
                                                            if (loading_bar.getVisibility() != View.VISIBLE) {
                                                                loading_bar.setVisibility(View.VISIBLE);
                                                            }
                                                            if (playerView != null) {
                                                                if (zoomState == 1) {
                                                                    playerView.G0(playerView.h);
                                                                    playerView.G0(pauseOverlayView);
                                                                    playerView.V(pauseOverlayView);
                                                                }
                                                                playerView.W(playUrl, livingEvent.liveTitle);
                                                            } else {
                                                                initBraviZo(true);
                                                            }
                                                        } else {
                                                            loading_bar.setVisibility(View.GONE);
                                                            liveStateText.setText("播放错误");
                                                            setBackVS();
                                                            bindLiveStateClick();
                                                            releasePlayer();
                                                            // When there is no playable URL, tapping the cover
                                                            // shows the line list. A TimerTask hides the list
                                                            // again after 5000 ms, then cancels itself and
                                                            // clears both fields, so the next tap can schedule a
                                                            // new one.
                                                            zoomBg.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    channelRecyclerView.setVisibility(View.VISIBLE);
                                                                    hideChannelTask = new TimerTask() {
                                                                        @Override
                                                                        public void run() {
                                                                            runOnUiThread(new Runnable() {
                                                                                @Override
                                                                                public void run() {
                                                                                    if (!channelHidden && !fullScreen) {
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
                                                                    // A new timer is only started when none is running,
                                                                    // so repeated taps within 5 seconds do not stack
                                                                    // timers.
                                                                    if (refreshTimer == null) {
                                                                        refreshTimer = new Timer();
                                                                        refreshTimer.schedule(hideChannelTask, 5000L, 5000L);
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                } else {
                                                    if (playerView != null) {
                                                        playerView.z0();
                                                    }
                                                    if (loading_bar.getVisibility() != View.VISIBLE) {
                                                        loading_bar.setVisibility(View.VISIBLE);
                                                    }
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    if (useBottomLayout) {
                                                        if (bottomChannelRecyclerView != null && !fullScreen) {
                                                            bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                                        }
                                                    } else {
                                                        if (!channelHidden) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                    liveStateText.setText("");
                                                    liveStateText.setVisibility(View.GONE);
                                                    liveStateText.setOnClickListener(null);
                                                    if (zoomState == 1) {
                                                        playerView.G0(playerView.h);
                                                        playerView.G0(pauseOverlayView);
                                                        playerView.V(pauseOverlayView);
                                                    }
                                                    playerView.W(playUrl, livingEvent.liveTitle);
                                                }
                                            }
                                            // In full screen, an ended selected stream with no URL
                                            // shows the back button. The line lists and the
                                            // control flag a are enabled only if more than one
                                            // line exists to switch to.
                                            if (fullScreen) {
                                                if (currentStream != null && currentStream.liveLineStatus == 3) {
                                                    if (playUrl.equals("")) {
                                                        if (list.size() > 1) {
                                                            alivc_error_back_small.setVisibility(View.VISIBLE);
                                                            if (bottomChannelRecyclerView != null) {
                                                                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                                            }
                                                            if (channelRecyclerView != null) {
                                                                channelRecyclerView.setVisibility(View.VISIBLE);
                                                            }
                                                            if (playerView != null && playerView.getmControlView() != null) {
                                                                playerView.getmControlView().a = true;
                                                            }
                                                        } else {
                                                            alivc_error_back_small.setVisibility(View.VISIBLE);
                                                            if (bottomChannelRecyclerView != null) {
                                                                bottomChannelRecyclerView.setVisibility(View.GONE);
                                                            }
                                                            if (!channelHidden) {
                                                                if (channelRecyclerView != null) {
                                                                    channelRecyclerView.setVisibility(View.GONE);
                                                                }
                                                            }
                                                            if (playerView != null && playerView.getmControlView() != null) {
                                                                playerView.getmControlView().a = false;
                                                            }
                                                        }
                                                    } else {
                                                        alivc_error_back_small.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    if (bottomChannelRecyclerView != null) {
                                                        bottomChannelRecyclerView.setVisibility(View.GONE);
                                                    }
                                                    if (!channelHidden) {
                                                        if (channelRecyclerView != null) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                    if (playerView != null && playerView.getmControlView() != null) {
                                                        playerView.getmControlView().a = false;
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    if (channelBottomAdapter != null) {
                                        channelBottomAdapter.setSelectedPosition(currentIndex);
                                    }
                                } else {
                                    channelAdapter = new ChannelAdapter(mContext, liveStreamArray);
                                    channelAdapter.setAdapterTag(adapterTag);
                                    channelRecyclerView.setAdapter(channelAdapter);
                                    if (fullScreen) {
                                        channelAdapter.setFullScreen(true);
                                    } else {
                                        channelAdapter.setFullScreen(false);
                                    }
                                    // This listener mirrors the bottom-layout listener. Here,
                                    // though, the line-switch case is checked after the paused and
                                    // ended cases, and every player call is null-guarded.
                                    channelAdapter.setOnChannelClickListener(new ChannelAdapter.ChannelClickListener() {
                                        @Override
                                        public void onChannelClick(int index) {
                                            if (index != currentIndex) {
                                                currentIndex = index;
                                                playUrl = getPlayUrl(currentIndex);
                                                if (channelAdapter != null) {
                                                    channelAdapter.setSelectedPosition(currentIndex);
                                                }
                                                zoomBg.setVisibility(View.VISIBLE);
                                                loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
                                                if (loading_bar.getVisibility() != View.VISIBLE) {
                                                    loading_bar.setVisibility(View.VISIBLE);
                                                }

                                                if (index == currentIndex) {
                                                    if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 4) {
                                                        isDetailLoaded = true;
                                                        endedBroadcast = false;
                                                    } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 3) {
                                                        endedBroadcast = true;
                                                        isDetailLoaded = false;
                                                    } else if (liveStreamArray.get(currentIndex).getLiveLineStatus() == 2) {
                                                        isDetailLoaded = false;
                                                        endedBroadcast = false;
                                                    }
                                                }

                                                if (isDetailLoaded) {
                                                    if (playerView != null) {
                                                        playerView.z0();
                                                    }
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    loading_bar.setVisibility(View.GONE);
                                                    if (playerView != null) {
                                                        playerView.e_3 = "";
                                                    }
                                                    liveStateText.setText("当前线路已暂停播放，请切换到其他线路观看直播");
                                                    bindLiveStateClick();
                                                } else if (endedBroadcast) {
                                                    if (playerView != null) {
                                                        playerView.z0();
                                                    }
                                                    loading_bar.setVisibility(View.GONE);

                                                    if (liveStreamArray.get(currentIndex).liveLineStatus == 3) {
                                                        String playbackUrl = liveStreamArray.get(currentIndex).getPlaybackUrl() == null ? "" : liveStreamArray.get(currentIndex).getPlaybackUrl();
                                                        if (playbackUrl.equals("")) {
                                                            liveStateText.setText("播放错误");
                                                            setBackVS();
                                                            bindLiveStateClick();
                                                            releasePlayer();
                                                        } else {
                                                            if (loading_bar.getVisibility() != View.VISIBLE) {
                                                                loading_bar.setVisibility(View.VISIBLE);
                                                            }
                                                            if (playerView != null) {
                                                                if (zoomState == 1) {
                                                                    playerView.G0(playerView.h);
                                                                    playerView.G0(pauseOverlayView);
                                                                    playerView.V(pauseOverlayView);
                                                                }
                                                                playerView.W(playbackUrl, livingEvent.liveTitle);
                                                            } else {
                                                                if (playbackUrl.contains(".mp4")) {
                                                                    initBraviZo(true);
                                                                } else {
                                                                    initBraviZo(false);
                                                                }
                                                            }
                                                        }
                                                    } else {
                                                        liveStateText.setText("当前线路已结束，请切换到其他线路观看直播");
                                                        bindLiveStateClick();
                                                    }
                                                    if (playerView != null) {
                                                        playerView.e_3 = "";
                                                    }
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                } else if (lineSwitching) {
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    if (loading_bar.getVisibility() != View.VISIBLE) {
                                                        loading_bar.setVisibility(View.VISIBLE);
                                                    }
                                                    if (playerView != null) {
                                                        playerView.e_3 = "";
                                                    }
                                                    liveStateText.setText("当前线路已结束，将自动切换到线路一继续播放");
                                                    bindLiveStateClick();
                                                    if(playerView!=null){
                                                        playerView.z0();
                                                    }
                                                    loading_bar.setVisibility(View.GONE);
                                                    if (zoomState == 1&&playerView!=null) {
                                                        playerView.G0(playerView.h);
                                                        playerView.G0(pauseOverlayView);
                                                        playerView.V(pauseOverlayView);
                                                    }
                                                    if(playerView!=null) {
                                                        playerView.W(playUrl, livingEvent.liveTitle);
                                                    }
                                                } else {
                                                    if (loading_bar.getVisibility() != View.VISIBLE) {
                                                        loading_bar.setVisibility(View.VISIBLE);
                                                    }
                                                    zoomBg.setVisibility(View.VISIBLE);
                                                    if (useBottomLayout) {
                                                        if (bottomChannelRecyclerView != null && !fullScreen) {
                                                            bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                                        }
                                                    } else {
                                                        if (!channelHidden) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                    liveStateText.setText("");
                                                    liveStateText.setVisibility(View.GONE);
                                                    liveStateText.setOnClickListener(null);
                                                    if (zoomState == 1&&playerView!=null) {
                                                        playerView.G0(playerView.h);
                                                        playerView.G0(pauseOverlayView);
                                                        playerView.V(pauseOverlayView);
                                                    }
                                                    if(playerView!=null) {
                                                        playerView.W(playUrl, livingEvent.liveTitle);
                                                    }
                                                }
                                            }
                                            if (fullScreen) {
                                                if (currentStream != null && currentStream.liveLineStatus == 3) {
                                                    if (playUrl.equals("")) {
                                                        if (list.size() > 1) {
                                                            alivc_error_back_small.setVisibility(View.VISIBLE);
                                                            if (bottomChannelRecyclerView != null) {
                                                                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                                            }
                                                            if (channelRecyclerView != null) {
                                                                channelRecyclerView.setVisibility(View.VISIBLE);
                                                            }
                                                            if (playerView != null && playerView.getmControlView() != null) {
                                                                playerView.getmControlView().a = true;
                                                            }
                                                        } else {
                                                            alivc_error_back_small.setVisibility(View.VISIBLE);
                                                            if (bottomChannelRecyclerView != null) {
                                                                bottomChannelRecyclerView.setVisibility(View.GONE);
                                                            }
                                                            if (!channelHidden) {
                                                                if (channelRecyclerView != null) {
                                                                    channelRecyclerView.setVisibility(View.GONE);
                                                                }
                                                            }
                                                            if (playerView != null && playerView.getmControlView() != null) {
                                                                playerView.getmControlView().a = false;
                                                            }
                                                        }
                                                    } else {
                                                        alivc_error_back_small.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    if (bottomChannelRecyclerView != null) {
                                                        bottomChannelRecyclerView.setVisibility(View.GONE);
                                                    }
                                                    if (!channelHidden) {
                                                        if (channelRecyclerView != null) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                    }
                                                    if (playerView != null && playerView.getmControlView() != null) {
                                                        playerView.getmControlView().a = false;
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    if (channelAdapter != null) {
                                        channelAdapter.setSelectedPosition(currentIndex);
                                    }
                                }
                                if (useBottomLayout) {
                                    if (bottomChannelRecyclerView != null && !fullScreen) {
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (!channelHidden) {
                                        channelRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            } else if (liveStreamArray.size() < list.size()) { // 如果list比源数据多的情况
                                ArrayList<LivingResponse.MainEntity.liveStreamArray> jieliuList = this.liveStreamArray;
                                for (int i = 0; i < list.size(); i++) {
                                    LiveExtParamsBean.LiveStreamArrayBean liveStreamArray = list.get(i);
                                        // jieliuList.size() - 1 >= i means position i already
                                        // exists. The list grows during this loop, so the bound is
                                        // read on every pass.
                                        if (jieliuList.size() - 1 >= i) {
                                            if (jieliuList.get(i).getLiveLineID().equals("" + liveStreamArray.getLiveLineID())) {
                                                jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                                jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                                jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                                jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                                jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                                jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                            } else {
                                                jieliuList.get(i).setLiveLineName(liveStreamArray.getLiveLineName());
                                                jieliuList.get(i).setRtmpUrl(liveStreamArray.getRtmpUrl());
                                                jieliuList.get(i).setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                                jieliuList.get(i).setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                                jieliuList.get(i).setLiveLineID("" + liveStreamArray.getLiveLineID());
                                                jieliuList.get(i).setLiveLineImage(liveStreamArray.getLiveLineImage());
                                            }
                                        } else {
                                            LivingResponse.MainEntity.liveStreamArray list1 = new LivingResponse.MainEntity.liveStreamArray();
                                            list1.setLiveLineName(liveStreamArray.getLiveLineName());
                                            list1.setRtmpUrl(liveStreamArray.getRtmpUrl());
                                            list1.setPlaybackUrl(liveStreamArray.getPlaybackUrl() == null ? "" : liveStreamArray.getPlaybackUrl());
                                            list1.setLiveLineStatus(liveStreamArray.getLiveLineStatus());
                                            list1.setLiveLineID("" + liveStreamArray.getLiveLineID());
                                            jieliuList.add(list1);
                                        }

                                    // The status flags follow the line at the current selection,
                                    // which is kept unchanged in the growth case.
                                    if (i == currentIndex) {
                                        if (jieliuList.get(i).getLiveLineStatus() == 4) {
                                            isDetailLoaded = true;
                                            endedBroadcast = false;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 3) {
                                            endedBroadcast = true;
                                            isDetailLoaded = false;
                                        } else if (jieliuList.get(i).getLiveLineStatus() == 2) {
                                            isDetailLoaded = false;
                                            endedBroadcast = false;
                                        }
                                    }
                                }
                                playUrl = getPlayUrl(currentIndex);
                                liveStreamArray = new ArrayList<>();
                                liveStreamArray.addAll(jieliuList);
                                // The adapter is recreated through the helpers because
                                // liveStreamArray was replaced by a new list.
                                if (useBottomLayout) {
                                    createBottomChannelAdapter();
                                } else {
                                    createChannelAdapter();
                                }
                                if (useBottomLayout) {
                                    if (bottomChannelRecyclerView != null && !fullScreen) {
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if (!channelHidden) {
                                        channelRecyclerView.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Tapping the cover reveals the line list. In the side layout it is
                            // shown only when zoomState is not 1. The 5-second task puts the list
                            // back in its resting state and then tears down its own timer.
                            zoomBg.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (useBottomLayout) {
                                        if (bottomChannelRecyclerView != null) {
                                            bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (zoomState == 1) {
                                            channelRecyclerView.setVisibility(View.GONE);
                                        } else {
                                            channelRecyclerView.setVisibility(View.VISIBLE);
                                        }
                                    }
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
                                                        if (!channelHidden) {
                                                            channelRecyclerView.setVisibility(View.GONE);
                                                        }
                                                        channelRecyclerView.setOnClickListener(null);
                                                    }
                                                }
                                            });
                                            refreshTimer.cancel();
                                            refreshTimer = null;
                                            hideChannelTask.cancel();
                                            hideChannelTask = null;
                                        }
                                    };
                                    if (refreshTimer == null) {
                                        refreshTimer = new Timer();
                                        refreshTimer.schedule(hideChannelTask, 5000L, 5000L);
                                    }
                                }
                            });

                            // The order matters: line switching wins over paused, which wins over
                            // ended. A switch stops the player and hands off to LiveStateTimerTask
                            // every 3000 ms, which receives the new list.
                            if (lineSwitching) {
                                loading_bar.setVisibility(View.GONE);
                                liveStateText.setText("当前线路已结束，将自动切换到线路一继续播放");
                                bindLiveStateClick();
                                if(playerView!=null) {
                                    playerView.z0();
                                }
                                zoomBg.setVisibility(View.VISIBLE);
                                if (this.playerView != null) {
                                    this.playerView.e_3 = "";
                                }
                                hideChannelTask = new LiveStateTimerTask(this,list);
                                // The switch task is only scheduled if no timer is running. An
                                // active 5-second hide timer would block it until that timer
                                // clears itself.
                                if (refreshTimer == null) {
                                    refreshTimer = new Timer();
                                    refreshTimer.schedule(hideChannelTask, 3000L, 3000L);
                                }
                            } else if (isDetailLoaded) {
                                loading_bar.setVisibility(View.GONE);
                                liveStateText.setText("当前线路已暂停播放，请切换到其他线路观看直播");
                                bindLiveStateClick();
                                if(playerView!=null) {
                                    playerView.z0();
                                }
                                zoomBg.setVisibility(View.VISIBLE);
                                if (this.playerView != null) {
                                    this.playerView.e_3 = "";
                                }
                            } else if (endedBroadcast) {
                                loading_bar.setVisibility(View.GONE);
                                // Status 3 is read from the server list, not the held copy. A
                                // missing playback URL ends in "play error" and the player is
                                // released.
                                if (list.get(currentIndex).getLiveLineStatus() == 3) {
                                    String playbackUrl = list.get(currentIndex).getPlaybackUrl() == null ? "" : list.get(currentIndex).getPlaybackUrl();
                                    if (playbackUrl.equals("")) {
                                        liveStateText.setText("播放错误");
                                        setBackVS();
                                        bindLiveStateClick();
                                        releasePlayer();
                                    } else {
                                        if (loading_bar.getVisibility() != View.VISIBLE) {
                                            loading_bar.setVisibility(View.VISIBLE);
                                        }
                                        if (playerView != null) {
                                            if (zoomState == 1) {
                                                playerView.G0(playerView.h);
                                                playerView.G0(pauseOverlayView);
                                                playerView.V(pauseOverlayView);
                                            }
                                            playerView.W(playbackUrl, livingEvent.liveTitle);
                                        } else {
                                            if (playbackUrl.contains(".mp4")) {
                                                initBraviZo(true);
                                            } else {
                                                initBraviZo(false);
                                            }
                                        }
                                    }
                                } else {
                                    liveStateText.setText("当前线路已结束，请切换到其他线路观看直播");
                                    bindLiveStateClick();
                                }
                                // In the ended case the player is stopped after the branch above,
                                // whatever that branch did.
                                if (this.playerView != null) {
                                    this.playerView.z0();
                                    this.playerView.e_3 = "";
                                }
                                zoomBg.setVisibility(View.VISIBLE);
                            } else {
                                liveStateText.setText("");
                                liveStateText.setVisibility(View.GONE);
                                liveStateText.setOnClickListener(null);
                                if (playerView != null) {
                                    loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));
                                    loading_bar.setVisibility(View.VISIBLE);
                                    if (zoomState == 1) {
                                        playerView.G0(playerView.h);
                                        playerView.G0(pauseOverlayView);
                                        playerView.V(pauseOverlayView);
                                    }
                                    zoomBg.setVisibility(View.GONE);
                                    if(playUrl!=null) {
                                        playerView.W(playUrl, livingEvent.liveTitle);
                                    }
                                } else {
                                    initBraviZo(false);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The line count is pushed on every call that reaches the end, including when nothing
        // changed. A null list is reported as 0.
        if(playerView!=null){
            playerView.setLineNum(liveStreamArray!=null?liveStreamArray.size():0);
        }
    }

}
