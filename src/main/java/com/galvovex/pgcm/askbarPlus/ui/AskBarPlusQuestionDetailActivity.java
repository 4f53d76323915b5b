/*
 * Shows one question-and-answer entry: a list header holding the question, the answer and a praise
 * control, above a pull-to-refresh list of comments, with a bottom input for commenting.
 * readArguments takes the question id and title from the launch bundle, initViews inflates and
 * wires the header, and initData starts the detail request and the first comment load. Hot and
 * normal comments come from two separate requests. Each callback stores its own list and sets a
 * loaded flag, and whichever callback arrives second merges up to three hot comments ahead of the
 * normal ones and pushes the result to the adapter. Load-more fetches only the next normal page,
 * using the cursor and offset kept by setHasMoretData. Praises are recorded in a local question
 * table before a signed request is posted, and the blurred top image is cached under the askbar id
 * so later visits skip the download.
 */
package com.galvovex.pgcm.askbarPlus.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.askbar.presenter.AskBarQuestionDetailPresenter;
import com.galvovex.pgcm.askbar.view.AskBarQuestionDetailView;
import com.galvovex.pgcm.askbarPlus.adapter.DetailAskBarPlusQuestionCommentListAdapter;
import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.galvovex.pgcm.askbarPlus.bean.AskBarQuestionDetailBean;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.base.AskBarBaseActivity;
import com.galvovex.pgcm.comment.bean.CommentDeleteMsg;
import com.galvovex.pgcm.comment.bean.CommentMsg;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.comment.view.CommentListView;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.http.core.api.ApiFactory;
import com.galvovex.pgcm.http.core.api.ApiService;
import com.galvovex.pgcm.comments.presenter.CommentListPresenter;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.provider.AskBarQuestionDao;
import com.galvovex.pgcm.socialHub.ShareHelper;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the comment-list view, the question-detail view and the adapter's click and delete
 * listener, so the presenters and the adapter call back into this one instance.
 */
