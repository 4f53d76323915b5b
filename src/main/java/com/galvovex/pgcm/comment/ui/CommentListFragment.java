/*
 * Shows a news item's comments in a pull-to-refresh list, with a capped slice of hot comments
 * placed ahead of the latest comments. For video details it also prepends a header with the title,
 * counts, like and share buttons, a rich-text abstract, related items, attachments and an ad
 * banner that can rotate. Hot and latest comments come back from the presenter through separate
 * callbacks; two flags record which have arrived, and the list is rebuilt only once both are in,
 * while later pages are appended straight to the shown list. EventBus events supply video data,
 * trigger a refresh after a new comment is posted, remove deleted comments and ask for a scroll to
 * the first comment. A touch listener moves a top bar with the finger and posts a sticky event to
 * collapse the live cover on an upward swipe.
 */
package com.galvovex.pgcm.comment.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusDetailActivity;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.CommentDialogBaseFragment;
import com.galvovex.pgcm.bean.AdvBean;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.comment.adapter.CommentAdapter;
import com.galvovex.pgcm.comment.bean.CommentDeleteMsg;
import com.galvovex.pgcm.comment.bean.CommentMsg;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.comment.view.CommentListView;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.LivingResponseEvent;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.pay.PayCommentBean;
import com.galvovex.pgcm.comments.presenter.CommentListPresenter;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.topicPlus.ui.TopicDiscussDetailFragmentActivity;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailActivity;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.videoPlayer.adapter.RelatedAdapter;
import com.galvovex.pgcm.videoPlayer.adapter.VideoAttachmentAdapter;
import com.galvovex.pgcm.videoPlayer.bean.VideoDetailResponse;
import com.galvovex.pgcm.videoPlayer.ui.VideoDetailsActivity;
import com.galvovex.pgcm.view.NonScrollListView;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.Callback;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the list presenter's view, the adapter's item listener and the click handler for the
 * video header's buttons, so each of these callbacks changes the same shared loading flags and
 * comment lists.
 */
public class CommentListFragment extends CommentDialogBaseFragment implements CommentListView, CommentAdapter.OnCommentItemListener, View.OnClickListener {
    /**
     * userIdValue stays "-1" unless initViews finds an account. lastCommentIdValue is the paging
     * cursor for latest comments: "0" asks for the first page, setHasMoretData moves it forward,
     * and refreshComments puts it back to "0".
     */
    private String userIdValue = "-1", lastCommentIdValue = "0";
    /**
     * allComments is the list handed to the adapter; hotComments and normalComments gather each
     * source's results. Each merge builds a new list and assigns it to allComments, so allComments
     * is replaced rather than edited at that point.
     */
    private ArrayList<NewsComment.ListEntity> allComments = new ArrayList<>(), hotComments = new ArrayList<>(),
            normalComments = new ArrayList<>();
    /**
     * hasHotLoaded and hasNormalLoaded join the two responses and are cleared again by
     * mergeComments and showComments. isRefreshing, isLoadingMore and isInitLoading decide whether
     * an incoming page replaces the lists or is appended to them.
     */
    private boolean hasHotLoaded = false, hasNormalLoaded = false, hasMoreData = false, isRefreshing = false, isLoadingMore = false,
            isInitLoading = false;
    private CommentAdapter commentAdapter;
    private CommentListPresenter commentPresenter = null;
    private FooterView footerView = null;
    /**
     * pageSize (5) is the most hot comments mergeComments keeps and is also passed to the adapter;
     * pageOffset is the offset sent with each latest-comments request.
     */
    private int pageSize = 5, pageOffset = 0, newsId, sourceType, shareClosedValue, discussClosedValue;
    /**
     * Set by scrollToTopAndRefresh so that the list's scroll listener starts one auto refresh when
     * scrolling stops at position 0, and then clears it.
     */
    private boolean needScrollToTop = false;
    /**
     * lastTouchY is the Y of the previous touch event, and touchDeltaY is the change measured on
     * the most recent move; ACTION_UP reads only its sign.
     */
    private float touchDeltaY, downY = 0, lastTouchY = 0;
    private Boolean isInput;

    private String newsTitle, editor, countClick, publishTime, abstractText, countPraise, videoId, videoTag, shareSummary, livingAid = "",
            unusedText = "";

    Column column;

    private int unusedCount = 0;
    private boolean canReply, isLivingPage, isLive, isVideoDetails;
    private ArrayList<PayCommentBean.ListBean> payComments = new ArrayList<>();

    private boolean isLiked = false;

    private Account account;
    ArrayList<NewsDetailResponse.WidgetsBean.ArrayBean> attachments;
    @BindView(R.id.comment_list)
    ListView lvCommentList;
    @BindView(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.tv_no_data)
    TypefaceTextView tvNoData;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;

    /**
     * Filled in by createVideoHeader; updateLikeButtons keeps exactly one of the two visible.
     */
    ImageView cancelGreatImage, greatNormImage;

