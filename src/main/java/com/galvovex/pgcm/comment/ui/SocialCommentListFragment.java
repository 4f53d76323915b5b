/*
 * Shows one social post as a header row above its comments, inside a pull-to-refresh layout, and
 * lets the user reply to or delete comments. Each load fires two presenter requests, one for hot
 * comments and one for a cursor/offset page of normal comments. Each callback sets its own loaded
 * flag, and only when both are set does mergeComments build the shown list (hot rows first, then
 * all normal rows) and showComments rebuild the adapter. The flags isInitLoading, isRefreshing and
 * isLoadingMore decide whether a callback clears the stored lists or appends to them. EventBus
 * messages trigger a reload after a new comment and a local removal after a delete.
 */
package com.galvovex.pgcm.comment.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.CommentDialogBaseFragment;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.comment.adapter.SocialCommentAdapter;
import com.galvovex.pgcm.comment.bean.CommentDeleteMsg;
import com.galvovex.pgcm.comment.bean.CommentMsg;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.comment.view.CommentListView;
import com.galvovex.pgcm.comments.presenter.CommentListPresenter;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.newsdetail.model.LivingResponseEvent;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.socialHub.ShareHelper;
import com.galvovex.pgcm.socialHub.bean.DynamicSocialListBean;
import com.galvovex.pgcm.socialHub.request.SocialDetailRequest;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the view for CommentListPresenter, which calls back getHotCommentsData,
 * getNomalCommentsData and setHasMoretData, and as the adapter's listener for reply and delete
 * taps.
 */
