package com.galvovex.pgcm.newsdetail;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bravizo.model.interfaces.ViewAction;
import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.newsdetail.adapter.ChannelAdapter;
import com.galvovex.pgcm.newsdetail.adapter.ChannelBottomAdapter;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.view.LivingDetailView;
import com.galvovex.pgcm.pay.view.PayView;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.view.RatioFrameLayout;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, ViewPager.i,
        PayView, LivingDetailView {

    @BindView(R.id.see_list_item_detail_header)
    RelativeLayout seeListItemDetailHeader;

    //视频播放器控件
    @BindView(R.id.player_layout)
    RelativeLayout player_layout;
    @BindView(R.id.alivc_title_back_small)
    ImageView alivc_title_back_small;
    @BindView(R.id.alivc_error_back_small)
    ImageView alivc_error_back_small;


    @BindView(R.id.see_list_item_detail_lay)
    LinearLayout see_list_item_detail_lay;

    @BindView(R.id.ratio_framelayout)
    RatioFrameLayout ratio_framelayout;

    @BindView(R.id.layout_living_content)
    public LinearLayout layoutLivingContent;

    // 频道列表
    @BindView(R.id.v_living_content)
    View vLivingContent;
    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;
    @BindView(R.id.live_bottom_ll)
    LinearLayout liveBottomLL;

    @BindView(R.id.layout_des)
    LinearLayout layout_des;
    @BindView(R.id.fl_viewpager_detail_fragment_content)
    FrameLayout flViewpagerDetailFragmentContent;


    @BindView(R.id.see_list_item_detail_footer)
    LinearLayout seeListItemDetailFooter;

    //付费提示
    @BindView(R.id.see_list_item_detail_tv_pay)
    TextView seeListItemDetailTvPay;

    private int discussClosed = 0;

    RecyclerView bottomChannelRecyclerView;
  /*全屏之后的*/
    @BindView(R.id.bottom_img_layout)
    LinearLayout bottomImgLayout;

    ChannelAdapter channelAdapter;
    ChannelBottomAdapter channelBottomAdapter;

    public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray = new ArrayList<>();
    AliyunVodPlayerView playerView;

    private int controlBarHeight;

    @BindView(R.id.pip_hint)
    TextView pip_hint;

    @BindView(R.id.rl_live_top_info)
    RelativeLayout rlLiveTopInfo;
    @BindView(R.id.player_parent_layout)
    RelativeLayout player_parent_layout;


    private void updatePipActions(int icon, String playText, int newControlType, int requestCode) {
        // On devices without picture-in-picture the params are never built or set.
        if (!DeviceUtils.isPipSupported()) return;

        if (playerView == null) return;

        java.util.ArrayList<RemoteAction> actions = new java.util.ArrayList<>();
        // Back and forward seek actions are added only when the stream is not live, or its
        // duration is not positive. A live stream with a known duration gets the play/pause action
        // alone. The order is back, play/pause, forward.
        if (!playerView.isLive || playerView.getDuration() <= 0) {
            // 后退
            PendingIntent leftPendingIntent = PendingIntent.getBroadcast(this, 111, new Intent("media_control").putExtra("type", 11), 0);
            Icon left = Icon.createWithResource(this, R.drawable.pip_left_icon);
            actions.add(new RemoteAction(left, "retreat", "后退", leftPendingIntent));
        }
        // 播放暂停
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, new Intent("media_control").putExtra("control_type", newControlType), 0);
        Icon play = Icon.createWithResource(this, icon);
        actions.add(new RemoteAction(play, playText, playText, pendingIntent));

        if (!playerView.isLive || playerView.getDuration() <= 0) {
            // 前进
            PendingIntent rightPendingIntent = PendingIntent.getBroadcast(this, 222, new Intent("media_control").putExtra("type", 22), 0);
            Icon right = Icon.createWithResource(this, R.drawable.pip_right_icon);
            actions.add(new RemoteAction(right, "forward", "前进", rightPendingIntent));
        }

        pipParamsBuilder.setActions(actions);
        setPictureInPictureParams(pipParamsBuilder.build());
    }

    public static String delHTMLTag(String htmlStr) {
        // Null or empty input returns "" instead of running the patterns.
        if (StringUtils.isEmpty(htmlStr)) {
            return "";
        }
        // Script and style blocks are removed together with their inner text before the generic
        // tag pass. Otherwise the tag pass would strip only the tags and leave the script or CSS
        // text behind.
        String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; //定义script的正则表达式
        String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; //定义style的正则表达式
        String regEx_html = "<[^>]+>"; //定义HTML标签的正则表达式
        // This pattern strips every whitespace run, not just line breaks, so words are joined:
        // "live news" becomes "livenews".
        String regEx_space = "\\s*|\t|\r|\n";//定义空格回车换行符
        Pattern p_script = Pattern.compile(regEx_script, Pattern.CASE_INSENSITIVE);
        htmlStr = p_script.matcher(htmlStr).replaceAll(""); //过滤script标签
        Pattern p_style = Pattern.compile(regEx_style, Pattern.CASE_INSENSITIVE);
        htmlStr = p_style.matcher(htmlStr).replaceAll(""); //过滤style标签
        Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
        htmlStr = p_html.matcher(htmlStr).replaceAll(""); //过滤html标签
        Pattern p_space = Pattern.compile(regEx_space, Pattern.CASE_INSENSITIVE);
        htmlStr = p_space.matcher(htmlStr).replaceAll("");//过滤空格回车标签
        htmlStr = htmlStr.replaceAll("&nbsp;", "");
        return htmlStr.trim(); //返回文本字符串
    }


    private void setFullScreen(boolean bFull) {
        // While in picture-in-picture, layout is left untouched, and so is the fullScreen flag.
        if (isPIP()) {
            return;
        }
        fullScreen = bFull;
        if (bFull) {
            alivc_title_back_small.setVisibility(View.VISIBLE);

            if (null != playerView) {
                playerView.tipsView.setIsFull(true);
            }
            int screenWidth = DensityUtils.getScreenWidth(mContext);
            int screenHeight = DensityUtils.getScreenHeight(mContext);
            ViewGroup.MarginLayoutParams layoutParams1 = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
            layoutParams1.topMargin = DensityUtils.getScreenWidth(mContext) *(screenWidth / screenHeight);
            liveBottomLL.setLayoutParams(layoutParams1);

            if (!readApp.isDarkMode) {
                liveBottomLL.setBackgroundColor(Color.BLACK);
            }
            if (useBottomLayout) {
                if (liveBottomLL != null) {
                    // A view can have only one parent. The channel list must leave the bottom bar
                    // before it is added to the full-screen image layout.
                    liveBottomLL.removeView(bottomChannelRecyclerView);
                }
                if (bottomImgLayout != null) {
                    bottomImgLayout.addView(bottomChannelRecyclerView);
                }
                bottomChannelRecyclerView.setVisibility(View.GONE);

                ViewGroup.MarginLayoutParams bottomLittleLayoutParams = (ViewGroup.MarginLayoutParams) bottomChannelRecyclerView.getLayoutParams();
                bottomLittleLayoutParams.leftMargin = DensityUtils.dip2px(mContext, 60);
                channelBottomAdapter.setItemMargin(DensityUtils.dip2px(mContext, 40));
                bottomChannelRecyclerView.setLayoutParams(bottomLittleLayoutParams);
                if (channelBottomAdapter != null) {
                    channelBottomAdapter.setFullScreen(true);
                }
                channelBottomAdapter.notifyDataSetChanged();
                if (null != playerView) {
                    playerView.getmControlView().setFullScreenMode(true);
                }
            } else {
                if (channelRecyclerView != null) {
                    int screenHeight2 = DensityUtils.getScreenHeight(mContext);
                    ViewGroup.LayoutParams channelRecyclerLayoutParams = channelRecyclerView.getLayoutParams();
                    // In full screen the side channel list spans the screen height less 60 dp.
                    channelRecyclerLayoutParams.height = screenHeight2 - DensityUtils.dip2px(mContext, 60);
                    channelRecyclerView.setLayoutParams(channelRecyclerLayoutParams);
                }
                if (!channelHidden) {
                    channelRecyclerView.setVisibility(View.GONE);
                }

                if (channelAdapter != null) {
                    channelAdapter.setFullScreen(true);
                }
                if (null != playerView) {
                    playerView.getmControlView().setFullScreenMode(true);
                }
            }


        } else {
            // 恢复到非全屏时隐藏top

            alivc_error_back_small.setVisibility(View.GONE);
            alivc_title_back_small.setVisibility(View.GONE);

            if (null != playerView) {
                if (null != playerView.tipsView) {
                    playerView.tipsView.setIsFull(false);
                }
            }
            int screenWidth = DensityUtils.getScreenWidth(mContext);
            int screenHeight = DensityUtils.getScreenHeight(mContext);
            ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
            // This is the 16:9 player height. A 1080 px width gives 1080/16 = 67 in integer
            // division, then 67*9 = 603.
            layoutParams2.topMargin = DensityUtils.getScreenWidth(mContext) /16*9;
            liveBottomLL.setLayoutParams(layoutParams2);
            if (!readApp.isDarkMode) {
                liveBottomLL.setBackgroundColor(Color.WHITE);
            }

            if (useBottomLayout) {
                if (bottomImgLayout != null) {
                    bottomImgLayout.removeAllViews();
                }
                if (liveBottomLL != null) {
                    // On return from full screen, a RecyclerView already at index 0 is removed
                    // first, so the list is not inserted twice and is not added while it still has
                    // a parent.
                    View firstItem = liveBottomLL.getChildAt(0);
                    if (firstItem != null) {
                        if (firstItem instanceof RecyclerView) {
                            liveBottomLL.removeViewAt(0);
                        }
                    }
                    liveBottomLL.addView(bottomChannelRecyclerView, 0);
                }

                ViewGroup.MarginLayoutParams bottomLittleLayoutParams = (ViewGroup.MarginLayoutParams) bottomChannelRecyclerView.getLayoutParams();
                bottomLittleLayoutParams.leftMargin = DensityUtils.dip2px(mContext, 10);
                bottomChannelRecyclerView.setLayoutParams(bottomLittleLayoutParams);

                channelBottomAdapter.setItemMargin(DensityUtils.dip2px(mContext, 10));
                bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                channelBottomAdapter.notifyDataSetChanged();
                if (null != channelBottomAdapter) {
                    channelBottomAdapter.setFullScreen(false);
                }

                if (null != playerView && playerView.getmControlView() != null) {
                    playerView.getmControlView().setFullScreenMode(false);
                }
            } else {
                if (null != channelAdapter) {
                    channelAdapter.setFullScreen(false);
                }
                if (null != playerView && playerView.getmControlView() != null) {
                    playerView.getmControlView().setFullScreenMode(false);
                }
                channelRecyclerView.setVisibility(View.VISIBLE);
            }

            if (channelRecyclerView != null) {
                ViewGroup.LayoutParams channelRecyclerLayoutParams = channelRecyclerView.getLayoutParams();
                // The channel list fits under the 16:9 player area. With a 1080 px width that is
                // 603 px minus 90 dp.
                channelRecyclerLayoutParams.height = DensityUtils.getScreenWidth(mContext) /16*9 - DensityUtils.dip2px(mContext, 90);
                channelRecyclerView.setLayoutParams(channelRecyclerLayoutParams);
            }

        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) player_parent_layout.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        player_parent_layout.setLayoutParams(layoutParams);


        if (playerView != null) {
            // 全屏播放时
            seeListItemDetailFooter.setVisibility(bFull ? View.GONE : View.VISIBLE);
            seeListItemDetailHeader.setVisibility(bFull ? View.GONE : View.VISIBLE);
            vLivingContent.setVisibility(bFull ? View.GONE : View.VISIBLE);
            rlLiveTopInfo.setVisibility(bFull ? View.GONE : View.VISIBLE);
            layout_des.setVisibility(View.GONE);
            flViewpagerDetailFragmentContent.setVisibility(bFull ? View.GONE : View.VISIBLE);

            if (!readApp.isDarkMode) {
                layoutLivingContent.setBackgroundColor(bFull ? Color.BLACK : Color.WHITE);
                see_list_item_detail_lay.setBackgroundColor(bFull ? Color.BLACK : Color.WHITE);
                player_parent_layout.setBackgroundColor(Color.BLACK);
            }

            if (bFull) {
                // For liveStatusMode 1 the pay hint is hidden in full screen and shown again when
                // leaving it.
                if (liveStatusMode == 1 && seeListItemDetailTvPay.getVisibility() == View.VISIBLE) {
                    seeListItemDetailTvPay.setVisibility(View.GONE);
                }
                // In full screen the frame takes the screen height as its width and the screen
                // width as its height, so it fills a landscape display.
                ratio_framelayout.setRatio((float) readApp.screenHeight / (float) readApp.screenWidth, readApp.screenHeight);
                ViewGroup.LayoutParams playerParamsVertical = ratio_framelayout.getLayoutParams();
                playerParamsVertical.height = readApp.screenWidth;
                playerParamsVertical.width = readApp.screenHeight;
                ratio_framelayout.setLayoutParams(playerParamsVertical);


                // The fullscreen window flag and hidden system UI are set together. The else
                // branch clears both, so the two must stay paired.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                StatusBarUtils2.hideSystemUI(getWindow().getDecorView());

            } else {
                if (liveStatusMode == 1 && seeListItemDetailTvPay.getVisibility() == View.GONE) {
                    seeListItemDetailTvPay.setVisibility(View.VISIBLE);
                }
                // 1778/1000 is about 16:9, the same ratio used for the small-screen margins above.
                ratio_framelayout.setRatio(1778f/1000, DensityUtils.px2dip(LivingListItemDetailActivity.this, readApp.screenWidth));
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerView.changeScreenMode(AliyunScreenMode.Small, false);
                UrlUtils.setStatusBarDarkMode(this, true);
                StatusBarUtils2.showSystemUI(this);
            }
            playerView.updateLayout();
        }

        // This runs after the footer visibility was set above, so the discussion-closed rule wins
        // over the screen-mode default.
        if (discussClosed == 1 && currentIndex2 == 1) {
            seeListItemDetailFooter.setVisibility(View.GONE);
        }
    }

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


    int currentIndex2;

    boolean useBottomLayout = true;
    private boolean isFirstLoad = false;
    boolean fullScreen = false;//全屏，用来判断是不是全屏

    boolean channelHidden = false;
    int currentIndex = 0;

    private PictureInPictureParams.Builder pipParamsBuilder = null;
    private BroadcastReceiver mediaControlReceiver;
    private int liveStatusMode;
    private boolean isPipPlaying = false;

    /**
     * Calling this again is harmless, because playerView is nulled after the player is destroyed
     * and its views are removed.
     */
    final void releasePlayer()
    {
        if (playerView != null) {
            playerView.onDestroy();
            player_layout.removeAllViewsInLayout();
            playerView = null;
        }
    }

    /**
     * 注册画中画media回调广播
     */
    private void registerMediaReceiver() {
        // 注册画中画操作广播
        mediaControlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // 如果是用来控制画中画播放暂停的广播则执行暂停播放逻辑
                if (playerView != null && ("media_control".equals(action))) {
                    int controlType = intent.getIntExtra("control_type", 0);
                    int type = intent.getIntExtra("type", -1);
                    // Seek broadcasts carry "type" and play/pause broadcasts carry "control_type".
                    // The -1 default therefore means this is not a seek.
                    if (type != -1) {
                        long currentPosition = playerView.currentPosition;
                        if (type == 11) {
                            // 点击快退后
                            int backwardTime = 15 * 1000;
                            // Seeking back from 10000 ms gives -5000, which is clamped to 0.
                            // Seeking forward has no upper clamp here.
                            currentPosition = currentPosition - backwardTime;
                            currentPosition = currentPosition < 0 ? 0 : currentPosition;
                            playerView.seekTo((int) currentPosition);
                        } else if (type == 22) {
                            // 点击快进后
                            int forwardTime = 15 * 1000;
                            currentPosition = currentPosition + forwardTime;
                            playerView.seekTo((int) currentPosition);
                        }
                        // 更新按钮状态
                        updatePipActions(R.drawable.pip_pause_icon, "pause", 2, 2);
                    } else if (controlType == 1 || controlType == 2) {
                        boolean playerStatus = playerView.isPlaying();
                        // While isPipPlaying is set, the button replays instead of toggling pause
                        // and start.
                        if (isPipPlaying) {
                            playerView.rePlay();
                        } else {
                            if (playerStatus) {
                                playerView.pause();
                                isFirstLoad = true;
                            } else {
                                playerView.start();
                                isFirstLoad = false;
                            }
                        }
                        // 更新按钮状态
                        updatePipActions(playerStatus ? R.drawable.pip_play_icon : R.drawable.pip_pause_icon, "pause", 2, 2);
                    }
                }
            }
        };
        registerReceiver(mediaControlReceiver, new IntentFilter("media_control"));
        // The normal controls are hidden while the picture-in-picture receiver takes over playback
        // control.
        playerView.getmControlView().hide(ViewAction.HideType.Normal);
        hidePipHintDelayed();
        layoutLivingContent.setVisibility(View.VISIBLE);
    }

    /**
     * 根据条件获取播放地址
     */
    private String getPlayUrl(int currentIndex) {
        String playUrl = "";
        // Status 2 plays the RTMP url. Status 3 uses the playback url only when controlBarHeight
        // is 1. Every other case returns "", so callers must handle an empty url.
        if (liveStreamArray.get(currentIndex).liveLineStatus == 2) {
            playUrl = liveStreamArray.get(currentIndex).getRtmpUrl();
        } else if (liveStreamArray.get(currentIndex).liveLineStatus == 3) {
            if (controlBarHeight == 1) {
                if (liveStreamArray.get(currentIndex).getPlaybackUrl() != null) {
                    playUrl = liveStreamArray.get(this.currentIndex).getPlaybackUrl();
                }
            }
        }
        return playUrl;
    }

    private void hidePipHintDelayed() {
        if (pip_hint != null && pip_hint.getVisibility() == View.VISIBLE) {
            // The hint is hidden 200 ms later. The check skips the view change if the activity has
            // been destroyed or is finishing in the meantime.
            getWindow().peekDecorView().postDelayed(new Runnable() {
                @Override public void run() {
                    if (!isDestroyed() && !isFinishing()) {
                        if (pip_hint != null) pip_hint.setVisibility(View.GONE);
                    }
                }
            }, 200);
        }
    }


}
