/*
 * Shows one topic discussion post with its comment list, and can also drive a host screen's
 * toolbar while the list is scrolled. refreshData fires three presenter requests: the post
 * content, which setTopicDiscussContent renders into a header view on the ListView, and the hot
 * and normal comment pages. Those two comment callbacks arrive independently. Each sets an arrival
 * flag, and only once both flags are set does mergeComments build one list (up to three hot
 * entries first) for showComments. Paging state (lastFileId, commentOffset, hasMoreComments) comes
 * back through setHasMoretData. EventBus comment events trigger a comment reload, and onDestroy
 * posts a sticky count event after a successful praise.
 */
package com.galvovex.pgcm.topicPlus.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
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

import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.activity.VideoBraviZoViewActivity;
import com.galvovex.pgcm.base.CommentDialogBaseFragment;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.comment.bean.CommentDeleteMsg;
import com.galvovex.pgcm.comment.bean.CommentMsg;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.comment.view.CommentListView;
import com.galvovex.pgcm.comments.presenter.CommentListPresenter;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.OssImageInfoCommon.OssImageInfoBean;
import com.galvovex.pgcm.common.OssImageInfoCommon.OssImageInfoListener;
import com.galvovex.pgcm.common.OssImageInfoCommon.OssImageInfoLoader;
import com.galvovex.pgcm.common.RatioConfig;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.ReportActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.provider.CommentPraiseDao;
import com.galvovex.pgcm.socialHub.ShareHelper;
import com.galvovex.pgcm.topic.presenter.DiscussPresenter;
import com.galvovex.pgcm.topic.presenter.TopicDetailPresenter;
import com.galvovex.pgcm.topic.view.TopicDiscussView;
import com.galvovex.pgcm.topicPlus.adapter.DetailTopicDiscussCommentListAdapter;
import com.galvovex.pgcm.topicPlus.adapter.TopicDetailDiscussAdapter;
import com.galvovex.pgcm.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.pgcm.topicPlus.bean.TopicImageBean;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussImageShowActivity;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.MyRecycelView;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.SpacingItemDecoration;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.galvovex.pgcm.widget.monitor.ReturnHomeMonitor;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.smtt.sdk.WebView;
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
 * Acts as the view for several presenters at once: the topic presenter calls
 * setTopicDiscussContent, the comment list presenter calls getHotCommentsData,
 * getNomalCommentsData and setHasMoretData, and the comment adapter reports taps and deletes back
 * through onItemClick and onCommentItemDelete.
 */
