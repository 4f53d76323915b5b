package com.galvovex.pgcm.newsdetail;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.comment.ui.CommentListFragment;
import com.galvovex.pgcm.comment.ui.CommentListFragmentNew;
import com.galvovex.pgcm.common.reminder.ReminderHelper;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.login.LoginState;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.adapter.ChannelAdapter;
import com.galvovex.pgcm.newsdetail.adapter.ChannelBottomAdapter;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.newsdetail.fragments.IntroductionFragment;
import com.galvovex.pgcm.newsdetail.model.LivingResponseEvent;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.pay.callback.PayCallback;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.DensityUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Detail screen for one live item, with up to three tabs (introduction, live feed, comments).
 * Their order and presence come from the server response, and the header and reminder button are
 * driven from the same data.
 */
public class LivingListItemDetailActivity extends CommentBaseActivity
        implements View.OnClickListener, ViewPager.OnPageChangeListener, PayCallback, DetailCallback {

    private Bundle extrasBundle;
    private DetailLivingFragment livingFragment;
    IntroductionFragment introductionFragment;
    private CommentListFragment commentListFragment;
    private CommentListFragmentNew commentListFragmentNew;
    private int columnId, discussClosed;
    public String columnFullName;

    private SeeLiving seeLiving;
    private String layoutType;
    String adapterTag, channelId;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String headerImgUrl;
    @BindView(R.id.see_list_item_detail_btn_living)
    TextView seeListItemDetailBtnLiving;
    @BindView(R.id.see_list_item_detail_btn_discussing)
    TextView seeListItemDetailBtnDiscussing;
    @BindView(R.id.see_list_item_Introduction_btn_living)
    TextView seeListItemIntroductionBtnLiving;
    @BindView(R.id.see_list_item_detail__living_fragment__header_title)
    TextView tvLiveDescription;
    @BindView(R.id.progress_bar)
    RelativeLayout progress_barLayout;
    @BindView(R.id.layout_living)
    public LinearLayout layoutLiving;
    @BindView(R.id.layout_living_content)
    public LinearLayout layoutLivingContent;
    @BindView(R.id.btn_startAlert)
    TextView btn_startAlert;
    @BindView(R.id.ll_live_order)
    LinearLayout llLiveOrder;
    @BindView(R.id.img_live_desc_show)
    ImageView img_live_desc_show;
    @BindView(R.id.blank_view)
    View blank_view;
    @BindView(R.id.blank_view1)
    View blank_view1;
    AlphaAnimation fadeInAnimation, fadeOutAnimation;//渐变动画
    //专题直播列表
    public ArrayList<LivingResponse.MainEntity.liveStreamArray> liveStreamArray = new ArrayList<>();
    private com.galvovex.pgcm.analytics.NewsAnalytics analyticsHelper;
    private String shareUrl;
    private LivingResponse livingResponse;
    //true 表示样式 为底部展示 false 为顶部展示
    boolean  useBottomLayout =  true;
    ChannelAdapter channelAdapter;
    ChannelBottomAdapter channelBottomAdapter;
    public boolean realTimeRefresh = false;
    public int livingPageInPosition = -1;
    public int commentPageInPosition = -1;
    //最初的头图地址
    private String originalHeaderUrl = "";
    private LiveAlertClickListener clickListener;
    private String alertTag;


    /**
     * Builds the tab fragments and tab buttons from the response, then fills a LivingResponseEvent
     * for the header. The content is shown and the progress bar hidden before the null check, so a
     * null response leaves an empty content area.
     */
    @Override
    public void getLivingData(LivingResponse livingResponse, int flag) {
        layoutLivingContent.setVisibility(View.VISIBLE);
        layoutLiving.setVisibility(View.VISIBLE);
        progress_barLayout.setVisibility(View.GONE);

        if (livingResponse != null) {
            if (livingResponse.getMain() != null && livingResponse.getMain().articleInfo != null) {
                //更换直播列表的 布局样式
                adapterTag = livingResponse.getMain().articleInfo.liveLineStyle;
                realTimeRefresh = livingResponse.getMain().articleInfo.realTimeRefresh==1;

                // Line styles "0" and "2" use the top channel bar, while "1" and "3" use the
                // bottom one. Any other value keeps the current setting, which starts as true
                // (bottom).
                if(adapterTag.equals("0")){
                    useBottomLayout = false ;
                }else if (adapterTag.equals("1")){
                    useBottomLayout = true ;
                }else if (adapterTag.equals("2")){
                    useBottomLayout = false ;

                }else if (adapterTag.equals("3")){
                    useBottomLayout = true ;
                }

                //拿到数据后重新设置频道布局
                initChannelLayout();

                //先获取顺序，如果有：1简介；2直播 3评论 按照此顺序进入 有哪个展示哪个 否则都不展示
                channelId = livingResponse.getMain().articleInfo.liveSetDisplayOrder;
                if (!TextUtils.isEmpty(channelId)) {
                    // The display order is a comma list such as "2,1,3", which gives the tabs
                    // live, introduction and comment in that order. The index i is the tab's place
                    // in this string.
                    String arr[] = channelId.split("\\,");
                    fragments.clear();
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i].equals("1")) {
                            introductionFragment = new IntroductionFragment();
                            fragments.add(introductionFragment);
                        } else if (arr[i].equals("2")) {
                            // This records the index within the order string. It is not a count of
                            // fragments added so far.
                            livingPageInPosition = i;
                            livingFragment = new DetailLivingFragment(this);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("seeLiving", seeLiving);
                            if(realTimeRefresh){//倒序实时更新
                                List<LivingResponse.MainEntity> mainEntities= livingResponse.getList();
                                // The reverse happens in place on the response's own list. The
                                // same reversed list is therefore passed to the live fragment and
                                // also kept in this.livingResponse below, and the header data
                                // reads it in reversed order.
                                Collections.reverse(mainEntities);
                                livingResponse.setList(mainEntities);
                            }
                            bundle.putSerializable("livingResponse", livingResponse);
                            bundle.putString("aid", seeLiving.fileId);
                            bundle.putBoolean("realTimeRefresh", realTimeRefresh);
                            // extrasBundle is one shared instance. The keys written here are also
                            // carried into the comment fragment's arguments, because that fragment
                            // receives the same bundle. Integer.valueOf throws if linkID is not a
                            // decimal integer.
                            extrasBundle.putInt("newsid", Integer.valueOf(seeLiving.linkID));
                            extrasBundle.putInt("sourceType", 1);
                            extrasBundle.putInt("articleType", 6);
                            extrasBundle.putString("topic", seeLiving.title);
                            livingFragment.setArguments(bundle);
                            fragments.add(livingFragment);
                        } else if (arr[i].equals("3")) {
                            // When discussion is closed (discussClosed == 1), no comment fragment
                            // is created and commentPageInPosition stays -1.
                            if (discussClosed != 1) {
                                commentPageInPosition = i;
                                // Real-time refresh selects CommentListFragmentNew. Both branches
                                // put the same keys into the shared bundle.
                                if(realTimeRefresh){
                                    commentListFragmentNew = new CommentListFragmentNew(this);
                                    extrasBundle.putBoolean("showSubmitFrame", true);
                                    extrasBundle.putBoolean("isLivingPage", true);
                                    extrasBundle.putBoolean("canReply", false);
                                    extrasBundle.putInt("newsid", Integer.valueOf(seeLiving.linkID));
                                    extrasBundle.putString("livingaid", seeLiving.fileId);
                                    extrasBundle.putInt("sourceType", 1);
                                    extrasBundle.putInt("articleType", 6);
                                    extrasBundle.putString("topic", seeLiving.title);
                                    extrasBundle.putString("columnFullName", columnFullName);
                                    extrasBundle.putBoolean("isLive", true);
                                    extrasBundle.putBoolean("realTimeRefresh", realTimeRefresh);
                                    commentListFragmentNew.setArguments(extrasBundle);
                                    fragments.add(commentListFragmentNew);
                                }else {
                                    commentListFragment = new CommentListFragment();
                                    extrasBundle.putBoolean("showSubmitFrame", true);
                                    extrasBundle.putBoolean("isLivingPage", true);
                                    extrasBundle.putBoolean("canReply", false);
                                    extrasBundle.putInt("newsid", Integer.valueOf(seeLiving.linkID));
                                    extrasBundle.putString("livingaid", seeLiving.fileId);
                                    extrasBundle.putInt("sourceType", 1);
                                    extrasBundle.putInt("articleType", 6);
                                    extrasBundle.putString("topic", seeLiving.title);
                                    extrasBundle.putString("columnFullName", columnFullName);
                                    extrasBundle.putBoolean("isLive", true);
                                    extrasBundle.putBoolean("realTimeRefresh", realTimeRefresh);

                                    commentListFragment.setArguments(extrasBundle);
                                    fragments.add(commentListFragment);
                                }

                            }
                        }
                        // Only the first three entries of the order string get a tab button. Any
                        // later entries still add a fragment but have no button.
                        if (i == 0) {
                            //第一个tab
                            blank_view.setVisibility(View.VISIBLE);
                            seeListItemIntroductionBtnLiving.setVisibility(View.VISIBLE);
                            // The first tab starts highlighted and the other two start plain.
                            setTvLineStyle(true, seeListItemIntroductionBtnLiving);
                            setTvLineStyle(false, seeListItemDetailBtnDiscussing);
                            setTvLineStyle(false, seeListItemDetailBtnLiving);
                            // The order toggle is hidden by default and shown only when the live
                            // feed is the first tab.
                            llLiveOrder.setVisibility(View.GONE);
                            if (arr[i].equals("1")) {
                                seeListItemIntroductionBtnLiving.setText(getResources().getString(R.string.now_introduction));
                            } else if (arr[i].equals("2")) {
                                seeListItemIntroductionBtnLiving.setText(getResources().getString(R.string.now_living));
                                //展示逆序/正序按钮
                                llLiveOrder.setVisibility(View.VISIBLE);
                            } else if (arr[i].equals("3")) {
                                // A first tab holding comments is given a fixed width of 70dp.
                                ViewGroup.LayoutParams lp = seeListItemIntroductionBtnLiving.getLayoutParams();
                                lp.width = DensityUtils.dp2px(mContext,70);
                                seeListItemIntroductionBtnLiving.setLayoutParams(lp);
                                if (discussClosed != 1) {
                                    seeListItemIntroductionBtnLiving.setText(getResources().getString(R.string.discuss_str));
                                } else {
                                    // When the comment tab is first but discussion is closed, both
                                    // the button and its separator are hidden.
                                    blank_view.setVisibility(View.GONE);
                                    seeListItemIntroductionBtnLiving.setVisibility(View.GONE);
                                }
                            }
                        } else if (i == 1) {
                            // The separator after the second button appears only when a third
                            // entry follows. For example, "1,2" hides it and "1,2,3" shows it.
                            if(arr.length<=2){
                                blank_view1.setVisibility(View.GONE);
                            }else {
                                blank_view1.setVisibility(View.VISIBLE);
                            }
                            seeListItemDetailBtnLiving.setVisibility(View.VISIBLE);
                            if (arr[i].equals("1")) {
                                seeListItemDetailBtnLiving.setText(getResources().getString(R.string.now_introduction));
                            } else if (arr[i].equals("2")) {
                                seeListItemDetailBtnLiving.setText(getResources().getString(R.string.now_living));
                            } else if (arr[i].equals("3")) {
                                if (discussClosed != 1) {
                                    seeListItemDetailBtnLiving.setText(getResources().getString(R.string.discuss_str));
                                } else {
                                    blank_view1.setVisibility(View.GONE);
                                    seeListItemDetailBtnLiving.setVisibility(View.GONE);
                                }
                            }
                        } else if (i == 2) {

                            seeListItemDetailBtnDiscussing.setVisibility(View.VISIBLE);
                            if (arr[i].equals("1")) {
                                seeListItemDetailBtnDiscussing.setText(getResources().getString(R.string.now_introduction));
                            } else if (arr[i].equals("2")) {
                                seeListItemDetailBtnDiscussing.setText(getResources().getString(R.string.now_living));
                            } else if (arr[i].equals("3")) {
                                if (discussClosed != 1) {
                                    seeListItemDetailBtnDiscussing.setText(getResources().getString(R.string.discuss_str));
                                } else {
                                    seeListItemDetailBtnDiscussing.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }

            }

           // The stored response is the same object whose list may have been reversed above.
           this.livingResponse = livingResponse ;
           LivingResponseEvent livingResponseEvent = new LivingResponseEvent();
            // A response without main takes the else branch, which sets flag -1 and the "not
            // submitted" title.
            if (livingResponse.getMain() != null) {
                livingResponseEvent.flag = 0;
                livingResponseEvent.liveStatus = livingResponse.getMain().getLiveStatus();
                livingResponseEvent.isRefresh = false;

                if (livingResponse.getMain() != null) {
                    livingResponseEvent.liveStream = livingResponse.getMain().getLiveStream();
                    livingResponseEvent.liveJoinCountShow = livingResponse.getMain().liveJoinCountShow;
                    livingResponseEvent.liveDateStyle = livingResponse.getMain().liveDateStyle;
                    livingResponseEvent.articleInfo = livingResponse.getMain().articleInfo;
                    livingResponseEvent.liveStreamArray = livingResponse.getMain().liveStreamArray;
                    // The list is cleared and refilled rather than replaced, so the adapters keep
                    // pointing at this same list. A null stream array leaves it empty.
                    liveStreamArray.clear();
                    if(livingResponse.getMain().liveStreamArray!=null) {
                        liveStreamArray.addAll(livingResponse.getMain().liveStreamArray);
                    }
                    // Only the adapter for the active layout is notified. The other adapter may
                    // never have been created.
                    if(!useBottomLayout){
                        // 更新顶部的 tabLayout
                        if(channelAdapter!=null){
                            channelAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // 更新底部的 tabLayout
                        if(channelBottomAdapter!=null){
                            channelBottomAdapter.notifyDataSetChanged();
                        }
                    }

                }
                livingResponseEvent.liveTitle = livingResponse.getMain().getContent();
                livingResponseEvent.abstractX = livingResponse.getMain().articleInfo.abstractX;

                // Once layoutType is "2" it is kept, and later responses cannot change it back.
                if (!"2".equals(layoutType)) {
                    layoutType = livingResponse.getMain().topImgType;
                }
                //存下最初的头图地址
                originalHeaderUrl = livingResponse.getMain().topImg169;
                if ("2".equals(layoutType)) {
                    //layoutType(头部样式) 为2时，取 topImg169 图片地址 。其余取之前的数据结构
                    livingResponseEvent.headerImgUrl = livingResponse.getMain().topImg169;
                    headerImgUrl = livingResponseEvent.headerImgUrl;
                } else {
                    // If there are no pictures, the event's headerImgUrl is left untouched, and
                    // the field copies whatever value the event already holds.
                    if (livingResponse.getMain().getAttachments() != null && livingResponse.getMain().getAttachments().getPics() != null && livingResponse.getMain().getAttachments().getPics().size() >= 1) {
                        String url = (String) livingResponse.getMain().getAttachments().getPics().get(0);
                        // A null or empty first picture becomes "".
                        if (url != null && !url.equals("")) {
                            livingResponseEvent.headerImgUrl = url;
                        } else {
                            livingResponseEvent.headerImgUrl = "";
                        }
                    }
                    headerImgUrl = livingResponseEvent.headerImgUrl;
                }
            } else {
                livingResponseEvent.liveTitle = getResources().getString(R.string.live_no_submit);
                livingResponseEvent.publish = 0;
                livingResponseEvent.isRefresh = false;
                livingResponseEvent.flag = -1;
            }

            // The pay presenter is set up before setHeaderInfo uses the event.
            initPayPresenter();
            setHeaderInfo(livingResponseEvent);
        }

    }


    @Override
    protected void initData() {
        // 创建渐变动画
        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        // This fade-in takes 500 ms.
        fadeInAnimation.setDuration(500); // 动画持续时间500毫秒

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(500); // 动画持续时间500毫秒
        // The description is hidden and the arrow deselected only when the fade-out ends. Hiding
        // at the start would cut off the animation.
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                img_live_desc_show.setSelected(false);
                tvLiveDescription.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // fileId must parse as an integer, or these calls throw NumberFormatException.
        commitJifenUserBehavior(Integer.valueOf(seeLiving.fileId));
        markReadStatus(Integer.valueOf(seeLiving.fileId));


        // 初始化页面统计
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {

            String userId = "";
            Account mAccount = getAccountInfo();
            // The user id stays "" unless the user is logged in and account info is present.
            if (LoginState.isLoggedIn && mAccount != null) {
                userId = String.valueOf(mAccount.getUid());
            }
            String channelCode = "";
            String poClassId = "";
            shareUrl = AppPaths.getInstance().getBaseUrl() + "/live_detail" + "?newsid=" + seeLiving.fileId + "_xpg";
            analyticsHelper = com.galvovex.pgcm.analytics.NewsAnalytics.getInstance(mContext);
            analyticsHelper.setBaseInfo(userId, channelCode, poClassId, "", seeLiving.fileId+"", StringUtils.isEmpty(shareUrl) ? "" : shareUrl,
                    readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
            analyticsHelper.start();
        }

        //埋点
        com.galvovex.pgcm.newsdetail.model.ActivityEventModel.getInstance().submitEvent("" + seeLiving.fileId, "0", "0", "0", null);
        // columnId is sent as a string. For example, 12 becomes "12".
        commitDataShowAnalysis(columnFullName, columnId + "", seeLiving.fileId, false, newsTitle, 2);

        // The listener receives the button itself so it can update that button's label and
        // background.
        clickListener = new LiveAlertClickListener(btn_startAlert, alertTag, seeLiving.fileId, seeLiving.linkID, seeLiving.title);
        btn_startAlert.setOnClickListener(clickListener);
        // Posting to the decor view queues this on the UI thread, so the button state is set after
        // initData returns.
        getWindow().getDecorView().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // When no reminder is stored for this fileId and
                                                // linkID, the button shows the set-reminder label on
                                                // dialogColor. Otherwise it shows the already-set
                                                // label on grey. Both use a corner radius of 36px.
                                                if (!ReminderHelper.isReminderAdded(mContext, Integer.valueOf(seeLiving.fileId), Integer.valueOf(seeLiving.linkID))) {
                                                    btn_startAlert.setText(getResources().getString(R.string.live_start_alert));
                                                    GradientDrawable drawable = new GradientDrawable();
                                                    drawable.setColor(dialogColor);
                                                    drawable.setCornerRadius(36);
                                                    btn_startAlert.setBackgroundDrawable(BitmapUtils.getStateDrawable(mContext, drawable, getResources().getDrawable(R.drawable.shape_live_alert_gray), getResources().getDrawable(R.drawable.shape_live_alert_gray), getResources().getDrawable(R.drawable.shape_live_alert_gray)));
                                                } else {
                                                    btn_startAlert.setText(getResources().getString(R.string.live_started_alert));
                                                    GradientDrawable drawable = new GradientDrawable();
                                                    drawable.setColor(mContext.getResources().getColor(R.color.text_color_999));
                                                    drawable.setCornerRadius(36);
                                                    btn_startAlert.setBackgroundDrawable(BitmapUtils.getStateDrawable(mContext, drawable, getResources().getDrawable(R.drawable.shape_live_alert_gray), getResources().getDrawable(R.drawable.shape_live_alert_gray), getResources().getDrawable(R.drawable.shape_live_alert_gray)));

                                                }
                                            }
                                        }
        );
    }


}