public class SocialCommentListFragment extends CommentDialogBaseFragment implements CommentListView, SocialCommentAdapter.CommentActionListener {
    @BindView(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @BindView(R.id.tv_no_data)
    TypefaceTextView tvNoData;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.listview_top)
    TextView listview_top;
    @BindView(R.id.parent_layout)
    RelativeLayout parent_layout;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.comment_list)
    ListView lvCommentList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;

    /**
     * Hides the base class field of the same name: plain uses in this class reach this list
     * presenter, while super.commentPresenter holds the CommitCommentPresenter used for replies
     * and deletes.
     */
    private CommentListPresenter commentPresenter = null;

    private Boolean isInput;
    /**
     * List last passed to showComments, which hands it to the adapter; mergeComments replaces it
     * with a new list, and the delete handler removes rows from it in place.
     */
    private ArrayList<NewsComment.ListEntity> commentList = new ArrayList<>();
    /**
     * Raw hot and normal results kept across callbacks; they are cleared only when new data
     * arrives during a refresh or the first load.
     */
    private ArrayList<NewsComment.ListEntity> hotCommentList = new ArrayList<>();
    private ArrayList<NewsComment.ListEntity> normalCommentList = new ArrayList<>();
    //加载更多的view
    private FooterView footerView = null;
    //刷新与加载更多标识
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;

    /**
     * True from initViews until the first merge, which hides the progress bar and clears it.
     */
    private boolean isInitLoading = false;
    /**
     * Each callback sets its own flag; mergeComments and showComments reset both, so every round
     * waits for both responses again.
     */
    private boolean hotDataLoaded = false;
    private boolean normalDataLoaded = false;
    //分页参数
    private boolean hasMore = false;
    /**
     * "0" requests the first page; setHasMoretData replaces it only with a non-empty cursor other
     * than "0".
     */
    private String nextCursor = "0";
    private int offset = 0;
    /**
     * Cap on hot rows shown, also passed to the adapter; mergeComments only lowers it, e.g. from 5
     * to 3 after a round with 3 hot rows, after which a round with 5 hot rows still shows 3.
     */
    private int pageSize = 5;
    /**
     * Touch tracking for the list: lastY is the previous pointer position, and the sign of
     * lastDeltaY (the last move step) decides what happens on release.
     */
    private float downY = 0;
    private float lastY = 0;
    private float lastDeltaY;

    private SocialCommentAdapter commentAdapter;
    private int sourceType;
    private Account account;
    /**
     * Stays "-1" when no account is available.
     */
    private String currentUid = "-1";

    private DynamicSocialListBean headerBean;
    private SocialDetailRequest followManager;
    private ShareHelper socialItemBinder;
    /**
     * Captured once when the header is built and passed to updateRelateType after each follow
     * request.
     */
    private boolean isRelatedThree;
    Column column;
    private String topic;
    private boolean canReply;
    private int newsId;
    /**
     * Keeps addHeaderView to a single call, because showComments runs on every load round and
     * would otherwise stack header rows.
     */
    private boolean headerAdded;
    private int listType;

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.social_comment_list;
    }

    @Override
    protected void initViews() {
        // The check avoids a second registration if initViews runs again, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        commentPresenter = new CommentListPresenter(this);
        commentPresenter.start();
        // Must be set before the requests go out so both callbacks clear stale lists and the first
        // merge hides the progress bar.
        isInitLoading = true;
        lvCommentList.setVisibility(View.GONE);
        contentInitProgressbar.setVisibility(View.VISIBLE);
        // Both requests run at once; response order does not matter because the merge waits for
        // both loaded flags.
        requestCommentCount();
        offset = 0;
        requestCommentPage();
        account = getAccountInfo();
        if (account != null) {
            currentUid = "" + account.getUid();
        }
        footerView = new FooterView(activity);
        footerView.setTextView(activity.getString(R.string.newslist_more_text));
        footerView.setGravity(Gravity.CENTER);
        footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
        footerView.applyTheme(themeColor, appConfig.isDarkMode);
        contentInitProgressbar.setSupportIndeterminateTintList(ColorStateList.valueOf(themeColor));
        // Sets the base class presenter used by onCommentItemDelete and the reply dialog.
        super.commentPresenter = new CommitCommentPresenter(getContext(), this);

        header_view.setPrimaryColor(themeColor);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // isLoadingMore makes getNomalCommentsData append the page instead of replacing
                // the list; with no further pages the indicator is simply closed.
                isRefreshing = false;
                isLoadingMore = true;
                if (hasMore) {
                    requestCommentPage();
                } else {
                    refreshLayout.finishLoadMore();   //结束加载呀
                }
            }

            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // Clearing the shared static flag lets the next upward-swipe release post its
                // event again.
                DetailLivingFragment.scrollEventPosted = false;
                // A pull-to-refresh is ignored while a refresh or next-page load is still running.
                if (!isRefreshDisabled())
                    refreshComments();
            }
        });

        lvCommentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consumes the touch once the fragment is gone or its views are unbound, so
                // nothing below touches null views.
                if (isDetached() || !isAdded() || listview_top == null) {
                    return true;
                }
                float y = motionEvent.getY();
                float listViewTranslationY = listview_top.getTranslationY();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = y;
                        lastY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = y - lastY;
                        // The top bar follows the finger only while the new offset stays between 0
                        // and minus its height; with height 100, offset -30 and a step of -80 the
                        // result -110 is out of range, so the bar stays at -30.
                        float newListViewTransY = listViewTranslationY + deltaY;
                        if (newListViewTransY <= 0 && newListViewTransY >= -listview_top.getHeight()) {
                            listview_top.setTranslationY(newListViewTransY);
                        }
                        lastY = y;
                        lastDeltaY = deltaY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Releasing after an upward last step posts a sticky LivingResponseEvent
                        // with flag 1, at most once until scrollEventPosted is cleared by a
                        // refresh or a new comment.
                        if (lastDeltaY < 0) {
                            if (!DetailLivingFragment.scrollEventPosted) {
                                DetailLivingFragment.scrollEventPosted = true;
                                LivingResponseEvent responseEvent = new LivingResponseEvent();
                                responseEvent.flag = 1;
                                EventBus.getDefault().postSticky(responseEvent);
                            }
                        }
                        break;
                }
                // Returning false leaves normal ListView scrolling and clicks in place.
                return false;
            }
        });
    }

    /**
     * Resets the cursor and offset to the first page and reloads both hot and normal comments;
     * when listType is 1 it only closes the refresh indicator.
     */
    public void refreshComments() {
        isRefreshing = true;
        isLoadingMore = false;
        nextCursor = "0";
        offset = 0;
        if (listType == 1) {
            refreshLayout.finishRefresh();
        } else {
            requestCommentCount();
            requestCommentPage();
        }
    }

    /**
     * 评论返回
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentMsg msg) {
        // Reloads the list after a comment-posted event and re-arms the scroll event.
        DetailLivingFragment.scrollEventPosted = false;
        refreshComments();
    }

    /**
     * True while a refresh or a next-page load is running.
     */
    private boolean isRefreshDisabled() {
        return isRefreshing || isLoadingMore;
    }

    /**
     * Builds a new adapter on every call; the first call also adds the header row, and when
     * listType is 1 that first adapter gets an empty list so only the header shows.
     */
    private void showComments(ArrayList<NewsComment.ListEntity> listData) {
        Logger2.debug(logTag, logTag + ":mCommentData:" + listData.size());
        if (!headerAdded) {
            lvCommentList.addHeaderView(createHeaderView());
            headerAdded = true;
            commentAdapter = new SocialCommentAdapter(activity, listType == 1 ? new ArrayList<>() : listData, pageSize, this, false);
        } else {
            commentAdapter = new SocialCommentAdapter(activity, listData, pageSize, this, false);
        }
        // The condition reduces to not loading more: when a refresh or the first load yields no
        // rows, one entry flagged custom is appended to the same list object the adapter was
        // given.
        if (isRefreshing || (!isRefreshing && !isLoadingMore)) {
            if (listData.size() <= 0) {
                NewsComment.ListEntity customListEntity = new NewsComment.ListEntity();
                customListEntity.setCustomFlag(true);
                listData.add(customListEntity);
            }
        }
        lvCommentList.setAdapter(commentAdapter);
        lvCommentList.setVisibility(View.VISIBLE);
        tvNoData.setVisibility(View.GONE);
        ivNoData.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        // Resetting the flags and isRefreshing here ends the load round and re-enables
        // pull-to-refresh.
        normalDataLoaded = false;
        hotDataLoaded = false;
        isRefreshing = false;
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    private void requestCommentCount() {
        // Hot-comment request; the result arrives in getHotCommentsData.
        commentPresenter.getHotComments(newsId + "", sourceType);
    }

    /**
     * 获取评论数据
     */
    private void requestCommentPage() {
        // Requests the normal page at the current cursor and offset; results arrive in
        // getNomalCommentsData and paging state in setHasMoretData.
        commentPresenter.getNormalComments(newsId + "", sourceType, nextCursor, offset, 0, false, null);
    }

    @Override
    protected void initListener() {
    }

    protected void initExtra() {

    }

    @Override
    protected void parseArguments(Bundle bundle) {
        // Column is optional; a missing header bean leaves the header row an unfilled layout, a
        // missing newsid reads as 0, and canReply defaults to true.
        if (bundle.containsKey("Column")) {
            column = (Column) bundle.get("Column");
        }
        headerBean = (DynamicSocialListBean) bundle.getSerializable("header");
        newsId = bundle.getInt("newsid");
        topic = bundle.getString("topic");
        canReply = bundle.getBoolean("canReply", true);
        sourceType = bundle.getInt("sourceType");
        isInput = bundle.getBoolean("isInput", false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentDeleteMsg msg) {
        // Shows a toast for the result, then removes the matching rows whether or not the server
        // reported success.
        if (msg.isSuccess()) {
            ToastUtils.show("删除成功");
        } else {
            ToastUtils.show(msg.msg);
        }
        Iterator<NewsComment.ListEntity> iterator = commentList.iterator();
        while (iterator.hasNext()) {
            NewsComment.ListEntity listData = iterator.next();
            // Removes every row with the deleted id from the list the adapter shows and notifies
            // it after each removal.
            if (listData.getCommentID() == msg.getCommentID()) {
                iterator.remove();
                commentAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setHasMoretData(boolean hasMoreData, String c, int o) {
        hasMore = hasMoreData;
        // Keeps the previous cursor when the server returns "0" or an empty one, so paging does
        // not jump back to the first page.
        if (!"0".equals(c) && !StringUtils.isEmpty(c)) {
            nextCursor = c;
        }
        // A positive server offset wins; otherwise the offset is the number of normal rows stored,
        // e.g. 12 stored rows give offset 12.
        if (o > 0) {
            offset = o;
        } else {
            offset = normalCommentList.size();
        }
        refreshLayout.setEnableLoadMore(hasMoreData);
    }

    @Override
    public void onReply(Object object) {
        Intent intent = new Intent();
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (LoginState.isLogin) {
                if (getAccountInfo() != null) {
                    // A logged-in user with a positive user type and no mobile number is sent to
                    // the phone-binding flow when the app config requires binding.
                    if (getAccountInfo().getuType() > 0 && StringUtils.isBlank(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {//手机号未绑定
                        Bundle bun = new Bundle();
                        bun.putBoolean("isBingPhone", true);
                        bun.putBoolean("isChangePhone", false);
                        OneKeyLoginHelper loginHelper = new OneKeyLoginHelper(activity, context, bun, true);
                        return;
                    }
                }

                if (isCommentForbidden()) {
                    return;
                }
                NewsComment.ListEntity listEntity = (NewsComment.ListEntity) object;
                // The reply prompt is the base_replay string followed by the decoded author name,
                // and the tapped comment's id is set as the reply target.
                String replyOrNot = getResources().getString(R.string.base_replay) + UrlUtils.decode(listEntity.getUserName());
                setCommentInfo(listEntity.getCommentID(), newsId, topic, replyOrNot, column);
                showCommentDialog(true);
                if (commentDialog != null) {
                    commentDialog.show();
                }
            } else {
                OneKeyLoginHelper loginHelper = new OneKeyLoginHelper(activity, context, null);
                return;
            }
        }
    }

    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> listData) {
        // A non-empty result replaces old hot rows during a refresh or the first load and is
        // appended otherwise; an empty result clears them only on a refresh.
        if (listData != null && listData.size() > 0) {
            if (isRefreshing || isInitLoading) {
                hotCommentList.clear();
                commentList.clear();
            }
            hotCommentList.addAll(listData);
        } else {
            if (isRefreshing) {
                hotCommentList.clear();
                commentList.clear();
            }
        }
        hotDataLoaded = true;
        // Merges only when the normal page has already arrived; otherwise getNomalCommentsData
        // merges later.
        if (normalDataLoaded) {

            Logger2.debug(logTag, logTag + "AAA-getHotCommentsData-0-" + commentList.size());
            commentList = mergeComments(hotCommentList, normalCommentList);
            Logger2.debug(logTag, logTag + "AAA-getHotCommentsData-1-" + commentList.size());
            showComments(commentList);
        }
    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> listData, String nullData) {
        // The flag is set first so an ordinary page can trigger the merge below.
        normalDataLoaded = true;
        if (listData != null && listData.size() > 0) {
            if (isRefreshing || isInitLoading) {
                normalCommentList.clear();
                commentList.clear();
            }
            normalCommentList.addAll(listData);
            // The load-more path appends the page to both the stored and the shown list, ends the
            // load-more state and clears normalDataLoaded, so the merge and showComments below are
            // skipped for it.
            if (isLoadingMore) {
                Logger2.debug(logTag, logTag + "AAA-getNomalCommentsData-isGetBottom-" + isLoadingMore);
                isLoadingMore = false;
                commentList.addAll(listData);
                normalDataLoaded = false;
            }
        } else {
            if (isRefreshing) {
                normalCommentList.clear();
                commentList.clear();
            }
            if (isLoadingMore) {
                normalDataLoaded = false;
            }
        }

        // Merges only when the hot result has also arrived.
        if (hotDataLoaded && normalDataLoaded) {
            Logger2.debug(logTag, logTag + "AAA-getNomalCommentsData-0-" + commentList.size());
            commentList = mergeComments(hotCommentList, normalCommentList);
            Logger2.debug(logTag, logTag + "AAA-getNomalCommentsData-1-" + commentList.size());
            showComments(commentList);
        }
    }

    @Override
    public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> listData) {
    }

    /**
     * Picks the first pageSize hot rows and marks them hot, then appends every normal row; with
     * pageSize 5, 8 hot and 10 normal rows the result holds 15 rows.
     */
    private ArrayList<NewsComment.ListEntity> mergeComments(ArrayList<NewsComment.ListEntity> hotCommentList, ArrayList<NewsComment.ListEntity> normalCommentList) {
        Logger2.debug(logTag, logTag + "AAA-getCommentData-0-" + commentList.size());
        normalDataLoaded = false;
        hotDataLoaded = false;
        // The first merge swaps the progress bar for the list and ends the initial-load state.
        if (isInitLoading) {
            lvCommentList.setVisibility(View.VISIBLE);
            contentInitProgressbar.setVisibility(View.GONE);
            isInitLoading = false;
        }
        ArrayList<NewsComment.ListEntity> listData = new ArrayList<NewsComment.ListEntity>();
        if (hotCommentList != null && hotCommentList.size() > 0) {
            pageSize = (pageSize <= hotCommentList.size()) ? pageSize : hotCommentList.size();
            for (int i = 0; i < pageSize; i++) {
                hotCommentList.get(i).setIsHotComment(true);
                listData.add(hotCommentList.get(i));
            }

        } else {
            // With no hot rows pageSize becomes 0, so later merges also show no hot rows.
            pageSize = 0;
        }
        if (normalCommentList != null && normalCommentList.size() > 0) {
            listData.addAll(normalCommentList);
        }

        return listData;
    }

    @Override
    public void onCommentItemDelete(HashMap hashMap) {
        // Analytics errors are caught so they cannot stop the delete request.
        try {
            AnalyticsTracker.getInstance().trackCommentDelete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Deletion needs a logged-in user; otherwise the login helper is shown and nothing is
        // sent.
        if (LoginState.isLogin) {
            super.commentPresenter.deleteComment(hashMap);
        } else {
            OneKeyLoginHelper loginHelper = new OneKeyLoginHelper(activity, context, null);
            return;
        }

    }

    protected void onVisibilityChanged(boolean visibility) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Pairs with the presenter created and started in initViews.
        commentPresenter.detachView();
        commentPresenter = null;
    }

    @Override
    public void showLoading() {
        // The full-screen progress bar shows only during the first load; the footer text switches
        // to loading only when more pages exist.
        if (isInitLoading && contentInitProgressbar != null) {
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
        if (footerView != null) {
            if (hasMore)
                footerView.setTextView(activity.getString(R.string.newslist_more_loading_text));
            footerView.setProgressVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String errorMessage) {
    }


    /**
     * Inflates the older or the regular item layout per app config and, when a header bean was
     * given, binds it through ShareHelper with zero side margins, a themed divider and the bottom
     * title hidden.
     */
    private View createHeaderView() {
        if (socialItemBinder == null) {
            socialItemBinder = new ShareHelper();
        }
        View rowView = LayoutInflater.from(activity).inflate(appConfig.olderVersion ? R.layout.social_list_item_layout_older : R.layout.social_list_item_layout, null);
        if (headerBean != null) {

            ImageView headerImg = rowView.findViewById(R.id.header_img);
            RelativeLayout rlMainLayoutSocial = rowView.findViewById(R.id.layout);
            View bottomLine = rowView.findViewById(R.id.bottom_line);

            TextView authorName = rowView.findViewById(R.id.author_tv);
            TextView tvTitle = rowView.findViewById(R.id.title);//文章标题
            TextView content = rowView.findViewById(R.id.content);//文章内更
            TextView time = rowView.findViewById(R.id.time);
            TextView dianzan2 = rowView.findViewById(R.id.dianzan_tv);
            ImageView dianzan = rowView.findViewById(R.id.dianzan_iv);
            TextView comment = rowView.findViewById(R.id.comment_tv);
            TextView follow = rowView.findViewById(R.id.follow_tv);
            LinearLayout commentLayout = rowView.findViewById(R.id.comment_layout);
            LinearLayout llVideo = rowView.findViewById(R.id.ll_videoplayer);
            ImageView image1 = rowView.findViewById(R.id.image1);
            ImageView videoImage = rowView.findViewById(R.id.video_img);
            ImageButton centerPlayIcon = rowView.findViewById(R.id.center_play_icon);
            RecyclerView rvTopicDiscussImage = rowView.findViewById(R.id.rv_topic_discuss_image);
            RelativeLayout mBottomTitle = rowView.findViewById(R.id.bottom_layout);
            TextView categoryName = rowView.findViewById(R.id.categoryName);
            TextView takePhotoTime = rowView.findViewById(R.id.takePhotoTime);
            TextView areaName = rowView.findViewById(R.id.areaName);
            TextView takePhotoPosition = rowView.findViewById(R.id.takePhotoPosition);
            TextView gpsPosition = rowView.findViewById(R.id.gpsPosition);
            bottomLine.setVisibility(View.VISIBLE);
            if (appConfig.isDarkMode) {
                bottomLine.setBackgroundColor(activity.getResources().getColor(R.color.item_bg_color_dark));
            } else {
                bottomLine.setBackgroundColor(activity.getResources().getColor(R.color.item_divider_color_light));
            }

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlMainLayoutSocial.getLayoutParams();
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
            rlMainLayoutSocial.setLayoutParams(layoutParams);
            headerBean.isHeaderView = true;
            socialItemBinder.bindSocialItem(false, false, headerBean, activity, headerImg, authorName, themeColor, content, tvTitle, false
                    , time, dianzan2, dianzan, false, commentLayout, comment, llVideo, image1, rvTopicDiscussImage,
                    themeData.themeGray == 1, videoImage, centerPlayIcon, categoryName, takePhotoTime, areaName, takePhotoPosition, gpsPosition);
            mBottomTitle.setVisibility(View.GONE);
            // The follow button is shown only when the post's author is not the current user.
            boolean followSelf = socialItemBinder.isCurrentUser(headerBean.userInfo.uid);
            if (!followSelf) {
                follow.setVisibility(View.VISIBLE);
                isRelatedThree = "3".equals(headerBean.userInfo.relateType);
                socialItemBinder.setFollowState(activity, headerBean.userInfo.relateType, follow);
            }
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeat taps are refused with a toast before any login check or
                    // request.
                    if (ClickGuard.isFastClick()) {
                        ToastUtils.show("请勿频繁点击");
                        return;
                    }
                    if (LoginState.isLogin) {
                        // Created on the first follow tap and reused for later ones.
                        if (followManager == null) {
                            followManager = new SocialDetailRequest(activity);
                        }
                        String _relateType = socialItemBinder.getFollowType(headerBean.userInfo.relateType);
                        followManager.followUser(socialItemBinder.getUserId(),
                                headerBean.userInfo.uid, _relateType, new ResultCallback<String>() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // The new relation is computed from the old type, the type
                                        // captured at build time and the server response, then the
                                        // button is redrawn; a failed request leaves both
                                        // unchanged.
                                        headerBean.userInfo.relateType = socialItemBinder.updateRelateType
                                                (headerBean.userInfo.relateType, isRelatedThree, response);
                                        socialItemBinder.setFollowState(activity, headerBean.userInfo.relateType, follow);
                                    }

                                    @Override
                                    public void onFail(String error) {

                                    }

                                    @Override
                                    public void onStart() {
                                    }
                                });

                    } else {
                        new OneKeyLoginHelper(activity, context, null);
                    }
                }
            });
        }
        return rowView;
    }
}