    @BindView(R.id.parent_layout)
    RelativeLayout parent_layout;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.listview_top)
    TextView listview_top;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ShareHelper shareHelper;
    /**
     * adHandler receives the timer's ticks; adIndex is -1 until the first rotation tick, and
     * openAdLink reads -1 as index 0; refreshWhat is the message code the handler checks.
     */
    private Handler adHandler;
    private int adIndex = -1, refreshWhat = 1;
    private Timer adTimer = null;
    /**
     * Updated by the scroll listener that ScrollListToLineY installs: true only while the list is
     * idle.
     */
    private boolean isScrolledToTop = true;
    public boolean pendingRefresh = false;

    /**
     * Returns false on every handled event, so the ListView still scrolls normally; it consumes
     * the event only when the fragment is detached or the bar view is not bound.
     */
    private View.OnTouchListener _lvP = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isDetached() || !isAdded() || listview_top == null) {
                return true;
            }
            float currentY = event.getY();
            float currentTransY = listview_top.getTranslationY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    downY = currentY;
                    lastTouchY = downY;
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A negative last delta means the finger was last moving up. The static flag
                    // makes the collapse event go out once until a refresh or new comment clears
                    // it, and postSticky lets a subscriber that registers later still receive it.
                    if (touchDeltaY < 0) {
                        if (!DetailLivingFragment.isLiveCoverCollapsed) {
                            DetailLivingFragment.isLiveCoverCollapsed = true;
                            LivingResponseEvent sender = new LivingResponseEvent();
                            sender.flag = 1;
                            EventBus.getDefault().postSticky(sender);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Example: translation -20, finger moves up 15 px, so delta is -15 and the new
                    // value is -35, which is applied if the bar is at least 35 px tall. A move
                    // that would go past 0 or past minus the height is dropped entirely rather
                    // than clamped.
                    float delta = currentY - lastTouchY;
                    float newTransY = currentTransY + delta;
                    if (newTransY <= 0 && newTransY >= -listview_top.getHeight()) {
                        listview_top.setTranslationY(newTransY);
                    }
                    // Moves forward even when the translation was rejected, so the next delta is
                    // measured from this event and not from an older one.
                    lastTouchY = currentY;

                    touchDeltaY = delta;
                    break;
                }
            }
            return false;
        }
    };

    /**
     * Kept so createVideoHeader can show a value set before the header existed; setProgressText
     * updates the live view once it exists.
     */
    private String progressText = "";
    /**
     * forbidDownload is passed to the attachment adapter; headerAdded keeps the video header from
     * being added twice; grayRendered limits the gray-theme re-render of the abstract to a single
     * pass.
     */
    private boolean forbidDownload, headerAdded, grayRendered;
    private TextView progressView;

    @Override
    protected int getLayoutId() {
        return R.layout.comment_list;
    }

    private String shareUrl;

    @Override
    protected void onFirstUserVisible() {

    }

    private RelatedAdapter relatedAdapter;
    private TypefaceTextView likeCountView, adSubscriptView;
    private ImageView adImageView;
    private List<VideoDetailResponse.RelatedEntity> relatedList;
    private List<AdvBean> adList;
    private TypefaceTextViewInCircle adTitleView;
    LinearLayout adBottomLayout;

    // 广告轮播
    private void startAdCarousel() {
        adHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == refreshWhat) {
                    adIndex++;
                    if (adIndex > (adList.size() - 1)) {
                        adIndex = 0;
                    }
                    showAdBanner(adIndex);
                }
                return false;
            }
        });
        // Called only when there are at least two ads, so the wrap always lands on a valid index.
        // The timer is cancelled in onDestroy.
        adTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = refreshWhat;
                adHandler.sendMessage(message);
            }
        };
        // No initial delay, so the first ad shows at once, then a new one every 3000 ms.
        adTimer.schedule(timerTask, 0, 3000);
    }

    /**
     * isShowTitle == 1 hides the title text; the bottom bar is hidden only when the title is
     * hidden and the subscript is blank as well.
     */
    private void showAdBanner(int i) {
        AdvBean bean = adList.get(i);

        adTitleView.setText(bean.isShowTitle == 1 ? "" : bean.title);
        adSubscriptView.setText(bean.adSubscript);

        if (StringUtils.isBlank(bean.adSubscript) && bean.isShowTitle == 1) {
            adBottomLayout.setVisibility(View.GONE);
        } else adBottomLayout.setVisibility(View.VISIBLE);
        if (context != null) {
            // GIF links (checked only for ".gif" and ".GIF") get the resize query alone; any other
            // link also asks for webp output. Either suffix is added to the raw image URL, so
            // "a.jpg" becomes "a.jpg" plus the longer query.
            String imgUrl = (bean.imgUrl != null && (bean.imgUrl.endsWith(".gif") || bean.imgUrl.endsWith(".GIF"))) ? "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1" : "?x-oss-process=image/resize,m_fill,w_720,h_240,limit_0/auto-orient,1/format,webp";
            Glide.with(context).load(bean.imgUrl + imgUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.drawable.holder_31).into(adImageView);
        }
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(adImageView);
        }
    }

    /**
     * 接收视频详情数据
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getVideoDetailsData(EventMessages.VideoDetailEvent event) {
        // Only stores the values; createVideoHeader, the share buttons and the ad click read them
        // later, so a header that already exists is not redrawn by this event.
        if (event != null) {
            videoId = event.videoId;
            videoTag = event.videoTag;
            shareSummary = event.shareSummary;
            relatedList = event.relatedList;
            adList = event.advList;
            countClick = event.countClick;
            abstractText = event.abstractText;
        }
    }

    /**
     * 处理评论删除结果，并移除对应评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentDeleteMsg msg) {
        if (msg.isSuccess()) {
            ToastUtils.show("删除成功");
        } else {
            ToastUtils.show(msg.msg);
        }
        // Every entry matching the id is removed (a comment can be listed both as hot and as latest);
        // the loop runs backwards by index, so a removal never skips an entry.
        for (int i = allComments.size() - 1; i >= 0; i--) {
            if (allComments.get(i).getCommentID() == msg.getCommentID()) {
                allComments.remove(i);
                commentAdapter.notifyDataSetChanged();
            }
        }
        // The empty placeholder is shown here only on a live page; in other modes the list is
        // simply left empty.
        if (isLive && allComments.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.VISIBLE);
            ivNoData.setVisibility(View.VISIBLE);
            tvNoData.setText(getResources().getString(R.string.str_not_diss));
            ivNoData.setImageResource(R.drawable.ic_no_data_top_img);
        }
    }

    /**
     * Builds the video header from fields set by parseArguments and by the video-data event, so
     * both must have run first. It also stores progressView, the like buttons, the like count and
     * the ad views in fields that other methods use later.
     */
    private View createVideoHeader() {
        View headerView;
        TextView titleTextView, editorTextView, scanNoTextView, videoTabTextView, videoTimeTextView;
        LinearLayout btnShareWechatMoments, btnShareWechat, btnShareQQ, btnShareSina, attachmentParentLayout;
        TextView detailsContent;
        ImageView lenoteImage;
        ImageView bjImage;
        LinearLayout parentLayout;
        FrameLayout related_framelayout;
        LinearLayout relatedParentLayout;
        NonScrollListView listView;
        TypefaceTextView relatedTitleView;
        View bigSplit, attachementView;
        LinearLayout shareBtnLayout, shareLineLayout;
        ImageView wechatMoments, wechat, qq, sina;
        NonScrollListView attachmentListView;

        headerView = LayoutInflater.from(context).inflate(R.layout.video_top_layout, null);
        titleTextView = (TextView) headerView.findViewById(R.id.videoplayer_title);
        progressView = (TextView) headerView.findViewById(R.id.see_progress);
        editorTextView = (TypefaceTextView) headerView.findViewById(R.id.videoplayer_editor);
        videoTabTextView = (TypefaceTextView) headerView.findViewById(R.id.video_item_flag);
        scanNoTextView = (TypefaceTextView) headerView.findViewById(R.id.see_count);
        lenoteImage = (ImageView) headerView.findViewById(R.id.videoplayer_eye);
        bjImage = (ImageView) headerView.findViewById(R.id.img_bj);
        videoTimeTextView = (TypefaceTextView) headerView.findViewById(R.id.video_create_time);
        cancelGreatImage = (ImageView) headerView.findViewById(R.id.img_cancel_great);
        greatNormImage = (ImageView) headerView.findViewById(R.id.img_great_nor);
        likeCountView = (TypefaceTextView) headerView.findViewById(R.id.like_count);
        detailsContent = (TextView) headerView.findViewById(R.id.details_content);

        btnShareWechatMoments = (LinearLayout) headerView.findViewById(R.id.btn_share_wechatmoments);
        wechatMoments = (ImageView) headerView.findViewById(R.id.wechatmoments_img);
        btnShareWechat = (LinearLayout) headerView.findViewById(R.id.btn_share_wechat);
        wechat = (ImageView) headerView.findViewById(R.id.wechat_img);
        btnShareQQ = (LinearLayout) headerView.findViewById(R.id.btn_share_qq);
        qq = (ImageView) headerView.findViewById(R.id.qq_img);
        btnShareSina = (LinearLayout) headerView.findViewById(R.id.btn_share_sina);
        sina = (ImageView) headerView.findViewById(R.id.sina_img);
        adTitleView = (TypefaceTextViewInCircle) headerView.findViewById(R.id.tv_news_item_title);
        adSubscriptView = (TypefaceTextView) headerView.findViewById(R.id.tv_news_item_title_ad);
        adBottomLayout = (LinearLayout) headerView.findViewById(R.id.adv_bottom_layout);
        adImageView = (ImageView) headerView.findViewById(R.id.img_news_item_image);
        parentLayout = (LinearLayout) headerView.findViewById(R.id.news_list_ad_par_lay);
        related_framelayout = (FrameLayout) headerView.findViewById(R.id.related_framelayout);
        relatedTitleView = (TypefaceTextView) headerView.findViewById(R.id.related_tv);
        relatedParentLayout = (LinearLayout) headerView.findViewById(R.id.related_parent_layout);
        listView = (NonScrollListView) headerView.findViewById(R.id.listview_related);
        bigSplit = headerView.findViewById(R.id.splite_line_big);
        shareLineLayout = headerView.findViewById(R.id.share_line_layout);
        shareBtnLayout = headerView.findViewById(R.id.share_btn_layout);
        attachmentParentLayout = headerView.findViewById(R.id.attachement_parent_layout);
        attachementView = headerView.findViewById(R.id.attachement_splite_view);
        attachmentListView = headerView.findViewById(R.id.attchments_list);

        // The attachment block is shown only when the list is non-empty; otherwise it keeps the
        // layout's own visibility.
        if (attachments != null && attachments.size() > 0) {
            attachmentParentLayout.setVisibility(View.VISIBLE);
            attachementView.setBackgroundColor(themeColor);
            attachmentListView.setAdapter(new VideoAttachmentAdapter(context, attachments, forbidDownload));
        }
        if (!StringUtils.isBlank(progressText)) {
            progressView.setText(progressText);
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setVisibility(View.GONE);
        }
        titleTextView.setText(newsTitle);
        String srcString;

        // shareClosed == 1 hides both share rows. The per-platform config checks below can still
        // hide single buttons.
        if (shareClosedValue == 1) {
            shareLineLayout.setVisibility(View.GONE);
            shareBtnLayout.setVisibility(View.GONE);
        }
        bjImage.setBackgroundColor(themeColor);

        // In the gray theme the four share icons are gray-filtered one by one.
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(wechatMoments);
            ViewGrayUtils.setGray(wechat);
            ViewGrayUtils.setGray(qq);
            ViewGrayUtils.setGray(sina);
        }

        if (!StringUtils.isEmpty(editor)) {
            editorTextView.setText(editor);
            editorTextView.setVisibility(View.VISIBLE);
        } else {
            editorTextView.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(videoTag)) {
            videoTabTextView.setText(videoTag);
            videoTabTextView.setVisibility(View.VISIBLE);
        } else {
            videoTabTextView.setVisibility(View.GONE);
        }

        // A count of 0 hides the count and its icon. Above 999 it shows "999+": "1500" shows
        // "999+", while "42" shows "42".
        if (Integer.valueOf(countClick) == 0) {
            scanNoTextView.setVisibility(View.GONE);
            lenoteImage.setVisibility(View.GONE);
        } else {
            srcString = Integer.valueOf(countClick) > 999 ? "999+" : countClick;
            scanNoTextView.setText(srcString);
            scanNoTextView.setVisibility(View.VISIBLE);
            lenoteImage.setVisibility(View.VISIBLE);
        }
        videoTimeTextView.setText(publishTime);
        likeCountView.setText(countPraise);
        // Reads the locally stored like state, so a like made earlier is shown straight away.
        refreshLikeState();

        // The abstract with its HTML stripped becomes the first argument to each shareNews call.
        shareUrl = StringUtils.stripHtml(abstractText);
        if (StringUtils.isBlank(abstractText)) {
            detailsContent.setVisibility(View.GONE);
        } else {
            detailsContent.setVisibility(View.VISIBLE);
            // Turns escaped angle brackets back into markup before rendering, so "&lt;p&gt;"
            // becomes "<p>".
            srcString = abstractText.replaceAll("&lt;", "<").replaceAll("&gt;", ">");
            renderRichText(srcString, detailsContent);
        }
        if (relatedList == null || relatedList.size() > 0) {
            related_framelayout.setVisibility(View.VISIBLE);
            relatedParentLayout.setVisibility(View.VISIBLE);
            bigSplit.setVisibility(View.VISIBLE);
            bindRelatedList(listView);
        } else {
            related_framelayout.setVisibility(View.GONE);
            relatedParentLayout.setVisibility(View.GONE);
            bigSplit.setVisibility(View.GONE);
        }
        // Counts hidden share buttons; when all four are hidden, the share divider row is hidden
        // too.
        int closeCount = 0;
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailWechatmoments) {
            btnShareWechatMoments.setVisibility(View.GONE);
            ++closeCount;
        }
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailWechat) {
            btnShareWechat.setVisibility(View.GONE);
            ++closeCount;
        }
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailQQ) {
            btnShareQQ.setVisibility(View.GONE);
            ++closeCount;
        }
        if (!ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoDetailSina) {
            btnShareSina.setVisibility(View.GONE);
            ++closeCount;
        }
        if (closeCount == 4) {
            shareLineLayout.setVisibility(View.GONE);
        }
        // When the ad setting is "0" the ad block is hidden. Otherwise one ad is shown without
        // rotation and leaves adIndex at -1, two or more start the carousel, and an empty or null
        // list hides the block.
        if ("0".equals(ReaderApplication.getInstace().configBean.NewsListSetting.isShowVideoAdv)) {
            // 用于读者侧无广告
            parentLayout.setVisibility(View.GONE);
        } else {
            if (adList != null && adList.size() != 0) {
                if (adList.size() == 1) {
                    showAdBanner(0);
                    parentLayout.setVisibility(View.VISIBLE);
                    adSubscriptView.setTextColor(themeColor);
                } else {
                    startAdCarousel();
                    parentLayout.setVisibility(View.VISIBLE);
                    adSubscriptView.setTextColor(themeColor);
                }
            } else {
                parentLayout.setVisibility(View.GONE);
            }
        }
        // The click listener is attached even when the ad block is hidden; ClickGuard drops rapid
        // repeat taps.
        parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View param1View) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                openAdLink();
            }
        });
        // Each of these views is sent to this fragment's onClick, which dispatches on the view id.
        btnShareWechatMoments.setOnClickListener(this);
        btnShareWechat.setOnClickListener(this);
        btnShareQQ.setOnClickListener(this);
        btnShareSina.setOnClickListener(this);
        cancelGreatImage.setOnClickListener(this);
        greatNormImage.setOnClickListener(this);
        return headerView;
    }

    /**
     * Rewrites the abstract before rendering it: it removes one exact style block and renames font
     * and span tags to myfont and myspan, then binds the result into the given TextView.
     */
    private void renderRichText(String abstractText, TextView detailsContent) {
        // Only an exact match is removed, including the newline and four spaces; different
        // whitespace leaves the block in place.
        if (abstractText.contains("<style>\n" +
                "    * {max-width:100%;}\n" +
                "</style>")) {
            abstractText = abstractText.replace("<style>\n" +
                    "    * {max-width:100%;}\n" +
                    "</style>", "");
        }
        if (abstractText.contains("<font")) {
            abstractText = abstractText.
                    replaceAll("<font", "<myfont").
                    replaceAll("/font>", "/myfont>");
        }
        if (abstractText.contains("<span")) {
            abstractText = abstractText.
                    replaceAll("<span", "<myspan").
                    replaceAll("/span>", "/myspan>");
        }
        // Keeps the rewritten text for the done callback's re-render and for the pre-draw check.
        final String ts1 = abstractText;
        // The single-letter builder options are passed as they stand; the chain ends by rendering
        // into detailsContent.
        RichText.from(abstractText)
                .f(appConfig.isOneKeyGray)
                .b(true)
                .c(true)
                .scaleType(ImageHolder.ScaleType.center_inside)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .urlClick(new OnUrlClickListener() {
                    @Override
                    public boolean urlClicked(String url) {
                        // With the intent flag off, every link opens as a web page without
                        // sharing. With it on, question-and-answer and topic links open their own
                        // screens.
                        if (appConfig.configBean.ListFunctionSetting.isOpenIntentActivity) {
                            String ts2 = url;
                            // Example: ".../askPlusColumn?newsid=123_4?version=2" is cut at
                            // "?version", the part after "askPlusColumn?" is "newsid=123_4",
                            // "newsid=" is dropped, and splitting on "_" gives the id 123. Any
                            // parse error falls back to the original URL as a web page.
                            if (url.contains("askPlusColumn")) {
                                try {
                                    if (ts2.contains("?version")) {
                                        String[] split = ts2.split("\\?version");
                                        ts2 = split[0];
                                    }
                                    String[] ts3 = ts2.split("askPlusColumn\\?")[1].replace("newsid=", "").split("_");
                                    int ts4 = Integer.parseInt(ts3[0]);
                                    Intent intent1 = new Intent(context, AskBarPlusDetailActivity.class);
                                    Bundle bundle1 = new Bundle();
                                    bundle1.putInt("news_id", ts4);
                                    bundle1.putString("news_title", "问答");
                                    intent1.putExtras(bundle1);
                                    context.startActivity(intent1);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    bundle.putString("columnName", "");
                                    bundle.putBoolean("isShowShare", false);
                                    ColumnNavigator.openWebPage(context, bundle);
                                }
                            } else if (url.contains("topicColumn")) {
                                // Every "?" is stripped from ts, while the "?version" and
                                // "?topicDetailType" checks below read the original link.
                                String ts = url.replace("?", "");
                                try {
                                    // Default topic-detail type, used when the link has no
                                    // "?topicDetailType=" value.
                                    int newsIdInt = 1;
                                    String[] split = {};
                                    if (url.contains("?version")) {
                                        split = url.split("\\?version");
                                    } else {
                                        split = new String[1];
                                        split[0] = url;
                                    }

                                    // Example: ".../topicColumn/a/7?topicDetailType=2&x=1" gives
                                    // type 2 and leaves ".../topicColumn/a/7" for the path parsing
                                    // below.
                                    if (split[0].contains("?topicDetailType")) {
                                        split = split[0].split("\\?topicDetailType=");
                                        if (split[1].contains("&")) {
                                            newsIdInt = Integer.parseInt(split[1].split("&")[0]);
                                        } else if (!StringUtils.isEmpty(split[1])) {
                                            newsIdInt = Integer.parseInt(split[1]);
                                        }
                                    }

                                    // Splits the path after "topicColumn/" into segments. Segment
                                    // 0 is ignored, segment 1 is the topic id and segment 2 the
                                    // discussion id; parseInt checks that each is numeric, and a
                                    // bad value ends in the catch.
                                    String[] split1 = split[0].split("topicColumn/")[1].replace("topicColumn/", "").split("/");
                                    String resultId = "{";
                                    String topicID = "";
                                    String topicDiscussId = "";
                                    // With "a/7/9" the keyword becomes
                                    // "{topicDetailID:7,discussID:9}"; segments after index 2 are
                                    // skipped.
                                    if (split1.length >= 3) {
                                        for (int o = 0; o < split1.length; o++) {
                                            String ti = split1[o];
                                            if (o == 1) {
                                                int n = Integer.parseInt(split1[1]);
                                                topicID = split1[1];
                                                resultId = resultId + "topicDetailID:" + split1[1];
                                            } else if (o == 2) {
                                                int n = Integer.parseInt(split1[2]);
                                                topicDiscussId = split1[2];
                                                resultId = resultId + ",discussID:" + split1[2] + "}";
                                            }
                                        }
                                    } else {
                                        // With "a/7" the keyword becomes "{topicDetailID:7}"; with
                                        // a single segment no id is added and it stays "{".
                                        for (int o = 0; o < split1.length; o++) {
                                            String ti = split1[o];
                                            if (o == 1) {
                                                int n = Integer.parseInt(split1[1]);
                                                topicID = split1[1];
                                                resultId = resultId + "topicDetailID:" + split1[1] + "}";
                                            }
                                        }
                                    }
                                    NewColumn newColumn = new NewColumn();
                                    newColumn.keyword = resultId;
                                    // Three or more segments open the discussion screen with the
                                    // topic and discussion ids. Otherwise the topic column screen
                                    // opens with the keyword, the link with its question marks
                                    // removed, and the topic-detail type.
                                    if (split1.length >= 3) {
                                        Intent intent = new Intent(context, TopicDiscussDetailFragmentActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("topicTitle", "话题");
                                        bundle.putString("topicID", topicID);
                                        bundle.putInt("discussID", Integer.parseInt(topicDiscussId));
                                        bundle.putString("newsTitle", "话题");
                                        bundle.putString("columnFullName", "话题");
                                        bundle.putBoolean("isFromTopicDetail", true);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } else {
                                        newColumn.linkUrl = ts;
                                        newColumn.columnID = 0;
                                        Intent intent = new Intent(context, TopicPlusColumnDetailActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("column", newColumn);
                                        bundle.putString("topicTitle", "话题");
                                        bundle.putInt("topicDetailType", newsIdInt);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    // This fallback opens ts, the link with its question marks
                                    // removed, while the question-and-answer branch falls back to
                                    // the original URL.
                                    e.printStackTrace();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", ts);
                                    bundle.putString("columnName", "");
                                    bundle.putBoolean("isShowShare", false);
                                    ColumnNavigator.openWebPage(context, bundle);
                                }
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("columnName", "");
                                bundle.putBoolean("isShowShare", false);
                                ColumnNavigator.openWebPage(context, bundle);
                            }
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            bundle.putString("columnName", "");
                            bundle.putBoolean("isShowShare", false);
                            ColumnNavigator.openWebPage(context, bundle);
                        }
                        // Returning true tells the renderer the click has been handled here.
                        return true;
                    }
                })
                .done(new Callback() {
                    @Override
                    public void done(boolean success) {
                        // In the gray theme a successful first render is followed by one more
                        // render of the same text; the flag is already set when that render's done
                        // callback runs, so it does not render again.
                        if (success) {
                            if (themeData.themeGray == 1 && !grayRendered) {
                                grayRendered = true;
                                renderRichText(ts1, detailsContent);
                            }
                        }
                    }
                }).e(detailsContent, context);
        // For text that has paragraph tags and no "rgb", a view with more than one line is limited
        // to two fewer lines, so 5 lines become 3. The listener is never removed and always lets
        // drawing continue.
        detailsContent.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if (!ts1.contains("rgb") && ts1.contains("<p")) {
                            // 获取当前textview的行数
                            int line = detailsContent.getLineCount();
                            // 获取当前行的高度
                            int lineHeight = detailsContent.getLineHeight();
                            int height = detailsContent.getHeight();
                            if (line > 1) {
                                detailsContent.setMaxLines(line - 2);
                            }
                        }
                        return true;
                    }
                });
    }

    /**
     * Opens a tapped related item as a video detail when its article type is 2 and the new video
     * details setting is on; otherwise it opens the news detail screen.
     */
    private void bindRelatedList(NonScrollListView discussListView) {
        relatedAdapter = new RelatedAdapter(context, relatedList);
        discussListView.setAdapter(relatedAdapter);
        relatedAdapter.setOnItemClickListener(new RelatedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, VideoDetailResponse.RelatedEntity relatedEntity) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("news_title", relatedEntity.getTitle());
                bundle.putInt("news_id", relatedEntity.getRelId());
                bundle.putInt("column_id", relatedEntity.getColumnID());
                if (relatedEntity.getArticleType() == 2 && appConfig.configBean.DetailsSetting.isUseNewOriginalVideDetails) {
                    bundle.putString("article_type", String.valueOf(2));
                    intent.setClass(context, VideoDetailsActivity.class);
                } else
                    intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Ends the initial-loading state (shows the list, hides the spinner), finishes a running
     * refresh and clears both join flags. It marks the hot entries in place. Example: 8 hot and 10
     * latest with pageSize 5 give 5 hot followed by all 10 latest, 15 entries in all.
     */
    private ArrayList<NewsComment.ListEntity> mergeComments(ArrayList<NewsComment.ListEntity> hot, ArrayList<NewsComment.ListEntity> normal) {
        Logger2.debug(logTag, logTag + "AAA-getCommentData-0-" + allComments.size());
        hasNormalLoaded = false;
        hasHotLoaded = false;
        if (isInitLoading) {
            lvCommentList.setVisibility(View.VISIBLE);
            contentInitProgressbar.setVisibility(View.GONE);
            isInitLoading = false;
        }
        if (isRefreshing) {
            refreshLayout.finishRefresh();
        }
        ArrayList<NewsComment.ListEntity> data = new ArrayList<>();
        if (hot != null && hot.size() > 0) {
            for (int i = 0; i < pageSize && i < hot.size(); i++) {
                hot.get(i).setIsHotComment(true);
                data.add(hot.get(i));
            }
        }

        if (normal != null && normal.size() > 0) {
            data.addAll(normal);
        }
        return data;
    }

    private void requestHotComments() {
        // The news id is sent as a string together with the source type from the arguments.
        commentPresenter.getHotComments("" + newsId, sourceType);
    }

    private void requestNormalComments() {
        // Sends the current cursor and offset; the other arguments are fixed for every page.
        commentPresenter.getNormalComments("" + newsId, sourceType, lastCommentIdValue, pageOffset, 0, false, null);
    }

    /**
     * Only true submits the like event; false just shows the already-liked toast. A response that
     * is not successful, or an exception while reading the count, goes through onFail(null).
     */
    public void praise(boolean isPraise) {
        if (isPraise) {
            ActivityEventModel.getInstance().submitEvent("" + newsId, "0", "2", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFail(EventResponse response) {
                    // The failure path also records the like locally, updates the buttons and
                    // shows the success toast.
                    isLiked = PraiseStore.getInstance().savePraise(context, "" + newsId);
                    updateLikeButtons(isLiked);
                    ToastUtils.show(getResources().getString(R.string.prise_sucess));
                    likeCountView.setText(countPraise + "1");
                }

                @Override
                public void onSuccess(EventResponse response) {
                    if (response != null && response.isSuccess()) {
                        isLiked = PraiseStore.getInstance().savePraise(context, "" + newsId);
                        updateLikeButtons(isLiked);
                        ToastUtils.show(getResources().getString(R.string.prise_sucess));
                        try {
                            // On success the count shown is the server's, formatted by
                            // StringUtils.
                            float praiseCount = response.getCountPraise();
                            likeCountView.setText(StringUtils.formatCount(praiseCount));
                            AnalyticsTracker.getInstance().trackArticleLike(newsTitle, videoId, "" + newsId);
                        } catch (Exception e) {
                            onFail(null);
                        }
                    } else {
                        onFail(null);
                    }
                }
            });
        } else {
            ToastUtils.show(getResources().getString(R.string.had_prise));
        }
    }

    @Override
    protected void initViews() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        header_view.setPrimaryColor(themeColor);
        // Load-more sends a request only while the presenter reports more data; otherwise it stops
        // the footer spinner at once. Pull-to-refresh clears the live-cover flag and starts a
        // refresh unless one is already running.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefreshing = false;
                isLoadingMore = true;
                if (hasMoreData) {
                    requestNormalComments();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                DetailLivingFragment.isLiveCoverCollapsed = false;
                if (!isLoadingInProgress()) {
                    refreshComments();
                }
            }
        });
        shareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
        shareHelper.setShareInfo(videoId, "" + newsId, "0", "3");
        (commentPresenter = new CommentListPresenter(this)).start();
        isInitLoading = true;
        lvCommentList.setVisibility(View.GONE);
        contentInitProgressbar.setVisibility(View.VISIBLE);
        requestHotComments();
        // Reset before the first latest-comments request so that it starts at offset 0.
        pageOffset = 0;
        requestNormalComments();

        if (appConfig.isDarkMode) {
            parent_layout.setBackgroundColor(this.getResources().getColor(R.color.item_bg_color_dark));
            noDataLayout.setBackgroundColor(this.getResources().getColor(R.color.no_data_bg_color_dark));
        }

        if ((account = getAccountInfo()) != null)
            userIdValue = "" + account.getUid();

        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        footerView.applyTheme(themeColor, appConfig.isDarkMode);
        contentInitProgressbar.setSupportIndeterminateTintList(ColorStateList.valueOf(themeColor));
        // The base class's comment presenter handles submitting and deleting; it is separate from
        // this class's own list presenter of the same name.
        super.commentPresenter = new CommitCommentPresenter(getContext(), this);
        // Completes scrollToTopAndRefresh once scrolling stops at the top. ScrollListToLineY
        // replaces this listener, and after that the flag is no longer acted on here.
        lvCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (lvCommentList.getFirstVisiblePosition() == 0 && needScrollToTop) {
                        refreshLayout.autoRefresh();
                        needScrollToTop = false;
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // 滑动收起直播封面
        lvCommentList.setOnTouchListener(_lvP);
    }

    protected void onRefreshData() {

    }

    protected void onUserVisibleChanged(boolean isVisible) {

    }

    protected void onFragmentPause() {

    }

    @Override
    public void onReplyClick(Object item) {
        Intent intent;
        intent = new Intent();
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (!LoginState.isLogin) {
                new OneKeyLoginHelper(activity, context, null);
                return;
            }
            if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && (StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone)) {
                Bundle b = new Bundle();
                b.putBoolean("isBingPhone", true);
                b.putBoolean("isChangePhone", false);
                OneKeyLoginHelper helper = new OneKeyLoginHelper(activity, context, b, true);
                return;
            }
            if (isCommentForbidden()) {
                return;
            }
            NewsComment.ListEntity n = (NewsComment.ListEntity) item;
            // The dialog title is the reply label followed by the URL-decoded name of the
            // comment's author.
            String titleTextView = getResources().getString(R.string.base_replay) + UrlUtils.decode(n.getUserName());
            setCommentInfo(n.getCommentID(), newsId, newsTitle, titleTextView,column);

            showCommentDialog(true);
            if (commentDialog != null) {
                commentDialog.show();
            }
        }
    }

    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> hot) {
        if (hot != null && hot.size() > 0) {
            if (isRefreshing || isInitLoading) {
                hotComments.clear();
                allComments.clear();
            }
            hotComments.addAll(hot);
        } else {
            if (isRefreshing) {
                hotComments.clear();
                allComments.clear();
            }
        }
        hasHotLoaded = true;
        // If hot comments arrive first, nothing is shown yet; the later latest-comments response
        // finds both flags set and merges.
        if (hasNormalLoaded && true) {
            Logger2.debug(logTag, logTag + "AAA-getHotCommentsData-0-" + allComments.size());
            allComments = mergeComments(hotComments, normalComments);
            Logger2.debug(logTag, logTag + "AAA-getHotCommentsData-1-" + allComments.size());
            showComments(allComments, "");
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }
    }

    @Override
    public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> nomal) {

    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> nomal, String comentType) {
        hasNormalLoaded = true;
        if (nomal != null && nomal.size() > 0) {
            if (isRefreshing || isInitLoading) {
                normalComments.clear();
                allComments.clear();
            }
            normalComments.addAll(nomal);
            if (isLoadingMore) {
                Logger2.debug(logTag, logTag + "AAA-getNomalCommentsData-isGetBottom-" + isLoadingMore);
                isLoadingMore = false;
                allComments.addAll(nomal);
                // 加载更多时不再合并热评
                hasNormalLoaded = false;
            }
        } else {
            if (isRefreshing) {
                normalComments.clear();
                allComments.clear();
            }
            if (isLoadingMore) {
                hasNormalLoaded = false;
            }
        }
        if (hasNormalLoaded && hasHotLoaded) {
            Logger2.debug(logTag, logTag + "AAA|-getNomalCommentsData-0-" + allComments.size());
            // A server show type of "1" overrides the type; a type of "1" drops the hot comments,
            // so only latest comments are merged, and the type is then passed to the adapter.
            if ("1".equals(ReaderApplication.getInstace().configresponse.theme.discussShowType))
                comentType = "1";
            if ("1".equals(comentType)) {
                hotComments.clear();
            }
            allComments = mergeComments(hotComments, normalComments);
            Logger2.debug(logTag, logTag + "AAA-getNomalCommentsData-1-" + allComments.size());
            showComments(allComments, comentType);
        }
        // Both indicators are stopped after every response, whether or not a merge ran.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void setHasMoretData(boolean hasMoreData, String lastCommendId, int offset) {
        this.hasMoreData = hasMoreData;
        // 避免出现异常的lastId赋值
        if (!"0".equals(lastCommendId) && !StringUtils.isBlank(lastCommendId))
            lastCommentIdValue = lastCommendId;
        if (offset > 0) {
            pageOffset = offset;
        } else {
            pageOffset = normalComments.size();
        }
        refreshLayout.setEnableLoadMore(hasMoreData);
    }

    /**
     * Clears both join flags and the refresh flag, then builds a new adapter on each call. For
     * video details the header is added on the first non-empty result only; when discussion is
     * closed the adapter gets an empty list and the list gets a white background.
     */
    private void showComments(ArrayList<NewsComment.ListEntity> mCommentData, String j_mainRefresh) {
        hasNormalLoaded = false;
        hasHotLoaded = false;
        isRefreshing = false;
        Logger2.debug(logTag, logTag + ":mCommentData:" + mCommentData.size());
        if (mCommentData.size() > 0) {
            if (!headerAdded && isVideoDetails) {
                lvCommentList.addHeaderView(createVideoHeader());
                headerAdded = true;
                commentAdapter = new CommentAdapter(context, discussClosedValue == 1 ? (new ArrayList<>()) : mCommentData, pageSize, this, false);
                if (discussClosedValue == 1) {
                    lvCommentList.setBackgroundColor(0xFFFFFFFF);
                }
            } else if (isVideoDetails) {
                commentAdapter = new CommentAdapter(context, mCommentData, pageSize, this, false);
            } else {
                commentAdapter = new CommentAdapter(context, mCommentData, pageSize, this, false);
            }
            // The show type chosen in getNomalCommentsData reaches the adapter here; hot-data
            // merges pass "".
            commentAdapter.commentShowType = j_mainRefresh;
            lvCommentList.setAdapter(commentAdapter);
            lvCommentList.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
            ivNoData.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            // The empty image starts at 80 dp; live pages change it to 240 dp and the default case
            // to 40 dp, while video details keep 80 dp.
            ViewGroup.LayoutParams layoutParams = ivNoData.getLayoutParams();
            layoutParams.width = DensityUtils.dip2px(context, 80);
            layoutParams.height = DensityUtils.dip2px(context, 80);
            ivNoData.setLayoutParams(layoutParams);
            if (isLive) {
                ViewGroup.LayoutParams layoutParams1 = ivNoData.getLayoutParams();
                layoutParams1.width = DensityUtils.dip2px(context, 240);
                layoutParams1.height = DensityUtils.dip2px(context, 240);
                ivNoData.setLayoutParams(layoutParams1);
                tvNoData.setText(getResources().getString(R.string.str_not_diss));
                ivNoData.setImageResource(R.drawable.ic_no_data_top_img);
            } else if (isVideoDetails) {
                tvNoData.setText(getResources().getString(R.string.no_comment_data_video_list));
                ivNoData.setImageResource(R.drawable.no_data_img_video);
            } else {
                ivNoData.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams1 = ivNoData.getLayoutParams();
                layoutParams1.width = DensityUtils.dip2px(context, 40);
                layoutParams1.height = DensityUtils.dip2px(context, 40);
                ivNoData.setLayoutParams(layoutParams1);
                tvNoData.setText(getResources().getString(R.string.no_comment_data_video_list));
                ivNoData.setImageResource(R.drawable.no_data_img_video);
            }
            tvNoData.setVisibility(View.VISIBLE);
            // A saturation of 0 turns the empty-state image gray in the gray theme.
            if (themeData.themeGray == 1) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
                ivNoData.setColorFilter(grayColorFilter);
            }
        }
    }

    @Override
    public void showLoading() {
        if (isInitLoading && contentInitProgressbar != null) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
        if (footerView != null) {
            if (hasMoreData) {
                footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
            }
            footerView.setProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void parseArguments(Bundle bundle) {
        if (bundle.containsKey("Column")) {
            column = (Column) bundle.get("Column");
        }
        fromPush = bundle.getBoolean("fromPush", false);
        newsId = bundle.getInt("newsid");
        newsTitle = bundle.getString("topic");
        editor = bundle.getString("editor");
        abstractText = bundle.getString("abstractX");
        canReply = bundle.getBoolean("canReply", true);
        sourceType = bundle.getInt("sourceType");
        isInput = bundle.getBoolean("isInput", false);
        if (bundle.containsKey("livingaid")) {
            livingAid = bundle.getString("livingaid");
        }
        if (bundle.containsKey("isLivingPage")) {
            isLivingPage = bundle.getBoolean("isLivingPage");
        }
        isLive = bundle.getBoolean("isLive");
        // Assignment inside the condition: the flag is stored and tested in one step.
        if (isVideoDetails = bundle.getBoolean("isVideoDeatils")) {
            countClick = bundle.getString("countClick");
            publishTime = bundle.getString("publishTime");
            countPraise = bundle.getString("countPraise");
            discussClosedValue = bundle.getInt("discussClosed");
            shareClosedValue = bundle.getInt("shareClosed");
            forbidDownload = bundle.getBoolean("forbidDownload", false);
            try {
                attachments = (ArrayList<NewsDetailResponse.WidgetsBean.ArrayBean>) bundle.getSerializable("attachment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the same fields as the video-data event, for callers that hold the fragment directly;
     * it must run before the header is built to have any effect on it.
     */
    public void setVideoDetailsData(EventMessages.VideoDetailEvent event) {
        videoId = event.videoId;
        videoTag = event.videoTag;
        shareSummary = event.shareSummary;
        relatedList = event.relatedList;
        adList = event.advList;
        countClick = event.countClick;
        abstractText = event.abstractText;
    }

    /**
     * True while a refresh or a next-page load is running.
     */
    private boolean isLoadingInProgress() {
        return isRefreshing || isLoadingMore;
    }

    /**
     * Resets the cursor and offset so both lists reload from the start. For video details with
     * discussion closed it only stops the refresh indicator; otherwise it requests both lists and,
     * for video details, posts event code 2001.
     */
    public void refreshComments() {
        isRefreshing = true;
        isLoadingMore = false;
        lastCommentIdValue = "0";
        pageOffset = 0;
        if (isVideoDetails && discussClosedValue == 1)
            refreshLayout.finishRefresh();
        else {
            this.requestHotComments();
            this.requestNormalComments();
            if (isVideoDetails)
                EventBus.getDefault().post(new EventMessages(2001, "刷新"));
        }
    }

    /**
     * If the list is already at the top, the refresh starts at once; otherwise it starts from the
     * scroll listener when scrolling stops at position 0.
     */
    public void scrollToTopAndRefresh() {
        try {
            lvCommentList.smoothScrollToPosition(0);
            needScrollToTop = true;
            if (lvCommentList.getFirstVisiblePosition() == 0) {
                refreshLayout.autoRefresh();
            } else {
                lvCommentList.smoothScrollToPosition(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the text for a header not yet built, and updates the view at once when it already
     * exists.
     */
    public void setProgressText(String progressText) {
        this.progressText = progressText;
        if (progressView != null) {
            progressView.setText(progressText);
        }
    }

    // 打开广告链接
    private void openAdLink() {
        // 广告操作与广告选择方式相关
        int index = 0;
        if (adList.size() != 0) {
            index = adIndex == -1 ? 0 : adIndex;
        } else {
            index = 0;
        }
        int adLinkType = adList.get(index).adLinkType;
        if (adLinkType == 1) {
            // For a content URL that contains the marker checked here, compared in lower case, the
            // user's uid is appended when logged in and the credit screen opens.
            if (adList.get(index).contentUrl.toLowerCase().contains("duiba")) {
                Account account1 = this.getAccountInfo();
                String url = adList.get(index).contentUrl;
                String ts = account1 != null ? url + "&uid=" + account1.getUid() : url;
                Intent intent = new Intent(context, CreditActivity.class);
                intent.putExtra("url", ts);
                context.startActivity(intent);
            } else {
                // Other type-1 ads open the link detail screen as article type 8, with discussion
                // open.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("news_title", newsTitle);
                bundle.putString("article_type", String.valueOf(8));
                bundle.putInt("news_id", newsId);
                bundle.putString("leftImageUrl", adList.get(index).imgUrl);
                bundle.putString("share_pic", adList.get(index).sharePic);
                bundle.putInt("discussClosed", 0);
                intent.putExtras(bundle);
                intent.setClass(context, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                context.startActivity(intent);
            }
        } else if (adLinkType == 2) {
            // Type 3 and 6 ads send articleLinkID as "id" and articleID as "aid"; type 20 sends
            // articleID as "id" and articleLinkID as "aid"; any other type sends articleID for
            // both.
            int adArticeType = adList.get(index).adArticleType;
            int articleId = adList.get(index).articleLinkID;
            int newsId = adList.get(index).articleID;
            String newsTitle = adList.get(index).title;
            String url = adList.get(index).contentUrl;
            Bundle bundle1 = new Bundle();
            // 对象类型6（多图片）、3（单图片）取articleLinkID
            bundle1.putInt("id", adArticeType == 6 || adArticeType == 3 ? articleId : newsId);
            // 对象类型20（多图片视频混合）取articleLinkID
            bundle1.putInt("aid", adArticeType == 20 ? articleId : newsId);
            bundle1.putString("ti", newsTitle);
            bundle1.putInt("ty", adArticeType);
            bundle1.putString("link", url);
            // The host activity builds the target intent from the bundle; a null intent means no
            // target, and nothing starts.
            Intent gotoIntent = ((BaseActivity) activity).getActivityFromLinkType(bundle1);
            if (gotoIntent != null)
                context.startActivity(gotoIntent);
        }
    }

    @Override
    public void onClick(View v) {
        // Before privacy consent and SDK setup, any of the four share buttons only shows the
        // privacy dialog.
        if ((v.getId() == R.id.btn_share_wechatmoments
                || v.getId() == R.id.btn_share_wechat
                || v.getId() == R.id.btn_share_qq
                || v.getId() == R.id.btn_share_sina)
                && (activity != null && activity instanceof BaseActivity
                && !appConfig.isAgreePrivacy && !appConfig.isInitedSDK)) {
            ((BaseActivity) activity).showPrivacyDialog();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_share_wechatmoments:
                shareHelper.shareNews(shareUrl, newsTitle, "", shareSummary, shareHelper.getNewsDetailUrl(newsId, context),
                        ShareSDK.getPlatform(WechatMoments.NAME),
                        "" + newsId,column);
                break;
            case R.id.btn_share_wechat:
                shareHelper.shareNews(shareUrl, newsTitle, "", shareSummary, shareHelper.getNewsDetailUrl(newsId, context),
                        ShareSDK.getPlatform(Wechat.NAME),
                        "" + newsId,column);
                break;
            case R.id.btn_share_qq:
                shareHelper.shareNews(shareUrl, newsTitle, "", shareSummary, shareHelper.getNewsDetailUrl(newsId, context),
                        ShareSDK.getPlatform(QQ.NAME), "" + newsId,column);
                break;
            case R.id.btn_share_sina:
                shareHelper.shareNews(shareUrl, newsTitle, "", shareSummary, shareHelper.getNewsDetailUrl(newsId, context),
                        ShareSDK.getPlatform(SinaWeibo.NAME),
                        "" + newsId,column);
                break;
            case R.id.img_great_nor:
                // A like is submitted only if not already liked; the cancel button calls
                // praise(false), which just shows the already-liked toast.
                if (!isLiked) {
                    praise(true);
                }
                break;
            case R.id.img_cancel_great:
                praise(false);
                break;
            case R.id.like_count:
                ToastUtils.show("like_count");
                break;
        }
    }

    // 按本地记录的点赞状态刷新点赞按钮
    private void refreshLikeState() {
        // Stores the local like state in isLiked and updates the buttons from it in one step.
        updateLikeButtons(isLiked = PraiseStore.getInstance().isPraised("" + newsId));
    }

    /**
     * Needs the header views, so it must not run before createVideoHeader.
     */
    public void updateLikeButtons(boolean isLiked) {
        //只显示点赞图片替换
        greatNormImage.setVisibility(isLiked ? View.GONE : View.VISIBLE);
        cancelGreatImage.setVisibility(isLiked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCommentItemDelete(HashMap param) {
        try {
            com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackCommentDelete();
            if (isVideoDetails) {
                EventBus.getDefault().post(new EventMessages(2003, "删除评论"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (LoginState.isLogin) {
            super.commentPresenter.deleteComment(param);
        } else {
            new OneKeyLoginHelper(activity, context, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentMsg msg) {
        DetailLivingFragment.isLiveCoverCollapsed = false;
        refreshComments();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ScrollListToLineY(EventMessages msg) {
        if (msg != null && "滑动".equals(msg.content)) {
            lvCommentList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        isScrolledToTop = true;
                    } else {
                        isScrolledToTop = false;
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
            if (isScrolledToTop) {
                lvCommentList.post(new Runnable() {
                    @Override
                    public void run() {
                        lvCommentList.setSelection(lvCommentList.getHeaderViewsCount());
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        commentPresenter.detachView();
        commentPresenter = null;
    }

    // 避免从推送页面进来首次resume就刷新数据
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        if (fromPush && !isFirstResume) {
            scrollToTopAndRefresh();
        }
        isFirstResume = false;
    }

    /**
     * Set in parseArguments from the "fromPush" argument, defaulting to false.
     */
    public boolean fromPush = false;
}
