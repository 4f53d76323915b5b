/*
 * Shows the comments of one news item in a RecyclerView, fetching pages through
 * CommentListPresenter, which answers through getNomalCommentsData and setHasMoretData. When
 * real-time refresh is on, a Timer polls for newer comments. The results come back through
 * getNomalCommentsDataFromRealTime, are held in pendingComments and are counted on a banner by
 * NewMessageHandler; tapping the banner merges them into the list. The refresh and load-more
 * gestures swap meaning depending on the fromNormalPage argument. EventBus events mark posted and
 * deleted comments, and initViews relies on the flags that parseArguments sets.
 */
package com.galvovex.pgcm.comment.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.CommentDialogBaseFragment;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.comment.adapter.CommentAdapterNew;
import com.galvovex.pgcm.comment.bean.CommentDeleteMsg;
import com.galvovex.pgcm.comment.bean.CommentMsg;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.comment.view.CommentListView;
import com.galvovex.pgcm.comments.presenter.CommentListPresenter;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.LivingListItemDetailActivity;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.newsdetail.model.LivingResponseEvent;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.decoration.WrapContentLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for CommentListPresenter and as the item listener for CommentAdapterNew, so
 * replies and deletions raised from rows are handled here.
 */
public class CommentListFragmentNew extends CommentDialogBaseFragment implements CommentListView, CommentAdapterNew.OnCommentItemListener {

