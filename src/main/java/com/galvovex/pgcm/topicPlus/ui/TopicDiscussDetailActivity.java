/*
 * Shows one discussion post from a topic above its comment list. The post is an inflated header
 * view added to the ListView, holding its text, pictures or video cover, and a praise button.
 * loadData resets paging and fires three requests: the post detail, the hot comments and the first
 * page of normal comments. The two comment callbacks can arrive in either order, so each one sets
 * a loaded flag and mergeComments runs only once both have arrived. Pull-to-refresh repeats
 * loadData, and load-more asks only for the next page of normal comments using lastFileId and
 * commentOffset. On destroy the activity reports view time and, after a successful praise, posts a
 * sticky count event.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.bravizo.model.interfaces.ViewAction;
import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.comment.bean.CommentDeleteMsg;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.comment.view.CommentListView;
import com.galvovex.pgcm.comments.presenter.CommentListPresenter;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.OssImageInfoCommon;
import com.galvovex.pgcm.common.OssImageInfoCommon.OssImageInfoBean;
import com.galvovex.pgcm.common.RatioConfig;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.provider.CommentPraiseDao;
import com.galvovex.pgcm.topic.presenter.DiscussPresenter;
import com.galvovex.pgcm.topic.presenter.TopicDetailPresenter;
import com.galvovex.pgcm.topic.view.TopicDiscussView;
import com.galvovex.pgcm.topicPlus.adapter.DetailTopicDiscussCommentListAdapter;
import com.galvovex.pgcm.topicPlus.adapter.TopicDetailDiscussAdapter;
import com.galvovex.pgcm.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.pgcm.topicPlus.bean.TopicImageBean;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.MyRecycelView;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.SpacingItemDecoration;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.galvovex.pgcm.widget.monitor.ReturnHomeMonitor;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Title: TopicDiscussDetailActivity
 * @Description:话题详情Discuss页面
 */
