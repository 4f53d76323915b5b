package com.galvovex.pgcm.newsdetail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.bravizo.model.tipsview.TipsView;
import com.bravizo.model.view.control.ControlView;
import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.newsdetail.adapter.ChannelBottomAdapter;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.widget.BrightnessHelper;
import com.galvovex.pgcm.pay.callback.PayCallback;
import com.galvovex.pgcm.newsdetail.callback.DetailCallback;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.share.ShareHelper;
import com.hjq.toast.m;
import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LivingListItemDetailActivity extends CommentBaseActivity implements ViewPager.i, View.OnClickListener, PayCallback, DetailCallback {

    public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray = new ArrayList<>();

    private ShareHelper commentPresenter;//分享

    private String shareUrl;//分享的url

    private String shareContent;//分享的内容

    private DetailLivingFragment livingFragment;

    AliyunVodPlayerView playerView;

    private SeeLiving seeLiving;

    private String clickCount;

    private String shareLink;

    boolean endedBroadcast = false;
    private boolean ioErrorOccurred = false;

    int zoomState = 0;

    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;

    ChannelBottomAdapter channelBottomAdapter;

    RecyclerView bottomChannelRecyclerView;

    boolean useBottomLayout = true;//使用底部列表, false:使用右边列表

    Column column;

    String playUrl = "";

    @BindView(R.id.live_state_text)
    TextView liveStateText;

    @BindView(R.id.player_layout)
    RelativeLayout player_layout;


    @BindView(R.id.loading_bar)
    MaterialProgressBar loading_bar;


    @BindView(R.id.video_line_bg)
    ImageView videoLineBg;

    @BindView(R.id.see_list_item_detail__living_fragment__header_bg)
    ImageView ivLiveHeader;

    @BindView(R.id.zoom_bg)
    View zoomBg;

    private String contentHtml = "";
    boolean isDetailLoaded = false;
    private boolean fromGetui = false;
    Bitmap coverBitmap2;
    boolean fullScreen = false;//是否全屏

    boolean firstBuffer = true;

    boolean channelHidden = false;

    boolean isLandscape = false;

    private boolean isPipReady = false;

    private boolean isPipPlaying = false;

    private boolean isPaused = false;

    public boolean mControlBarCanShow = false;

    private boolean isReceiverRegistered = false;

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


    /**
     * 直播 player初始化
     *
     * @param playerCanTouch
     */
    final void initBraviZo(boolean playerCanTouch) {
        //无需重建时不重复初始化
        if (!this.isPipReady && this.playerView != null && this.playerView.p0())
            return;
        Logger2.debug("living", "===initAliPlayer==start");
        // The old player is released before a new one is built, so two players never hold the
        // layout or decoder at once.
        releasePlayer();
        Logger2.debug("living", "===initAliPlayer==end");
        loading_bar.setSupportIndeterminateTintList(ColorStateList.valueOf(dialogColor));//设置进图色
        if (loading_bar.getVisibility() != View.VISIBLE)
            loading_bar.setVisibility(View.VISIBLE);
        mControlBarCanShow = false;
        // The view is built with the theme colour, the gray-theme flag, the click count and the
        // stream count; with a null stream list the count falls back to 0 rather than throwing.
        playerView = new AliyunVodPlayerView(mContext, LivingListItemDetailActivity.this, dialogColor, themeData.themeGray == 1, clickCount, null, liveStreamArray == null ? 0 : liveStreamArray.size());
        //设置使用播放器
        player_layout.removeAllViews();
        // The layout is emptied first, so after a rebuild it only ever holds the newest player
        // view.
        player_layout.addView(playerView);
        // The stream count is set again after the view is attached, using the same null-to-0 rule
        // as the constructor.
        if (this.playerView != null) {
            playerView.setOnChannelCount(liveStreamArray == null ? 0 : liveStreamArray.size());
        }
        if (player_layout.getVisibility() != View.VISIBLE)
            player_layout.setVisibility(View.VISIBLE);
        playerView.getmControlView().L(playerCanTouch);
        playerView.setControlBarCanShow(false);
        playerView.M0();
        playerView.setShowRightMoreBtn(true);
        playerView.setOnShareClick(new AliyunVodPlayerView.t0() {
            @Override
            public void a(String shareUri) {
                // This flag is set as soon as any share option is chosen, before the platform is
                // known.
                isReceiverRegistered = true;

                shareUrl = ServerConfig.getInstance().getBaseUrl() + "/live_detail?newsid=" + seeLiving.fileId + "_xpg";

                if (livingFragment != null) {
                    livingFragment.getContent();
                } else {
                    String content = seeLiving.content;
                }

                // The share summary is the stored HTML content with its tags removed, so an empty
                // contentHtml yields an empty summary.
                String str = delHTMLTag(contentHtml);

                // Share text priority: an explicit shareContent first, then the fragment's share
                // text, then the item's own content.
                String shareText;
                if (!StringUtils.isEmpty(shareContent)) {
                    //外部指定分享文案
                    shareText = shareContent;
                } else if (livingFragment != null) {
                    shareText = livingFragment.getShareContent();
                } else {
                    shareText = seeLiving.content;
                }

                if ("wechatMoments".equals(shareUri)) {//微信朋友圈
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(WechatMoments.NAME), seeLiving.linkID, column);
                } else if ("wechat".equals(shareUri)) {//微信
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(Wechat.NAME), seeLiving.linkID, column);
                } else if ("qq".equals(shareUri)) {//qq好友
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(QQ.NAME), seeLiving.linkID, column);
                } else if ("sina".equals(shareUri)) {//新浪微博
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(SinaWeibo.NAME), seeLiving.linkID, column);
                } else if ("qzone".equals(shareUri)) {//qq空间
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(QZone.NAME), seeLiving.linkID, column);
                } else if ("message".equals(shareUri)) {//短信
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(ShortMessage.NAME), seeLiving.linkID, column);
                } else if ("email".equals(shareUri)) {//邮件
                    commentPresenter.shareNews(str, seeLiving.title, "",
                            (!StringUtils.isEmpty(shareContent) ? shareContent : shareText), shareUrl,
                            ShareSDK.getPlatform(Email.NAME), seeLiving.linkID, column);
                } else if ("copy".equals(shareUri)) {//复制链接
                    // Copy link builds the text locally instead of going through the share helper,
                    // so the prefix and suffix apply only when appShareSwitch is exactly "1".
                    ConfigResponse.appShareBean appShareBean = themeData.configresponse.theme.appShare;

                    String content = seeLiving.title;
                    if (appShareBean != null && "1".equals(appShareBean.appShareSwitch)) {
                        // Blank prefixes and suffixes are skipped, so whitespace-only config
                        // values never reach the copied text.
                        if (!StringUtils.isBlank(appShareBean.titlePrefix)) {
                            content = appShareBean.titlePrefix + content;
                        }
                        if (!StringUtils.isBlank(appShareBean.titleSuffix)) {
                            content = content + appShareBean.titleSuffix;
                        }
                    }

                    // The copied text is the title line followed by the share URL on the next
                    // line.
                    String copyText = content + "\n" + shareUrl;
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("示例资讯", copyText);
                    cm.setPrimaryClip(clipData);
                    m.j(ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));

                    // The copy action is reported by hand because it never passes through the
                    // share helper. A missing column is sent as empty id and name strings.
                    AnalyticsTracker.getInstance().trackShareSuccess(2, "复制链接",
                            seeLiving.linkID + "", column != null ? column.getColumnId() + "" : "",
                            column != null ? column.getColumnName() : "",
                            content,
                            shareUrl);
                }

            }
        });
        // Only the list that matches the chosen layout is touched. In bottom mode the list stays
        // hidden while full screen.
        if (useBottomLayout) {
            if (bottomChannelRecyclerView != null) {
                if (!fullScreen) {
                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                }
                bottomChannelRecyclerView.setOnClickListener(null);
            }
        } else {
            channelRecyclerView.setVisibility(View.GONE);
            channelRecyclerView.setOnClickListener(null);
        }


        // Setup stops here if the activity is already closing, so listeners are never attached to
        // a player whose screen is gone.
        if (this.playerView == null) return;
        if (isFinishing() || isDestroyed()) return;


        playerView.Z(false);

        // 设置开启屏幕常亮
        playerView.setKeepScreenOn(true);

        // 设置本地缓存
        String cacheFolderPath = DeviceUtils.getStorageDir(ReaderApplication.getInstace().getApplicationContext()) + "/video_save_cache";
        playerView.L0(true, cacheFolderPath, 3600, 300);
        //设置缩放模式
        playerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
        //设置自动播放
        playerView.setAutoPlay(false);
        // getmControlView() may return null here, so it is checked before use.
        if (playerView.getmControlView() != null) {
            playerView.getmControlView().K(false);
        }
        playerView.h.f4 = true;

        playerView.setOnPIPClickListener(new ControlView.w() {
            @Override
            public void a() {
                enterPipMode();
            }
        });

        playerView.getmControlView().setOnScreenLineClickListener(new ControlView.z() {
            @Override
            public void a(boolean open) {

                // Opening shows the active channel list and sets the control view flag. Closing
                // clears the flag first and then hides the list.
                if (open) {
                    if (useBottomLayout) {
                        if (bottomChannelRecyclerView != null)
                            bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                        if (playerView != null && playerView.getmControlView() != null)
                            playerView.getmControlView().a = true;
                    } else {
                        if (channelRecyclerView != null)
                            channelRecyclerView.setVisibility(View.VISIBLE);
                        if (playerView != null && playerView.getmControlView() != null)
                            playerView.getmControlView().a = true;
                    }
                } else {
                    if (playerView != null && playerView.getmControlView() != null)
                        playerView.getmControlView().a = false;
                    if (useBottomLayout) {
                        if (bottomChannelRecyclerView != null)
                            bottomChannelRecyclerView.setVisibility(View.GONE);
                    } else {
                        // In right-side mode the list is hidden only while channelHidden is false.
                        // After an error sets it to true, the list stays on screen.
                        if (!channelHidden && channelRecyclerView != null)
                            channelRecyclerView.setVisibility(View.GONE);
                    }

                }

            }
        });

        playerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                Logger2.debug("living", "===onPrepared==");
                // Preparing marks the player as not finished. Completion sets the same flag back
                // to true.
                isPipPlaying = false;
                if (playerView.getPlayerView() != null && playerView.getPlayerView().getVisibility() != View.VISIBLE) {
                    playerView.getPlayerView().setVisibility(View.VISIBLE);
                }

                if (isLandscape) {
                    playerView.z0();
                }

                // If picture-in-picture is already active when playback is ready, the PiP window,
                // the media receiver and the pause action are set up again for the new player.
                if (isPIP()) {
                    enterPipMode();
                    registerMediaReceiver();
                    updatePipActions(R.drawable.pip_pause_icon, "pause", 2, 2);
                }
            }
        });

        playerView.setAliyunLoadingBegin(new AliyunVodPlayerView.o() {

            @Override
            public void a() {

            }

            @Override
            public void b() {
                // The spinner is hidden only on the first buffer. Every buffer, first or later, is
                // still reported.
                if (firstBuffer) {
                    //首次缓冲时隐藏菊花
                    loading_bar.setVisibility(View.GONE);
                }
                firstBuffer = false;
                reportVideoEvent("MediaBuffered");
            }


        });
        playerView.setOnSnapShotListener(new IPlayer.OnSnapShotListener() {
            @Override
            public void onSnapShot(Bitmap bmp, final int width, final int height) {
                // The snapshot bitmap is kept in a field and shared by both image views through
                // one drawable.
                coverBitmap2 = bmp;

                BitmapDrawable bitmapDrawable = new BitmapDrawable(coverBitmap2);
                videoLineBg.setImageDrawable(bitmapDrawable);
                videoLineBg.setVisibility(View.GONE);
                ivLiveHeader.setImageDrawable(bitmapDrawable);
                ivLiveHeader.setVisibility(View.VISIBLE);

                liveZoom();

                if (loading_bar != null)
                    loading_bar.setVisibility(View.GONE);
            }
        });

        playerView.setOnPlayListener(new AliyunVodPlayerView.e0() {
            @Override
            public void pause() {
                // A pause is reported only when media info exists, so a pause before any media has
                // loaded sends no event.
                if (playerView != null && playerView.getCurrentMediaInfo() != null) {
                    reportVideoEvent("pause");
                }
            }

            @Override
            public void start() {
                reportVideoEvent("play");
            }
        });

        playerView.setOnFirstFrameStartListener(new IPlayer.OnRenderingStartListener() {

            @Override
            public void onRenderingStart() {
                Logger2.debug("living", "===onRenderingStart==");
                // A late render callback after the activity has closed must not touch its views,
                // so the work is skipped then.
                if (!isDestroyed() && !isFinishing() && mContext != null) {

                    isPaused = true;
                    //准备完成可控播放
                    mControlBarCanShow = true;

                    loading_bar.setVisibility(View.GONE);

                    playerView.setControlBarCanShow(true);
                    // A successful render clears the error flag, so the right-side list can be
                    // hidden again.
                    channelHidden = false;
                    liveStateText.setText("");
                    liveStateText.setVisibility(View.GONE);
                    liveStateText.setOnClickListener(null);

                    if (isDetailLoaded) {
                        playerView.z0();
                    }

                    // For an ended broadcast or a loaded detail, the zoom background shows only
                    // when playUrl is empty. In every other case it is hidden.
                    if (endedBroadcast || isDetailLoaded) {
                        if (playUrl.equals("")) {
                            zoomBg.setVisibility(View.VISIBLE);
                        } else {
                            zoomBg.setVisibility(View.GONE);
                        }
                    } else {
                        zoomBg.setVisibility(View.GONE);
                    }

                    reportVideoEvent("play");
                }
            }
        });


        playerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                isPipPlaying = true;
                playerView.f1();
                reportVideoEvent("ended");
            }
        });


        //设置视频错误事件
        playerView.setOnErrorListener(new IPlayer.OnErrorListener() {

            @Override
            public void onError(ErrorInfo errorInfo) {
                Logger2.debug("living", "error:" + errorInfo.getCode() + "; msg :" + errorInfo.getMsg());
                playerView.setControlBarCanShow(true);
                // After an error the channel list is forced visible, unless right-side mode is
                // zoomed, so the user can switch channels.
                channelHidden = true;
                if (useBottomLayout) {
                    if (bottomChannelRecyclerView != null)
                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                } else if (zoomState == 1) {
                    channelRecyclerView.setVisibility(View.GONE);
                } else {
                    channelRecyclerView.setVisibility(View.VISIBLE);
                }
                loading_bar.setVisibility(View.GONE);
                zoomBg.setVisibility(View.GONE);

                liveStateText.setText("");
                liveStateText.setVisibility(View.GONE);
                liveStateText.setOnClickListener(null);


                ErrorCode ecode = errorInfo.getCode();
                String msg = errorInfo.getMsg();
                // An I/O error is detected either by its error code or by the message text, since
                // either one can carry it.
                if (ecode == ErrorCode.ERROR_GENERAL_EIO || !StringUtils.isBlank(msg) && msg.contains("I/O error"))
                    ioErrorOccurred = true;

                reportVideoEvent("error");

            }
        });


        //亮度设置
        playerView.setOnScreenBrightness(new AliyunVodPlayerView.z() {
            @Override
            public void a(int mBrightness) {
                BrightnessHelper.setBrightness(mBrightness, LivingListItemDetailActivity.this);
                if (playerView != null)
                    playerView.setScreenBrightness(mBrightness);
            }
        });


        //音量大小事件回调
        playerView.setOnVolumeListener(new AliyunVodPlayerView.b0() {
            @Override
            public void a(float percent) {
                // The callback gives a percentage from 0 to 100, while the player takes a
                // fraction. For example, 50 becomes 0.5.
                playerView.setCurrentVolume(percent / 100.0f);
            }
        });


        //显示提示流量对话框
        playerView.setShowOrHideNetAlertListener(new AliyunVodPlayerView.f0() {
            @Override
            public void a() {

            }
        });

        //播放器状态回调
        playerView.setOnPlayerInfoListener(new AliyunVodPlayerView.x() {
            @Override
            public void a(long currentPosition) {
            }
        });

        //控制条隐藏显示事件,设置后用于控制层消失的处理
        if (playerView != null && playerView.getmControlView() != null) {
            playerView.getmControlView().setOnControlHideShowListener(new ControlView.t() {
                @Override
                public void a(boolean show) {
                    Logger2.info("living", "OnControlHideShowListener:" + show);
                    // Visibility is handled inside a catch-all. On any exception it falls back to
                    // the same rules as the "cannot show" branch.
                    try {
                        if (mControlBarCanShow) {

                            if (useBottomLayout) {
                                if (bottomChannelRecyclerView != null) {
                                    if (!fullScreen)
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                            } else if (zoomState == 1) {
                                channelRecyclerView.setVisibility(View.GONE);
                            } else {
                                //如果画面全屏就不现实频道列表
                                if (!fullScreen)
                                    channelRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            if (useBottomLayout) {
                                if (bottomChannelRecyclerView != null) {
                                    if (!fullScreen)
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (!channelHidden) {
                                    channelRecyclerView.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (useBottomLayout) {
                            if (bottomChannelRecyclerView != null) {
                                if (!fullScreen)
                                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (!channelHidden) {
                                channelRecyclerView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
        }

        //点击频道列表回调方法
        playerView.getmControlView().setOnChannelClickListener(new ControlView.s() {
            @Override
            public void a(boolean show) {
                Logger2.info("living", "onChannelClick:" + show);
                // Only acts while the control view's child e is visible.
                if (playerView.getmControlView().e.getVisibility() == View.VISIBLE) {
                    if (!useBottomLayout) {
                        if (zoomState == 1) {
                            channelRecyclerView.setVisibility(View.GONE);
                        }
                        if (fullScreen) {
                            if (!channelHidden)
                                channelRecyclerView.setVisibility(View.GONE);
                        }
                    }
                }

            }
        });


        playerView.getmControlView().setMarquee(true);

        playerView.p.setOnBackClickListener(new TipsView.g(){

            @Override
            public void a() {
                // Back from full screen only shrinks the player to small mode. Back from small
                // mode leaves the screen, using the push-specific exit when the screen was opened
                // from a push.
                if (playerView.getScreenMode() == AliyunScreenMode.Full) {
                    playerView.X(AliyunScreenMode.Small, false);
                } else if (playerView.getScreenMode() == AliyunScreenMode.Small) {
                    if (fromGetui) {
                        fromGetuiFinish();
                    } else {
                        finish();
                    }
                }
            }
        });

        //返回键按钮回调方法
        playerView.getmControlView().setOnBackClickListener(new ControlView.r() {
            @Override

            public void a() {
                if (playerView.getScreenMode() == AliyunScreenMode.Full) {
                    playerView.X(AliyunScreenMode.Small, false);
                } else if (playerView.getScreenMode() == AliyunScreenMode.Small) {
                    if (fromGetui) {
                        fromGetuiFinish();
                    } else {
                        finish();
                    }
                }

            }
        });
        // Devices above API 25 use one source setter and older devices use the other. Both receive
        // the same URL and title.
        if (Build.VERSION.SDK_INT > 25) {
            setPlaySource(playUrl, seeLiving.title);
        } else {
            setPlaySources(playUrl, seeLiving.title);
        }


    }

}
