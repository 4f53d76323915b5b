package com.galvovex.pgcm.newsdetail;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.h;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.NetworkState;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.newsdetail.adapter.ChannelBottomAdapter;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.newsdetail.fragments.IntroductionFragment;
import com.galvovex.pgcm.newsdetail.model.LivingResponseEvent;
import com.galvovex.pgcm.newsdetail.presenter.DetailPresenter;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.pay.presenter.ArticlePayUserListPresenter;
import com.galvovex.pgcm.pay.view.PayCallback;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.widget.TypefaceTextView;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener,
        ViewPager.i, PayCallback, DetailCallback {


    private String headerImgUrl;
    private String layoutType;
    public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray = new ArrayList<>();
    LivingResponseEvent livingEvent = null;
    public int isDesc = 0;
    private LivingResponse livingResponse;
    private Drawable placeholderDrawable;
    public int currentPosition = 0;
    public int commentPageInPosition = -1;
    private SeeLiving seeLiving;
    AliyunVodPlayerView playerView;
    private DetailLivingFragment livingFragment;
    AlphaAnimation fadeInAnimation;
    AlphaAnimation fadeOutAnimation;
    ChannelBottomAdapter channelBottomAdapter;
    @BindView( R.id.see_list_item_detail__living_fragment__header_bg)
    ImageView ivLiveHeader;
    @BindView( R.id.see_list_item_detail__living_fragment__header_bg0)
    ImageView ivLiveHeader0;
    @BindView( R.id.iv_header_top)
    View ivHeaderTop;
    @BindView( R.id.iv_header_top0)
    ImageView ivHeaderTop0;
    @BindView( R.id.img_live_desc_show)
    ImageView img_live_desc_show;
    @BindView( R.id.see_list_item_detail_header)
    RelativeLayout seeListItemDetailHeader;
    @BindView( R.id.ratio_framelayout)
    RatioFrameLayout ratio_framelayout;
    @BindView( R.id.player_layout)
    RelativeLayout player_layout;
    @BindView(R.id.player_parent_layout)
    RelativeLayout player_parent_layout;
    @BindView( R.id.rl_live_top_info)
    RelativeLayout rlLiveTopInfo;
    @BindView( R.id.see_list_item_detail__living_fragment__header_title)
    TextView tvLiveDescription;
    @BindView( R.id.layout_des)
    LinearLayout layout_des;
    @BindView( R.id.tv_live_top_info_status)
    TypefaceTextView tvLiveTopInfoStatus;
    @BindView( R.id.ll_live_zoom)
    LinearLayout llLiveZoom;
    @BindView(R.id.zoom_bg)
    View zoomBg;
    @BindView(R.id.live_state_text)
    TextView liveStateText;
    @BindView(R.id.zoom_context)
    TextView zoomContext;
    @BindView(R.id.tran_img)
    ImageView tranImg;
    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;
    RecyclerView bottomChannelRecyclerView;
    @BindView( R.id.see_list_item_detail_tv_pay)
    TextView seeListItemDetailTvPay;
    @BindView( R.id.see_list_item_detail_lay_user)
    LinearLayout seeListItemDetailLayUser;
    @BindView( R.id.see_list_item_detail_footer)
    LinearLayout seeListItemDetailFooter;

    @BindView( R.id.layout_living_content)
    public LinearLayout  layoutLivingContent;

    @BindView( R.id.layout_error)
    public LinearLayout layoutError;

    @BindView( R.id.live_bottom_ll)
    LinearLayout liveBottomLL;
    int zoomState = 0;
    boolean useBottomLayout = true;
    String playUrl = "";
    private boolean isErrorShown = false;
    private String contentHtml = "";
    Timer refreshTimer;
    TimerTask hideChannelTask;
    private boolean ignoreNetworkWarning = false;
    private String payAmount = "0.66";

    @BindView( R.id.tv_start_time)
    TextView tv_start_time;

    @BindView( R.id.layout_live_notstart)
    RelativeLayout layout_live_notstart;

    @BindView( R.id.btn_startAlert)
    TextView btn_startAlert;

    @BindView( R.id.img_refresh_bg)
     ImageView imgRefreshBg;

    @BindView( R.id.layout_live_refresh)
     RelativeLayout layoutLiveRefresh;
    @BindView( R.id.tv_refresh_alert)
     TextView tvRefreshAlert;
    @BindView(R.id.btn_refresh_start)
     TextView btnRefreshStart;

    private int page = 0;

    private ArticlePayUserListPresenter payPresenter = null;

    private int currentLineStatus;

    @BindView( R.id.join_count)
     TextView join_count;
    public static boolean isClickShowLiveDes = true;

    private boolean isLiveOnly = true;
    boolean fullScreen = false;
    boolean channelHidden = false;
    int currentIndex = 0;
    @BindView( R.id.error_tv)
     TypefaceTextView view_error_tv;
    @BindView( R.id.error_iv)
     ImageView errorIv;

    @BindView( R.id.fl_viewpager_detail_fragment_content)
     FrameLayout flViewpagerDetailFragmentContent;

    private int liveStatusMode;
    IntroductionFragment introductionFragment;

    private LiveAlertClickListener clickListener;

    private String alertTag;
    private String liveEndTime;
    private String shareLink;
    private String originalHeaderUrl = "";
    private boolean firstShowCount = true;
    private String clickCount;
    public boolean realTimeRefresh = false;
    private DetailPresenter livePresenter;
    private boolean fromFragmentRefresh;
    private boolean ioErrorOccurred;
    private boolean hasLiveStream = false;
    LivingResponse.MainEntity.liveStreamArray currentStream;
    private boolean isLoading;
    private boolean isMuted = false;

    public boolean firstIsLivingLine = false;

    private int controlBarHeight;

    /**
     * Receives the sticky LivingResponseEvent on the main thread and rebuilds the header, status
     * badge, schedule text and player area from it. A return at any branch leaves every later view
     * as it was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void setHeaderInfo(LivingResponseEvent event) {
        // The sticky copy is removed first, so a later registration does not replay the same
        // event.
        EventBus.getDefault().removeStickyEvent(event);
        livingEvent = event;
        seeListItemDetailHeader.setVisibility(View.VISIBLE);
        fromFragmentRefresh = event.isFromFragmentRefresh;
        // This uses seeLiving before the event is checked, so seeLiving must be set before the
        // subscriber is registered.
        zoomContext.setText(seeLiving.title);//标题
        Logger2.debug("setHeaderInfo", isClickShowLiveDes + " : " + event.toString());
        // When flag is -1, only the error layout is shown and all other header state is left
        // untouched.
        if (event.flag == -1) {
            layoutError.setVisibility(View.VISIBLE);
            view_error_tv.setText(getResources().getString(R.string.str_not_data));
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(errorIv);
            }
            layoutLivingContent.setVisibility(View.GONE);
            return;
        }else {
            layoutError.setVisibility(View.GONE);
            layoutLivingContent.setVisibility(View.VISIBLE);
        }
        // When flag is 1, the only action is to fade out the description if it is showing.
        // Streams, dates and the player are not touched.
        if (event.flag == 1) {
            if (isClickShowLiveDes) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The posted runnable may run after the activity has started closing, so
                        // destroyed, finishing and a missing animation are checked again here.
                        if (!LivingListItemDetailActivity.this.isDestroyed() && !LivingListItemDetailActivity.this.isFinishing() && LivingListItemDetailActivity.this.fadeOutAnimation != null) {
                            LivingListItemDetailActivity.this.tvLiveDescription.clearAnimation();
                            LivingListItemDetailActivity.this.tvLiveDescription.startAnimation(LivingListItemDetailActivity.this.fadeOutAnimation);
                            LivingListItemDetailActivity.this.img_live_desc_show.setSelected(false);
                        }
                    }
                });
            }
            return;
        }
        // When publish is 0, only the header images and the fixed "not submitted" text are shown,
        // and the method stops before any stream or date handling.
        if (event.publish == 0) {
            ivLiveHeader.setVisibility(View.VISIBLE);
            ivLiveHeader0.setVisibility(View.VISIBLE);
            ivHeaderTop.setVisibility(View.GONE);
            ivHeaderTop0.setVisibility(View.GONE);
            tvLiveDescription.setVisibility(View.VISIBLE);
            layout_des.setVisibility(View.GONE);
            if (introductionFragment != null) {
                introductionFragment.setContent(getResources().getString(R.string.live_no_submit));
            }
            tvLiveDescription.setText(getResources().getString(R.string.live_no_submit));
            return;
        }
        ArrayList<LivingResponse.MainEntity.liveStreamArray> eventStreams = event.liveStreamArray;
        // currentIndex may point past the end of a shorter stream list after a refresh. The catch
        // turns that into a null currentStream, which takes the no-stream branch below.
        if (eventStreams != null && eventStreams.size() > 0) {
            try {
                currentStream = event.liveStreamArray.get(currentIndex);
            } catch (Exception e8) {
                e8.printStackTrace();
                currentStream = null;
            }
        } else {
            currentStream = null;
        }
        headerImgUrl = event.headerImgUrl ;
        // Layout type "2" always uses the stored original header image and ignores the URL in the
        // event.
        if ("2".equals(layoutType)) {
            headerImgUrl = originalHeaderUrl;
        }
        // Both server times arrive as "yyyy-MM-dd HH:mm". dateFormat must match whatever text
        // alertTag and liveEndTime hold when they are parsed below.
        String dateFormat = "yyyy-MM-dd HH:mm";
        if (event.articleInfo != null) {
            liveStatusMode = event.articleInfo.praiseStatus;
            // A status of 1 shows the pay button and payer list and keeps the amount as a string.
            // Any other value hides both.
            if (liveStatusMode == 1) {
                seeListItemDetailTvPay.setVisibility(View.VISIBLE);
                seeListItemDetailLayUser.setVisibility(View.VISIBLE);
                payAmount = "" + event.articleInfo.praiseAmount;
            } else {
                seeListItemDetailTvPay.setVisibility(View.GONE);
                seeListItemDetailLayUser.setVisibility(View.GONE);
            }
            // Concatenating with "" turns a null count into the text "null", which is why the
            // join-count check below rejects "null".
            this.clickCount = "" + event.articleInfo.countClick;
            alertTag = event.articleInfo.直播开始时间;
            if (livePresenter != null) {
                // The presenter and the click listener get the raw start time before any
                // reformatting below. The listener only gets it if it has none yet.
                livePresenter.startTime = alertTag;
            }
            if (clickListener != null && clickListener.startTime == null) {
                clickListener.setStartTime(alertTag);
            }
            liveEndTime = event.articleInfo.直播结束时间;
            if (readApp.configBean.DetailsSetting.LivingDetailShowJoinCount && join_count != null && clickCount != null && clickCount.length() > 0 && !clickCount.equalsIgnoreCase("null")) {
                join_count.setVisibility(View.VISIBLE);
                join_count.setText("参与人数：" + clickCount + "人");
            } else {
                join_count.setVisibility(View.GONE);
            }
            // Style 1 rewrites both times into the "yyyy年MM月dd日 HH:mm" pattern and switches
            // dateFormat to match, so the later parses use the new text. If the conversion throws,
            // the strings keep the old pattern while dateFormat still changes, and those parses
            // may return null.
            if (event.liveDateStyle == 1) {
                String time = "yyyy年MM月dd日 HH:mm";
                try {
                    alertTag = DateUtils.convertFormat(alertTag, "yyyy-MM-dd HH:mm", time);
                    liveEndTime = DateUtils.convertFormat(liveEndTime, "yyyy-MM-dd HH:mm", time);
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
                dateFormat = time;
            }
            String start_time = null;
            Date startDate = null;
            if (alertTag != null && !alertTag.equalsIgnoreCase("null")) {
                startDate = DateUtils.parseDate(alertTag, dateFormat);
                if (startDate != null) {
                    start_time = DateUtils.formatLiveDate(startDate, dateFormat, false, event.liveDateStyle);
                }
            }
            // The current time is formatted and parsed back with the same pattern, which drops the
            // seconds. The start and end comparisons then work at minute resolution.
            String curTime = DateUtils.getCurrentTime(dateFormat);
            Date curTimeDate = DateUtils.parseDate(curTime, dateFormat);
            String end_time = null;
            Date endDate = null;
            if (liveEndTime != null && !liveEndTime.equalsIgnoreCase("null")) {
                endDate = DateUtils.parseDate(liveEndTime, dateFormat);
                if (endDate != null) {
                    end_time = DateUtils.formatTime(endDate);
                }
            }
            // The top info bar is hidden in full screen.
            if (!fullScreen) {
                rlLiveTopInfo.setVisibility(View.VISIBLE);
            } else {
                rlLiveTopInfo.setVisibility(View.GONE);
            }
            seeListItemDetailHeader.setVisibility(View.VISIBLE);

            // With real-time refresh on, the footer is shown only while the pager is on the
            // comment page. Otherwise it is always shown.
            if(realTimeRefresh){
                seeListItemDetailFooter.setVisibility(currentPosition == commentPageInPosition ? View.VISIBLE : View.GONE);
            }else{
                seeListItemDetailFooter.setVisibility(View.VISIBLE);
            }
            if(realTimeRefresh){
                seeListItemDetailFooter.setVisibility(currentPosition == commentPageInPosition ? View.VISIBLE : View.GONE);
            }else{
                seeListItemDetailFooter.setVisibility(View.VISIBLE);
            }

            flViewpagerDetailFragmentContent.setVisibility(View.VISIBLE);
            // A status is computed only when both times parse and the end is after the start.
            // Otherwise the badge keeps its previous text and colour.
            if(startDate != null && endDate !=null){
                String tvColor = themeData.themeColor;
                long startTime = startDate.getTime();
                long nowTime = curTimeDate.getTime();
                if (endDate.after(startDate)) {
                    // Before the start the badge reads "prepare" and the order follows reportType.
                    // From the start up to the end it reads "going", and an exact start minute
                    // also counts as going. After the end it reads "end" and the order follows
                    // liveOverReportType. The exact end minute falls through to the generic label.
                    if (curTimeDate.before(startDate)) {
                        tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.live_prepare));
                        if(livingResponse != null && livingResponse.getMain() != null) {
                            isDesc =  livingResponse.getMain().reportType;
                        }
                        tvColor = "#00D0D2";
                    } else if ((curTimeDate.after(startDate)) && curTimeDate.before(endDate)  ||  (startTime == nowTime))  {
                        tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.live_going));
                        tvColor = "#0098FF";
                        if(livingResponse != null && livingResponse.getMain() != null) {
                            isDesc =  livingResponse.getMain().reportType;
                        }
                    } else if (curTimeDate.after(endDate)) {
                        if(currentStream != null){
                            if(!TextUtils.isEmpty(currentStream.playbackUrl)){
                                tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.live_end));
                            }else{
                                tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.live_end));
                            }
                        }else{
                            tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.live_end));
                        }
                        if(livingResponse != null && livingResponse.getMain() != null) {
                            isDesc =  livingResponse.getMain().liveOverReportType;
                        }
                        tvColor = "#FF9962";
                    } else {
                        tvLiveTopInfoStatus.setText( ReaderApplication.getInstace().getResources().getString(R.string.special_living));
                    }
                    // The grey theme overrides every status colour.
                    if (themeData.themeGray == 1) {
                        tvColor = "#999999";
                    }
                    tvLiveTopInfoStatus.setTextColor(Color.parseColor(tvColor));
                    // Inserting "30" after '#' turns #RRGGBB into an #AARRGGBB colour with alpha
                    // 0x30. For example, "#0098FF" becomes "#300098FF", about 19% opacity, used as
                    // the badge background.
                    String bgColor = tvColor.replace("#", "#30");
                    GradientDrawable drawable = DrawableUtils.createRoundRectDrawable(DensityUtils.dp2px(context, 4), Color.parseColor(bgColor), 0, 0);
                    tvLiveTopInfoStatus.setBackground(drawable);
                    // Runs once, because isLiveOnly is cleared. The order update waits 450 ms on
                    // the decor view, and it reads isDesc when it runs, not when it is posted.
                    if (livingFragment != null && realTimeRefresh && isLiveOnly) {
                        isLiveOnly = false;
                        this.getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateLiveOrderInfo(isDesc);
                                livingFragment.updateOrder(isDesc);
                            }
                        }, 450);
                    }
                }
            }

            if (event.isRefresh) {
                // Reloads the payer list for the current page on refresh. payPresenter must be
                // created before a refresh event arrives.
                payPresenter.loadPayUserList(seeLiving.fileId, page + "");
            }
            // startDate is non-null whenever start_time is, because start_time is only set after a
            // successful parse.
            if (tv_start_time != null && start_time != null && start_time.length() > 0 && !start_time.equalsIgnoreCase("null")) {
                int year = startDate.getYear();
                int month = startDate.getMonth();
                int day = startDate.getDate();
                // the end date may be missing; the comparison below is only used when it exists
                int endyear = endDate != null ? endDate.getYear() : -1;
                int endmonth = endDate != null ? endDate.getMonth() : -1;
                int endday = endDate != null ? endDate.getDate() : -1;
                String tip = String.format(getResources().getString(R.string.live_alert_time), start_time);
                // On the same day only the end time is appended. Otherwise the end is formatted
                // with its full date.
                if (end_time != null && !end_time.equalsIgnoreCase("null")) {
                    if (year == endyear && month == endmonth && day == endday) {
                        tip = tip + " - " + end_time;
                    } else {
                        String end_time_n = DateUtils.formatLiveDate(endDate, dateFormat, true, event.liveDateStyle);
                        tip = tip + " - " + end_time_n;
                    }
                }
                try {
                    long startMillis = Long.valueOf(DateUtils.getTimeMillis(alertTag, dateFormat));
                    long nowMillis = System.currentTimeMillis();
                    // The schedule text is set only while the start is still in the future. The
                    // view keeps its old text otherwise.
                    if (startMillis > nowMillis) {
                        tv_start_time.setText(tip);
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        }
        // The server flag for the join count is applied only on the first event. Later events
        // leave the visibility from the config check above.
        if (firstShowCount) {
            firstShowCount = false;
            join_count.setVisibility(event.liveJoinCountShow == 0 ? View.GONE : View.VISIBLE);
        }

        // No usable stream: the player is stopped and the channel lists are hidden. hasLiveStream
        // becomes true so that a later event with a live line re-creates the player.
        if (currentStream == null) {
            llLiveZoom.setVisibility(View.GONE);
            isErrorShown = false;
            hasLiveStream = true;
            layoutLiveRefresh.setVisibility(View.GONE);
            if (channelRecyclerView != null) {
                channelRecyclerView.setVisibility(View.GONE);
            }
            if (bottomChannelRecyclerView != null) {
                bottomChannelRecyclerView.setVisibility(View.GONE);
            }
            if (playerView != null) {
                playerView.z0();
            }
            if (fullScreen) {
                int width = DensityUtils.getScreenWidth(context);
                int height = DensityUtils.getScreenHeight(context);
                if (ratio_framelayout != null) {
                    ratio_framelayout.setRatioCusCode(width / height);
                    liveBottomLL.setVisibility(View.GONE);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
                layoutParams.topMargin = DensityUtils.getScreenWidth(context) * (width / height);
                liveBottomLL.setLayoutParams(layoutParams);
                seeListItemDetailFooter.setVisibility(View.GONE);
            } else {
                // Layout "1" uses a 3:1 header and others use 16:9. For example, a 1080 px wide
                // screen gives a margin of 1080 / 1.7778 ≈ 607 px, minus 1 dp, so the bottom bar
                // overlaps the header by one dp.
                float ratio;
                if ("1".equals(layoutType)) {
                    ratio = (float) 3;
                } else {
                    ratio = (float) 1.7778;
                }
                if (ratio_framelayout != null) {
                    ratio_framelayout.setRatioCusCode(ratio);
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();

                layoutParams.topMargin = (int) ((float) DensityUtils.getScreenWidth(context) / ratio - DensityUtils.dp2px(context, 1));
                liveBottomLL.setLayoutParams(layoutParams);
            }

            int width = DensityUtils.getScreenWidth(context);
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) player_parent_layout.getLayoutParams();
            // Player height is width / 1.7778 for layout "2" and width × 0.333 otherwise. At 1080
            // px that is 607 px or 359 px.
            rlp.height = (int) ("2".equals(layoutType)
                    ? (float) width / (float) 1.7778
                    : (double)width * 0.333);
            rlp.width = width;
            player_parent_layout.setLayoutParams(rlp);
            // Leaving the zoomed state restores the zoom icon.
            if (zoomState == 1) {
                tranImg.setImageDrawable(getResources().getDrawable(R.drawable.live_zoom_top));
                zoomState = 0;
            }
            String titleStr = "";
            if (tvLiveDescription != null && tvLiveDescription.getText() != null) {
                titleStr = tvLiveDescription.getText().toString();
            }
            if (headerImgUrl != null && !headerImgUrl.equalsIgnoreCase("null")) {
                // The field context is filled from the activity if it is unset, because Glide
                // needs a context.
                if (context == null) {
                    context = this;
                }
                // Header image load with Glide's disk cache strategy h.d. Layout "1" uses the
                // prepared placeholder, and other layouts use the 16:9 holder.
                com.bumptech.glide.f load = Glide.x(context).w(headerImgUrl).g( h.d);
                if ("1".equals(layoutType)) {
                    load.a0(placeholderDrawable);
                } else {
                    load.a0(getResources().getDrawable(R.drawable.holder_big_169));
                }
                load.G0( ivLiveHeader);
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(ivLiveHeader);
                    ViewGrayUtils.setGray(ivLiveHeader0);
                }
            }

            // The current minute is parsed again here, and aDate is parsed from alertTag after any
            // reformatting.
            Date curTimeDate2 = DateUtils.parseDate(DateUtils.getCurrentTime(dateFormat), dateFormat);
            Date aDate = null;
            if(alertTag !=null && alertTag.length() > 0){
                aDate = DateUtils.parseDate(alertTag, dateFormat);
            }
            // Not started: the "not started" panel, the reminder button and the description are
            // shown.
            if (aDate != null && curTimeDate2.before(aDate)) {
                layout_live_notstart.setVisibility(View.VISIBLE);
                btn_startAlert.setVisibility(View.VISIBLE);
                if (event.abstractX != null) {
                    contentHtml = event.abstractX;
                }
                if (contentHtml != null && !contentHtml.equalsIgnoreCase("null") && tvLiveDescription != null && contentHtml.length() > 0) {
                    tvLiveDescription.startAnimation(fadeInAnimation);
                    tvLiveDescription.setVisibility(View.VISIBLE);
                    layout_des.setVisibility(View.GONE);
                    img_live_desc_show.setSelected(true);
                    tvLiveDescription.setText(contentHtml);
                    if (introductionFragment != null) {
                        introductionFragment.setContent(contentHtml);
                    }
                }
                player_layout.setVisibility(View.VISIBLE);
                ivLiveHeader.setVisibility(View.VISIBLE);
                ivLiveHeader0.setVisibility(View.VISIBLE);
                ivHeaderTop.setVisibility(View.VISIBLE);
                ivHeaderTop0.setVisibility(View.GONE);
            } else {
                ivLiveHeader.setVisibility(View.VISIBLE);
                ivLiveHeader0.setVisibility(View.VISIBLE);
                layout_live_notstart.setVisibility(View.GONE);
                if (event.abstractX != null) {
                    contentHtml = event.abstractX;
                }
                // Without a start time, the description replaces the player only when nothing is
                // playing and the title view is empty.
                if (aDate == null) {
                    if (!DetailLivingFragment.isPlaying && (titleStr == null || titleStr.length() <= 0)) {
                        player_layout.setVisibility(View.GONE);
                        if(contentHtml !=null && !contentHtml.equalsIgnoreCase("null") && tvLiveDescription != null && contentHtml.length() > 0) {
                            tvLiveDescription.startAnimation(fadeInAnimation);
                            tvLiveDescription.setVisibility(View.VISIBLE);
                            layout_des.setVisibility(View.GONE);
                            img_live_desc_show.setSelected(true);
                            tvLiveDescription.setText(contentHtml);
                            if( introductionFragment != null) {
                                introductionFragment.setContent(contentHtml);
                            }
                        }
                        ivLiveHeader.setVisibility(View.VISIBLE);
                        ivLiveHeader.setVisibility(View.VISIBLE);
                        ivLiveHeader0.setVisibility(View.VISIBLE);
                    }
                } else {
                    ivLiveHeader.setVisibility(View.VISIBLE);
                    ivLiveHeader0.setVisibility(View.VISIBLE);
                    layout_live_notstart.setVisibility(View.GONE);
                    // In flag 0 the description is shown unless it already equals the displayed
                    // text. When there is no description, an open description is faded out. The
                    // early returns skip the header visibility lines after them.
                    if(event.flag == 0){
                        player_layout.setVisibility(View.GONE);
                        if(contentHtml !=null &&  !titleStr.equals(contentHtml) && !contentHtml.equalsIgnoreCase("null")){
                            tvLiveDescription.startAnimation(fadeInAnimation);
                            tvLiveDescription.setVisibility(View.VISIBLE);
                            layout_des.setVisibility(View.GONE);
                            img_live_desc_show.setSelected(true);
                            tvLiveDescription.setText(contentHtml);
                            if( introductionFragment != null) {
                                introductionFragment.setContent(contentHtml);
                            }
                        }
                        if ((contentHtml == null || contentHtml.length() <= 0) && isClickShowLiveDes) {
                            if (DeviceUtils.supportsIsDestroyed()) {
                                if (isDestroyed() || fadeOutAnimation == null) {
                                    return;
                                }
                            } else if (fadeOutAnimation == null) {
                                return;
                            }
                            tvLiveDescription.clearAnimation();
                            tvLiveDescription.startAnimation(fadeOutAnimation);
                            img_live_desc_show.setSelected(false);
                        }
                        ivLiveHeader.setVisibility(View.VISIBLE);
                        ivLiveHeader0.setVisibility(View.VISIBLE);
                    }else if(event.flag == 1){
                        if (isClickShowLiveDes) {
                            if (DeviceUtils.supportsIsDestroyed()) {
                                if (isDestroyed() || fadeOutAnimation == null) {
                                    return;
                                }
                            } else if (fadeOutAnimation == null) {
                                return;
                            }
                            tvLiveDescription.clearAnimation();
                            tvLiveDescription.startAnimation(fadeOutAnimation);
                            img_live_desc_show.setSelected(false);
                        }
                    }
                }
            }
        } else {
            // A stream exists: the zoom overlay is shown and the player frame uses 16:9.
            llLiveZoom.setVisibility(View.VISIBLE);

            if (!fullScreen) {
                ratio_framelayout.setRatioCusCode(1.778f);
            }
            if (useBottomLayout && bottomChannelRecyclerView != null) {
                if(!fullScreen) {
                    bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                }
                bottomChannelRecyclerView.setOnClickListener(null);
            }
            // Outside zoom the player is 16:9 of the screen width. Dividing by 16 first truncates,
            // so 1080 px gives 67 × 9 = 603 px, not 607. The bottom bar margin uses the same
            // truncated figure so the two stay aligned.
            if (zoomState == 0) {
                int screenWidth = DensityUtils.getScreenWidth(context);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) player_parent_layout.getLayoutParams();
                rlp.height = (screenWidth / 16) * 9;
                rlp.width = screenWidth;
                player_parent_layout.setLayoutParams(rlp);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) liveBottomLL.getLayoutParams();
                layoutParams.topMargin = (DensityUtils.getScreenWidth(context) / 16) * 9 ;
                liveBottomLL.setLayoutParams(layoutParams);
            }
            // Unlike the branches above, this replaces contentHtml with the event value even when
            // that value is null.
            contentHtml = event.abstractX;
            // The fade-in runs only when the text actually changes, so repeated refresh events do
            // not flash it.
            if (contentHtml != null && !contentHtml.equalsIgnoreCase("null") && tvLiveDescription != null && contentHtml.length() > 0 && tvLiveDescription.getText() != null && !contentHtml.equalsIgnoreCase(tvLiveDescription.getText().toString())) {
                tvLiveDescription.startAnimation(fadeInAnimation);
                tvLiveDescription.setVisibility(View.VISIBLE);
                layout_des.setVisibility(View.GONE);
                tvLiveDescription.setText(contentHtml);
                if( introductionFragment != null) {
                    introductionFragment.setContent(contentHtml);
                }
            }
            // currentStream is non-null in this branch, so this check always passes here.
            if (currentStream != null) {
                // A disabled event-level stream stops and releases the player and shows the paused
                // panel with a refresh button. isLoading stays true and nothing else in the event
                // is applied.
                if (event.liveStream.disabled){
                    isMuted = true;
                    if (playerView != null) {
                        playerView.z0();
                    }
                    releasePlayer();
                    btnRefreshStart.setVisibility(View.GONE);
                    tvRefreshAlert.setText(getResources().getString(R.string.special_alert_pause));
                    btnRefreshStart.setText(getResources().getString(R.string.live_click_refresh));
                    layoutLiveRefresh.setVisibility(View.VISIBLE);
                    if(player_layout.getVisibility() != View.INVISIBLE) {
                        player_layout.setVisibility(View.INVISIBLE);
                    }
                    isLoading = true;
                    return;
                }

                // For a disabled or paused line, the pause overlay is shown and the channel list
                // is handled by a task about 5 s later.
                if(currentStream.disabled || currentStream.liveLineStatus == 4)  {
                    if(playerView != null) {
                        playerView.z0();
                    }
                    zoomBg.setVisibility(View.VISIBLE);
                    // The task posts the visibility change to the UI thread and then cancels its
                    // own timer, so although it is scheduled with a period, it runs once.
                    hideChannelTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (useBottomLayout) {
                                        if (bottomChannelRecyclerView != null) {
                                            if(!fullScreen) {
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
                            refreshTimer.cancel();
                            refreshTimer = null;
                            hideChannelTask.cancel();
                            hideChannelTask = null;
                        }
                    };
                    // The task is only scheduled when no timer exists. If a timer is already
                    // running, the new task is assigned but never scheduled.
                    if (refreshTimer == null) {
                        refreshTimer = new Timer();
                        refreshTimer.schedule(hideChannelTask, 5000, 5000);
                    }
                    liveStateText.setText("当前线路已暂停播放，请切换到其他线路观看直播");
                    bindLiveStateClick();
                }
                // The player is started only on Wi-Fi or after the user dismissed the network
                // warning. Otherwise the refresh panel with a blurred header is shown.
                if (NetworkUtils.isWifiConnected(this) || ignoreNetworkWarning) {
                    player_layout.setVisibility(View.VISIBLE);

                    currentLineStatus = currentStream.liveLineStatus;
                    // Line status 0 and 1 are "preparing", 2 is live, 3 is ended or playback, and
                    // 4 is paused, as this method handles them.
                    if(currentLineStatus == 0 || currentLineStatus == 1){//准备中
                        layout_live_notstart.setVisibility(View.VISIBLE);
                    }else if(currentLineStatus == 2){
                        firstIsLivingLine = true;
                        int visibility = layoutLiveRefresh.getVisibility();
                        // A pause panel left from a muted stream is cleared once the line goes
                        // live.
                        if (isMuted && visibility == View.VISIBLE){
                            layoutLiveRefresh.setVisibility(View.GONE);
                        }
                        img_live_desc_show.setSelected(false);
                        tvLiveDescription.setVisibility(View.GONE);
                        // The play URL comes from the liveStreamArray field, not the event list.
                        // Both must use the same currentIndex.
                        if(liveStreamArray != null && liveStreamArray.size()>0){
                            playUrl = liveStreamArray.get(currentIndex).rtmpUrl ;
                        }
                        layout_live_notstart.setVisibility(View.GONE);
                        if(playUrl != null && playUrl.length() > 0){

                            // The first live event after a no-stream state hides the header images
                            // and creates the player once. Clearing hasLiveStream prevents a
                            // second creation on the same pass.
                            if (hasLiveStream){
                                if (ivLiveHeader.getVisibility() == View.VISIBLE){
                                    ivLiveHeader.setVisibility(View.GONE);
                                }
                                if (ivLiveHeader0.getVisibility() == View.VISIBLE){
                                    ivLiveHeader0.setVisibility(View.GONE);
                                }
                                hasLiveStream = false;
                                initBraviZo(false);
                            }

                            // A refresh coming from the fragment does not create a player when one
                            // exists, so playback is not restarted.
                            if(!fromFragmentRefresh){
                                if (playerView == null){
                                    initBraviZo(false);
                                }
                                isErrorShown = true;
                            }

                        }else{
                            // An empty live URL releases any player and then creates a fresh one.
                            releasePlayer();
                            if(playerView == null){
                                initBraviZo(false);
                            }
                        }
                    }else if(currentLineStatus == 3){
                        // An ended line is handled if an IO error occurred or if the line was
                        // never seen live during this session.
                        if (ioErrorOccurred || !firstIsLivingLine){
                            if (controlBarHeight == 1){
                                // The playback branch runs only when controlBarHeight is exactly
                                // 1. Otherwise it falls to the error overlay below.
                                if(StringUtils.isBlank(liveStreamArray.get(currentIndex).playbackUrl)) {
                                    ivLiveHeader.setVisibility(View.VISIBLE);
                                }else{
                                    playUrl = liveStreamArray.get(currentIndex).playbackUrl == null ? "" : liveStreamArray.get(currentIndex).playbackUrl;
                                    int visibility = layoutLiveRefresh.getVisibility();
                                    if (isMuted && visibility == View.VISIBLE){
                                        layoutLiveRefresh.setVisibility(View.GONE);
                                    }
                                    img_live_desc_show.setSelected(false);
                                    tvLiveDescription.setVisibility(View.GONE);
                                    layout_live_notstart.setVisibility(View.GONE);
                                    if(!StringUtils.isBlank(playUrl)) {
                                        isErrorShown = true;
                                        try {
                                            if (ivLiveHeader.getVisibility() == View.VISIBLE){
                                                ivLiveHeader.setVisibility(View.GONE);
                                            }
                                            if (ivLiveHeader0.getVisibility() == View.VISIBLE){
                                                ivLiveHeader0.setVisibility(View.GONE);
                                            }
                                            hasLiveStream = false;
                                            // A URL containing ".mp4" starts the player with the
                                            // true flag, and other URLs use false.
                                            if (playUrl.contains(".mp4")){
                                                initBraviZo(true);
                                            }else{
                                                initBraviZo(false);
                                            }
                                        } catch (Exception e5) {
                                            e5.printStackTrace();
                                        }
                                    }else {
                                        // With a single line, tapping the error overlay briefly
                                        // shows the channel list and hides it about 5 s later.
                                        // With several lines, only the error overlay is shown.
                                        if(liveStreamArray != null && liveStreamArray.size() == 1) {
                                            zoomBg.setVisibility(View.VISIBLE);
                                            liveStateText.setText("播放错误");
                                            bindLiveStateClick();
                                            releasePlayer();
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
                                                                    if (!channelHidden) {
                                                                        channelRecyclerView.setVisibility(View.GONE);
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
                                                        refreshTimer.schedule(hideChannelTask, 5000, 5000);
                                                    }
                                                }
                                            });
                                        }else if (liveStreamArray != null && liveStreamArray.size() > 1){
                                            zoomBg.setVisibility(View.VISIBLE);
                                            liveStateText.setText("播放错误");
                                            bindLiveStateClick();
                                            releasePlayer();
                                        }

                                    }
                                }
                            }else{
                                playUrl = "";
                                zoomBg.setVisibility(View.VISIBLE);
                                liveStateText.setText("播放错误");
                                bindLiveStateClick();
                                releasePlayer();

                            }
                        }

                    }else if(currentLineStatus == 4){//暂停播放
                        // For a paused line, a tap on the overlay shows the channel list, except
                        // in zoomed mode without the bottom layout. It is hidden again by the same
                        // one-shot 5 s timer.
                        zoomBg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (useBottomLayout) {
                                    if (bottomChannelRecyclerView != null) {
                                        bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    if(zoomState == 1){
                                        channelRecyclerView.setVisibility(View.GONE);
                                    }else{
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
                                                        if(!fullScreen) {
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
                        });
                    }
                } else {
                    btnRefreshStart.setVisibility(View.VISIBLE);
                    tvRefreshAlert.setText(getResources().getString(R.string.special_not_wifi));
                    layoutLiveRefresh.setVisibility(View.VISIBLE);
                    // Auto-play is turned off for the process so other players also wait for the
                    // user.
                    NetworkState.getInstance().autoPlay = false;
                    com.bumptech.glide.f refreshBgRequest = Glide.x(context)
                            .w(headerImgUrl)
                            .c();
                    refreshBgRequest.G0(imgRefreshBg);
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(imgRefreshBg);
                    }
                    // The header image behind the network warning is drawn at half opacity.
                    imgRefreshBg.setAlpha(0.5f);
                }
            }
        }

    }

}