public class AskBarPlusQuestionDetailActivity extends AskBarBaseActivity implements DetailAskBarPlusQuestionCommentListAdapter.OnItemClickListener, CommentListView, AskBarQuestionDetailView, DetailAskBarPlusQuestionCommentListAdapter.OnCommentDeleteListener {
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.comment_list)
    ListView lvAskbarQuestionComment;
    @BindView(R.id.ll_askbar_plus_detail_bottom)
    LinearLayout llAskbarPlusDetailBottom;
    @BindView(R.id.edt_askbar_plus_input_comment)
    TextView edtAskbarPlusInputComment;
    @BindView(R.id.img_btn_detail_share)
    ImageButton imgBtnDetailShare;
    @BindView(R.id.ll_btn_detail_share)
    LinearLayout llBtnDetailShare;
    @BindView(R.id.img_askbar_plus_detail_top_img)
    ImageView imgAskbarPlusDetailTopImg;
    @BindView(R.id.edt_askbar_plus_input_ask)
    TypefaceTextViewInCircle edtAskbarPlusInputAsk;

    CircleImageView askFaceImage;
    TextView askNameView;
    TextView askDateView;
    TypefaceTextViewInCircle askContentView;
    @BindView(R.id.tv_askbar_plus_title)
    TextView tvAskbarPlusTitle;

    CircleImageView answerFaceImage;
    TextView answerNameView;
    TextView answerDateView;
    TypefaceTextViewInCircle praiseCountView;
    TypefaceTextViewInCircle praiseAnimView;

    LinearLayout answerLayout;
    TypefaceTextViewInCircle answerContentView;
    View dividerView;
    TextView noDataView;

    @BindView(R.id.img_left_navagation_back)
    ImageView img_left_navagation_back;
    @BindView(R.id.lldetail_back)
    LinearLayout lldetailBack;

    ImageView praiseIcon;
    ImageView praisedIcon;
    LinearLayout praiseLayout;

    @BindView(R.id.content_botom)
    LinearLayout contentBotom;
    @BindView(R.id.avloadingIndicatorView)
    AVLoadingIndicatorView avLoadingIndicatorView;

    /**
     * Inflated once in initViews and added as the ListView's first row, so the question and answer
     * scroll together with the comments.
     */
    private View headerView;
    private FooterView footerView;
    private String questionTitle;//问问详情标题
    private String questionId;//提问的id
    private AskBarPlusQuestListResponse.ListEntity questionEntity;//问问详情回传数据
    /**
     * Starts as an empty entity and is replaced only when the launch bundle carries
     * "askbar_question". updatePraiseView reads the praise count from it whenever it is non-null.
     */
    private AskBarPlusQuestListResponse.ListEntity bundleQuestion = new AskBarPlusQuestListResponse.ListEntity();
    private AskBarQuestionDetailPresenter detailPresenter;
    private String imgUrl;
    private int answerId;//回答的id
    private CommentListPresenter commentListPresenter = null;
    private ArrayList<NewsComment.ListEntity> commentList = new ArrayList<>();

    private DetailAskBarPlusQuestionCommentListAdapter commentAdapter;
    private AskBarQuestionDao questionDao;

    private ArrayList<NewsComment.ListEntity> hotCommentList = new ArrayList<>();
    private ArrayList<NewsComment.ListEntity> normalCommentList = new ArrayList<>();

    /**
     * Set by the hot and normal callbacks. Whichever callback finds the other flag already true
     * does the merge, and mergeComments and refreshCommentView reset both to false for the next
     * round.
     */
    private boolean hotLoaded = false;
    private boolean normalLoaded = false;

    /**
     * Mirrors the server's more-data answer. onLoadMore only requests another page when this is
     * true and otherwise just closes the load-more footer.
     */
    private boolean hasMore = false;
    /**
     * Paging cursor sent with each normal-comment request. loadData rewinds it to "0", and
     * setHasMoretData only moves it forward to non-blank, non-"0" ids.
     */
    private String lastFileId = "0";
    /**
     * True from loadData or pull-to-refresh until refreshCommentView runs. While true, callbacks
     * clear the old lists and showLoading keeps the centre spinner hidden.
     */
    private boolean isRefresh = false;
    /**
     * True only while a load-more page is awaited. The normal callback appends that page directly
     * to the list and adapter, then sets this back to false.
     */
    private boolean isLoadMore = false;
    /**
     * Cleared by the first mergeComments, which is also where the comment list is first made
     * visible. The callbacks treat a first load like a refresh when clearing lists.
     */
    private boolean isFirstLoad = true;

    /**
     * Number of leading rows the adapter marks as hot. mergeComments recomputes it on every merge.
     */
    private int hotCommentCount = 3;
    /**
     * Row offset sent with the normal-comment request. It comes from the server's row number, or
     * from the size of the local normal list when the server gives none.
     */
    private int normalOffset = 0;
    /**
     * Used as the page size for both the hot and the normal request.
     */
    private int pageSize = 4;

    /**
     * Holds the most recent praise request. Each praise click replaces it.
     */
    Call praiseCall;
    private ApiService praiseApi;
    private int topImageHeight = 0;
    private int topImageHeightPx = 0;

    @Override
    public void setContentView(int layoutResID) {
        // On Lollipop and above, the status bar becomes transparent and the layout extends under
        // it. These flags are set on the window before super inflates the layout.
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        super.setContentView(layoutResID);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_askbar_plus_question_detail;
    }

    @Override
    protected void initData() {

        // The detail result arrives in getAskBarPlusQuestionDetail, which creates the comment
        // adapter, so comment callbacks that come back first find no adapter to update.
        detailPresenter = new AskBarQuestionDetailPresenter(this);
        detailPresenter.loadDetail(questionId);

        commitCommentPresenterIml = new CommitCommentPresenter(this, this);
        commentListPresenter = new CommentListPresenter(this);
        lldetailBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edtAskbarPlusInputComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent();
                // Three cases. A guest who is not allowed to comment gets the login helper. A
                // logged-in user with uType above zero, no mobile number and a config that demands
                // a bound phone gets the helper with the bind-phone flags. Everyone else opens the
                // comment sheet.
                if (!LoginState.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(AskBarPlusQuestionDetailActivity.this, mContext, null);
                } else if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBingPhone", true);
                    bundle.putBoolean("isChangePhone", false);
                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(AskBarPlusQuestionDetailActivity.this, mContext, bundle, true);
                } else {
                    // Comment id 0 and id 0 mark a top-level comment on the question, unlike
                    // onItemClick, which passes the tapped comment's id to start a reply.
                    setCommitData(0, 0, "", mContext.getResources().getString(R.string.speak_more));//编辑框
                    showCommentComit(false);
                    if (mMyBottomSheetDialog != null) {
                        mMyBottomSheetDialog.showDialog();
                    }
                }
            }
        });
        // Tapping the top image scrolls the list back to its first row, which is the question
        // header.
        imgAskbarPlusDetailTopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lvAskbarQuestionComment != null)
                    lvAskbarQuestionComment.smoothScrollToPosition(0);
            }
        });
        header_view.setPrimaryColor(dialogColor);
        // Both callbacks clear the two loaded flags first, so an old flag cannot trigger a merge
        // before the new responses arrive.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefresh = false;
                isLoadMore = true;
                normalLoaded = false;
                hotLoaded = false;
                // Only normal comments are paged. Hot comments are fetched again only by a full
                // refresh.
                if (hasMore) {
                    requestNormalComments();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefresh = true;
                isLoadMore = false;
                normalLoaded = false;
                hotLoaded = false;
                loadData();
            }
        });

        // The first comment load runs right after the detail request. Both go out in parallel, and
        // their callbacks may return in either order.
        loadData();
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {

    }

    /**
     * The launch bundle itself becomes commitBundle, so the tracking fields added here travel with
     * every comment submitted from this screen.
     */
    @Override
    protected void readArguments(Bundle mbundle) {
        try {
            initData2(mbundle);
            commitBundle = mbundle;
            //获取问问详情的标题
            questionTitle = mbundle.getString("askbar_title");
            //获取问问详情的id
            questionId = mbundle.getString("askbar_question_qid");
            commitBundle.putInt("sourceType", 4);//埋点统计(问答)
            commitBundle.putInt("articleType", 102);//埋点统计(问答)
            // Integer.valueOf throws on a missing or non-numeric id. The catch below then skips
            // the remaining puts and the "askbar_question" lookup.
            commitBundle.putInt("newsid", Integer.valueOf(questionId));
            commitBundle.putString("topic", questionTitle);
            if (mbundle.containsKey("askbar_question")) {
                bundleQuestion = (AskBarPlusQuestListResponse.ListEntity) mbundle.getSerializable("askbar_question");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {

        // Registration is done by hand here and undone in onDestroy, since useEventBus returns
        // false for the base class.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        // The header views are looked up on headerView itself, not on the activity, because the
        // header layout is inflated separately and is not part of the content view.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.activity_askbar_plus_detail_question_top, null);
        initFooterView();
        //问题布局控件findView
        askFaceImage = headerView.findViewById(R.id.img_askbar_plus_ask_face);
        askNameView = headerView.findViewById(R.id.tv_askbar_plus_ask_name);
        askDateView = headerView.findViewById(R.id.tv_askbar_plus_ask_date);
        askContentView = headerView.findViewById(R.id.tv_askbar_plus_ask_content);
        //回答布局控件findView
        answerFaceImage = headerView.findViewById(R.id.img_askbar_plus_answer_face);
        answerNameView = headerView.findViewById(R.id.tv_askbar_plus_answer_name);
        answerDateView = headerView.findViewById(R.id.tv_askbar_plus_answer_date);
        praiseLayout = headerView.findViewById(R.id.ll_askbar_plus_answer_great);
        praiseCountView = headerView.findViewById(R.id.tv_askbar_plus_answer_great_count);
        praiseAnimView = headerView.findViewById(R.id.tv_askbar_anwser_dianzan_1);
        praiseIcon = headerView.findViewById(R.id.img_askbar_anwser_great_image);
        praisedIcon = headerView.findViewById(R.id.img_askbar_anwser_cancel_image);
        answerContentView = headerView.findViewById(R.id.tv_askbar_plus_answer_content);
        //下方分割线
        dividerView = headerView.findViewById(R.id.view_askbar_plus_line);
        //回答整体布局
        answerLayout = headerView.findViewById(R.id.ll_askbar_plus_answer);
        //没有评论的界面
        noDataView = headerView.findViewById(R.id.tv_no_data);
        // Config chooses which of the two back controls is visible. Both of them call
        // onBackPressed.
        if (readApp.configBean.DetailsSetting.DetailTopSetting.detailToolbarTopping) {
            img_left_navagation_back.setVisibility(View.VISIBLE);
            lldetailBack.setVisibility(View.GONE);
            img_left_navagation_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } else {
            img_left_navagation_back.setVisibility(View.GONE);
            lldetailBack.setVisibility(View.VISIBLE);
        }
        // The header is added here, before the detail callback calls setAdapter, which is the
        // order older ListView versions require.
        lvAskbarQuestionComment.addHeaderView(headerView);
        //隐藏提问输入框
        edtAskbarPlusInputAsk.setVisibility(View.GONE);

        // The input is made INVISIBLE rather than GONE when all comments are closed, so the bottom
        // bar keeps its layout.
        edtAskbarPlusInputComment.setVisibility(checkCloseAllComment() ? View.INVISIBLE : View.VISIBLE);

        imgBtnDetailShare.setVisibility(View.GONE);
        llBtnDetailShare.setVisibility(View.GONE);

        askNameView.setTextColor(dialogColor);
        answerNameView.setTextColor(dialogColor);
        //"+1"文字颜色
        praiseAnimView.setTextColor(dialogColor);
        //已点赞图标按主题色着色
        int greatcanceld = themeData.themeGray == 1 ? R.drawable.great_image_cancle_gray : R.drawable.great_cancel_button_new;
        // The praised icon is drawn into a bitmap and tinted with the theme colour, using the grey
        // variant when the grey theme is active.
        Bitmap greatNew = BitmapUtils.drawableToBitmap(mContext.getResources().getDrawable(greatcanceld));
        Bitmap tempGreat = BitmapUtils.tintBitmap(greatNew, dialogColor);
        BitmapDrawable greatDraw = new BitmapDrawable(tempGreat);
        praisedIcon.setImageDrawable(greatDraw);
    }

    public void initFooterView() {
        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);
    }

    /**
     * Returns false so the base class does not register this activity, which registers itself in
     * initViews.
     */
    @Override
    protected boolean useEventBus() {
        return false;
    }

    protected boolean usesTransparentStatusBar() {
        return false;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppThemeAskBar;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeAskBarDark;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the soft keyboard after super.onBackPressed, in case it was left open by the
        // comment sheet.
        if (softInputManagerAskBar != null) {
            softInputManagerAskBar.hideSoftInput();
        }
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Resets paging to the first page and marks the round as a refresh before firing both
        // requests, so their callbacks clear the old lists.
        isRefresh = true;
        isLoadMore = false;
        lastFileId = "0";
        normalOffset = 0;

        requestHotComments();
        requestNormalComments();
    }

    private void requestHotComments() {
        commentListPresenter.getHotComments(questionId, pageSize);
    }

    private void requestNormalComments() {
        // Always asks for the normal comments of this question, starting from the current cursor
        // and offset, with the remaining arguments fixed at 0, false and null.
        commentListPresenter.getNormalComments(questionId, pageSize, lastFileId, normalOffset, 0, false, null);
    }

    /**
     * Builds a new list rather than editing commentList. It holds the first hotCommentCount hot
     * items, each flagged as hot, followed by every normal item. For example, 5 hot and 4 normal
     * give 3 flagged hot rows and then 4 normal rows, 7 in all.
     */
    private ArrayList<NewsComment.ListEntity> mergeComments(ArrayList<NewsComment.ListEntity> hot, ArrayList<NewsComment.ListEntity> normal) {

        Logger2.debug(TAG, TAG + "AAA-getCommentData-0-" + commentList.size());

        // Clearing both flags here ends the round, so the next merge needs both callbacks to
        // report again.
        normalLoaded = false;
        hotLoaded = false;

        avLoadingIndicatorView.setVisibility(View.GONE);
        // The list becomes visible only on the first merge. Until then only the loading spinner
        // shows.
        if (isFirstLoad) {
            lvAskbarQuestionComment.setVisibility(View.VISIBLE);
            isFirstLoad = false;
        }

        // Both indicators are closed whether the round was started by a refresh or by a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        ArrayList<NewsComment.ListEntity> mCommentData = new ArrayList<>();

        if (hot != null && hot.size() > 0) {
            // This clamps the hot count to what the server returned. For example, a cap of 3 with
            // 2 hot items gives 2. Each round clamps from 3 again.
            hotCommentCount = 3 <= hot.size() ? 3 : hot.size();
            for (int i = 0; i < hotCommentCount; i++) {
                hot.get(i).setIsHotComment(true);
                mCommentData.add(hot.get(i));
            }
        } else {
            // With no hot items, the count becomes 0 so that the adapter treats every row as
            // normal, until a later round has some.
            hotCommentCount = 0;
        }

        // Normal comments always follow the hot block, and the adapter tells them apart by the
        // hotCommentCount passed in refreshCommentView.
        if (normal != null && normal.size() > 0) {
            mCommentData.addAll(normal);
        }

        return mCommentData;
    }


    @Override
    public void getHotCommentsData(List<NewsComment.ListEntity> returnList) {
        // Marked loaded even when the list is empty, so an empty hot response still lets the
        // normal callback merge.
        hotLoaded = true;

        if (returnList != null && returnList.size() > 0) {
            // A refresh or first load replaces the hot list instead of appending to it.
            // commentList is also cleared because it is rebuilt by the merge.
            if (isRefresh || isFirstLoad) {
                hotCommentList.clear();
                commentList.clear();
            }

            hotCommentList.addAll(returnList);
        } else if (isRefresh) {
            // An empty refresh result clears the old hot comments, so the merge below drops them.
            hotCommentList.clear();
            commentList.clear();
        }

        // Merges only if the normal response has already arrived. Otherwise the normal callback
        // does the merge when it comes in.
        if (normalLoaded) {
            Logger2.debug(TAG, TAG + "AAA-getHotCommentsData-0-" + commentList.size());

            commentList = mergeComments(hotCommentList, normalCommentList);

            Logger2.debug(TAG, TAG + "AAA-getHotCommentsData-1-" + commentList.size());

            refreshCommentView();
        }
    }

    @Override
    public void getNomalCommentsDataFromRealTime(List<NewsComment.ListEntity> list) {

    }

    @Override
    public void getNomalCommentsData(List<NewsComment.ListEntity> returnList, String channelName) {
        // As with the hot callback, an empty normal page still counts as loaded, so the merge can
        // go ahead.
        normalLoaded = true;
        if (returnList != null && returnList.size() > 0) {
            if (isRefresh || isFirstLoad) {
                normalCommentList.clear();
                commentList.clear();
            }
            //新闻评论
            normalCommentList.addAll(returnList);
            //上拉加载更多时直接追加到列表
            if (isLoadMore) {
                // On load-more, onLoadMore has cleared hotLoaded, so the merge below is skipped.
                // The new page reaches the screen only through this direct append to commentList
                // and the adapter.
                Logger2.debug(TAG, TAG + "AAA-getNomalCommentsData-isGetBottom-" + isLoadMore);
                isLoadMore = false;//已加载新数据，更新变量

                commentList.addAll(returnList);
                commentAdapter.addData(returnList);
            }
        } else if (isRefresh) {
            // An empty refresh result clears the old normal comments, which leaves only hot ones,
            // or none, after the merge.
            normalCommentList.clear();
            commentList.clear();
        }

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // On a refresh, this merges only once the hot response is in. Whichever of the two
        // callbacks runs second does the merge.
        if (hotLoaded) {
            Logger2.debug(TAG, TAG + "AAA-getNomalCommentsData-0-" + commentList.size());

            commentList = mergeComments(hotCommentList, normalCommentList);
            Logger2.debug(TAG, TAG + "AAA-getNomalCommentsData-1-" + commentList.size());
            refreshCommentView();
        }
    }

    @Override
    public void setHasMoretData(boolean hasMoreData, String lastId, int rowNumber) {
        // The logged cursor is the value from before this update.
        Logger2.debug(TAG, TAG + "AAA-setHasMoretData-hasMore-" + hasMoreData + "，lastFileId：" + lastFileId);
        hasMore = hasMoreData;
        // A "0" or blank id keeps the old cursor, so an end-of-list reply does not rewind paging.
        if (!"0".equals(lastId) && !StringUtils.isBlank(lastId)) {
            lastFileId = lastId;
        }
        // With no row number from the server, the offset falls back to the number of normal
        // comments held. For example, 8 normal comments loaded and a row number of 0 give an
        // offset of 8.
        if (rowNumber > 0) {
            normalOffset = rowNumber;
        } else {
            normalOffset = normalCommentList.size();
        }
        // Disabling load-more here stops the footer from offering another page once the server
        // reports none.
        refreshLayout.setEnableLoadMore(hasMoreData);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {
        // During a pull-to-refresh the refresh header already shows progress, so the centre
        // spinner only appears on other loads.
        if (!isRefresh) {
            avLoadingIndicatorView.setIndicatorColor(dialogColor);
            avLoadingIndicatorView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void showNetError() {

    }

    @Override
    public void showException(String message) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType currentNetType) {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paging and load flags go back to their initial values along with the presenter teardown.
        hotLoaded = false;
        normalLoaded = false;

        hasMore = false;
        lastFileId = "0";
        isRefresh = false;
        isLoadMore = false;
        isFirstLoad = true;

        if (detailPresenter != null) {
            detailPresenter.detachView();
            detailPresenter = null;
        }

        // Undoes the manual registration from initViews.
        EventBus.getDefault().unregister(this);

        // Sent as a sticky event, so a subscriber that registers after this screen closes still
        // receives the update.
        EventBus.getDefault().postSticky(new EventMessages.AskBarUpdateEvent(true, false, 0));
    }

    /**
     * The path passed to buildSignKey in the praise request repeats this endpoint's path, so a
     * change to one needs a matching change to the other.
     */
    private String getSubmitUrl() {
        String actulSubmitUrl = "https://h5.askbar-service.example/api/submitAskPlusQuestionEventDy";

        return actulSubmitUrl;
    }

    /**
     * Base body of the praise request: a site id and the question id as a string. The token
     * callback adds device, source, uid and sign to it.
     */
    private HashMap buildPraiseParams(String questionId) {
        HashMap params = new HashMap();
        try {
            params.put("sid", "YOUR_SITE_ID");
            params.put("qid", questionId + "");
        } catch (Exception e) {

        }
        return params;
    }

    /**
     * 更新对应的问答详情界面点赞的情况
     */
    private void updatePraiseView() {
        //根据qid从本地表获得当前问答的点赞记录
        questionDao = new AskBarQuestionDao(mContext);
        // A row for this qid in the local table means the question was praised on this device.
        // questionEntity must already be set, which the detail callback does before calling this
        // method.
        AskBarPlusQuestListResponse.ListEntity mQuest = questionDao.queryQuestion(questionEntity.getQid());
        int praiseCount;
        //该问答是否被点赞
        if (mQuest != null) {
            // Already praised: the tinted praised icon shows instead of the plain one, and that
            // visibility is what the click handler checks.
            praiseIcon.setVisibility(View.GONE);
            praisedIcon.setVisibility(View.VISIBLE);
            //  问答是被点赞
            praiseCount = bundleQuestion != null ? bundleQuestion.getPraiseCount() : mQuest.getPraiseCount();
        } else {
            // Not yet praised: the plain icon shows, so the next tap goes through the praise path.
            praiseIcon.setVisibility(View.VISIBLE);
            praisedIcon.setVisibility(View.GONE);
            //  问答未被点赞
            praiseCount = bundleQuestion != null ? bundleQuestion.getPraiseCount() : questionEntity.getPraiseCount();
        }
        //将赞的数字给进TextView
        praiseCountView.setText(String.valueOf(praiseCount));
        //初始创建时选择gone掉赞动画的+1文字
        praiseAnimView.setVisibility(View.GONE);
        //点击监听
        praiseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The praised icon's visibility doubles as the already-praised state, so a second
                // tap only shows a toast and sends nothing.
                if (praisedIcon.getVisibility() == View.VISIBLE) {
                    //提示文字
                    ToastUtils.show(mContext.getString(R.string.comment_dianzan_des));
                    return;
                }
                // The icons switch before any network call, so the tap shows at once even if the
                // request later fails.
                if (praiseCountView != null) {
                    praiseIcon.setVisibility(View.GONE);
                    praisedIcon.setVisibility(View.VISIBLE);
                    //"+1"点赞动画
                    Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.dianzan);
                    // The start callback runs when the view next draws, after the local increment
                    // further down in this handler, so it shows the raised count.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            praiseCountView.setText(String.valueOf(questionEntity.getPraiseCount()));
                            praiseAnimView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            praiseAnimView.setVisibility(View.GONE);
                            praiseAnimView.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // After the local count is raised, the entity is saved to the question table,
                    // which makes updatePraiseView treat this question as praised from then on.
                    praiseAnimView.startAnimation(animation);
                }
                //用于本地表记录点赞情况
                questionEntity.setPraiseCount(questionEntity.getPraiseCount() + 1);
                //问答的数据库更新
                questionDao.saveQuestion(questionEntity);
                // The praise request is sent only after a token call succeeds. Its onSuccess
                // supplies the base URL used both for signing and as the request host.
                final ResultCallback<String> walletListener = new ResultCallback<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFail(String error) {

                        // A failed token call leaves the local praise and the praised icon in
                        // place, and only shows a toast.
                        ToastUtils.show(mContext.getString(R.string.base_operator_fail));
                    }

                    @Override
                    public void onSuccess(String baseUrl) {
                        // Device id, source, uid, nonce, timestamp and the version values all come
                        // from this one common-params map, so the signature and the headers use
                        // the same values.
                        Map<String, String> initMap = ApiUrls.getCommonParams();
                        String uid = initMap.get("uid");
                        try {
                            HashMap mPublicParams = buildPraiseParams((questionId + ""));
                            mPublicParams.put("deviceID", initMap.get("deviceID"));
                            mPublicParams.put("source", initMap.get("source"));
                            mPublicParams.put("uid", uid);
                            String nonce = initMap.get("nonce");
                            String deviceId = initMap.get("deviceID");
                            String resVersion = initMap.get("resVersion");
                            // The signed string is a plain concatenation in a fixed order: tenant,
                            // nonce, timestamp, version, app version, res version, question id,
                            // uid, device id and source. Changing the order or any value changes
                            // the signature.
                            String signtemp = initMap.get("tenant") + nonce + initMap.get("timeStamp") + initMap.get("version") + initMap.get("appVersion") + resVersion + questionId + uid + deviceId + initMap.get("source");
                            // The signing key is built from the token's base URL plus the endpoint
                            // path, and the result is sent as the "sign" parameter.
                            mPublicParams.put("sign", SignUtils.sign(StringUtils.buildSignKey(baseUrl, "/api/submitAskPlusQuestionEventDy"), signtemp));
                            praiseApi = ApiFactory.create(ApiService.class);
                            String submitUrl = getSubmitUrl();
                            // The whole parameter map, sign included, is also turned into a query
                            // string and passed as the first argument of post.
                            String signValue = StringUtils.buildQueryString(null, mPublicParams);
                            praiseCall = praiseApi.post(signValue, submitUrl, mPublicParams, initMap.get("tenant"), baseUrl, initMap.get("timeStamp"), nonce, initMap.get("version"), initMap.get("UserAgent"));
                            praiseCall.enqueue(new Callback() {

                                @Override
                                public void onResponse(Call call, Response response) {

                                    // The body is read through toString and parsed as JSON. A body
                                    // that does not parse is caught and ignored, which leaves the
                                    // local count on screen.
                                    if (response != null && response.isSuccessful() && !StringUtils.isEmpty(response.body().toString())) {
                                        try {
                                            JSONObject jsonobj = new JSONObject(response.body().toString());
                                            int praiseCount = jsonobj.getInt("praiseCount");
                                            String qid = jsonobj.getString("qid");
                                            // Only a positive server count replaces the shown
                                            // count, the stored count and the count broadcast to
                                            // other screens.
                                            if (praiseCount > 0) {
                                                praiseCountView.setText(String.valueOf(praiseCount));
                                                questionDao.updatePraiseCount(Integer.parseInt(qid), praiseCount);
                                                // Posted as a sticky event, so screens that register
                                                // later still get the new count for this qid.
                                                EventBus.getDefault().postSticky(new EventMessages.PraiseUpdatedEvent(praiseCount, qid));
                                                Logger2.debug("prise-onSuccess", "prise-onSuccess:" + praiseCount);
                                            }
                                        } catch (JSONException e) {

                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call call, Throwable t) {
                                    ToastUtils.show(mContext.getString(R.string.base_operator_fail));
                                }
                            });
                        } catch (GeneralSecurityException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // Nothing above runs until the token call returns, so the visible state is updated
                // before the server is contacted.
                ColumnApi.getInstance().getToken(walletListener);
            }
        });
    }

    /**
     * Clearing both flags and isRefresh ends the round. The next callbacks then treat new pages as
     * appends unless loadData or a refresh sets isRefresh again.
     */
    private void refreshCommentView() {
        normalLoaded = false;
        hotLoaded = false;
        isRefresh = false;
        // With comments present, the adapter receives the merged list and the hot count. With
        // none, it is cleared and the header's empty-state text shows.
        if (commentList.size() > 0) {
            Logger2.debug(TAG, TAG + ":mCommentData:" + commentList.size());
            noDataView.setVisibility(View.GONE);
            if (commentAdapter != null) {
                commentAdapter.setData(commentList, hotCommentCount);
            }
        } else {
            if (commentAdapter != null) {
                commentAdapter.clearData();
            }
            noDataView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs on the main thread. It shows the delete result, clears the shared pending flag and
     * reloads the first page, so the deleted row disappears.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentDeleteMsg msg) {
        if (msg.isSuccess()) {
            ToastUtils.show("删除成功");
        } else {
            ToastUtils.show(msg.msg);
        }
        DetailLivingFragment.commentPending = false;
        loadData();
    }

    /**
     * A comment event triggers the same full reload from the first page, without a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CommentMsg(CommentMsg msg) {
        DetailLivingFragment.commentPending = false;
        loadData();
    }

    /**
     * Delivered on a background thread, so every view change below goes through runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void FastBlur(EventMessages.BlurResultEvent event) {
        // With the grey theme, the image gets a zero-saturation filter before the bitmap is set.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (themeData.themeGray == 1) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                    imgAskbarPlusDetailTopImg.setColorFilter(f);
                }
                imgAskbarPlusDetailTopImg.setImageBitmap(event.bitmap);
            }
        });
        // The bitmap is cached under the askbar id, which getAskBarPlusQuestionDetail looks up
        // before it downloads the top image.
        final Bitmap yourSelectedImage = event.bitmap;
        //把该图片存入到缓存里面
        mCache.put("askbar_top_img_bitmap_" + aid, yourSelectedImage);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (themeData.themeGray == 1) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                    imgAskbarPlusDetailTopImg.setColorFilter(f);
                }
                imgAskbarPlusDetailTopImg.setImageBitmap(yourSelectedImage);
            }
        });
    }

    /**
     * Runs when the detail presenter returns. Only when both arguments are non-null does it fill
     * the header, create the adapter and wire the praise control.
     */
    @Override
    public void getAskBarPlusQuestionDetail(final AskBarPlusQuestListResponse.ListEntity mdata, AskBarQuestionDetailBean askBarPlusQuestionDetailBean) {
        if (askBarPlusQuestionDetailBean != null && mdata != null) {
            questionEntity = mdata;
            imgUrl = askBarPlusQuestionDetailBean.getImgUrl();
            aid = "" + askBarPlusQuestionDetailBean.getAskbarID();
            answerId = askBarPlusQuestionDetailBean.getAnswerID();
            // The adapter is built with the current commentList and hotCommentCount, and later
            // merges replace its data through setData.
            commentAdapter = new DetailAskBarPlusQuestionCommentListAdapter(mContext, commentList, hotCommentCount, mdata.getQid(), answerId, this, this);
            lvAskbarQuestionComment.setAdapter(commentAdapter);
            //设置该界面的标题
            if (!StringUtils.isEmpty(questionTitle))
                tvAskbarPlusTitle.setText(questionTitle);
            //提问者信息（姓名，时间，地点，问题）
            String askUserName = mdata.getAskUserName();
            // A blank asker name falls back to a fixed display name. The answerer name below falls
            // back the same way.
            askNameView.setText(StringUtils.isBlank(askUserName) ? "注销用户" : askUserName);

            String strTime = mdata.getCreateTime();
            String strTime2 = mdata.getAnswerTime();

            // The date line is the formatted time joined with the IP location, and it is set only
            // when a time string is present.
            if (!StringUtils.isEmpty(strTime)) {
                String ipLocation = mdata.getIpLocation();
                askDateView.setText(DateUtils.formatTime(strTime) + ipLocation);
            }
            if (!StringUtils.isEmpty(strTime2)) {
                String ipLocation = mdata.getAnswerIpLocation();
                answerDateView.setText(DateUtils.formatTime(strTime2) + ipLocation);
            }

            if (!StringUtils.isEmpty(mdata.getContent())) {
                StringUtils.setTextView(mContext, askContentView, mdata.getContent());
            }
            //回答者信息（姓名，时间，地点，回答）
            if (!StringUtils.isEmpty(mdata.getAnswerName())) {
                answerNameView.setText(mdata.getAnswerName());
            } else {
                answerNameView.setText("注销用户");
            }
            // Without answer text, the whole answer block is hidden.
            if (!StringUtils.isEmpty(mdata.getAnswerContent())) {
                answerLayout.setVisibility(View.VISIBLE);
                answerContentView.setVisibility(View.VISIBLE);
                StringUtils.setTextView(mContext, answerContentView, mdata.getAnswerContent());
            } else {
                answerLayout.setVisibility(View.GONE);
                answerContentView.setVisibility(View.GONE);
            }

            // Avatars load only for non-empty, valid URLs, and otherwise keep the layout default.
            if (!StringUtils.isEmpty(mdata.getAskFaceUrl()) && StringUtils.isValidUrl(mdata.getAskFaceUrl())) {
                Glide.with(mContext).load(mdata.getAskFaceUrl()).into(askFaceImage);
            }
            askFaceImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a positive uid opens the asker's home page, so a tap on a user without
                    // a uid does nothing.
                    if (mdata.getUid() > 0) {
                        ShareHelper.openUserHome(mContext, mdata.getUid() + "", 4, 0);
                    }
                }
            });
            if (!StringUtils.isEmpty(mdata.getAnswerFaceUrl()) && StringUtils.isValidUrl(mdata.getAnswerFaceUrl())) {
                Glide.with(mContext).load(mdata.getAnswerFaceUrl()).into(answerFaceImage);
            }
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(askFaceImage);
                ViewGrayUtils.setGray(answerFaceImage);
            }

            praiseCountView.setText(String.valueOf(mdata.getPraiseCount()));

            // A cached bitmap for this askbar id is shown directly and skips the download.
            Bitmap fastimage = mCache.getAsBitmap("askbar_top_img_bitmap_" + aid);
            if (fastimage != null) {
                if (themeData.themeGray == 1) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                    imgAskbarPlusDetailTopImg.setColorFilter(f);
                }
                imgAskbarPlusDetailTopImg.setImageDrawable(new BitmapDrawable(getResources(), fastimage));
            } else {
                if (!StringUtils.isEmpty(imgUrl) && StringUtils.isValidUrl(imgUrl)) {
                    // The request URL appends a fixed image-processing query to the stored image
                    // URL.
                    String resizedUrl = imgUrl + "?x-oss-process=image/resize,m_lfit,w_480,limit_0/auto-orient,1";
                    Logger2.debug(TAG, TAG + ",topImageHeight:" + topImageHeight);
                    Logger2.debug(TAG, TAG + ",topImageHeightPx:" + topImageHeightPx);
                    Logger2.debug(TAG, TAG + ",TAG_LOG:" + resizedUrl);
                    if (themeData.themeGray == 1) {
                        ColorMatrix cm = new ColorMatrix();
                        cm.setSaturation(0);
                        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
                        imgAskbarPlusDetailTopImg.setColorFilter(f);
                    }
                    // The type is read from the text after the last dot. For example, "top.GIF"
                    // splits into "top" and "GIF", which lowercases to "gif", so that image loads
                    // straight into the view.
                    String[] imgStr = imgUrl.split("\\.");
                    if (imgStr[imgStr.length - 1].toString().toLowerCase().equals("gif")) {
                        Glide.with(mContext).load(resizedUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imgAskbarPlusDetailTopImg);
                    } else {
                        // Other images are loaded into a target, turned into a bitmap and posted
                        // as a BlurResultEvent. FastBlur then displays and caches that bitmap.
                        Glide.with(mContext).load(resizedUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                Bitmap bitmap = BitmapUtils.drawableToBitmap(resource);
                                EventBus.getDefault().post(new EventMessages.BlurResultEvent(null, true, bitmap));
                            }
                        });
                    }
                }
            }

            // Called only here, after questionEntity has been set, because updatePraiseView reads
            // its qid.
            updatePraiseView();//只有初始加载有数据时可以
        }
    }

    @Override
    public void onCommentItemDelete(HashMap dataParams) {

        // Passes the adapter's delete parameters unchanged to the comment presenter.
        commitCommentPresenterIml.deleteComment(dataParams);
    }

    @Override
    public void onItemClick(final Object object) {

        // When all comments are closed, tapping a comment does nothing.
        if (!checkCloseAllComment()) {
            NewsComment.ListEntity comment = (NewsComment.ListEntity) object;
            //回复提示
            String hint = getResources().getString(R.string.base_replay) + UrlUtils.decode(comment.getUserName());
            // Passing the tapped comment's id makes the sheet post a reply to that comment, with
            // the hint showing the decoded user name.
            setCommitData(comment.getCommentID(), Integer.valueOf(questionId), askbarTitle, hint);//编辑框
            showCommentComit(true);
            if (mMyBottomSheetDialog != null) {
                mMyBottomSheetDialog.showDialog();
            }
        }
    }
}