public class TopicDiscussDetailActivity extends CommentBaseActivity implements TopicDiscussView,
        DetailTopicDiscussCommentListAdapter.OnCommentListener, CommentListView,
        OssImageInfoCommon.OssImageInfoListener, DetailTopicDiscussCommentListAdapter.OnCommentActionListener {
    //headerview------start---------------------
    private View headerView;
    /**
     * Header views are looked up in initHeaderView and stay null until initViews has run, so
     * nothing may touch them before that.
     */
    LinearLayout topicHeaderLayout;
    CircleImageView faceImage;
    TextView nameView;
    TextView dateView;
    LinearLayout itemLayout;
    /**
     * Seeded from the detail response; praiseCountValue is replaced by the server count after a
     * successful praise, and both values go out in the sticky event posted from onDestroy.
     */
    private int praiseCountValue, commentCountValue;
    TypefaceTextViewInCircle contentView;
    ImageView onePicView;
    MyRecycelView picRecycler;

    /**
     * greatCountView shows the praise count, and greatAnimView is the label that flashes while the
     * praise animation runs.
     */
    TypefaceTextViewInCircle greatCountView;
    TypefaceTextViewInCircle greatAnimView;
    ImageView greatImage;
    /**
     * The visibility of cancelImage is the praised state: the click handler in initPraiseButtons
     * refuses a second praise while it is VISIBLE.
     */
    ImageView cancelImage;
    LinearLayout greatLayout;
    //video
    ImageView videoCoverView;
    /**
     * Video cover and inline-player views inside the header; stopLastPlayer puts them back into
     * the cover-only state.
     */
    RatioFrameLayout coverRatioLayout;
    LinearLayout videoLayout;
    /**
     * playerLayout is where check2PortaitWindow places the player in portrait, and
     * smallPlayerLayout holds the cover shown before playback.
     */
    RelativeLayout smallPlayerLayout, playerLayout;
    RelativeLayout videoTopLayout;
    ImageButton stopPlayButton;
    TextView videoTitleView;
    /**
     * Bottom progress bar of the inline player, hidden again by stopLastPlayer.
     */
    SeekBar playerProgressBar;

    //headerview------end---------------------
    @BindView(R.id.img_btn_detail_share)
    View imgBtnDetailShare;
    //---------------
    @BindView(R.id.comment_list)
    ListView lvTopicDiscussContent;
    /**
     * Bottom-bar share container bound from the layout; the click handler itself sits on
     * imgBtnDetailShare.
     */
    @BindView(R.id.ll_btn_detail_share)
    LinearLayout llBtnDetailShare;
    @BindView(R.id.appbar_layout_topic)
    AppBarLayout appbarLayoutTopic;
    @BindView(R.id.topic_toolbar)
    Toolbar topicToolbar;
    @BindView(R.id.ll_topic_detail_back)
    LinearLayout llTopicDetailBack;//返回按钮
    @BindView(R.id.tv_topic_dicuss_detail_title)
    TextView tvTopicDicussDetailTitle;
    @BindView(R.id.edt_topic_discuss_input_comment)
    TextView edtTopicDiscussInputComment;

    @BindView(R.id.img_topic_discuss_detail_top_img)
    ImageView imgTopicDiscussDetailTopImg;
    @BindView(R.id.img_topic_discuss_detail_top_img_bg)
    ImageView imgTopicDiscussDetailTopImgBg;

    @BindView(R.id.avloadingprogressbar)
    AVLoadingIndicatorView avloadingprogressbar;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    /**
     * Pull-to-refresh container; its listener in initData drives refresh and load-more, and
     * setHasMoretData turns load-more on or off.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Landscape container: onConfigurationChanged moves the player in here for full screen and
     * empties it again on return to portrait.
     */
    @BindView(2131300011)
    RelativeLayout video_layout;

    @BindView(R.id.edt_topic_input_topic)
    TextView edtTopicInputTopic;
    /**
     * 话题内容adapter
     */
    private TopicDetailDiscussAdapter topicImageAdapter;
    /**
     * 评论列表adapter
     */
    private DetailTopicDiscussCommentListAdapter commentAdapter;
    /**
     * Loads the post detail; it is detached and set to null in onDestroy.
     */
    private TopicDetailPresenter topicDetailPresenter;
    /**
     * Post id read from the launch bundle; it becomes the comment target id and part of the share
     * URL.
     */
    private int discussId;
    private String topicTitle;
    /**
     * Cover image URL taken from the detail response.
     */
    private String topicImageUrl;
    private String topicId;
    private String newsTitle;
    private String columnFullName;
    /**
     * Detail response; fetchImageInfo, initPraiseButtons and the share text all read it, so it has
     * to be assigned before they run.
     */
    private TopicDiscussContentResponse discussContent;
    private Drawable placeholderDrawable;
    /**
     * Local store for praise state, created in initPraiseButtons.
     */
    private CommentPraiseDao praiseProvider;
    /**
     * Created lazily in onDestroy, and only when forced page statistics are switched on.
     */
    MaidianPresenter pageStatsPresenter;
    /**
     * Status bar height read in setContentView and used to push the toolbar below the status bar.
     */
    private int statusBarHeight;
    /**
     * The list the adapter shows: up to three hot comments followed by every normal comment held.
     * mergeComments replaces it with a new list.
     */
    private ArrayList<NewsComment.ListEntity> commentData = new ArrayList<>();
    /**
     * Hot comments from the last hot callback; they are cleared on refresh or on the first load.
     */
    private ArrayList<NewsComment.ListEntity> hotComments = new ArrayList<>();
    /**
     * Normal comments added up page by page; load-more appends to it and a refresh clears it.
     */
    private ArrayList<NewsComment.ListEntity> normalComments = new ArrayList<>();

    /**
     * Set by the matching callback and cleared by mergeComments, refreshCommentList and the
     * refresh listeners, so a merge waits for both halves of one request round.
     */
    private boolean hotCommentsLoaded = false;
    private boolean normalCommentsLoaded = false;
    /**
     * Server flag from setHasMoretData; onLoadMore sends a request only while it is true.
     */
    private boolean hasMoreData = false;
    /**
     * Paging cursor for normal comments, with "0" meaning the first page; setHasMoretData moves it
     * forward and loadData and the comment events reset it.
     */
    private String lastFileId = "0";

    /**
     * True while a full reload is running, so the callbacks clear the old lists before adding new
     * ones.
     */
    private boolean isRefreshing = false;
    /**
     * True while a bottom load runs; getNomalCommentsData then appends the page and clears the
     * flag.
     */
    private boolean isLoadingBottom = false;
    /**
     * Lets the first results clear the lists like a refresh does; mergeComments clears it on its
     * first run.
     */
    private boolean isFirstLoad = true;
    /**
     * Number of hot comments at the top of commentData, from 0 to 3, handed to the adapter with
     * the data.
     */
    private int hotCommentCount = 3;
    /**
     * Offset sent with the next normal-comment request; it is reset to 0 on reload.
     */
    private int commentOffset = 0;

    /**
     * Fixed source code sent with every comment request and put into the commit bundle.
     */
    private int sourceType = 5;
    /**
     * Chooses the toolbar style in setTopicDiscussContent: themed with a fixed title, or
     * transparent with the topic title.
     */
    private boolean isFromTopicDetail = false;
    private FooterView footerView;
    private CommentListPresenter commentListPresenter = null;
    private int pendingHotIndex = 0;
    private int pendingNormalIndex = 0;
    /**
     * Set only when the server confirms a praise; onDestroy checks it before posting the count
     * event.
     */
    private boolean praiseChanged = false;
    /**
     * Player currently shown; stopLastPlayer destroys it, and onConfigurationChanged does nothing
     * while it is null.
     */
    private AliyunVodPlayerView currentPlayer;
    /**
     * Player moved into the landscape container, kept so check2PortaitWindow can put it back in
     * portrait.
     */
    private AliyunVodPlayerView portraitPlayer;

    /**
     * Builds the list shown by the adapter: the first up to three hot comments, flagged as hot,
     * followed by all normal comments. For example, 5 hot and 40 normal give 3 + 40 = 43 entries
     * with hotCommentCount 3, and 2 hot give 2 + 40. Null or empty inputs simply add nothing.
     */
    private ArrayList<NewsComment.ListEntity> mergeComments(ArrayList<NewsComment.ListEntity> hotList, ArrayList<NewsComment.ListEntity> normalList) {
        Logger2.debug(TAG, TAG + "AAA-getCommentData-0-" + commentData.size());
        // Clearing both flags here means the next merge waits until both callbacks of a new round
        // have arrived.
        normalCommentsLoaded = false;
        hotCommentsLoaded = false;
        if (isFirstLoad) {
            isFirstLoad = false;
        }
        ArrayList<NewsComment.ListEntity> mergedList = new ArrayList<>();
        // The hot entries are flagged on the list objects themselves, so the same objects in
        // hotComments stay marked.
        if (hotList != null && hotList.size() > 0) {
            //热门评论数量不能大于总评论数量
            hotCommentCount = 3 > hotList.size() ? hotList.size() : 3;
            // Example: hotList of size 2 gives hotCommentCount 2, and only indexes 0 and 1 are
            // copied.
            for (int i = 0; i < hotCommentCount; i++) {
                hotList.get(i).setIsHotComment(true);
                mergedList.add(hotList.get(i));
            }
        } else {
            // With no hot comments the field drops to 0 until a later merge has some.
            hotCommentCount = 0;
        }
        // Normal comments follow the hot ones in server order, with no de-duplication against the
        // hot entries.
        if (normalList != null && normalList.size() > 0) {
            mergedList.addAll(normalList);
        }
        return mergedList;
    }

    /**
     * Results come back through getHotCommentsData.
     */
    private void loadHotComments() {
        commentListPresenter.getHotComments(String.valueOf(discussId), sourceType);
    }

    /**
     * Passes the current cursor and offset; after loadData they are "0" and 0, so this fetches the
     * first page. Results arrive in getNomalCommentsData and the paging state in setHasMoretData.
     */
    private void loadNormalComments() {
        commentListPresenter.getNormalComments(String.valueOf(discussId), sourceType, lastFileId, commentOffset, 0, false, null);
    }

    /**
     * Works out a display size for one picture from the width and height passed in, using a box
     * based on the screen width. Example at 1080 px wide with density 3: 154 dp is 462 px, width2
     * 618, width3 606, imgBigWith 436.32. A ratio of 0.5 gives 218.16 x 436.32, a ratio of 2 gives
     * 436.32 x 218.16, and a ratio of 5 gives 618 x 202.
     */
    private TopicImageBean computeImageSize(Context mContext, float width, float height) {
        //获取到控件的宽高 下一步根据宽和高来切图
        int margin30dp = DensityUtils.dip2px(mContext, 154);
        // Available width: the screen width less a 154 dp margin.
        int width2 = readApp.screenWidth - margin30dp;
        // The 12 taken off here is in pixels, not dp.
        int width3 = width2 - ((8 + 4));
        // The base edge length is 72% of that width.
        float imgBigWith = (float) (width3 * 0.72);
        TopicImageBean topicImageBean = new TopicImageBean();
        // Float division: a zero width with a positive height gives Infinity and lands in the last
        // branch. If both are zero the ratio is NaN, no branch matches, and the bean keeps the
        // sizes it was built with.
        float whScale = height / width;
        if (whScale < 0) {//大长图
            topicImageBean.setImageWidth((float) (imgBigWith / 3));
            topicImageBean.setImageHeight((float) (imgBigWith));
        } else if (0 <= whScale && whScale <= 1) {//横向长方形：如果 height/width >=0 &&<=1
            // A ratio of exactly 1 matches this branch first, so the next branch only gets values
            // above 1.
            topicImageBean.setImageWidth((float) (whScale * imgBigWith));
            topicImageBean.setImageHeight((float) (imgBigWith));
        } else if (1 <= whScale && whScale <= 3) {//纵向长方形：1<= height/width
            topicImageBean.setImageWidth((float) (imgBigWith));
            // Between 1 and 3 the width is fixed and the height shrinks by the ratio.
            topicImageBean.setImageHeight((float) (imgBigWith / whScale));
        } else if (3 < whScale) {//大长图：如果height/width >3
            // Above 3 the size is a fixed strip: the full available width and one third of width3
            // as height.
            topicImageBean.setImageWidth((float) width2);
            topicImageBean.setImageHeight((float) (width3 / 3));
        }
        return topicImageBean;
    }

    /**
     * Asks for picture metadata only when the post has exactly one picture with a non-empty URL;
     * the loader reports back to this activity through getOssImageInfo.
     */
    private void fetchImageInfo() {
        //单张图片查询OSS元数据信息
        if (discussContent.getAttUrls() != null && discussContent.getAttUrls().getPics() != null
                && discussContent.getAttUrls().getPics().size() > 0) {
            String url = discussContent.getAttUrls().getPics().get(0).getUrl();
            // The first URL is read before the size check, but it is only used when the list holds
            // exactly one entry.
            if (discussContent.getAttUrls().getPics().size() == 1 && !StringUtils.isEmpty(url)) {
                new OssImageInfoCommon.OssImageInfoLoader(this).loadImageInfo(url);
            }
        }
    }

    /**
     * Appends the image-info processing query, so a GET on the result returns the picture's
     * dimensions as JSON, which callers parse with OssImageInfoBean.objectFromData.
     */
    private String buildOssInfoUrl(String url) {
        //OSS元数据获取拼接地址
        return url + "?x-oss-process=image/info";
    }

    /**
     * The result comes back through setTopicDiscussContent.
     */
    private void loadTopicDetail() {
        topicDetailPresenter.loadDiscussContent(String.valueOf(discussId));
    }

    private void initHeaderView() {
        //header
        headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_topic_discuss_detail_top, lvTopicDiscussContent, false);
        // The header is inflated with the ListView as parent but not attached, so it gets list
        // layout params; addHeaderView below then adds it.
        topicHeaderLayout = headerView.findViewById(R.id.ll_topic_discuss_content);
        faceImage = headerView.findViewById(R.id.img_topic_discuss_face);
        nameView = headerView.findViewById(R.id.tv_topic_discuss_name);
        dateView = headerView.findViewById(R.id.tv_topic_discuss_date);
        itemLayout = headerView.findViewById(R.id.ll_topic_discuss_item);
        contentView = headerView.findViewById(R.id.tv_topic_discuss_content);
        onePicView = headerView.findViewById(R.id.img_topic_discuss_one_pic);
        picRecycler = headerView.findViewById(R.id.rv_topic_discuss_image);
        greatCountView = headerView.findViewById(R.id.tv_topic_discuss_great_count);
        greatAnimView = headerView.findViewById(R.id.tv_topic_discuss_dianzan_1);
        greatImage = headerView.findViewById(R.id.img_topic_discuss_great_image);//普通图像
        cancelImage = headerView.findViewById(R.id.img_topic_discuss_cancel_image);//已点赞图像
        greatLayout = headerView.findViewById(R.id.ll_topic_discuss_great);

        //video
        videoCoverView = headerView.findViewById(R.id.img_news_item_big_riv_image);
        coverRatioLayout = headerView.findViewById(R.id.rfl_news_item_big_image);
        videoLayout = headerView.findViewById(R.id.ll_videoplayer);
        smallPlayerLayout = headerView.findViewById(R.id.small_player_layout);
        playerLayout = headerView.findViewById(R.id.player_layout);
        videoTopLayout = headerView.findViewById(R.id.video_top_layout);
        stopPlayButton = headerView.findViewById(R.id.controller_stop_play2);
        videoTitleView = headerView.findViewById(R.id.videoplayer_title);
        playerProgressBar = headerView.findViewById(R.id.bottom_progress_bar2);

        // initViews calls this before initData sets the adapter, because older platform versions
        // reject addHeaderView once an adapter is set.
        lvTopicDiscussContent.addHeaderView(headerView);
    }

    /**
     * Sets up the praise button from the local praise record and discussContent, so it must run
     * after discussContent is set. A click marks the post praised in the UI, bumps the count in
     * the response, stores it locally and sends it to the server.
     */
    private void initPraiseButtons() {
        praiseProvider = new CommentPraiseDao(mContext);
        //获取当前评论点赞状态
        final int dianzanFlag = praiseProvider.getPraiseCount(discussContent.getDiscussID());

        // In gray theme both icons are tinted grey; otherwise they take the theme color, or the
        // app-wide theme color when that is empty.
        if (themeData.themeGray == 1) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.ic_topic_discuss_content_great_nomal));
            bitmap = BitmapUtils.tintBitmap(bitmap, mContext.getResources().getColor(R.color.one_key_grey));
            Drawable drawable = new BitmapDrawable(bitmap);
            greatImage.setImageDrawable(drawable);

            Bitmap bitmap_2 = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.ic_topic_discuss_content_great_press));
            bitmap_2 = BitmapUtils.tintBitmap(bitmap_2, mContext.getResources().getColor(R.color.one_key_grey));
            Drawable drawable2 = new BitmapDrawable(bitmap_2);
            cancelImage.setImageDrawable(drawable2);

        } else {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.ic_topic_discuss_content_great_nomal));
            bitmap = BitmapUtils.tintBitmap(bitmap, !StringUtils.isEmpty(themeData.themeColor) ?
                    Color.parseColor(themeData.themeColor) :
                    Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color));
            Drawable drawable = new BitmapDrawable(bitmap);
            greatImage.setImageDrawable(drawable);

            Bitmap bitmap_2 = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(R.drawable.ic_topic_discuss_content_great_press));
            bitmap_2 = BitmapUtils.tintBitmap(bitmap_2, !StringUtils.isEmpty(themeData.themeColor) ?
                    Color.parseColor(themeData.themeColor) :
                    Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color));
            Drawable drawable2 = new BitmapDrawable(bitmap_2);
            cancelImage.setImageDrawable(drawable2);
        }

        // A stored count above zero means this device has already praised the post, so the pressed
        // icon is shown.
        if (dianzanFlag > 0) {
            //文章已经点赞过后，点赞按钮不可点击
            greatImage.setVisibility(View.GONE);
            cancelImage.setVisibility(View.VISIBLE);
        } else {
            greatImage.setVisibility(View.VISIBLE);
            cancelImage.setVisibility(View.GONE);
        }
        // Shows the server count from the response, not the local one.
        greatCountView.setText(String.valueOf(discussContent.getPraiseCount()));
        greatAnimView.setVisibility(View.GONE);

        // The listener is replaced each time setTopicDiscussContent runs, for example on every
        // refresh.
        greatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancelImage visibility is the guard, so a second tap only shows a toast and
                // sends nothing.
                if (cancelImage.getVisibility() == View.VISIBLE) {
                    ToastUtils.show(mContext.getString(R.string.comment_dianzan_des));
                    return;
                }
                if (greatCountView != null) {
                    greatImage.setVisibility(View.GONE);
                    cancelImage.setVisibility(View.VISIBLE);
                    //点赞动画
                    Animation anim = AnimationUtils.loadAnimation(mContext,
                            R.anim.dianzan);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // This runs on the first animation frame, after onClick has returned
                            // and the count has been increased below, so it shows the new value.
                            greatCountView.setText(String.valueOf(discussContent.getPraiseCount()));
                            greatAnimView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            greatAnimView.setVisibility(View.GONE);
                            greatAnimView.clearAnimation();
                        }
                    });
                    // The animation starts on the next frame, so the code below runs before
                    // onAnimationStart.
                    greatAnimView.startAnimation(anim);
                }

                // The count goes up before the server answers and is not rolled back when the
                // request fails.
                discussContent.setPraiseCount(discussContent.getPraiseCount() + 1);
                // Storing the new count, which is above zero, is what makes the next
                // initPraiseButtons show the praised state.
                praiseProvider.updatePraise(discussContent.getDiscussID(), discussContent.getPraiseCount());
                //提交话题评论的点赞
                new DiscussPresenter(null).praiseDiscuss(discussContent.getDiscussID(), new ResultCallback<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        // An empty body, a missing praiseCount key or a value of 0 or below leaves
                        // praiseChanged false, so onDestroy posts no event.
                        if (!StringUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int praiseCount = jsonObject.getInt("praiseCount");
                                if (praiseCount > 0) {
                                    praiseCountValue = praiseCount;
                                    // Only a confirmed count marks the praise as changed for the
                                    // sticky event in onDestroy.
                                    praiseChanged = true;
                                    Logger2.debug("prise-onSuccess", "prise-onSuccess:" + praiseCount);
                                }
                            } catch (JSONException exception) {
                                Logger2.debug("prise-onFail", "prise-onFail:" + exception.toString());
                            }
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the user sees a toast, but the local count and icon stay
                        // praised.
                        ToastUtils.show(mContext.getString(R.string.base_operator_fail));
                    }
                });
            }
        });

    }

    //region BaseAppCompatActivity
    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_discuss_detail;
    }

    /**
     * Keeps the launch bundle as commitBundle, which the comment dialog uses, and adds fixed
     * source and article codes plus the post id and topic title to it. An absent discussID reads
     * as 0. A missing newsTitle falls back to the topic title, and shareShowTopicPlus returns
     * early if that is empty too.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        this.commitBundle = bundle;
        topicTitle = bundle.getString("topicTitle");
        discussId = bundle.getInt("discussID");
        commitBundle.putInt("sourceType", sourceType);
        commitBundle.putInt("articleType", 103);
        commitBundle.putInt("newsid", discussId);
        commitBundle.putString("topic", topicTitle);
        topicId = bundle.getString("topicID");
        newsTitle = bundle.getString("newsTitle") == null ? topicTitle : bundle.getString("newsTitle");
        columnFullName = bundle.getString("columnFullName");
        isFromTopicDetail = bundle.getBoolean("isFromTopicDetail");
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
    }

    /**
     * The three presenters are created first because loadData uses all of them straight away.
     */
    @Override
    protected void initData() {
        commitCommentPresenterIml = new CommitCommentPresenter(this, this);
        commentListPresenter = new CommentListPresenter(this);
        topicDetailPresenter = new TopicDetailPresenter(this);//先拉文章的基本信息，点赞状态，评论数和图片URI
        loadData();

        llTopicDetailBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Top-level comment entry. A guest is sent to login when guest comments are off. A
        // logged-in account with a type above 0, no mobile number and a binding requirement is
        // sent to phone binding. Everyone else gets the comment dialog.
        edtTopicDiscussInputComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (!LoginState.isLogin && !(readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment)) {
                    new OneKeyLoginHelper(TopicDiscussDetailActivity.this, mContext, null);
                } else if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile())
                        && (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone)) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBingPhone", true);
                    bundle.putBoolean("isChangePhone", false);
                    new OneKeyLoginHelper(TopicDiscussDetailActivity.this, mContext, bundle, true);
                } else {
                    // A parent id of 0 makes this a comment on the post; onItemClick passes a
                    // comment id to make a reply.
                    setCommitData(0, discussId, topicTitle, getResources().getString(R.string.askbar_question_comment_hint_bottom));
                    showCommentComit(false);
                    if (mMyBottomSheetDialog != null) {
                        mMyBottomSheetDialog.showDialog();
                    }
                }
            }
        });
        // Tapping the app bar or the top image scrolls the list back to the header.
        appbarLayoutTopic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lvTopicDiscussContent.smoothScrollToPosition(0);
            }
        });
        imgTopicDiscussDetailTopImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                lvTopicDiscussContent.smoothScrollToPosition(0);
            }
        });

        //下拉刷新和上拉加载
        header_view.setPrimaryColor(dialogColor);
        // Refresh repeats the full loadData, while load-more asks only for normal comments;
        // getNomalCommentsData merges right away in that case because no hot callback will come.
        // Both clear the loaded flags first, so results from an earlier round cannot cause a
        // merge.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefreshing = true;
                isLoadingBottom = false;
                normalCommentsLoaded = false;
                hotCommentsLoaded = false;
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isRefreshing = false;
                isLoadingBottom = true;
                normalCommentsLoaded = false;
                hotCommentsLoaded = false;
                if (hasMoreData) {
                    loadNormalComments();
                } else {
                    // With no more data no request is made, so the indicator is stopped here or it
                    // would keep spinning.
                    refreshlayout.finishLoadMore();
                }
            }
        });

        //评论列表
        commentAdapter = new DetailTopicDiscussCommentListAdapter(mContext, commentData, hotCommentCount, this, this);
        // The adapter starts with the empty commentData list; refreshCommentList later passes each
        // merged list through setData.
        lvTopicDiscussContent.setAdapter(commentAdapter);

        // Same tint rule as the praise icons; every non-default selector state uses the tinted
        // share icon.
        if (themeData.themeGray == 1) {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal));
            bitmap = BitmapUtils.tintBitmap(bitmap, getResources().getColor(R.color.one_key_grey));
            Drawable newsDrawable = new BitmapDrawable(bitmap);

            imgBtnDetailShare.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal),
                    newsDrawable, newsDrawable, newsDrawable));
        } else {
            Bitmap bitmap = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal));
            bitmap = BitmapUtils.tintBitmap(bitmap, !StringUtils.isEmpty(themeData.themeColor) ?
                    Color.parseColor(themeData.themeColor) :
                    Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color));
            Drawable newsDrawable = new BitmapDrawable(bitmap);

            imgBtnDetailShare.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal),
                    newsDrawable, newsDrawable, newsDrawable));
        }
        imgBtnDetailShare.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShowTopicPlus();
            }
        });
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    protected int getTitleBarStyle() {
        return 0;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeAskBarDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppThemeAskBar;
    }

    //endregion

    //region Activity life cycle
    @Override
    protected void initViews() {
        // Start time in seconds; onDestroy subtracts it from the end time to report how long the
        // page was viewed.
        startTime = System.currentTimeMillis() / 1000;
        // The guard avoids registering twice, because EventBus throws when a subscriber registers
        // again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The theme color from the app config overrides themeData when one is set.
        if (ReaderApplication.getInstace().configresponse.theme.themeColor != null) {
            themeData.themeColor = readApp.configresponse.theme.themeColor;
        }

        // A custom placeholder is used only when a placeholder image is configured and its cached
        // file exists; otherwise the built-in drawable is used.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath + "/bitmap_md21.png").exists()) {
            placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md21.png"));
        } else {
            placeholderDrawable = mContext.getResources().getDrawable(R.drawable.holder_21);
        }

        // App bar and list stay hidden behind the spinner until setTopicDiscussContent shows them.
        appbarLayoutTopic.setVisibility(View.GONE);
        avloadingprogressbar.setIndicatorColor(dialogColor);
        avloadingprogressbar.setVisibility(View.VISIBLE);
        lvTopicDiscussContent.setVisibility(View.GONE);
        // The header must be added before initData calls setAdapter.
        initHeaderView();
        edtTopicDiscussInputComment.setVisibility(View.VISIBLE);
        edtTopicInputTopic.setVisibility(View.GONE);
        initFooterView();
    }

    // 设置状态栏
    @Override
    public void setContentView(int layoutResID) {
        // On Lollipop and above, the window draws a transparent status bar and lays content out
        // beneath it, which is why the toolbar later gets a top margin of the status bar height.
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            window.addFlags(
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        super.setContentView(layoutResID);
        // Read after the layout is set; setTopicDiscussContent uses it for the toolbar margin.
        statusBarHeight = readApp.staBarHeight;
    }
    //endregion

    //region CommentListView
    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> deleteData) {
        // Hot comments callback. A non-empty result on refresh or first load replaces the old
        // lists, an empty result on refresh empties them, and an empty result on first load leaves
        // them as they are. The merge happens here only if the normal callback came first;
        // otherwise getNomalCommentsData does it.
        hotCommentsLoaded = true;
        if (deleteData != null && deleteData.size() > 0) {
            if (isRefreshing || isFirstLoad) {
                hotComments.clear();
                commentData.clear();
            }
            hotComments.addAll(deleteData);
        } else {
            if (isRefreshing) {
                hotComments.clear();
                commentData.clear();
            }
        }
        // Example: normal first sets normalCommentsLoaded and waits, then this call sees the flag
        // and merges; in the other order getNomalCommentsData does the merge.
        if (normalCommentsLoaded) {
            Logger2.debug(TAG, TAG + "AAA-getHotCommentsData-0-" + commentData.size());
            commentData = mergeComments(hotComments, normalComments);
            Logger2.debug(TAG, TAG + "AAA-getHotCommentsData-1-" + commentData.size());
            refreshCommentList();
        }
    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> deleteData, String newFileId) {
        // Normal comments callback. A refresh or first load replaces normalComments, and a bottom
        // load appends the page. In both cases the shown list is then rebuilt from hotComments
        // plus all stored normals: after a 20-item page and a 20-item load-more it is 3 + 40
        // entries.
        normalCommentsLoaded = true;
        // Captured before isLoadingBottom is cleared below, so the merge check still knows this
        // was a bottom load.
        boolean loadMoreOnly = isLoadingBottom;
        if (deleteData != null && deleteData.size() > 0) {
            if (isRefreshing || isFirstLoad) {
                normalComments.clear();
                commentData.clear();
            }
            normalComments.addAll(deleteData);
            // On a bottom load the page also goes into the adapter at once, before the merge below
            // rebuilds the full list.
            if (isLoadingBottom) {
                Logger2.debug(TAG, TAG + "AAA-getNomalCommentsData-isGetBottom-" + isLoadingBottom);
                isLoadingBottom = false;
                commentData.addAll(deleteData);
                commentAdapter.addData(deleteData);
            }
        } else {
            // An empty page on load-more leaves everything as it was; only a refresh empties the
            // lists.
            if (isRefreshing) {
                normalComments.clear();
                commentData.clear();
            }
        }
        // Rebuilds from both stored lists after the hot-comment callback has also set its flag,
        // or right away on a bottom load, which requests only normal comments.
        if (hotCommentsLoaded || loadMoreOnly) {
            Logger2.debug(TAG, TAG + "AAA-getNomalCommentsData-0-" + commentData.size());
            // The merge happens here even when the hot lists are empty, for example when nothing
            // is flagged as hot.
            commentData = mergeComments(hotComments, normalComments);
            Logger2.debug(TAG, TAG + "AAA-getNomalCommentsData-1-" + commentData.size());
            refreshCommentList();
        }
    }

    /**
     * Stores the paging state from the server. The cursor only moves when the new id is neither
     * blank nor "0". The offset uses the server value when it is positive, otherwise the number of
     * normal comments held; for example 20 held and a server offset of 0 gives 20.
     */
    @Override
    public void setHasMoretData(boolean tag, String newFileId, int newCommentOffset) {
        Logger2.debug(TAG, TAG + "AAA-setHasMoretData-hasMore-" + tag + "，lastFileId：" + lastFileId);
        hasMoreData = tag;
        if (!"0".equals(newFileId) && !StringUtils.isBlank(newFileId)) {
            lastFileId = newFileId;
        }
        if (newCommentOffset > 0) {
            commentOffset = newCommentOffset;
        } else {
            commentOffset = normalComments.size();
        }

        // Load-more is switched off when the server reports no more data, so the footer stops
        // offering it.
        if (!tag) {
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableLoadMore(true);
        }
    }

    /**
     * Real-time comment updates are not handled on this screen.
     */
    @Override
    public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> data) {

    }

    /**
     * Hands the merged list to the adapter and stops both refresh indicators, whichever one
     * started the request. It also clears the round flags and isRefreshing, so later callbacks no
     * longer clear the lists.
     */
    private void refreshCommentList() {
        normalCommentsLoaded = false;
        hotCommentsLoaded = false;
        isRefreshing = false;
        // With comments present the layout inside the header is hidden; when there are none it is
        // shown, and the adapter is cleared.
        if (commentData.size() > 0) {
            Logger2.debug(TAG, TAG + ":mCommentData:" + commentData.size());
            topicHeaderLayout.setVisibility(View.GONE);
            commentAdapter.setData(commentData, hotCommentCount);
        } else {
            commentAdapter.clearData();
            topicHeaderLayout.setVisibility(View.VISIBLE);
        }
        // Both are called because the same merge ends both a refresh and a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    //endregion

    //region TopicDiscussView
    @Override
    public void setTopicDiscussContent(TopicDiscussContentResponse response) {
        // A null response changes nothing, so the spinner stays and the list stays hidden.
        if (response != null) {
            // Assigned first because fetchImageInfo and initPraiseButtons below read
            // discussContent.
            discussContent = response;
            praiseCountValue = response.getPraiseCount();
            commentCountValue = response.getCommentCount();

            fetchImageInfo();

            initPraiseButtons();
            topicTitle = response.getTitle();
            topicImageUrl = response.getImgUrl();
            // The adapter receives the post's config from the response.
            commentAdapter.setConfig(response.getConfig());

            // Coming from the topic page gives a theme-colored toolbar with a fixed title, pushed
            // down by the status bar height plus 32 dp. For example a 72 px status bar and 32 dp
            // at density 3 (96 px) give a 168 px top margin.
            if (isFromTopicDetail) {//从话题详情跳转过来
                topicToolbar.setBackgroundColor(dialogColor);
                if (themeData.themeGray == 1) {
                    topicToolbar.setBackgroundColor(getResources().getColor(R.color.one_key_grey));
                } else {
                    topicToolbar.setBackgroundColor(!StringUtils.isEmpty(themeData.themeColor) ?
                            Color.parseColor(themeData.themeColor) :
                    Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color));
                }
                tvTopicDicussDetailTitle.setText("详情");
                if (DeviceUtils.isLollipopOrAbove()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

                imgTopicDiscussDetailTopImg.setBackgroundColor(dialogColor);
                imgTopicDiscussDetailTopImgBg.setBackgroundColor(dialogColor);
                //当且仅当 状态栏颜色不是白色并且不是黑白模式 才会设置状态栏颜色
                if (Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color) != getResources().getColor(R.color.white)
                        && themeData.themeGray != 1
                ) {
                    setStatusBarColor();//设置状态栏颜色
                }

                float margeTopPaddingDp = 32f;//话题标题的toolbar位于状态栏下方32dp margin
                int topPadding = DensityUtils.dip2px(this, margeTopPaddingDp);
                DensityUtils.setTopMargin(topicToolbar, statusBarHeight + topPadding);
            } else {
                // Other entry points show the topic title over a transparent status bar.
                tvTopicDicussDetailTitle.setText(topicTitle);
                if (DeviceUtils.isLollipopOrAbove()) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }

                if (DeviceUtils.isLollipopOrAbove()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }

                imgTopicDiscussDetailTopImg.setBackgroundColor(dialogColor);
                imgTopicDiscussDetailTopImgBg.setBackgroundColor(dialogColor);
                //当且仅当 状态栏颜色不是白色并且不是黑白模式 才会设置状态栏颜色
                if (Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color) != getResources().getColor(R.color.white)
                        && themeData.themeGray != 1
                ) {
                    setStatusBarColor();//设置状态栏颜色
                }
            }

            //使用Glide加载
            if (!StringUtils.isEmpty(response.getFaceUrl())) {
                // Returns without loading when the activity is already destroyed, since Glide
                // cannot start a load for one. This also skips the rest of the method, so the app
                // bar and list stay hidden.
                if (DeviceUtils.isJellyBeanMr1OrAbove()) {
                    if (isDestroyed() || mContext == null) {
                        return;
                    }
                } else if (mContext == null) {
                    return;
                }
                // The avatar is cropped to 160 x 160 by an image-processing query; GIF URLs skip
                // the webp format step at the end.
                Glide.with(mContext)
                        .load(response.getFaceUrl() + (response.getFaceUrl() != null &&
                                (response.getFaceUrl().endsWith(".gif")
                                        || response.getFaceUrl().endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,1" :
                                "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,1/format,webp"))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(R.drawable.sub_normal_icon11)
                        .into(faceImage);
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(faceImage);
                }
            } else {
                faceImage.setImageResource(R.drawable.sub_normal_icon11);
            }

            nameView.setText(response.getNickName());
            if (themeData.themeGray == 1) {
                nameView.setTextColor(getResources().getColor(R.color.one_key_grey));
                greatAnimView.setTextColor(getResources().getColor(R.color.one_key_grey));
            } else {
                nameView.setTextColor(!StringUtils.isEmpty(themeData.themeColor) ?
                        Color.parseColor(themeData.themeColor) :
                        Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color));
                greatAnimView.setTextColor(!StringUtils.isEmpty(themeData.themeColor) ?
                        Color.parseColor(themeData.themeColor) :
                        Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color));
            }

            // Time and location are joined with no separator; the date line stays as it was when
            // there is no create time.
            String createTime = "";
            if (!StringUtils.isEmpty(response.getCreateTime())) {
                String ipLocation = response.getIpLocation() == null ? "" : response.getIpLocation();
                createTime = DateUtils.formatTime(response.getCreateTime()) + ipLocation;
                dateView.setText(createTime);
            }
            contentView.setText(response.getContent());
            // Pictures take priority: the video branch is reached only when there is no picture
            // list at all, and an empty picture list hides both picture views.
            if (response.getAttUrls() != null && response.getAttUrls().getPics() != null) {//无图or图片
                if (response.getAttUrls().getPics().size() == 0) {
                    onePicView.setVisibility(View.GONE);
                    picRecycler.setVisibility(View.GONE);
                } else if (response.getAttUrls().getPics().size() == 1) {
                    onePicView.setVisibility(View.VISIBLE);
                    picRecycler.setVisibility(View.GONE);

                    ColumnApi.getInstance().requestGet(buildOssInfoUrl(response.getAttUrls().getPics().get(0).getUrl()), new ResultCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String response1) {
                            if (!StringUtils.isEmpty(response1)) {
                                OssImageInfoBean oss = OssImageInfoBean.objectFromData(response1);
                                if (oss != null) {
                                    // The dimension values come back as strings; a non-numeric
                                    // value makes parseFloat throw.
                                    float imageHeight = Float.parseFloat(oss.getImageHeight().getValue());
                                    float imageWidth = Float.parseFloat(oss.getImageWidth().getValue());
                                    TopicImageBean adapterItemImageView = computeImageSize(mContext, imageHeight, imageWidth);
                                    ViewGroup.LayoutParams params = onePicView.getLayoutParams();
                                    params.width = (int) adapterItemImageView.getImageWidth();
                                    params.height = (int) adapterItemImageView.getImageHeight();
                                    onePicView.setLayoutParams(params);
                                    // The application context is used so the load is not bound to
                                    // this activity's lifecycle.
                                    Glide.with(ReaderApplication.getInstace())
                                            .load(response.getAttUrls().getPics().get(0).getUrl() + (response.getAttUrls().getPics().get(0).getUrl() != null &&
                                                    (response.getAttUrls().getPics().get(0).getUrl().endsWith(".gif")
                                                            || response.getAttUrls().getPics().get(0).getUrl().endsWith(".GIF")) ? "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,1" :
                                                    "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,1/format,webp"))
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(onePicView);
                                }
                            }
                        }

                        @Override
                        public void onFail(String msg) {

                        }
                    });

                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(onePicView);
                    }

                    // Opens the image viewer with just this picture at position 0.
                    onePicView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> imagsList = new ArrayList<>();
                            imagsList.add(response.getAttUrls().getPics().get(0).getUrl());
                            Intent intent = new Intent(mContext, TopicDiscussImageShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("topic_discuss_images_list", imagsList);
                            bundle.putInt("current_image_positon", 0);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    // Two or more pictures go in a three-column grid, and a tap opens the viewer
                    // at the tapped position with every picture URL.
                    onePicView.setVisibility(View.GONE);
                    picRecycler.setVisibility(View.VISIBLE);
                    ArrayList<String> imgurls = new ArrayList<>();
                    for (TopicDiscussContentResponse.AttUrlsEntity.PicsEntity picsEntity : response.getAttUrls().getPics()) {
                        imgurls.add(picsEntity.getUrl());
                    }
                    topicImageAdapter = new TopicDetailDiscussAdapter(mContext, imgurls);
                    picRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
                    // The decoration is added once only, so repeated refreshes do not stack
                    // spacing.
                    if (picRecycler.getItemDecorationCount() <= 0) {
                        picRecycler.addItemDecoration(new SpacingItemDecoration(mContext, getResources().getDrawable(R.drawable.topic_discuss_image_show_divider)));
                    }
                    picRecycler.setAdapter(topicImageAdapter);

                    Logger2.debug(TAG, TAG + "-rvTopicDiscussImage.getWidth():" + picRecycler.getWidth());
                    topicImageAdapter.setOnItemClickListener(new TopicDetailDiscussAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            ArrayList<String> imgurls = new ArrayList<>();
                            for (TopicDiscussContentResponse.AttUrlsEntity.PicsEntity picsEntity : response.getAttUrls().getPics()) {
                                imgurls.add(picsEntity.getUrl());
                            }
                            Intent intent = new Intent(mContext, TopicDiscussImageShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("topic_discuss_images_list", imgurls);
                            bundle.putInt("current_image_positon", position);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });
                }
            } else if (response.getAttUrls() != null && response.getAttUrls().getVideos() != null) {
                //如果是视频显示视频封面
                videoLayout.setVisibility(View.VISIBLE);
                // Video post: the cover frame gets a ratio from config code 5, and the small cover
                // layout is shown.
                coverRatioLayout.setRatioCusCode(RatioConfig.getInstance().getRatio(5));
                smallPlayerLayout.setVisibility(View.VISIBLE);
                //封面图展示
                if (response.getAttUrls().getVideoPics() != null && response.getAttUrls().getVideoPics().size() > 0) {
                    if (response.getAttUrls().getVideoPics() != null && response.getAttUrls().getVideoPics().size() > 0) {
                        // Fetches the cover's dimensions to pick the crop; if that request fails,
                        // onFail loads the raw cover URL without resizing.
                        ColumnApi.getInstance().requestGet(buildOssInfoUrl(response.getAttUrls().getVideoPics().get(0).getUrl()), new ResultCallback<String>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String response1) {
                                if (!StringUtils.isEmpty(response1)) {
                                    OssImageInfoBean oss = OssImageInfoBean.objectFromData(response1);
                                    if (oss != null) {
                                        float imageHeight = Float.parseFloat(oss.getImageHeight().getValue());
                                        float imageWidth = Float.parseFloat(oss.getImageWidth().getValue());

                                        int margin54dp = DensityUtils.dip2px(mContext, 54);
                                        int screenWidth = readApp.screenWidth;
                                        // Default cover box: screen width less 54 dp, with a
                                        // height of half the screen width.
                                        int reScreenHeight = screenWidth / 2;
                                        ViewGroup.LayoutParams params = videoCoverView.getLayoutParams();
                                        //获取屏幕可用宽
                                        params.width = screenWidth - margin54dp;
                                        params.height = reScreenHeight;
                                        videoCoverView.setLayoutParams(params);

                                        // A wide or square cover is fill-cropped to 720 x 405; a
                                        // tall cover is handled in the else branch.
                                        if (imageWidth >= imageHeight) {
                                            //横向长方形
                                            Glide.with(ReaderApplication.getInstace())
                                                    .load(response.getAttUrls().getVideoPics().get(0).getUrl() + (response.getAttUrls().getVideoPics().get(0).getUrl() != null &&
                                                            (response.getAttUrls().getVideoPics().get(0).getUrl().endsWith(".gif")
                                                                    || response.getAttUrls().getVideoPics().get(0).getUrl().endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1" :
                                                            "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1/format,webp"))
                                                    .centerCrop()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(videoCoverView);
                                        } else {
                                            //纵向长方形
                                            TopicImageBean adapterItemImageView = computeImageSize(mContext, imageHeight, imageWidth);
                                            int padding5dp = DensityUtils.dip2px(mContext, 10);
                                            //获取屏幕可用宽
                                            int picWidth = readApp.screenWidth - padding5dp;
                                            //屏幕宽度固定的情况下，限定长宽比（单位dp）
                                            int reWidth = picWidth / 2;
                                            ViewGroup.LayoutParams params_2 = videoCoverView.getLayoutParams();
                                            // Integer math: 1080 px wide at density 3 gives 1080 -
                                            // 30 = 1050, reWidth 525, and width 525 / 16 * 9 = 32
                                            // * 9 = 288, so the view is 288 x 525.
                                            params_2.width = reWidth / 16 * 9;
                                            params_2.height = reWidth;
                                            videoCoverView.setLayoutParams(params_2);
                                            Glide.with(ReaderApplication.getInstace())
                                                    .load(response.getAttUrls().getVideoPics().get(0).getUrl())
                                                    .centerCrop()
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                    .into(videoCoverView);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onFail(String msg) {
                                Glide.with(ReaderApplication.getInstace())
                                        .load(response.getAttUrls().getVideoPics().get(0).getUrl())
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(videoCoverView);
                            }
                        });
                    }
                }

                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(videoCoverView);
                }
                // Playback opens a separate video activity with the first video URL instead of
                // playing inside the header.
                stopPlayButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When enabled in config, a return-home timer starts before leaving, using
                        // the configured time and a 1000 ms step.
                        if (ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                            ReturnHomeMonitor.enabled = true;
                            ReturnHomeMonitor.create
                                    (ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                        }

                        String URL = response.getAttUrls().getVideos().get(0).getUrl();
                        Intent intent = new Intent();
                        intent.setClass(mContext, VideoBraviZoViewActivity.class);
                        intent.putExtra("url", URL);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                onePicView.setVisibility(View.GONE);
                picRecycler.setVisibility(View.GONE);
            }

            // Content is ready, so the loading spinner gives way to the app bar and the list.
            appbarLayoutTopic.setVisibility(View.VISIBLE);
            avloadingprogressbar.setVisibility(View.GONE);
            lvTopicDiscussContent.setVisibility(View.VISIBLE);
        }
    }
    //endregion

    //region 分享
    public void shareShowTopicPlus() {
        // Shares the post link built from the base URL, topic id and post id, with a column id of
        // -1 when there is no parent column. The text is the post content cut to 50 characters, so
        // 80 characters become the first 50.
        int shareContentID = parentColumn != null ? parentColumn.columnId : -1;
        String shareurl = ServerConfig.getInstance().getBaseUrl() + "/topicColumn/xpg/" + topicId + "/" + discussId;
        // Nothing is shared without a title; the URL is never empty here because it always has the
        // base and path.
        if (StringUtils.isEmpty(newsTitle) || StringUtils.isEmpty(shareurl)) {
            return;
        }

        String shareContent = discussContent != null ? discussContent.getContent() : "";
        if (shareContent.length() > 50) {
            shareContent = shareContent.substring(0, 50);
        }

        NewShareAlertDialogRecyclerview adaper = new NewShareAlertDialogRecyclerview(mContext, newsTitle, shareContentID,
                columnFullName, shareContent, "0", "-1", "", shareurl,
                topicId + "", topicId + "", null, null);
        adaper.setup(this, false, 10);
        // Fixed share type code plus the post id as article id.
        adaper.setShareType("105");
        adaper.initView();
        adaper.setArticleId(discussId + "");
        adaper.show();

    }
    //endregion

    //region OnCommentActionListener
    @Override
    public void onCommentItemDelete(HashMap data) {
        // The result comes back as a CommentDeleteMsg event, which reloads the comments.
        commitCommentPresenterIml.deleteComment(data);
    }

    //region OnCommentListener
    @Override
    public void onItemClick(Object data) {
        // Replies are blocked when comments are closed.
        if (checkCloseAllComment()) {
            return;
        }
        NewsComment.ListEntity comment = (NewsComment.ListEntity) data;
        // The hint reads as the reply label plus the URL-decoded user name.
        String addstring = getResources().getString(R.string.base_replay) + UrlUtils.decode(comment.getUserName());
        // Passing the tapped comment's id as parent makes the new comment a reply.
        int commentId = comment.getCommentID();
        setCommitData(commentId, discussId, topicTitle, addstring);
        showCommentComit(true);

        if (mMyBottomSheetDialog != null) {
            mMyBottomSheetDialog.showDialog();
        }
    }
    //endregion

    //endregion

    //region onConfigurationChanged
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Moves the player between the header and the full-screen container when the orientation
        // changes, and does nothing without a current player. Landscape takes the player out of
        // its parent and into video_layout. Portrait empties video_layout and puts portraitPlayer
        // back into playerLayout.
        super.onConfigurationChanged(newConfig);
        boolean isPortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        AliyunVodPlayerView player = currentPlayer;
        if (player != null) {
            if (isPortrait) {
                // Checks the landscape container first, so a portrait change without an earlier
                // landscape move leaves the player where it is.
                if (video_layout.getChildCount() > 0) {
                    video_layout.removeAllViews();
                    check2PortaitWindow(portraitPlayer);
                }
            } else {
                ((ViewGroup) player.getParent()).removeAllViews();
                // Remembered so the return to portrait can find the player after video_layout is
                // emptied.
                portraitPlayer = player;
                video_layout.removeAllViews();
                video_layout.addView(player);
            }
            // The full-screen container is visible only in landscape, and gestures are on only
            // there.
            video_layout.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
            currentPlayer.setScreenMode(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            currentPlayer.getmControlView().setScreenModeStatus(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            currentPlayer.updateViewState();
            currentPlayer.setOpenGesture(!isPortrait);
            // Brings the container above the rest of the layout so it covers the screen in
            // landscape.
            video_layout.bringToFront();
        }

    }

    /**
     * Detaches the presenter and, when forced statistics are on, reports a page view with start,
     * end and duration in seconds: a start of 1000 and an end of 1090 give 90. It then unregisters
     * from EventBus, destroys the player, and posts the updated counts only if a praise was
     * confirmed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (topicDetailPresenter != null) {
            topicDetailPresenter.detachView();
            topicDetailPresenter = null;
        }
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (pageStatsPresenter == null) {
                pageStatsPresenter = new MaidianPresenter();
            }
            long endTime = System.currentTimeMillis() / 1000;
            String maidianContent = "{\"news_id\":\"" + topicId +
                    "\",\"news_view_start\":\"" + startTime +
                    "\",\"news_view_duration_end\":\"" + (endTime) + "\"" + ",\"news_view_duration\":\"" + (endTime - startTime) + "\"}";
            pageStatsPresenter.reportEvent("news_page_view", maidianContent);
        }
        EventBus.getDefault().unregister(this);
        stopLastPlayer();
        if (praiseChanged && discussContent != null) {
            // Posted sticky so a subscriber that registers later still receives the counts.
            EventBus.getDefault().postSticky(new EventMessages.DiscussCountEvent("" + discussId, praiseCountValue, commentCountValue));
        }
    }

    //region OssImageInfoCommon.OssImageInfoListener
    @Override
    public void getOssImageInfo(OssImageInfoBean ossImageInfoBean, int requestTag) {

    }

    /**
     * Loads a URL into the given player: the picture and controls are hidden first, then the
     * config gets a 30 s timeout, 5 retries and the web user agent. A null player is ignored.
     */
    public void setPlaySource(AliyunVodPlayerView player, String Url, String Title) {
        if (player == null) {
            return;
        }

        if (player.getPlayerView() != null && player.getmControlView() != null) {//此时隐藏控制条
            player.getPlayerView().setVisibility(View.GONE);
            player.getmControlView().hide(ViewAction.HideType.Normal);
        }
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(Url);
        PlayerConfig config = player.getPlayerConfig();
        if (config != null) {
            config.mNetworkTimeout = 30000; //设置超时事件30秒
            config.mNetworkRetryCount = 5; //重试次数5次
            config.mUserAgent = WebViewUtils.getUserAgent();
            player.setPlayerConfig(config);
        }

        urlSource.setTitle(Title);
        // The title is set on the source before it is handed to the player.
        player.setLocalSource(urlSource, false);

    }

    //endregion
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(com.galvovex.pgcm.comment.bean.CommentMsg msg) {
        // Resets paging and reloads both comment lists as a refresh, leaving the post detail as it
        // is.
        isRefreshing = true;
        isLoadingBottom = false;
        lastFileId = "0";
        commentOffset = 0;
        loadHotComments();
        loadNormalComments();
    }

    /**
     * Makes the given player the current one and puts it into the portrait header container; a
     * null player changes nothing.
     */
    public void check2PortaitWindow(AliyunVodPlayerView player) {
        if (player != null) {
            currentPlayer = player;

            {
                playerLayout.removeAllViews();
                playerLayout.addView(currentPlayer);
            }
        }
    }

    //评论删除的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentDeleteMsg msg) {
        // Shows a fixed success text or the server message, then reloads the comments either way
        // so the list matches the server.
        if (msg.isSuccess()) {
            ToastUtils.show("删除成功");
        } else {
            ToastUtils.show(msg.msg);
        }
        isRefreshing = true;
        isLoadingBottom = false;
        lastFileId = "0";
        commentOffset = 0;
        loadHotComments();
        loadNormalComments();
    }

    /**
     * Builds a centered footer with the loading text.
     */
    public void initFooterView() {
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }

    /**
     * Full reload: isRefreshing makes both comment callbacks replace their lists, and the cursor
     * and offset go back to the first page before the three requests are sent.
     */
    public void loadData() {
        isRefreshing = true;
        isLoadingBottom = false;
        lastFileId = "0";
        commentOffset = 0;
        loadTopicDetail();
        loadHotComments();
        loadNormalComments();
    }

    //region 网络free listener
    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    /**
     * Network changes are not handled on this screen.
     */
    @Override
    public void onNetDisConnect() {

    }
    //endregion

    public void stopLastPlayer() {
        // Puts the header back into cover mode and destroys the player. Clearing the field makes
        // onConfigurationChanged skip later changes.
        smallPlayerLayout.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.GONE);
        playerProgressBar.setVisibility(View.GONE);
        videoTopLayout.setVisibility(View.VISIBLE);
        if (currentPlayer != null) {
            currentPlayer.onDestroy();
            currentPlayer = null;
        }
    }

    //region TopicDiscussView
    @Override
    public void showLoading() {

    }

    /**
     * Loading is shown by avloadingprogressbar, which initViews and setTopicDiscussContent toggle,
     * so the view's loading and error hooks do nothing here.
     */
    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showException(String msg) {

    }

    @Override
    public void showNetError() {

    }
    //endregion
}