public class TopicDiscussDetailFragment extends CommentDialogBaseFragment implements TopicDiscussView,
        DetailTopicDiscussCommentListAdapter.OnCommentListener, CommentListView, OssImageInfoListener,
        DetailTopicDiscussCommentListAdapter.OnCommentActionListener {
    /**
     * Null until the first content response arrives; initPraise, loadImageSize and the share
     * digest read it, so they depend on setTopicDiscussContent having run.
     */
    private TopicDiscussContentResponse discussContent;
    Column column;
    /**
     * Seconds since the epoch, taken when initViews runs.
     */
    private long startTime;
    private boolean contentLoaded;

    /**
     * Kept up to date by both scroll-listener callbacks; onUserVisible reads it to decide whether
     * to nudge the list under a hidden toolbar.
     */
    boolean isAtTop = true;

    //联动
    int toolbarMode = 0;
    /**
     * The host views below are stored only when the constructor receives a non-null toolbar; with
     * the no-argument constructor they stay null and animateToolbar does nothing.
     */
    LinearLayout animatedLayout;
    ObjectAnimator toolbarAnimator = null;
    Toolbar topToolbar;
    ObjectAnimator titleAnimator = null;
    View headerBar;

    /**
     * lastY holds the Y of the previous touch event, so each move is measured against the event
     * just before it, not against the finger-down point.
     */
    int lastY, scrollY;

    LinearLayout headerLayout;
    View zoomBar, bottomBar;
    int moveY, downY;
    private float lastTouchY = 0.0F;
    private float touchY = 0.0F;

    /**
     * Read from the "isHomeScroll" argument; together with the fence scroll config it turns on the
     * list padding and toolbar linkage.
     */
    boolean isHomeScroll = false;

    /**
     * When true, parseArguments takes the discuss and topic IDs from the column keyword JSON
     * instead of the plain arguments, and no back row is shown.
     */
    boolean isFromHome;

    @BindView(R.id.appbar_layout_topic)
    AppBarLayout appbarLayoutTopic;
    @BindView(2131296515)
    AVLoadingIndicatorView avloadingprogressbar;
    @BindView(R.id.edt_topic_discuss_input_comment)
    TextView edtTopicDiscussInputComment;
    @BindView(R.id.comment_list)
    ListView lvTopicDiscussContent;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.img_btn_detail_share)
    View imgBtnDetailShare;
    @BindView(R.id.topic_toolbar)
    Toolbar topicToolbar;
    @BindView(R.id.tv_topic_dicuss_detail_title)
    TextView tvTopicDicussDetailTitle;
    @BindView(R.id.img_topic_discuss_detail_top_img)
    ImageView imgTopicDiscussDetailTopImg;
    @BindView(2131297843)
    ImageView left_back;
    @BindView(R.id.ll_btn_detail_share)
    LinearLayout llBtnDetailShare;
    @BindView(R.id.img_topic_discuss_detail_top_img_bg)
    ImageView imgTopicDiscussDetailTopImgBg;
    @BindView(R.id.ll_topic_detail_back)
    LinearLayout llTopicDetailBack;
    @BindView(R.id.left_layout)
    RelativeLayout left_layout;
    @BindView(R.id.edt_topic_input_topic)
    TextView edtTopicInputTopic;
    @BindView(R.id.ll_topic_detail_bottom)
    LinearLayout ll_topic_detail_bottom;
    @BindView(2131300011)
    RelativeLayout video_layout;
    private String topicId;
    /**
     * Sent as a string in every content and comment request, and used in the share URL and the
     * count event.
     */
    private int discussId;
    private String topicTitle;
    private String coverUrl;
    private String columnFullName;
    private String newsTitle;

    private boolean isCreationArticle;
    /**
     * Set by onLoadMore and cleared by the first non-empty normal page, which is then appended
     * directly to the adapter.
     */
    private boolean isLoadingMore = false;
    private DetailTopicDiscussCommentListAdapter commentAdapter;
    private int unusedCountA = 0;
    private int unusedCountB = 0;

    private AliyunVodPlayerView videoPlayerView;
    /**
     * Remembers the player that was moved into the full-screen container, so a return to portrait
     * can put the same instance back into the header.
     */
    private AliyunVodPlayerView lastVideoPlayerView;

    //[点赞模块]
    private int praiseCount;
    private int commentCount;
    private CommentPraiseDao praiseCache;
    /**
     * Set only after the server confirms a praise (or through onPraiseResult); onDestroy posts the
     * count event only when it is true.
     */
    private boolean hasPraised = false;
    TypefaceTextViewInCircle praiseAnimText;
    private int statusBarHeight;
    /**
     * Chosen in initViews from a cached bitmap file or a bundled drawable.
     */
    private Drawable placeholderDrawable;
    private TopicDetailPresenter topicPresenter;
    private TopicDetailDiscussAdapter imageAdapter;
    /**
     * Cover image of the post, passed to the share dialog as its picture.
     */
    String imgUrl = "";
    View headerView;
    LinearLayout emptyCommentLayout;
    TextView reportButton;
    CircleImageView faceImage;
    TextView nameText;
    TextView dateText;
    LinearLayout itemLayout;
    ImageView videoCoverImage;
    RatioFrameLayout videoRatioLayout;
    LinearLayout videoLayout;
    RelativeLayout smallPlayerLayout, playerLayout;
    RelativeLayout videoTopLayout;
    TypefaceTextViewInCircle contentText;
    WebView contentWebView;
    ImageView onePicImage;
    MyRecycelView picRecyclerView;
    TypefaceTextViewInCircle greatCountText;
    ImageView greatImage, cancelImage;
    LinearLayout greatLayout;

    private FooterView footerView;

    /**
     * commentList is the merged list on screen; hotCommentList and normalCommentList hold the raw
     * responses that mergeComments combines.
     */
    private ArrayList<NewsComment.ListEntity> commentList = new ArrayList<>();
    private ArrayList<NewsComment.ListEntity> hotCommentList = new ArrayList<>();
    private ArrayList<NewsComment.ListEntity> normalCommentList = new ArrayList<>();
    /**
     * Arrival flags for the current round; merging happens only once both are true, and
     * mergeComments and showComments reset them to false.
     */
    private boolean hasHotComments = false;
    private boolean hasNormalComments = false;
    private boolean hasMoreComments = false;

    /**
     * Paging cursor sent with each normal-comment request; "0" asks for the first page, and
     * refresh, comment and delete events all reset it to "0".
     */
    private String lastFileId = "0"; //最后一条评论ID

    private boolean isRefreshing = false;

    /**
     * True until the first merge; while true, a non-empty response clears old data even when
     * isRefreshing is false.
     */
    private boolean isFirstLoad = true;

    /**
     * Number of hot entries at the head of commentList, kept between 0 and 3 by mergeComments and
     * handed to the adapter so it can tell hot rows from normal ones.
     */
    private int hotCommentCount = 3; //热评为3条
    /**
     * Offset for the next normal page: the server's total count when it is positive, otherwise the
     * number of normal comments held.
     */
    private int commentOffset = 0; //当前评论偏移量
    /**
     * Page size sent in both comment requests; parseArguments also writes this value as the
     * default "sourceType".
     */
    private int pageSize = 5;//每页加载5条评论

    /**
     * Defaults to true, which selects the fixed "详情" toolbar title branch in
     * setTopicDiscussContent.
     */
    private boolean isFromTopicDetail = false;
    private CommentListPresenter discussCommentPresenter = null;

    ImageButton stopButton; //终止视频显示按钮
    ValueAnimator valueAnimator;

    TextView videoTitleText;
    SeekBar progressBar;//进度条

    /**
     * The application context is cast to ThemeData; placeholder, theme color and gray mode are
     * read from it.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    /**
     * Fragments need a public no-argument constructor; built this way the host toolbar fields stay
     * null and no toolbar linkage happens.
     */
    public TopicDiscussDetailFragment() {
    }

    /**
     * Receives the host screen's toolbar, title layout, header bar, zoom bar and bottom bar so
     * that scrolling this list can move them. Nothing is stored unless toolbar is non-null.
     */
    public TopicDiscussDetailFragment(Toolbar toolbar, LinearLayout topAnimatedLayout, View scrollChildView,
                                      LinearLayout linearLayout, View zoomBar, int toolbarScrollMode, View mViewBottomBar) {
        super();

        if (toolbar != null) {
            this.headerLayout = linearLayout;
            this.animatedLayout = topAnimatedLayout;
            this.headerBar = scrollChildView;
            this.topToolbar = toolbar;
            this.zoomBar = zoomBar;
            this.toolbarMode = toolbarScrollMode;
            this.bottomBar = mViewBottomBar;
        }
    }

    /**
     * Slides the host toolbar and title layout 46dp up or back down, depending on which way the
     * finger moved. The shared ReaderApplication.isZoom flag records whether they are hidden.
     * Example: previousY 500, currentY 470 gives direction -30, a finger moving up, so the toolbar
     * hides (if not already hidden) and the bottom bar appears when that ends.
     */
    private void animateToolbar(int mode, int currentY, int previousY) {
        if (this.topToolbar != null) {
            String debug = currentY + "<==========>" + previousY;
            // Running animators are cancelled first so the new animation starts from the view's
            // current translation instead of fighting an older one.
            if ((this.toolbarAnimator != null) && (this.toolbarAnimator.isRunning())) {
                this.toolbarAnimator.cancel();
            }

            if ((this.titleAnimator != null) && (this.titleAnimator.isRunning())) {
                this.titleAnimator.cancel();
            }

            if (this.valueAnimator != null && this.valueAnimator.isRunning()) {

                this.valueAnimator.cancel();
            }
            // Negative means the finger moved up the screen since the last sampled event; zero or
            // positive means down or no change.
            int direction = currentY - previousY;
            if (direction < 0) {
                // A hide animation is built only when the toolbar is not already hidden, so
                // repeated upward moves do not restart it.
                if (!ReaderApplication.getInstace().isZoom) {
                    this.toolbarAnimator = ObjectAnimator.ofFloat(this.topToolbar, "translationY", new float[]{this.topToolbar.getTranslationY(), -DensityUtils.dip2px(this.context, 46.0F)});

                    this.headerBar.getLayoutParams();
                    this.toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator p1) {
                            super.onAnimationEnd(p1);
                            // The bottom bar becomes visible only after the toolbar has fully slid
                            // away; on API 23+ the status bar is also switched to dark icons.
                            TopicDiscussDetailFragment.this.bottomBar.setVisibility(View.VISIBLE);
                            if (DeviceUtils.isMarshmallowOrAbove()) {
                                TopicDiscussDetailFragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        }
                    });
                }
            } else {
                this.headerBar.getLayoutParams();
                if (ReaderApplication.getInstace().isZoom) {
                    // The show animation is built only while the toolbar is hidden, sliding it
                    // back to translation 0.
                    this.toolbarAnimator = ObjectAnimator.ofFloat(this.topToolbar, "translationY", new float[]{this.topToolbar.getTranslationY(), 0F});
                    this.toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator p1) {
                            super.onAnimationEnd(p1);
                            // Once shown, the bottom bar is hidden again and the system UI flags
                            // are replaced with layout-stable only, which drops the dark-icon flag
                            // set on hide.
                            TopicDiscussDetailFragment.this.bottomBar.setVisibility(View.GONE);
                            if (DeviceUtils.isJellyBeanOrAbove()) {
                                TopicDiscussDetailFragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            }
                        }
                    });
                }
            }

            // Duration comes from the ScrollAnimatorTime integer resource, the same one the title
            // animation uses.
            if (this.toolbarAnimator != null) {
                this.toolbarAnimator.setDuration((long) this.context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                this.toolbarAnimator.start();
                this.toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(this.getActivity(), android.R.interpolator.linear));
            }
            // isZoom is flipped here, after the toolbar branch above has already read the old
            // value. The title layout always animates, even when the toolbar did not.
            if (direction < 0) {
                ReaderApplication.getInstace().isZoom = true;
                this.titleAnimator = ObjectAnimator.ofFloat(this.animatedLayout, "translationY", new float[]{this.animatedLayout.getTranslationY(), -DensityUtils.dip2px(this.context, 46.0F)});
            } else {
                this.titleAnimator = ObjectAnimator.ofFloat(this.animatedLayout, "translationY", new float[]{this.animatedLayout.getTranslationY(), 0.0F});
                ReaderApplication.getInstace().isZoom = false;
            }

            if (this.titleAnimator != null) {
                this.titleAnimator.setDuration((long) this.context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                this.titleAnimator.setInterpolator(AnimationUtils.loadInterpolator(this.getActivity(), android.R.interpolator.linear));
                this.titleAnimator.start();
            }
        }
    }

    /**
     * @param hotCommentData    热门评论
     * @param normalCommentData 普通评论
     */
    private ArrayList<NewsComment.ListEntity> mergeComments(ArrayList<NewsComment.ListEntity> hotCommentData, ArrayList<NewsComment.ListEntity> normalCommentData) {
        // Builds a new list of at most three hot comments, each marked with setIsHotComment(true),
        // followed by all normal comments. Example: 5 hot and 7 normal give hotCommentCount 3 and
        // a 10-entry list; no hot data gives hotCommentCount 0 and just the normal entries. Both
        // arrival flags are reset so the next round waits for two fresh responses.
        Logger2.debug(logTag, logTag + "AAA-getCommentData-0-" + commentList.size());
        hasNormalComments = false;
        hasHotComments = false;
        if (isFirstLoad) {
            isFirstLoad = false;
        }

        ArrayList<NewsComment.ListEntity> commentData = new ArrayList<NewsComment.ListEntity>();
        if (hotCommentData != null && hotCommentData.size() > 0) {
            // Same as Math.min(3, size); a list of 2 gives 2.
            hotCommentCount = 3 <= hotCommentData.size() ? 3 : hotCommentData.size();
            for (int i = 0; i < hotCommentCount; i++) {
                // The flag is set on the shared entity objects, so they stay marked as hot inside
                // hotCommentList too.
                hotCommentData.get(i).setIsHotComment(true);
                commentData.add(hotCommentData.get(i));
            }
        } else {
            hotCommentCount = 0;
        }

        if (normalCommentData != null && normalCommentData.size() > 0) {
            commentData.addAll(normalCommentData);
        }

        return commentData;

    }

    /**
     * Asks for one page of hot comments; the answer arrives in getHotCommentsData.
     */
    private void loadHotComments() {
        discussCommentPresenter.getHotComments(String.valueOf(discussId), pageSize);
    }

    /**
     * Asks for the normal page after the current cursor and offset; the answer arrives in
     * getNomalCommentsData, with paging state in setHasMoretData.
     */
    private void loadNormalComments() {
        discussCommentPresenter.getNormalComments(String.valueOf(discussId), pageSize, lastFileId, commentOffset, 0, false, null);
    }

    /**
     * Fits an image into the area beside an avatar. Available width is screen width minus 154dp
     * minus 12px; the largest side is capped at 72% of that. Example: a 1080px screen at 3x
     * density gives 1080-462=618, then 606 and a cap of 436.32. An 800x400 image (ratio 2) becomes
     * 436.32x218.16, and a 400x800 image (ratio 0.5) becomes 218.16x436.32.
     */
    private TopicImageBean computeImageSize(Context context, float imgHeight, float imgWidth) {
        //头像及边距占用的宽度
        int delta = DensityUtils.dip2px(context, 154.0F);
        //显示图片区域的宽度
        int delta2 = appConfig.screenWidth - delta;
        int availableWidth = delta2 - 12;
        float max_image_width = (float) (availableWidth * 0.72); //图片最大宽度

        TopicImageBean myImageSize = new TopicImageBean();
        // Ratio of width to height. A 0/0 image gives NaN, which matches no branch and leaves the
        // bean at its defaults; a zero height with positive width gives Infinity and takes the
        // widest branch.
        float product = imgWidth / imgHeight;
        if (product < 0.0F) {
            // Reached only when one dimension is negative: a fixed tall box one third as wide as
            // it is high.
            myImageSize.setImageWidth(max_image_width / 3.0F); //宽
            myImageSize.setImageHeight(max_image_width); //高
        } else if (0.0F <= product && product <= 1.0F) {
            myImageSize.setImageWidth(product * max_image_width); //宽
            myImageSize.setImageHeight(max_image_width); //高
        } else if (1.0F <= product && product <= 3.0F) {
            myImageSize.setImageWidth(max_image_width); //宽
            myImageSize.setImageHeight(max_image_width / product); //高
        } else if (3.0F < product) {
            myImageSize.setImageWidth(delta2); //宽
            myImageSize.setImageHeight(availableWidth / 3); //高
        }
        return myImageSize;
    }

    /**
     * For a post with exactly one picture and a non-empty URL, asks the image-info loader for its
     * dimensions; the result is delivered to getOssImageInfo because this fragment is the
     * listener.
     */
    private void loadImageSize() {
        if (discussContent.getAttUrls() != null && discussContent.getAttUrls().getPics() != null) {
            List<TopicDiscussContentResponse.AttUrlsEntity.PicsEntity> picsList = discussContent.getAttUrls().getPics();
            if (picsList != null && picsList.size() > 0) {
                String imgUrl = picsList.get(0).getUrl();
                if (discussContent.getAttUrls().getPics().size() == 1 && !StringUtils.isEmpty(imgUrl)) {
                    new OssImageInfoLoader(this).loadImageInfo(imgUrl);
                }
            }
        }
    }

    private String buildOssInfoUrl(String imgUrl) {
        // Adds the image-info processing query; the response carries the image's pixel width and
        // height, which OssImageInfoBean.objectFromData parses.
        return imgUrl + "?x-oss-process=image/info";
    }

    private void loadDiscussContent() {
        // Result comes back through setTopicDiscussContent.
        topicPresenter.loadDiscussContent(String.valueOf(discussId));
    }

    /**
     * Inflates the post layout with the list as parent but not attached, so it gets list layout
     * params, then looks up every header widget and adds it as the list header. initViews calls
     * this before initListeners sets the adapter; older Android versions accept list headers only
     * before setAdapter.
     */
    private void initHeaderView() {
        //添加topdisscu
        headerView = LayoutInflater.from(context).inflate(R.layout.activity_topic_discuss_detail_top,
                lvTopicDiscussContent, false);
        emptyCommentLayout = (LinearLayout) headerView.findViewById(R.id.no_comment);
        reportButton = (TextView) headerView.findViewById(R.id.text_newcomment_report);
        faceImage = (CircleImageView) headerView.findViewById(R.id.img_topic_discuss_face);
        nameText = (TextView) headerView.findViewById(R.id.tv_topic_discuss_name);
        dateText = (TextView) headerView.findViewById(R.id.tv_topic_discuss_date);
        itemLayout = (LinearLayout) headerView.findViewById(R.id.ll_topic_discuss_item);
        contentText = (TypefaceTextViewInCircle) headerView.findViewById(R.id.tv_topic_discuss_content);
        contentWebView = (WebView) headerView.findViewById(R.id.ttopic_discuss_content_webview);
        onePicImage = (ImageView) headerView.findViewById(R.id.img_topic_discuss_one_pic);
        picRecyclerView = (MyRecycelView) headerView.findViewById(R.id.rv_topic_discuss_image);
        greatCountText = (TypefaceTextViewInCircle) headerView.findViewById(R.id.tv_topic_discuss_great_count);
        praiseAnimText = (TypefaceTextViewInCircle) headerView.findViewById(R.id.tv_topic_discuss_dianzan_1);
        greatImage = (ImageView) headerView.findViewById(R.id.img_topic_discuss_great_image);
        cancelImage = (ImageView) headerView.findViewById(R.id.img_topic_discuss_cancel_image);
        greatLayout = (LinearLayout) headerView.findViewById(R.id.ll_topic_discuss_great);
        videoCoverImage = (ImageView) headerView.findViewById(R.id.img_news_item_big_riv_image);
        videoRatioLayout = (RatioFrameLayout) headerView.findViewById(R.id.rfl_news_item_big_image);
        videoLayout = (LinearLayout) headerView.findViewById(R.id.ll_videoplayer);
        smallPlayerLayout = (RelativeLayout) headerView.findViewById(R.id.small_player_layout);
        playerLayout = (RelativeLayout) headerView.findViewById(R.id.player_layout);
        videoTopLayout = (RelativeLayout) headerView.findViewById(R.id.video_top_layout);
        stopButton = (ImageButton) headerView.findViewById(R.id.controller_stop_play2);
        videoTitleText = (TextView) headerView.findViewById(R.id.videoplayer_title);
        progressBar = (SeekBar) headerView.findViewById(R.id.bottom_progress_bar2);

        lvTopicDiscussContent.addHeaderView(headerView);
        // 设置点赞按钮背景颜色
        int fillColor = appConfig.isDarkMode ? getResources().getColor(R.color.gray_f6f6f6_dark) : Color.parseColor("#F6F6F6");
        // Rounded 20dp background for the praise button, with a 1dp value passed as the last
        // argument.
        greatLayout.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(context, 20.0f), fillColor, false, DensityUtils.dip2px(context, 1.0f)));
    }

    /**
     * Restores and wires the praise button. A cached count above zero for this discussion means it
     * was already praised on this device, shown by the cancel image. A tap when not yet praised
     * swaps the icons, plays the +1 animation, increments and caches the count locally, then sends
     * the praise request.
     */
    private void initPraise() {
        praiseCache = new CommentPraiseDao(context);

        int countCache = praiseCache.getPraiseCount(discussContent.getDiscussID());
        // The praised-state icon is tinted with the theme color.
        cancelImage.setColorFilter(themeColor);

        if (countCache > 0) {
            greatImage.setVisibility(View.GONE);
            cancelImage.setVisibility(View.VISIBLE);
        } else {
            greatImage.setVisibility(View.VISIBLE);
            cancelImage.setVisibility(View.GONE);
        }
        greatCountText.setText(String.valueOf(discussContent.getPraiseCount()));
        praiseAnimText.setVisibility(View.GONE);

        greatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The cancel icon's visibility is the only praised-state check, so a second tap
                // only shows the "already praised" toast.
                if (cancelImage.getVisibility() == View.VISIBLE) {
                    String logMsg = context.getString(R.string.comment_dianzan_des);
                    ToastUtils.show(logMsg);
                    return;
                }

                if (greatCountText != null) {
                    greatImage.setVisibility(View.GONE);
                    cancelImage.setVisibility(View.VISIBLE);
                    Animation dianzan = AnimationUtils.loadAnimation(context, R.anim.dianzan);
                    dianzan.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The animation starts on a later frame, after the increment below has
                            // run, so the new count is shown.
                            greatCountText.setText(String.valueOf(discussContent.getPraiseCount()));
                            praiseAnimText.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            praiseAnimText.setVisibility(View.GONE);
                            praiseAnimText.clearAnimation();
                        }
                    });
                    praiseAnimText.startAnimation(dianzan);
                }
                // The local count and cache are updated before the server answers, and are not
                // rolled back if the request fails.
                discussContent.setPraiseCount(discussContent.getPraiseCount() + 1);

                // Storing a positive count makes initPraise show the praised state the next time
                // this discussion opens.
                praiseCache.updatePraise(discussContent.getDiscussID(), discussContent.getPraiseCount());

                // A presenter is built with no view just to send this request; only the callback
                // below handles the result.
                new DiscussPresenter(null).praiseDiscuss(discussContent.getDiscussID(), new ResultCallback<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (!StringUtils.isEmpty(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // getInt throws JSONException when "praiseCount" is missing or not
                                // numeric, which the catch below logs.
                                int praiseCount = jsonObject.getInt("praiseCount");
                                // Only a positive server count is taken; then hasPraised lets
                                // onDestroy publish it.
                                if (praiseCount > 0) {
                                    TopicDiscussDetailFragment.this.praiseCount = praiseCount;
                                    hasPraised = true;
                                    Logger2.debug("prise-onSuccess", "prise-onSuccess:" + praiseCount);
                                }
                            } catch (JSONException e) {
                                Logger2.debug("prise-onFail", "prise-onFail:" + e.toString());
                            }
                        }
                    }

                    @Override
                    public void onFail(String result) {
                        String logMsg = context.getString(R.string.base_operator_fail);
                        ToastUtils.show(logMsg);
                    }
                });
            }
        });
    }

    /**
     * Shows commentList, or the empty-comment layout when it is empty, and closes both refresh and
     * load-more indicators. showType is stored on the adapter before the data is set so rows
     * render in that mode.
     */
    private void showComments(String showType) {
        // Flags are reset so a later lone callback does not redraw until its partner response also
        // arrives.
        hasNormalComments = false;
        hasHotComments = false;
        isRefreshing = false;
        commentAdapter.showType = showType;
        if (commentList.size() > 0) {
            Logger2.debug(logTag, logTag + ":mCommentData:" + commentList.size());
            emptyCommentLayout.setVisibility(View.GONE);
            commentAdapter.setData(commentList, hotCommentCount);
        } else {
            commentAdapter.clearData();
            emptyCommentLayout.setVisibility(View.VISIBLE);
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentDeleteMsg msg) {
        if (msg.isSuccess()) {
            ToastUtils.show("删除成功");
        } else {
            ToastUtils.show(msg.msg);
        }
        isRefreshing = true;
        isLoadingMore = false;
        lastFileId = "0";
        commentOffset = 0;
        loadHotComments();
        loadNormalComments();
    }

    /**
     * 评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentMsg mCommentMsg) {
        isRefreshing = true;
        isLoadingMore = false;
        lastFileId = "0";
        commentOffset = 0;
        loadHotComments();
        loadNormalComments();
    }

    @Override
    protected void parseArguments(Bundle args) {
        arguments = args;
        isHomeScroll = args.getBoolean("isHomeScroll", false);
        isCreationArticle = args.getBoolean("isCreationArticle", false);
        isFromHome = (args.getBoolean("isHome") == true) ? true : false;
        topicTitle = args.getString("topicTitle", "话题");
        topicId = args.getString("topicID");
        discussId = args.getInt("discussID");
        if (isFromHome) {
            column = (Column) args.getSerializable("column");
            if(column!=null){
                String keyword = column.keyword;
                if(!StringUtils.isEmpty(keyword)){
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(keyword);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    discussId = Integer.parseInt(jsonObject.optString("discussID"));
                    topicId = jsonObject.optString("topicDetailID");
                }else{
                    discussId = 0;
                    topicId = null;
                }
            }else{
                discussId = 0;
                topicId = null;
            }
        }
        // A user-article launch is tagged with sourceType 13, articleType 25 and the article ID;
        // any other launch uses sourceType 5, articleType 103 and the discussion ID.
        if (args.getBoolean("fromUserArticle")) {
            arguments.putInt("sourceType", 13);
            arguments.putInt("articleType", 25);
            int articleID = args.getInt("articleID", 0);
            arguments.putInt("newsid", articleID);
        } else {
            arguments.putInt("sourceType", pageSize);
            arguments.putInt("articleType", 103);
            arguments.putInt("newsid", discussId);
        }

        arguments.putString("topic", topicTitle);

        // Falls back to the topic title when no "newsTitle" argument is given;
        // setTopicDiscussContent later replaces it with the post title.
        newsTitle = args.getString("newsTitle") == null ? topicTitle : args.getString("newsTitle");
        columnFullName = args.getString("columnFullName", "");
        isFromTopicDetail = args.getBoolean("isFromTopicDetail", true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_discuss_detail;
    }

    @Override
    protected void initViews() {
        startTime = (System.currentTimeMillis() / 1000);

        // On Lollipop and later the status bar is made transparent and content is laid out behind
        // it, which is why the toolbar is later padded by statusBarHeight.
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        }
        statusBarHeight = appConfig.staBarHeight;

        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        if (ReaderApplication.getInstace().configresponse.theme.themeColor != null) {
            themeData.themeColor = appConfig.configresponse.theme.themeColor;
        }
        // A placeholder bitmap cached on disk is used only when a placeholder image is configured
        // and the file exists; otherwise the bundled drawable is used.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath + "/bitmap_md21.png").exists()) {
            this.placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md21.png"));
        } else {
            this.placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_21);
        }

        if (isFromHome) {
            llTopicDetailBack.setVisibility(View.GONE);
        } else {
            // The config decides whether back navigation lives in the toolbar's left area or in
            // the separate back row.
            if(appConfig.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
                llTopicDetailBack.setVisibility(View.GONE);
                left_layout.setVisibility(View.VISIBLE);
                left_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(activity != null) {
                            activity.onBackPressed();
                        }
                    }
                });
            }else{
                llTopicDetailBack.setVisibility(View.VISIBLE);
                left_layout.setVisibility(View.GONE);
            }
        }

        // The app bar and list stay hidden while the spinner shows; setTopicDiscussContent reveals
        // them.
        appbarLayoutTopic.setVisibility(View.GONE);

        avloadingprogressbar.setIndicatorColor(themeColor);
        avloadingprogressbar.setVisibility(View.VISIBLE);

        lvTopicDiscussContent.setVisibility(View.GONE);
        // 添加头部
        initHeaderView();
        // 显示底部
        edtTopicDiscussInputComment.setVisibility(isCommentForbidden() ? View.INVISIBLE : View.VISIBLE);
        if (appConfig.isDarkMode) {
            ((GradientDrawable) edtTopicDiscussInputComment.getBackground()).setColor(getResources().getColor(R.color.card_bg_color_dark));
        }
        //不显示头部输入框
        edtTopicInputTopic.setVisibility(View.GONE);

        // The footer view is built here, after the header.
        initFooter();

        // Must come after initHeaderView: it creates the presenters and adapter, and may call
        // refreshData right away, whose results fill header widgets.
        initListeners();
        if (isHomeScroll && appConfig.configBean.FenceSetting.isScroll) {
            if ((this.topToolbar != null) && (this.toolbarMode == 0) && (appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1"))) {
                // Top padding equals the status bar plus 86dp, so the first row starts below the
                // host toolbar and title area.
                int padding = appConfig.staBarHeight + DensityUtils.dip2px(context, 86.0F);
                lvTopicDiscussContent.setPadding(0, padding, 0, 0);
                this.lvTopicDiscussContent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View p1, MotionEvent p2) {
                        // mH is the raw touch Y; after each move it is stored in touchY.
                        float mH = p2.getY();
                        float mY = TopicDiscussDetailFragment.this.topToolbar.getTranslationY();
                        switch (p2.getAction()){
                            // All three trackers start at the finger-down point.
                            case MotionEvent.ACTION_DOWN:
                                downY = (int) p2.getY();
                                touchY = downY;
                                lastY = downY;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                moveY = (int) p2.getY();
                                float lastY1 = touchY;
                                String debug1 = lastY + "Action_up" + moveY + "<==========>" + (moveY - lastY);
                                // The delta is per move event, because lastY is updated on every
                                // move; example: from 300 to 270 gives -30, which passes the 20px
                                // threshold and hides the toolbar.
                                int deltaY = moveY - lastY;
                                int diff = Math.abs(deltaY);
                                // Moves of 20px or less are ignored, so slow drags whose events
                                // are each under 20px apart never trigger the animation.
                                if (diff > 20)
                                    animateToolbar(0, moveY, lastY);
                                touchY = mH;
                                lastY = moveY;
                                break;
                        }
                        // Returning false leaves the event to the ListView, so it still scrolls
                        // normally.
                        return false;
                    }
                });
            } else {
                // Without the toolbar header, the padding leaves room only for the status bar plus
                // a 46dp bar.
                int padding = appConfig.staBarHeight + DensityUtils.dip2px(context, 46.0F);
                lvTopicDiscussContent.setPadding(0, padding, 0, 0);
            }
        }
        lvTopicDiscussContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView p1, int p2, int p3, int p4) {
                // isAtTop is true only at position 0 when the scroll offset equals 40dp plus the
                // home toolbar height plus the status bar height.
                int offset = TopicDiscussDetailFragment.this.getScrollOffset();
                if (p2 == 0 && Math.abs(DensityUtils.dip2px(context, 40.0F) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight) == Math.abs(offset)) {
                    TopicDiscussDetailFragment.this.isAtTop = true;
                } else {
                    TopicDiscussDetailFragment.this.isAtTop = false;
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView p1, int p2) {
                // Checked only when scrolling stops (state 0 is idle) at position 0: a first child
                // top of exactly 0 counts as at the top.
                if (p2 == 0 && lvTopicDiscussContent.getFirstVisiblePosition() == 0) {
                    View firstVisChild = lvTopicDiscussContent.getChildAt(0);
                    if (firstVisChild != null && firstVisChild.getTop() == 0) {
                        TopicDiscussDetailFragment.this.isAtTop = true;
                        String str = firstVisChild.getTop() + "===============>" + TopicDiscussDetailFragment.this.isAtTop;
                    } else {
                        TopicDiscussDetailFragment.this.isAtTop = false;
                        String str = firstVisChild.getTop() + "===============>" + TopicDiscussDetailFragment.this.isAtTop;
                    }
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
        if (isHomeScroll && appConfig.configBean.FenceSetting.isScroll && topToolbar != null) {
            if ((toolbarMode == 0) && (appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1"))) {
                if (isAtTop && ReaderApplication.getInstace().isZoom) {
                    lvTopicDiscussContent.scrollBy(0, DensityUtils.dip2px(context, 46.0F));
                    isAtTop = false;
                }
            }
        }
        if (isFragmentVisible(getParentFragment())) {
            refreshData();
        }
    }

    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> hotListData) {
        hasHotComments = true;
        if (hotListData != null && hotListData.size() > 0) {
            // Outside refresh and first load, new hot data is appended to what is already there.
            if (isRefreshing || isFirstLoad) {
                hotCommentList.clear();
                commentList.clear();
            }
            hotCommentList.addAll(hotListData);
        } else {
            if (isRefreshing) {
                hotCommentList.clear();
                commentList.clear();
            }
        }

        if (hasNormalComments) {
            Logger2.debug(logTag, logTag + "AAA-getHotCommentsData-0-" + commentList.size());
            commentList = mergeComments(hotCommentList, normalCommentList);
            Logger2.debug(logTag, logTag + "AAA-getHotCommentsData-1-" + commentList.size());
            showComments("");
        }
    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> listData, String showType) {
        hasNormalComments = true;
        if (listData != null && listData.size() > 0) {
            // A refresh or first load replaces the old normal data; otherwise the page is appended
            // for paging.
            if (isRefreshing || isFirstLoad) {
                normalCommentList.clear();
                commentList.clear();
            }
            normalCommentList.addAll(listData);
            if (isLoadingMore) {
                Logger2.debug(logTag, logTag + "AAA-getNomalCommentsData-isGetBottom-" + isLoadingMore);
                isLoadingMore = false;
                commentList.addAll(listData);
                commentAdapter.addData(listData);
            }
        } else {
            if (isRefreshing) {
                normalCommentList.clear();
                commentList.clear();
            }
        }
        if (hasHotComments) {
            Logger2.debug(logTag, logTag + "AAA-getNomalCommentsData-0-" + commentList.size());
            // The theme config can force show type "1" for every response.
            if ("1".equals(ReaderApplication.getInstace().configresponse.theme.discussShowType)) {
                showType = "1";
            }
            // In show type "1" the hot list is emptied, so the merged list holds only normal
            // comments and hotCommentCount becomes 0.
            if ("1".equals(showType)) {
                hotCommentList.clear();
            }
            commentList = mergeComments(hotCommentList, normalCommentList);
            Logger2.debug(logTag, logTag + "AAA-getNomalCommentsData-1-" + commentList.size());
            showComments(showType);
        }
    }

    /**
     * Puts a host-supplied player into the header's player area, replacing anything already there;
     * null is ignored. onConfigurationChanged also uses it to restore the player after full
     * screen.
     */
    public void setVideoView(AliyunVodPlayerView avpv) {
        if (avpv != null) {
            this.videoPlayerView = avpv;
            this.playerLayout.removeAllViews();
            this.playerLayout.addView(this.videoPlayerView);
        }
    }

    @Override
    public void onCommentItemDelete(HashMap item) {
        // Handled by the commit-comment presenter created in initListeners.
        commentPresenter.deleteComment(item);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showNetError() {
    }

    @Override
    public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> listData) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
    }

    protected void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean devicePortrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;

        if (videoPlayerView == null)
            return;
        if (devicePortrait) {
            // The swap back happens only when the full-screen container actually holds something.
            if (video_layout.getChildCount() > 0) {
                video_layout.removeAllViews();
                setVideoView(lastVideoPlayerView);
            }
        } else {
            ((ViewGroup) videoPlayerView.getParent()).removeAllViews();
            lastVideoPlayerView = videoPlayerView;
            video_layout.removeAllViews();
            video_layout.addView(videoPlayerView);
        }
        // The full-screen container is visible only in landscape, where the player also switches
        // to full mode and turns on gestures.
        video_layout.setVisibility(devicePortrait ? View.GONE : View.VISIBLE);
        videoPlayerView.setScreenMode(devicePortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
        videoPlayerView.getmControlView().setScreenModeStatus(devicePortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
        videoPlayerView.updateViewState();
        videoPlayerView.setOpenGesture(!devicePortrait);
        // Raised above sibling views so the full-screen player is drawn on top.
        video_layout.bringToFront();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topicPresenter != null) {
            topicPresenter.detachView();
            topicPresenter = null;
        }
        EventBus.getDefault().unregister(this);
        releaseVideo();
        if (hasPraised && null != discussContent) {
            EventBus.getDefault().postSticky(new EventMessages.DiscussCountEvent("" + discussId, praiseCount, commentCount));
        }
    }

    @Override
    public void onItemClick(Object commentObj) {
        if (!isCommentForbidden()) {
            NewsComment.ListEntity item = (NewsComment.ListEntity) commentObj;
            String hint = getResources().getString(R.string.base_replay) + UrlUtils.decode(item.getUserName());
            setCommentInfo(item.getCommentID(), discussId, topicTitle, hint, column);
            showCommentDialog(true);
            if (commentDialog != null) {
                commentDialog.show();
            }
        }
    }

    /**
     * Estimates pixels scrolled as the first visible row's offset above the list top plus the rows
     * above it, each counted at the first visible child's height. Example: first visible position
     * 2, child height 300, top -50 gives 50 + 600 = 650. An empty list gives 0.
     */
    public int getScrollOffset() {
        View c = this.lvTopicDiscussContent.getChildAt(0);
        if (c == null) {
            return 0;
        } else {
            int firstVisiblePosition = this.lvTopicDiscussContent.getFirstVisiblePosition();
            int top = c.getTop();
            return -top + firstVisiblePosition * c.getHeight();
        }
    }

    protected void initListeners() {
        // Creates the three presenters, starts the first load when the parent is visible, and
        // wires back, comment, scroll-to-top, refresh, load-more and share. The adapter is created
        // last.
        commentPresenter = new CommitCommentPresenter(context, this);
        discussCommentPresenter = new CommentListPresenter(this);

        topicPresenter = new TopicDetailPresenter(this);

        if (isFragmentVisible(getParentFragment())) {
            refreshData();
        }

        llTopicDetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDiscussDetailFragment.this.getActivity().finish();
            }
        });

        edtTopicDiscussInputComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Commenting needs a login unless the config allows anonymous comments. A
                // logged-in account with a positive uType and no mobile number must bind a phone
                // first when the config requires it.
                if (LoginState.isLogin || appConfig.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                    //检查是否绑定手机号
                    if (getAccountInfo() != null && getAccountInfo().getuType() > 0
                            && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBingPhone", true);
                        bundle.putBoolean("isChangePhone", false);
                        new OneKeyLoginHelper(activity, context, bundle, true);
                    } else {
                        // Parent comment ID 0 makes this a top-level comment on the discussion.
                        TopicDiscussDetailFragment.this.setCommentInfo(0, discussId, topicTitle
                                , getResources().getString(R.string.askbar_question_comment_hint_bottom), column);
                        showCommentDialog(false);
                        if (commentDialog != null) {
                            commentDialog.show();
                        }
                    }
                } else {
                    // Not logged in and anonymous comments are off, so the login flow opens
                    // instead of the dialog.
                    new OneKeyLoginHelper(activity, context, null);
                }
            }
        });

        appbarLayoutTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the app bar or the top image scrolls the list back to its first row.
                lvTopicDiscussContent.smoothScrollToPosition(0);
            }
        });

        imgTopicDiscussDetailTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvTopicDiscussContent.smoothScrollToPosition(0);
            }
        });

        header_view.setPrimaryColor(themeColor);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                isRefreshing = true;
                isLoadingMore = false;

                hasNormalComments = false;
                hasHotComments = false;
                refreshData();
            }

            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                isRefreshing = false;
                isLoadingMore = true;

                hasNormalComments = false;
                hasHotComments = true;
                if (hasMoreComments) {
                    loadNormalComments();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });

        // mergeComments later replaces commentList with a new list, so updates reach the adapter
        // through setData and addData.
        commentAdapter = new DetailTopicDiscussCommentListAdapter(context, commentList, hotCommentCount, this, this);
        lvTopicDiscussContent.setAdapter(commentAdapter);

        imgBtnDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDiscuss();
            }
        });
    }

    @Override
    public void setHasMoretData(boolean hasMore, String lastFileID, int totalCount) {
        Logger2.debug(logTag, logTag + "AAA-setHasMoretData-hasMore-" + hasMore + "，lastFileId：" + lastFileId);
        hasMoreComments = hasMore;
        if (!"0".equals(lastFileID) && !StringUtils.isBlank(lastFileID)) {
            lastFileId = lastFileID;
        }
        // Example: totalCount 12 gives an offset of 12; totalCount 0 with 7 normal comments held
        // gives 7.
        if (totalCount > 0) {
            commentOffset = totalCount;
        } else {
            commentOffset = normalCommentList.size();
        }
        refreshLayout.setEnableLoadMore(hasMore);
    }

    @Override
    public void getOssImageInfo(OssImageInfoBean imageBean, int containerImgWidth) {

    }

    @Override
    public void setTopicDiscussContent(TopicDiscussContentResponse responseData) {
        if (responseData != null) {
            contentLoaded = true;
            discussContent = responseData;
            imgUrl = discussContent.getImgUrl();
            newsTitle = responseData.getTitle();
            praiseCount = responseData.getPraiseCount();
            commentCount = responseData.getCommentCount();
            // discussContent must be assigned before these two calls, since both read it.
            loadImageSize();
            initPraise();

            topicTitle = discussContent.getTitle();
            coverUrl = discussContent.getImgUrl();
            commentAdapter.setConfig(responseData.getConfig());

            left_back.setColorFilter(Color.parseColor(appConfig.configBean.TopNewSetting.toolbar_icon_bg));

            // Opened outside the topic detail screen: the toolbar shows the post title and either
            // grows by the status bar height or leaves status-bar coloring to updateStatusBar.
            if(!isFromTopicDetail){
                tvTopicDicussDetailTitle.setText(topicTitle);
                if(DeviceUtils.isLollipopOrAbove()){
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
                imgTopicDiscussDetailTopImg.setBackgroundColor(themeColor);
                imgTopicDiscussDetailTopImgBg.setBackgroundColor(themeColor);
                if(appConfig.userNewHome || Color.parseColor(appConfig.configBean.TopNewSetting.toolbar_status_color) == getResources().getColor(R.color.white) || themeData.themeGray == 1){
                    topicToolbar.setPadding(0, statusBarHeight, 0, 0);
                    // Example: a 72px status bar with 46dp at 3x (138px) gives a 210px toolbar.
                    int customToolbarHeight = DensityUtils.dip2px(this.context, 46.0F) + statusBarHeight;
                    DensityUtils.setHeight(topicToolbar, customToolbarHeight);
                }else{
                    updateStatusBar();
                }
            }else{
                // Opened from the topic detail screen: a fixed "详情" title on a theme-colored
                // toolbar, always padded under the status bar.
                topicToolbar.setBackgroundColor(themeColor);

                tvTopicDicussDetailTitle.setText("详情");
                imgTopicDiscussDetailTopImg.setBackgroundColor(themeColor);
                imgTopicDiscussDetailTopImgBg.setBackgroundColor(themeColor);
                topicToolbar.setPadding(0, statusBarHeight, 0, 0);
                int customToolbarHeight = DensityUtils.dip2px(this.context, 46.0F) + statusBarHeight;
                DensityUtils.setHeight(topicToolbar, customToolbarHeight);
            }

            //论坛头像
            if (StringUtils.isEmpty(responseData.getFaceUrl())) {
                faceImage.setImageResource(R.drawable.sub_normal_icon11);
            } else {
                if (DeviceUtils.isLollipopOrAbove()) {
                    // Glide needs a context; when it is null the method returns here and nothing
                    // below runs.
                    if (context == null)
                        return;
                } else {
                    if (context == null)
                        return;
                }
                // The avatar is requested as a 160x160 cropped image, converted to webp unless the
                // URL ends in .gif or .GIF, which get the same resize without the format step.
                Glide.with(context).load(responseData.getFaceUrl() + (responseData.getFaceUrl() == null || (!responseData.getFaceUrl().endsWith(".gif") && !responseData.getFaceUrl().endsWith(".GIF")) ? "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,1/format,webp"
                        : "?x-oss-process=image/resize,m_fill,w_160,h_160,limit_0/auto-orient,1")).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.sub_normal_icon11).into(faceImage);
            }
            if(themeData.themeGray == 1){
                ViewGrayUtils.setGray(faceImage);
            }
            // Only a positive user ID makes the avatar open that user's home page.
            if(responseData.getUid() > 0){
                faceImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareHelper.openUserHome(context, responseData.getUid()+"", 4, 0);
                    }
                });
            }

            //名称
            String name = responseData.getNickName();
            // A blank nickname is shown as "注销用户".
            nameText.setText(StringUtils.isBlank(name) ? "注销用户" : name); //作者名称
            if(themeData.themeGray == 1){
                nameText.setTextColor(getResources().getColor(R.color.one_key_grey));
                praiseAnimText.setTextColor(getResources().getColor(R.color.one_key_grey));
            }else{
                nameText.setTextColor(appConfig.dialogColor);
                praiseAnimText.setTextColor(appConfig.dialogColor);
            }


            //时间
            if (!StringUtils.isEmpty(responseData.getCreateTime())) {
                // The formatted creation time is shown with the IP location string appended
                // directly.
                String ipLocation = responseData.getIpLocation();
                dateText.setText(DateUtils.formatTime(responseData.getCreateTime()) + ipLocation);
            }

            Account account = getAccountInfo();
            if (reportButton != null) {
                // The report button is hidden on the viewer's own post; for anyone else it opens
                // ReportActivity for this discussion, with column ID "0" when there is no column.
                if (account != null && responseData.getUid() == account.getUid()) {
                    reportButton.setVisibility(View.GONE);
                } else {
                    reportButton.setVisibility(View.VISIBLE);
                    reportButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("target", "3");
                            bundle.putString("targetID", "" + responseData.getDiscussID());
                            bundle.putString("targetType", "0");
                            bundle.putString("columnID", column != null ? "" + column.columnId : "0");
                            bundle.putString("reportTitle", "");
                            intent.putExtras(bundle);
                            intent.setClass(context, ReportActivity.class);
                            context.startActivity(intent);
                        }
                    });
                }
            }

            //话题
            if (!isCreationArticle && (StringUtils.isBlank(responseData.getContent()) || !responseData.getContent().contains("<p>")) && (StringUtils.isBlank(responseData.getContent()) || !responseData.getContent().contains("<font"))) {
                StringUtils.setTextView(context, contentText, responseData.getContent());
            } else {
                contentWebView.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                String content = responseData.getContent();
                contentWebView.loadDataWithBaseURL("", content, "text/html", "utf-8", null);
            }
            // Content holding both "<p>" and "</p>" is also parsed into the text view, in compact
            // mode on API 24 and later.
            if ((!StringUtils.isBlank(responseData.getContent()) && responseData.getContent().contains("<p>")) && responseData.getContent().contains("</p>")) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    contentText.setText(Html.fromHtml(responseData.getContent(), Html.FROM_HTML_MODE_COMPACT));

                } else {
                    contentText.setText(Html.fromHtml(responseData.getContent()));

                }
            }

            // Attachments: with no picture list, a video list selects the video cover layout, and
            // neither hides both picture views.
            if (responseData.getAttUrls() == null || responseData.getAttUrls().getPics() == null) {
                if (responseData.getAttUrls() == null ||  responseData.getAttUrls().getVideos() == null) {
                    onePicImage.setVisibility(View.GONE);
                    picRecyclerView.setVisibility(View.GONE);
                } else { //视频
                    videoLayout.setVisibility(View.VISIBLE);
                    // The cover frame takes ratio preset 5 from RatioConfig.
                    videoRatioLayout.setRatioCusCode(RatioConfig.getInstance().getRatio(5));
                    smallPlayerLayout.setVisibility(View.VISIBLE);

                    if (responseData.getAttUrls().getVideoPics() != null && responseData.getAttUrls().getVideoPics().size() > 0 ) {
                        if (responseData.getAttUrls().getVideoPics() != null && responseData.getAttUrls().getVideoPics().size() > 0) {
                            // The first video cover's size is fetched first, so its orientation
                            // can pick the cover box.
                            ColumnApi.getInstance().requestGet(buildOssInfoUrl(responseData.getAttUrls().getVideoPics().get(0).getUrl()),
                                new ResultCallback<String>() {

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(String result) {
                                        if (!StringUtils.isEmpty(result)) {
                                            OssImageInfoBean imageBean = OssImageInfoBean.objectFromData(result);
                                            if (imageBean != null) {
                                                float imgHeight = Float.parseFloat(imageBean.getImageHeight().getValue()); //图片原始高度位置
                                                float imgWidth = Float.parseFloat(imageBean.getImageWidth().getValue()); //图片原始宽度位置
                                                // Landscape-or-square covers get a box of screen
                                                // width minus 54dp by half the screen width, filled
                                                // with a 720x405 crop.
                                                int margin = DensityUtils.dip2px(context, 54.0F);
                                                int itemWidth = appConfig.screenWidth;
                                                int itemHeight = itemWidth / 2;
                                                ViewGroup.LayoutParams layoutParams = videoCoverImage.getLayoutParams();
                                                layoutParams.width = itemWidth - margin;
                                                layoutParams.height = itemHeight;
                                                videoCoverImage.setLayoutParams(layoutParams);
                                                if (imgWidth >= imgHeight) {
                                                    Glide.with(ReaderApplication.getInstace()).load(responseData.getAttUrls().getVideoPics().get(0).getUrl()
                                                                    + (responseData.getAttUrls().getVideoPics().get(0).getUrl() == null || (!responseData.getAttUrls().getVideoPics().get(0).getUrl().endsWith(".gif") && !responseData.getAttUrls().getVideoPics().get(0).getUrl().endsWith(".GIF"))
                                                                    ? "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1/format,webp"
                                                                    : "?x-oss-process=image/resize,m_fill,w_720,h_405,limit_0/auto-orient,1"))
                                                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(videoCoverImage);
                                                } else {
                                                    // The portrait cover box is built from the
                                                    // half-width formula below; the value returned here
                                                    // is not assigned.
                                                    computeImageSize(context, imgHeight, imgWidth);
                                                    int margin2 = DensityUtils.dip2px(context, 10.0F);
                                                    int itemWidth2 = (appConfig.screenWidth - margin2) / 2;
                                                    // Integer division comes before the multiply: a
                                                    // 1080px screen with a 30px margin gives 525, then
                                                    // 525/16=32 and 32*9=288.
                                                    int itemHeight2 = itemWidth2 / 16 * 9;
                                                    ViewGroup.LayoutParams layoutParams2 = videoCoverImage.getLayoutParams();
                                                    // Width and height are crossed on purpose to make a
                                                    // portrait box; the example above gives 288 wide by
                                                    // 525 tall.
                                                    layoutParams2.width = itemHeight2;
                                                    layoutParams2.height = itemWidth2;
                                                    videoCoverImage.setLayoutParams(layoutParams2);
                                                    Glide.with(ReaderApplication.getInstace()).load(responseData.getAttUrls().getVideoPics().get(0).getUrl())
                                                            .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(videoCoverImage);
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFail(String msg) {
                                        // If the size request fails, the cover is loaded at its
                                        // original size into whatever box the layout already has.
                                        Glide.with(ReaderApplication.getInstace()).load(responseData.getAttUrls().getVideoPics().get(0).getUrl())
                                                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(videoCoverImage);
                                    }
                                });
                        }
                    }

                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(videoCoverImage);
                    }

                    // Tapping the play button opens the first video URL in a separate video
                    // activity. When configured, it first starts the return-home monitor with the
                    // configured time and a 1000ms interval.
                    stopButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(ReaderApplication.getInstace().configBean.FenceSetting.isOpeanMonitorReturnHome) {
                                ReturnHomeMonitor.enabled = true;
                                ReturnHomeMonitor.create(ReaderApplication.getInstace().configBean.FenceSetting.MonitorReturnHomePageTime, 1000L).start();
                            }

                            String videoUrl = responseData.getAttUrls().getVideos().get(0).getUrl();
                            Intent intent=new Intent();
                            intent.setClass(context, VideoBraviZoViewActivity.class);
                            intent.putExtra("url", videoUrl);
                            context.startActivity(intent);
                        }
                    });
                }

            } else {
                // An empty picture list hides both picture views.
                if (responseData.getAttUrls().getPics().size() == 0) {
                    onePicImage.setVisibility(View.GONE);
                    picRecyclerView.setVisibility(View.GONE);
                } else if (responseData.getAttUrls().getPics().size() == 1) {

                    // The single picture's real size is fetched first so computeImageSize can set
                    // its box before Glide loads a version fitted to at most 720px wide.
                    ColumnApi.getInstance().requestGet(buildOssInfoUrl(responseData.getAttUrls().getPics().get(0).getUrl()),
                            new ResultCallback<String>() {

                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(String result) {
                                    if (!StringUtils.isEmpty(result)) {
                                        OssImageInfoBean imageBean = OssImageInfoBean.objectFromData(result);
                                        if (imageBean != null) {
                                            float imgHeight = Float.parseFloat(imageBean.getImageHeight().getValue()); //图片原始高度位置
                                            float imgWidth = Float.parseFloat(imageBean.getImageWidth().getValue()); //图片原始宽度位置

                                            TopicImageBean topicImageBean = computeImageSize(context, imgHeight, imgWidth);
                                            ViewGroup.LayoutParams layoutParams = onePicImage.getLayoutParams();

                                            layoutParams.width = (int) topicImageBean.getImageWidth();
                                            layoutParams.height = (int) topicImageBean.getImageHeight();
                                            onePicImage.setLayoutParams(layoutParams);

                                            Glide.with(ReaderApplication.getInstace()).load(responseData.getAttUrls().getPics().get(0).getUrl()
                                                            + (responseData.getAttUrls().getPics().get(0).getUrl() == null || (!responseData.getAttUrls().getPics().get(0).getUrl().endsWith(".gif") && !responseData.getAttUrls().getPics().get(0).getUrl().endsWith(".GIF"))
                                                            ? "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,1/format,webp"
                                                            : "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,1"))
                                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(onePicImage);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                }
                            });

                    // Gray mode is applied at once to the view, not after the picture loads.
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(onePicImage);
                    }

                    onePicImage.setVisibility(View.VISIBLE);
                    picRecyclerView.setVisibility(View.GONE);

                    // Tapping opens the image viewer with a one-item list at index 0.
                    onePicImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> images = new ArrayList<>();
                            images.add(responseData.getAttUrls().getPics().get(0).getUrl());
                            Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("topic_discuss_images_list", images);
                            bundle.putInt("current_image_positon", 0);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    // Two or more pictures go into a three-column grid.
                    onePicImage.setVisibility(View.GONE);
                    picRecyclerView.setVisibility(View.VISIBLE);

                    ArrayList<String> images = new ArrayList<>();
                    for (TopicDiscussContentResponse.AttUrlsEntity.PicsEntity pic : responseData.getAttUrls().getPics()) {
                        images.add(pic.getUrl());
                    }

                    imageAdapter = new TopicDetailDiscussAdapter(context, images);
                    picRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));  //设置列数
                    // This method runs again on each refresh, and reusing the same RecyclerView
                    // would stack another spacing decoration each time, so one is added only when
                    // none exists.
                    if (picRecyclerView.getItemDecorationCount() <= 0) {
                        picRecyclerView.addItemDecoration(new SpacingItemDecoration(context
                                , this.getResources().getDrawable(R.drawable.topic_discuss_image_show_divider)));
                    }
                    picRecyclerView.setAdapter(imageAdapter);
                    Logger2.debug(logTag, logTag + "-rvTopicDiscussImage.getWidth():" + picRecyclerView.getWidth());

                    // The URL list is rebuilt at tap time and the viewer opens at the tapped
                    // position.
                    imageAdapter.setOnItemClickListener(new TopicDetailDiscussAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            ArrayList<String> images = new ArrayList<>();
                            for (TopicDiscussContentResponse.AttUrlsEntity.PicsEntity pic : responseData.getAttUrls().getPics()) {
                                images.add(pic.getUrl());
                            }
                            Intent intent = new Intent(context, TopicDiscussImageShowActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("topic_discuss_images_list", images);
                            bundle.putInt("current_image_positon", position);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    });
                }
            }
            // Only now does the app bar appear (never when opened from home), and the spinner
            // gives way to the list.
            if (isFromHome) {
                appbarLayoutTopic.setVisibility(View.GONE);
            } else {
                appbarLayoutTopic.setVisibility(View.VISIBLE);
            }
            avloadingprogressbar.setVisibility(View.GONE);
            lvTopicDiscussContent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化底部FooterView
     */
    public void initFooter() {
        // Builds a centered footer carrying the "loading more" text.
        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }

    public void refreshData() {
        // Starts a full reload: marks a refresh so both comment callbacks clear old data, moves
        // paging back to the first page, then asks for the content and both comment lists.
        isRefreshing = true;
        isLoadingMore = false;
        lastFileId = "0";
        commentOffset = 0;
        loadDiscussContent();
        loadHotComments();
        loadNormalComments();
    }

    /**
     * Can only set hasPraised; a false result leaves it unchanged.
     */
    protected void onPraiseResult(boolean flag) {
        if (flag) {
            hasPraised = true;
        }
    }

    protected void updateStatusBar() {

        int statusColor = Color.parseColor(appConfig.configBean.TopNewSetting.toolbar_status_color); //状态栏的背景

        if (statusColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color))
            statusColor = this.themeColor;

        //修改状态栏颜色
        if (statusColor == getResources().getColor(R.color.white) && DeviceUtils.isMarshmallowOrAbove()) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        if (themeData.themeGray == 1) { //灰度
            if (DeviceUtils.isJellyBeanOrAbove()) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            statusColor = this.themeColor;
        }
        if (DeviceUtils.isLollipopOrAbove()) {
            getActivity().getWindow().setStatusBarColor(statusColor);
        }


    }

    public void shareDiscuss() {
        // The web link is the server base URL plus "/topicColumn/xpg/", the topic ID and the
        // discussion ID.
        String webURL = ServerConfig.getInstance().getBaseUrl() + "/topicColumn/xpg/" + topicId + "/" + discussId;

        // No dialog is shown without a title.
        if (!StringUtils.isEmpty(newsTitle) && !StringUtils.isEmpty(webURL)) {
            String abstractContent = "";
            if (discussContent != null) {
                abstractContent = discussContent.getContent();
            }
            String digest;
            // The digest is the first 50 characters of the stored content, markup included; a
            // 120-character body gives 50 characters, and shorter bodies are used whole.
            if (abstractContent.length() > 50) {
                digest = abstractContent.substring(0, 50);
            } else {
                digest = abstractContent;
            }

            //是否需要自定义分享文案
            if (appConfig.configBean.DetailsSetting.topic_discuss_details_title_share_custom) {
                // With custom share text turned on, the digest replaces newsTitle in the field
                // itself, not just for this one share.
                newsTitle = digest;
            }
            // A missing column is passed as column ID -1; the topic ID fills both ID slots.
            NewShareAlertDialogRecyclerview shareDialog = new NewShareAlertDialogRecyclerview(context, newsTitle, null != column ? column.columnId : -1, columnFullName, digest,
                    "0", -1 + "", imgUrl, webURL, topicId + "", topicId + "", null, null);
            shareDialog.setup(activity, false, 10);
            // Share type "105" and the discussion ID as article ID go to the dialog before it is
            // shown.
            shareDialog.setShareType("105");
            shareDialog.initView();
            shareDialog.setArticleId(this.discussId + "");
            shareDialog.show();
        }

    }

    public void releaseVideo() {
        // Puts the header video area back to its cover state, then destroys any player and drops
        // the reference. It touches header views, so initHeaderView must have run first.
        smallPlayerLayout.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        videoTopLayout.setVisibility(View.VISIBLE);
        if (videoPlayerView != null) {
            videoPlayerView.onDestroy();
            videoPlayerView = null;
        }
    }

}