    private int newsId;
    private String topic;
    @BindView(R.id.iv_no_data)
    ImageView ivNoData;
    @BindView(R.id.tv_no_data)
    TypefaceTextView tvNoData;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    private CommentAdapterNew adapter;
    @BindView(R.id.comment_list)
    RecyclerView comment_list;
    @BindView(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @BindView(R.id.no_data_layout)
    LinearLayout noDataLayout;
    @BindView(R.id.more_tv)
    TypefaceTextView more_tv;
    @BindView(R.id.more_tv_view)
    RelativeLayout more_tv_view;
    /**
     * Created only in initViews when real-time refresh is on; while null, addNewMessageCount
     * updates the count but shows no banner.
     */
    private NewMessageHandler messageHandler;
    private int sourceType;
    /**
     * Cursor sent with each page request, where "0" asks for the first page. In normal-page mode
     * setHasMoretData sets it; otherwise loadMoreComments takes it from the first comment's ID.
     */
    private String pageCursor = "0";
    private CommentListPresenter presenter = null;
    private ArrayList<NewsComment.ListEntity> comments = new ArrayList<>();
    private boolean isPullDownRefresh = false;   // 是否下拉刷新
    private boolean isLoadMore = false;   // 是否上拉加载
    /**
     * Set true only in initViews and never cleared in this class, so showLoading shows the
     * progress bar whenever it is called afterwards.
     */
    private boolean isInitLoading = false; // 是否是初次加载网络
    /**
     * Offset sent with page requests; it resets to 0 whenever the list empties or a first-page
     * reload starts.
     */
    private int pageOffset = 0;
    private float downY = 0.0F;
    /**
     * Last finger Y seen by the touch listener; each ACTION_MOVE measures its delta from here.
     */
    private float lastTouchY = 0.0F;
    public TimerTask realTimeTask;//实时刷新任务
    public boolean isRealTimeRefresh = false;//是否实时刷新评论列表
    /**
     * Capped at 999 by addNewMessageCount and reset to 0 when pending comments are merged or a
     * reload happens.
     */
    public int newMessageCount = 0;//有新评论信息数量
    public int realTimeInterval = 15000;//默认请求评论列表时间间隔
    public Timer realTimeTimer;//实时刷新定时器
    /**
     * Cursor for the polling request: the ID of the newest comment known, whether shown or
     * pending, and 0 when the list is empty.
     */
    public int lastCommentId = 0;//最后评论ID
    /**
     * Not changed anywhere in this class, so every poll sends 0.
     */
    public int realTimeOffset = 0;//实时刷新offset位置
    private boolean isHeaderShown = false;
    /**
     * Set when the count is clamped at 999, so the banner text gets a "+" after the number.
     */
    boolean newMessageOverflow = false;
    private boolean isLive;
    private boolean isListEmpty = false;
    Column column;
    /**
     * Value of the "fromNormalPage" argument; it decides whether pull-down means reload and
     * pull-up means next page, or the reverse.
     */
    private boolean isFromNormalPage;////是否来自普通稿件。
    private ArrayList<NewsComment.ListEntity> pendingComments = new ArrayList<>();//暂存实时刷新后待展示的评论
    /**
     * Set by the CommentMsg event when a comment has been posted.
     */
    private boolean hasNewCommentPosted = false;
    /**
     * Held weakly so that the timer task and the delayed runnable can check whether the activity
     * still exists without keeping it alive.
     */
    private WeakReference<BaseActivity> activityRef;

    /**
     * Header view that the touch listener slides up and down by the finger's movement.
     */
    @BindView(R.id.listview_top)
    TextView listview_top;

    public CommentListFragmentNew(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * The fifth argument is 1 when real-time refresh is enabled. The sixth is false here, while
     * the timer task passes true in the same position for its polls.
     */
    private void loadComments() {
        presenter.getNormalComments(newsId + "", sourceType, pageCursor, pageOffset, isRealTimeRefresh ? 1 : 0, false, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentMsg event) {
        // Clearing the scroll-up flag lets the next upward drag post LivingResponseEvent again.
        hasNewCommentPosted = true;
        DetailLivingFragment.isScrollUpNotified = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentDeleteMsg event) {
        if (event.isSuccess()) {
            ToastUtils.show("\u5220\u9664\u6210\u529f");
        } else {
            ToastUtils.show(event.msg);
        }
        // The loop breaks right after remove, so the for-each never advances over the changed
        // list, which would throw ConcurrentModificationException.
        for (NewsComment.ListEntity entity : comments) {
            if (entity.getCommentID() == event.getCommentID()) {
                comments.remove(entity);
                adapter.notifyDataSetChanged();
                if (comments.size() == 0) {
                    isListEmpty = true;
                } else {
                    isListEmpty = false;
                }
                resetLayoutManager(true);
                break;
            }
        }
        // In live mode an emptied list brings back the no-data view.
        if (isLive && comments.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 重新加载评论列表（从第一页开始）
     */
    public void refreshComments() {
        // Always restarts from the first page. In non-normal mode this runs from the pull-up
        // gesture, so the isLoadMore flag is set instead; getNomalCommentsData then replaces the
        // whole list in both modes.
        pageOffset = 0;
        pageCursor = "0";
        if (isFromNormalPage) {
            isPullDownRefresh = true;
            isLoadMore = false;
        } else {
            isPullDownRefresh = false;
            isLoadMore = true;
        }
        loadComments();
    }

    /**
     * 加载更多评论
     */
    public void loadMoreComments() {
        // In normal mode the appended page uses the cursor and offset that setHasMoretData stored.
        // In the other mode the request goes out with the pull-down flag set, and
        // getNomalCommentsData appends its results.
        if (isFromNormalPage) {
            isPullDownRefresh = false;
            isLoadMore = true;
        } else {
            isPullDownRefresh = true;
            isLoadMore = false;
        }
        if (comments.size() > 0) {
            // Example for non-normal mode: with 20 comments whose first ID is 5012, the request
            // sends offset 20 and cursor "5012".
            if (!isFromNormalPage) {
                pageOffset = comments.size();
                pageCursor = "" + comments.get(0).getCommentID();
            }
        } else {
            pageOffset = 0;
            pageCursor = "0";
        }
        loadComments();
    }

    /**
     * 开始评论列表实时刷新
     */
    public void startRealTimeRefresh() {
        // Polling starts only when the host is LivingListItemDetailActivity and its current page
        // is the comment page; otherwise this method does nothing.
        boolean isFragmentVisible = false;
        if ((activity instanceof LivingListItemDetailActivity) && ((LivingListItemDetailActivity) activity).currentPosition == ((LivingListItemDetailActivity) activity).commentPageInPosition) {
            isFragmentVisible = true;
        }
        if (isFragmentVisible) {
            if (isRealTimeRefresh && !isListEmpty) {
                resetLayoutManager(true);
            }
            // Only one timer exists at a time, because stopRealTimeRefresh and onDetach null it
            // and this check guards against a second one.
            if (isRealTimeRefresh && realTimeTimer == null) {
                realTimeTask = new TimerTask() {
                    @Override
                    public void run() {
                        // run executes on the Timer's background thread, so it checks first that
                        // the activity and the fragment are still alive.
                        if (activityRef.get() != null) {
                            if (!isDetached() && CommentListFragmentNew.this.isAdded() && !activityRef.get().isFinishing()) {
                                Logger2.debug("realTimeAutoRefreshTimer", "\u67e5\u8be2\u662f\u5426\u6709\u65b0\u7684\u8bc4\u8bba\u5217\u8868\u6d88\u606f");
                                // onDetach nulls the presenter, so it is rebuilt here if a tick
                                // arrives after that.
                                if (presenter == null) {
                                    presenter = new CommentListPresenter(CommentListFragmentNew.this);
                                    presenter.start();
                                }
                                // Before the first poll result arrives, the cursor is the ID of
                                // the last item in the list.
                                if (lastCommentId <= 0 && comments != null && comments.size() > 0) {
                                    lastCommentId = comments.get(comments.size() - 1).getCommentID();
                                }
                                if (comments.size() == 0) {
                                    lastCommentId = 0;
                                }
                                // Sends lastCommentId as the cursor so that only comments after it
                                // are asked for.
                                presenter.getNormalComments(newsId + "", sourceType, lastCommentId + "", realTimeOffset, isRealTimeRefresh ? 1 : 0, true, null);
                            }
                        }
                    }
                };
                if (realTimeTimer == null) {
                    realTimeTimer = new Timer();
                    // Fixed-delay schedule: the first poll comes after realTimeInterval (15000 ms
                    // by default) and each later one that long after the previous.
                    realTimeTimer.schedule(realTimeTask, realTimeInterval, realTimeInterval);
                }
            }
        }
    }

    /**
     * 累加新消息数量，展示更新提醒
     *
     * @param messageCount 新消息数量
     */
    public void addNewMessageCount(int messageCount) {
        // Once the count reaches 999, further calls are ignored. Example: a count of 990 plus 15
        // gives 1005, which is clamped to 999 with the overflow flag set, so the banner reads 999
        // followed by "+".
        if (newMessageCount < 999) {
            if (newMessageCount <= 0) {
                newMessageCount = messageCount;
            } else {
                newMessageCount += messageCount;
            }
            if (newMessageCount > 999) {
                newMessageCount = 999;
                newMessageOverflow = true;
            }
            if (messageHandler != null) {
                // Posts to the handler created in initViews, so the banner is updated on that
                // thread's looper instead of by whichever caller reported the count.
                messageHandler.sendMessage(messageHandler.obtainMessage(0));
            }
        }
    }

    /**
     * 重新设置评论 Recyclerview 的布局管理器以适配新添加的评论条目
     */
    public void resetLayoutManager(boolean fromRealTime) {
        // Reads the scroll state from the current manager, then installs a new
        // WrapContentLinearLayoutManager. The list stacks from the end when it is scrolled past
        // the first item or when the last visible row is cut off, so the newest comments at the
        // bottom stay in view.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) comment_list.getLayoutManager();
        int firstPositionIndex = linearLayoutManager.findFirstVisibleItemPosition();
        // Despite its name, this holds the last visible position.
        int firstVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
        int lastCompletelyVisiableItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        linearLayoutManager = new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        if (comments.size() != 0) {
            int former = firstPositionIndex;
            // Example: first visible 0, last visible 7 and last fully visible 6 means the list
            // overflows the screen, so it stacks from the end; first 0, last 3 and last complete 3
            // means it fits, so it stacks from the top.
            if (former > 0 || (firstVisiblePosition != lastCompletelyVisiableItemPosition)) {
                linearLayoutManager.setStackFromEnd(true);
            } else {
                linearLayoutManager.setStackFromEnd(false);
            }
        } else {
            linearLayoutManager.setStackFromEnd(false);
        }
        comment_list.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {

    }

    protected void initOther() {

    }

    @Override
    protected void initViews() {
        // Registration here is matched by unregister in onDestroy.
        EventBus.getDefault().register(this);
        presenter = new CommentListPresenter(this);
        presenter.start();
        isInitLoading = true;
        contentInitProgressbar.setVisibility(View.VISIBLE);
        pageOffset = 0;
        // The empty-state image is fixed at 240dp square.
        ViewGroup.LayoutParams layoutParams = ivNoData.getLayoutParams();
        layoutParams.width = DensityUtils.dip2px(context, 240);
        layoutParams.height = DensityUtils.dip2px(context, 240);
        ivNoData.setLayoutParams(layoutParams);
        tvNoData.setText(getResources().getString(R.string.str_not_diss));
        ivNoData.setImageResource(R.drawable.ic_no_data_top_img);
        tvNoData.setVisibility(View.VISIBLE);
        noDataLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        // A starting manager; resetLayoutManager later replaces it with one whose stacking depends
        // on scroll position.
        comment_list.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CommentAdapterNew(context, comments, this);
        comment_list.setAdapter(adapter);
        // The first page is requested before the refresh and touch listeners are attached; the
        // presenter's callbacks fill the list later.
        loadComments();
        contentInitProgressbar.setSupportIndeterminateTintList(ColorStateList.valueOf(themeColor));
        header_view.setPrimaryColor(themeColor);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        // In normal mode the gestures keep their usual meaning. Otherwise pull-up reloads from the
        // first page and pull-down goes through loadMoreComments, and the scroll-up flag is
        // cleared on the path that goes through loadMoreComments.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                if (isFromNormalPage) {
                    DetailLivingFragment.isScrollUpNotified = false;
                    loadMoreComments();
                } else {
                    refreshComments();
                }
            }

            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                if (isFromNormalPage) {
                    refreshComments();
                } else {
                    DetailLivingFragment.isScrollUpNotified = false;
                    loadMoreComments();
                }
            }
        });
        commentPresenter = new CommitCommentPresenter(getContext(), this);

        // Moves listview_top with the finger, keeping it between 0 and minus its height. Example:
        // at -10 with a 30 px upward move the header goes to -40 if it is at least 40 px tall;
        // otherwise the move is skipped.
        comment_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isDetached() || !CommentListFragmentNew.this.isAdded()) {
                    // Consuming events while the fragment is detached keeps the handler from
                    // touching views that are gone.
                    return true;
                }
                if (listview_top == null) {
                    return true;
                }

                float currentY = event.getY();
                float currentValue = listview_top.getTranslationY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = currentY;
                        lastTouchY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaY = currentY - lastTouchY;
                        float newValue = currentValue + deltaY;
                        if (newValue <= 0 && newValue >= -listview_top.getHeight()) {
                            listview_top.setTranslationY(newValue);
                        }
                        lastTouchY = currentY;
                        lastDeltaY = deltaY;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Posts one sticky LivingResponseEvent with flag 1 when the last move was
                        // upward. It is not posted again until the flag is cleared by a posted
                        // comment or by a gesture handler.
                        if (lastDeltaY < 0 && !DetailLivingFragment.isScrollUpNotified) {
                            DetailLivingFragment.isScrollUpNotified = true;
                            final LivingResponseEvent livingResponseEvent = new LivingResponseEvent();
                            livingResponseEvent.flag = 1;
                            EventBus.getDefault().postSticky(livingResponseEvent);
                        }
                        break;
                }
                // Returning false lets the RecyclerView still scroll on the same events.
                return false;
            }
        });

        // The banner click and its handler are set up only in real-time mode.
        if (isRealTimeRefresh) {
            if (messageHandler == null) {
                messageHandler = new NewMessageHandler();
            }
            more_tv_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newMessageCount = 0;
                    more_tv_view.setVisibility(View.GONE);
                    if (comments.size() == 0) {
                        isListEmpty = true;
                    } else {
                        isListEmpty = false;
                    }
                    if (noDataLayout.getVisibility() != View.GONE) {
                        noDataLayout.setVisibility(View.GONE);
                    }
                    // Pending comments go to the end of the list, since the polls only fetch
                    // comments newer than lastCommentId.
                    comments.addAll(pendingComments);
                    pendingComments.clear();
                    adapter.notifyDataSetChanged();
                    // Resets twice: once now with the current positions, then 300 ms later, after
                    // layout has run with the merged items, so the visible-position checks see the
                    // longer list.
                    resetLayoutManager(false);
                    if (activityRef.get() != null) {
                        activityRef.get().getWindow().getDecorView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDetached() && CommentListFragmentNew.this.isAdded() && !activityRef.get().isFinishing()) {
                                    resetLayoutManager(true);
                                }
                            }
                        }, 300);
                    }
                }
            });
        }

        // Tapping the empty view shows a toast when there is no network. Otherwise it shows
        // waiting real-time comments if there are any, or starts a refresh that ends up in
        // onRefresh.
        noDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isNetworkAvailable(ReaderApplication.getInstace().getApplicationContext())) {
                    Toast.makeText(ReaderApplication.getInstace().getApplicationContext(), getResources().getString(R.string.base_check_net_setting), Toast.LENGTH_SHORT).show();
                } else {
                    if (isRealTimeRefresh && newMessageCount > 0) {
                        more_tv_view.performClick();
                    } else {
                        refreshLayout.autoRefresh();
                    }
                }
            }
        });
    }

    private float lastDeltaY;

    @Override
    protected void initListener() {

    }

    /**
     * 停止评论目录实时刷新，恢复不刷新状态。
     */
    public void stopRealTimeRefresh() {
        /**
         * 停止实时刷新前将暂存未展示的评论加入列表公开显示。
         */
        if (newMessageCount > 0 && pendingComments.size() > 0) {
            comments.addAll(pendingComments);
            pendingComments.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        newMessageCount = 0;
        more_tv_view.setVisibility(View.GONE);
        resetLayoutManager(false);
        if (realTimeTimer != null) {
            realTimeTimer.cancel();
            realTimeTimer = null;
        }
        if (realTimeTask != null) {
            realTimeTask.cancel();
            realTimeTask = null;
        }
    }

    /**
     * Does nothing without a network. Without a login it opens the login flow; when phone binding
     * is required and the account has no mobile number, it opens the binding flow instead of the
     * reply dialog.
     */
    @Override
    public void onCommentReply(Object item) {
        new Intent();
        if (NetworkUtils.isNetworkAvailable(context)) {
            if (LoginState.isLogin) {

                if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBingPhone", true);
                    bundle.putBoolean("isChangePhone", false);
                    new OneKeyLoginHelper(activity, context, bundle, true);
                } else {
                    if (isCommentForbidden()) {
                        return;
                    }
                    NewsComment.ListEntity comment = (NewsComment.ListEntity) item;
                    // The user name is URL-decoded before the reply prefix is added.
                    String replayName = getResources().getString(R.string.base_replay) + UrlUtils.decode(comment.getUserName());
                    setCommentInfo(comment.getCommentID(), newsId, topic, replayName, column);
                    showCommentDialog(true);

                    if (commentDialog != null)
                        commentDialog.showDialog();
                }
            } else {
                new OneKeyLoginHelper(activity, context, null);
            }
        }
    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> listEntity, String cursor) {
        // Worked out from the list before this page is merged.
        if (comments.size() == 0) {
            isListEmpty = true;
        } else {
            isListEmpty = false;
        }
        // A load-more reload drops the pending real-time comments and hides the banner, since the
        // list is fetched again.
        if (isLoadMore) {
            newMessageCount = 0;
            more_tv_view.setVisibility(View.GONE);
            pendingComments.clear();
        }
        if (listEntity != null && listEntity.size() > 0) {
            // Clears the list first for a reload: a pull-down in normal mode, or isLoadMore in the
            // other mode. A normal-mode load-more with isLoadMore set skips the clear and appends
            // through updateData; every other case appends with a plain notify.
            if (isLoadMore || (isFromNormalPage && isPullDownRefresh)) {
                if (isFromNormalPage) {
                    if (isPullDownRefresh) {
                        comments.clear();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    comments.clear();
                    adapter.notifyDataSetChanged();
                }
                comments.addAll(listEntity);
                adapter.updateData(comments);
            } else {
                comments.addAll(listEntity);
                adapter.notifyDataSetChanged();
            }
            if (noDataLayout != null && noDataLayout.getVisibility() != View.GONE) {
                noDataLayout.setVisibility(View.GONE);
            }
            if (contentInitProgressbar != null && contentInitProgressbar.getVisibility() != View.GONE) {
                contentInitProgressbar.setVisibility(View.GONE);
            }
        } else {
            // In non-normal mode, an empty result for a reload means no comments exist, so the old
            // list is cleared.
            if (isLoadMore && !isFromNormalPage) {
                comments.clear();
                adapter.notifyDataSetChanged();
                if (noDataLayout != null && noDataLayout.getVisibility() != View.VISIBLE) {
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // With an empty list, paging goes back to the first page and the empty view replaces the
        // spinner.
        if (comments.size() == 0) {
            pageCursor = "0";
            pageOffset = 0;
            if (noDataLayout != null && noDataLayout.getVisibility() != View.VISIBLE) {
                noDataLayout.setVisibility(View.VISIBLE);
            }
            hideLoading();
        }
        // Both are finished whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // After any load other than a pull-down, real-time polling is started, which is a no-op if
        // a timer is already running.
        if (!isPullDownRefresh) {
            isPullDownRefresh = false;
            startRealTimeRefresh();
        }

    }

    @Override
    public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> listEntity) {
        if (listEntity != null && listEntity.size() > 0) {
            // Poll results are ignored while the pull-down flag is set.
            if (!isPullDownRefresh) {
                boolean isDuplicate = false;
                // If any returned ID is already in comments, the whole batch is dropped and the
                // cursor moves to the last shown comment. Example: shown IDs end at 120 and the
                // poll returns 121 and 122, so nothing matches; 2 is added to the count and
                // lastCommentId becomes 122.
                for (int i = comments.size() - 1; i >= 0; i--) {
                    for (int j = listEntity.size() - 1; j >= 0; j--) {
                        if (comments.get(i).getCommentID() == listEntity.get(j).getCommentID()) {
                            isDuplicate = true;
                            break;
                        }
                    }
                    if (isDuplicate) {
                        break;
                    }
                }
                if (!isDuplicate) {
                    addNewMessageCount(listEntity.size());
                    pendingComments.addAll(listEntity);
                    lastCommentId = pendingComments.get(pendingComments.size() - 1).getCommentID();
                } else {
                    if (comments.size() > 0) {
                        lastCommentId = comments.get(comments.size() - 1).getCommentID();
                    }
                }
            }
        }
    }

    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> list) {

    }

    @Override
    public void showLoading() {
        // The spinner is shown only after initViews has set the initial-load flag.
        if (isInitLoading) {
            if (contentInitProgressbar != null) {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDetach() {
        // Nulling the presenter makes a later timer tick rebuild it; the timer and task are
        // cancelled so no more polls are sent.
        super.onDetach();
        presenter.detachView();
        presenter = null;

        if (realTimeTimer != null) {
            realTimeTimer.cancel();
            realTimeTimer = null;
        }
        if (realTimeTask != null) {
            realTimeTask.cancel();
            realTimeTask = null;
        }
    }

    @Override
    public void setHasMoretData(boolean isHasMoreData, String requesttime, int offset) {
        if (isFromNormalPage) {
            pageOffset = offset;
            pageCursor = "" + requesttime;
            refreshLayout.setEnableLoadMore(isHasMoreData);
        }
    }

    @Override
    public void onCommentItemDelete(HashMap hashMap) {

        // Deleting needs a login; otherwise the login flow opens.
        if (LoginState.isLogin) {
            commentPresenter.deleteComment(hashMap);
        } else {
            new OneKeyLoginHelper(activity, context, null);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void hideLoading() {
        // Hides the spinner only if it is not already gone.
        if (contentInitProgressbar != null && contentInitProgressbar.getVisibility() != View.GONE) {
            contentInitProgressbar.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.comment_list_new;
    }

    protected void onUserVisibleChanged(boolean isVisibleToUser) {

    }

    @Override
    protected void parseArguments(Bundle arguments) {
        // "Column" is optional; the other keys fall back to Bundle defaults (0, false or null)
        // when missing, and "fromNormalPage" defaults to false explicitly.
        if (arguments.containsKey("Column")) {
            column = (Column) arguments.get("Column");
        }
        newsId = arguments.getInt("newsid");
        topic = arguments.getString("topic");
        sourceType = arguments.getInt("sourceType");
        isLive = arguments.getBoolean("isLive");
        isFromNormalPage = arguments.getBoolean("fromNormalPage", false);
        isRealTimeRefresh = arguments.getBoolean("realTimeRefresh");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only what == 0, which addNewMessageCount sends: it shows the banner and writes the
     * count, the overflow "+" and a fixed suffix.
     */
    private class NewMessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (more_tv_view.getVisibility() != View.VISIBLE) {
                    more_tv_view.setVisibility(View.VISIBLE);
                }
                String overflowMark = newMessageOverflow ? "+" : "";
                more_tv.setText(newMessageCount + overflowMark + "\u6761\u65b0\u6d88\u606f");
            }
        }
    }
}
