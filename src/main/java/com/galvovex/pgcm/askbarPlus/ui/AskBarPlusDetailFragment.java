/*
 * Shows the detail page of one question-and-answer column: a collapsing header with a top image,
 * title and follow button, an author header, a paginated question list and a button for asking a
 * question. readExtras fills the ids and image URLs, and initViews builds the views and listeners.
 * setupViews, called from initViews, from visibility changes and from restriction taps, creates
 * the presenter and requests the detail. Results arrive through the view callbacks, which share
 * questionList, loadCount, isReload and isFollowed. EventBus events update praise counts, reset
 * paging or swap in a blurred top image, and the app bar offset fades the title and decides
 * whether pull-to-refresh is enabled.
 */
package com.galvovex.pgcm.askbarPlus.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.askbarPlus.adapter.DetailAskBarPlusQuestionRVListAdapter;
import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusMainInfoResponse;
import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.galvovex.pgcm.askbar.presenter.AskBarDetailPresenter;
import com.galvovex.pgcm.base.AskBarBaseFragment;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AskBarDetailView;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.view.AskBarDetailCallback;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.view.SelfadaptionImageView;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own app bar offset listener, as the view for AskBarDetailPresenter, and as the
 * callback object passed to the question dialog in OnClick.
 */
public class AskBarPlusDetailFragment extends AskBarBaseFragment implements AppBarLayout.OnOffsetChangedListener, AskBarDetailCallback, AskBarDetailView {

    @BindView(R.id.appbar_layout_askbar_plus)
    AppBarLayout appbarLayoutAskbarPlus;
    @BindView(R.id.askbar_plus_toolbar)
    Toolbar askbarPlusToolbar;
    @BindView(R.id.collapsing_askbar_plus)
    CollapsingToolbarLayout collapsingAskbarPlus;
    @BindView(R.id.collapsing_left_back)
    ImageView collapsingLeftBack;
    @BindView(R.id.collapsing_right_share)
    ImageView collapsingRightshare;
    private boolean fromGeTui;
    /**
     * Column read from the extras. When present, its access type and allowed user groups decide
     * userGroupAllowed. When null, initViews skips the check and onUserVisible goes straight to
     * setupViews.
     */
    private NewColumn column;
    TextView followView, authorNameView, authorTitleView, abstractView;

    private LinearLayout emptyLayout;
    int currentIndex;
    int fragmentIndex;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;

    @BindView(R.id.img_askbar_plus_detail_top_img)
    SelfadaptionImageView imgAskbarPlusDetailTopImg;
    @BindView(R.id.img_topic_detail_back_top_img)
    ImageView imgTopicDetailBackTopImg;
    /**
     * These header views live inside headView and are looked up in initViews, so they are null
     * until initViews has run.
     */
    FrameLayout abstractLayout;
    LinearLayout switchLayout;
    ImageView switchImage;

    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.leftBack)
    ImageView leftBack;
    @BindView(R.id.lv_askbar_plus_question_list)
    XRecyclerView lvAskbarPlus1uestionList;
    /**
     * Inflated in initViews and added as the list's header view, so the author block scrolls
     * together with the questions.
     */
    private View headView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.right_flow_btn)
    TextView rightFlowBtn;
    @BindView(R.id.right_share)
    ImageView rightShare;
    @BindView(R.id.rl_ask_bar_plus_top_info)
    RelativeLayout rlAskBarPlusTopInfo;
    @BindView(R.id.roung_img_askbar_plus_photo)
    CircleImageView roungImgAskbarPlusPhoto;
    @BindView(R.id.topic_toolbar_view)
    View topic_toolbar_view;
    @BindView(R.id.tv_askbar_plus_title)
    TextView tvAskBarPlusTitle;
    @BindView(R.id.tv_askbar_plus_follow_num)
    TextView tvAskbarPlusFollowNum;
    @BindView(R.id.tv_askbar_plus_question_num)
    TextView tvAskbarPlusQuestionNum;
    @BindView(R.id.tv_askbar_plus_question_status)
    TextView tvAskbarPlusQuestionStatus;
    @BindView(R.id.tv_topic_detail_i_take)
    LinearLayout tvTopicDetailITake;
    /**
     * Starts collapsed because the global layout listener truncates long text first. Each toggle
     * handler flips this flag after swapping the text.
     */
    public boolean abstractExpanded = false;//添加对简介展开以及收缩显示
    private boolean isReload = false;//是否是重新加载
    private boolean canLoadMore = false;//是否可以加载
    /**
     * Works with offsetChangeCount so that onOffsetChanged ignores its first two calls; the trace
     * is in that method.
     */
    private boolean skipOffsetChange = true;//记录滑动
    private int offsetChangeCount = 0;
    private boolean isFollowed = false;//是否已关注
    /**
     * Page index sent to the presenter as text. It grows by one for each non-empty page and is
     * reset to 0 on refresh, after a question is committed and on a paging-reset event.
     */
    private int loadCount = 0;//加载次数
    /**
     * Set only for the automatic follow after committing a question, and cleared at the end of
     * followResult, so a later user tap shows toasts again.
     */
    private boolean silentFollow = false;//是否不显示toast提示
    /**
     * List shared with questionAdapter. It is changed in place by clear, addAll and
     * setPraiseCount, and each change is followed by notifyDataSetChanged.
     */
    private ArrayList<AskBarPlusQuestListResponse.ListEntity> questionList = new ArrayList<>();
    private DetailAskBarPlusQuestionRVListAdapter questionAdapter;
    /**
     * Decides whether tvTopicDetailITake is shown when getAskBarPlusBaseInfo works out the
     * questioning phase from the begin and end times.
     */
    private boolean canAsk = false;//是否可提问 true为可 false为不可

    /**
     * Both follow tap handlers check this before sending a request, and followResult clears it
     * whatever the outcome.
     */
    private boolean followRequesting = false;
    /**
     * Header states derived in onOffsetChanged. A transition only does work when the state
     * actually changes, so repeated offsets inside the same band trigger nothing extra.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,//展开
        COLLAPSED,//折叠
        INTERNEDIATE
    }

    /**
     * Starts null, so the first handled offset always counts as a change into whichever state it
     * falls in.
     */
    private CollapsingToolbarLayoutState collapseState;
    private int savedIndex = 0;
    private int savedOffset = 0;
    /**
     * True until the first list result arrives, so the empty-state view is checked on the first
     * page even when isReload is false.
     */
    private boolean firstLoad = true;
    /**
     * Last detail model received; it stays null until the first getAskBarPlusBaseInfo call. The
     * ask button does nothing while it is null, and list item clicks read the author id, image and
     * title from it.
     */
    private AskBarPlusMainInfoResponse askBarInfo;
    /**
     * Mostly read from the extras. The two image URLs are replaced by the detail model's URLs once
     * it loads. userId is refreshed from the account on resume and before follow requests.
     */
    private String startTimeText, columnFullName, newsTitle, userId, newsId, authorId, topImageUrl, authorFaceUrl;
    public AskBarPlusDetailFragment() {
    }


    /**
     * Shows the formatted author description, cut to three lines with an ellipsis until the user
     * taps the switch. Line counts are only known after layout, so the cut happens in a one-shot
     * global layout listener. A null or blank input hides both the text view and its container.
     */
    private void bindAuthorAbstract(final String abstractStr) {
        if(abstractStr==null||abstractStr.trim().equals("")){
            abstractView.setVisibility(View.GONE);
            abstractLayout.setVisibility(View.GONE);
        }else {
            abstractView.setVisibility(View.VISIBLE);
            // formatText can turn non-blank input into an empty string. In that case only the text
            // view is hidden and the container stays visible.
            if(!(StringUtils.formatText(abstractStr, context).equals(""))){
                abstractView.setText(StringUtils.formatText(abstractStr,context));
            }else{
                abstractView.setVisibility(View.GONE);
            }
            // Keeps the uncut formatted text so both toggle handlers can restore it or cut it
            // again. Their offsets are computed against this same formatted text.
            final StringBuffer fullAbstract = new StringBuffer(StringUtils.formatText(abstractStr,context));
            abstractView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removed on its first call, so the three-line check runs once per bind rather
                    // than on every later layout pass.
                    abstractView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int line_count = abstractView.getLineCount();
                    if (line_count > 3) {
                        // getLineEnd(2) is the character offset just after the third line. Four
                        // characters are dropped and an ellipsis is added so the result stays
                        // within three lines. For example, if the third line ends at offset 90,
                        // characters 0 to 85 are kept, followed by the ellipsis.
                        int index4 = abstractView.getLayout().getLineEnd(2);
                        StringBuffer newAbstract = new StringBuffer("");
                        newAbstract.append(fullAbstract.subSequence(0,index4-4)+"...");
                        abstractView.setText(newAbstract);

                        // The down arrow marks the collapsed state. The switch row appears only
                        // when the text needs more than three lines.
                        switchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                        switchImage.setVisibility(View.VISIBLE);
                        switchLayout.setVisibility(View.VISIBLE);

                    } else {
                        switchImage.setVisibility(View.GONE);
                        switchLayout.setVisibility(View.GONE);
                    }
                }
            });
            // Toggles between the cut and the full text, reading the cut offset again from the
            // current layout. Taps for which ClickGuard.isFastClick returns true are ignored.
            switchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick()) {
                        if (abstractExpanded) {
                            int index4 = abstractView.getLayout().getLineEnd(2);
                            StringBuffer newAbstract = new StringBuffer("");
                            newAbstract.append(fullAbstract.subSequence(0,index4-4)+"...");
                            abstractView.setText(newAbstract);
                            switchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                        } else {
                            abstractView.setText(fullAbstract);
                            // The full text is laid out once as is and once with two extra
                            // characters. If the extra characters add a line, the last line is
                            // already full, so a trailing newline is appended and the expanded
                            // text ends with an empty line. Otherwise the plain full text is set
                            // back.
                            int linenum1=abstractView.getLineCount();
                            abstractView.setText(fullAbstract + "你好");
                            int linenum2=abstractView.getLineCount();
                            if(linenum1<linenum2){
                                abstractView.setText(fullAbstract+"\n");
                            }else{
                                abstractView.setText(fullAbstract);
                            }
                            // While expanded, the up arrow is tinted with themeColor; the
                            // collapsed arrow keeps the drawable's own color.
                            Drawable d=BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.special_top), ColorStateList.valueOf(themeColor));
                            switchImage.setBackgroundDrawable(d);
                        }
                        abstractExpanded = !abstractExpanded;
                    }
                }
            });
            // Same toggle as the switch row, so tapping the arrow itself behaves identically. A
            // change to one handler needs the same change in the other.
            switchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickGuard.isFastClick()) {
                        if (abstractExpanded) {
                            int index4 = abstractView.getLayout().getLineEnd(2);
                            StringBuffer newAbstract = new StringBuffer("");
                            newAbstract.append(fullAbstract.subSequence(0,index4-4)+"...");
                            abstractView.setText(newAbstract);

                            switchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                        } else {
                            abstractView.setText(fullAbstract);
                            int linenum1=abstractView.getLineCount();
                            abstractView.setText(fullAbstract + "你好");
                            int linenum2=abstractView.getLineCount();
                            if(linenum1<linenum2){
                                abstractView.setText(fullAbstract+"\n");
                            }else{
                                abstractView.setText(fullAbstract);
                            }
                            Drawable d=BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.special_top), ColorStateList.valueOf(themeColor));
                            switchImage.setBackgroundDrawable(d);
                        }
                        abstractExpanded = !abstractExpanded;
                    }
                }
            });
        }
    }

    /**
     * Shows or hides the access-restriction overlay. The hint is chosen on every show: the first
     * text when the user group is allowed or nobody is logged in, the second when a logged-in
     * user's group is refused.
     */
    private void showColumnRestrict(boolean show) {
        if(show){
            restrict_error_tv.setText(   userGroupAllowed||!LoginState.isLogin?R.string.column_restrict_hint:R.string.column_restrict_hint2);
            // 显示
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                // The click listener is attached only on the change from hidden to visible, so
                // showing an overlay that is already visible only updates its text.
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps act only when the group is allowed or the user is logged out; a
                        // logged-in user whose group is refused gets no action. A logged-in user
                        // with cached questions just has the overlay hidden. A logged-in user with
                        // an account but no cache also reloads through setupViews. Anyone else
                        // goes to login with the isdetail flag.
                        if(userGroupAllowed||!LoginState.isLogin){
                            if(LoginState.isLogin&&questionList !=null&& questionList.size()>0){
                                //有缓存，可能正常，也可能是过期，
                                showColumnRestrict(false);
                            }else if(LoginState.isLogin&&getAccountInfo()!=null){//有登录，重新加载数据
                                showColumnRestrict(false);
                                setupViews();
                            }else {//没有登录账号，先进行登录
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail",true);
                                new OneKeyLoginHelper(activity,context,bundle);
                            }
                        }

                    }
                });
            }
        }else {
            // 隐藏
            if (layout_column_restrict_error.getVisibility() != View.GONE) {

                layout_column_restrict_error.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Butter Knife sends taps on the back icons, share icons and ask button here. Both share icons
     * open the same dialog. The ask button needs a login and, when the app requires it, a bound
     * phone before the question dialog opens.
     */
    @OnClick({R.id.collapsing_right_share,R.id.right_share,R.id.leftBack,R.id.collapsing_left_back,R.id.tv_topic_detail_i_take})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.leftBack:
            case R.id.collapsing_left_back:
                break;
            case R.id.collapsing_right_share:
            case R.id.right_share:
                showShareDialog();
                break;
            case R.id.tv_topic_detail_i_take:
                Intent intent = new Intent();
                if(LoginState.isLogin){
                    // A logged-in account with uType above 0 and no mobile number, under an app
                    // setting that requires a bound phone, goes to the phone-binding flow instead
                    // of the question dialog.
                    if (getAccountInfo()!=null&&getAccountInfo().getuType()>0&& StringUtils.isBlank(getAccountInfo().getMobile())&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone){
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isBingPhone",true);
                        bundle.putBoolean("isChangePhone",false);
                        new OneKeyLoginHelper(activity,context,bundle,true);
                    }else{
                        // The question dialog takes its title, publish status and id from the
                        // loaded detail, so the tap is ignored until askBarInfo is stored. This
                        // fragment is passed as the callback argument.
                        if (askBarInfo != null) {
                            userId = "" + getAccountInfo().getUid();
                            showAskBarQuestionCommit(askBarInfo.getModel().getTitle(), "" + askBarInfo.getModel().getPublishStatus(), "" + askBarInfo.getModel().getAid(),userId, this);
                            mAskBarMyBottomSheetDialog.showDialog();
                        }
                    }
                }else {
                    new OneKeyLoginHelper(activity,context,null);
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_askbar_plus_detail;
    }


    /**
     * Loads the header images already known from the extras or from an earlier detail, then
     * requests the detail for newsId. The request uses the account's uid, or an empty string when
     * there is no account, and the current loadCount as the page. It then wires the follow, list
     * item and toolbar taps. Repeated calls replace the view click listeners rather than adding
     * more.
     */
    public void setupViews() {
        Logger2.debug(logTag,logTag+",imageTopPath:"+topImageUrl);
        if (!StringUtils.isBlank(topImageUrl)) {
            Glide.with(context)
                    .load(topImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imgAskbarPlusDetailTopImg);
            // With the gray theme, each image view that receives an image is desaturated through
            // ViewGrayUtils.
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(imgAskbarPlusDetailTopImg);
            }
        }
        if (!StringUtils.isBlank(authorFaceUrl)) {
            Glide.with(context)
                    .load(authorFaceUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(roungImgAskbarPlusPhoto);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(roungImgAskbarPlusPhoto);
            }
        }

        // The presenter is created once and survives repeated setupViews calls. Only onDestroy
        // detaches it and clears the field.
        if (detailAskBarPlusPresenterIml == null) {
            detailAskBarPlusPresenterIml = new AskBarDetailPresenter(this);
        }
        detailAskBarPlusPresenterIml.loadDetail(newsId, getAccountInfo() != null ? "" + getAccountInfo().getUid() : "", "" + loadCount);

        rightFlowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // A follow tap sends 1 to follow or 0 to unfollow, depending on isFollowed, which
                // getAskBarPlusBaseInfo and followResult keep in step with the server. Logged-out
                // users go to login with the isAskBarLogin flag instead.
                if (!followRequesting) {
                    if (LoginState.isLogin) {
                        userId = "" + getAccountInfo().getUid();
                        silentFollow = false;
                        if (detailAskBarPlusPresenterIml != null)
                            detailAskBarPlusPresenterIml.followAsk(userId, "" + newsId, "" + authorId, isFollowed ? 0 : 1);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isAskBarLogin",true);
                        new OneKeyLoginHelper(activity,context,bundle);
                    }

                }
            }
        });

        // Same follow toggle for the follow view in the author header. Both handlers read the same
        // flags, so the two buttons always send the same request.
        followView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (!followRequesting) {
                    if (LoginState.isLogin) {
                        userId = "" + getAccountInfo().getUid();
                        silentFollow = false;
                        if (detailAskBarPlusPresenterIml != null)
                            detailAskBarPlusPresenterIml.followAsk(userId, "" + newsId, "" + authorId, isFollowed ? 0 : 1);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isAskBarLogin",true);
                        new OneKeyLoginHelper(activity,context,bundle);
                    }
                }
            }
        });
        questionAdapter.setOnItemClickListener(new DetailAskBarPlusQuestionRVListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int partId) {
                // partId is used directly as an index into questionList, so it must be a position
                // in that list.
                AskBarPlusQuestListResponse.ListEntity listEntity = questionList.get(partId);
                Logger2.debug(logTag, logTag + "-listEntity-1-position:" + listEntity.getContent());
                // Only answered questions open the question detail screen. The extras carry the
                // column id, the question entity, its qid, and the author id, image and title from
                // askBarInfo.
                if (!StringUtils.isBlank(listEntity.getAnswerContent())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("askbar_aid", newsId);
                    bundle.putSerializable("askbar_question", listEntity);
                    bundle.putInt("askbar_author_id", askBarInfo.getModel().getAuthorID());
                    bundle.putString("askbar_top_img", askBarInfo.getModel().getImgUrl());
                    bundle.putString("askbar_title", askBarInfo.getModel().getTitle());
                    bundle.putString("askbar_question_qid", String.valueOf(listEntity.getQid()));
                    intent.putExtras(bundle);
                    intent.setClass(context, AskBarPlusQuestionDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Tapping the toolbar scrolls the list back to the first item and expands the app bar with
        // animation.
        askbarPlusToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回到顶部
                lvAskbarPlus1uestionList.smoothScrollToPosition(0);
                appbarLayoutAskbarPlus.setExpanded(true, true);
            }
        });
    }
    @Override
    public void hideLoading() {}
    @Override
    public void showLoading() {}
    @Override
    public void showError(String msg) {}
    @Override
    public void showNetError() {}
    /**
     * Builds everything that does not depend on server data: status bar, header height, tinted
     * icons, the inflated author header, the adapter and the refresh listeners. It then runs the
     * access check. If access passes, setupViews is called when isFragmentVisible holds for the
     * parent fragment; otherwise the restriction overlay is shown.
     */
    @Override
    public void initViews() {
        if (!(activity instanceof HomeActivityNew)) { // 单activity不用设置状态栏效果
            if (DeviceUtils.isLollipopOrAbove()) {
                // On Lollipop and above, the window draws the system bar background itself and the
                // status bar is made transparent.
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
        // Registering makes EventBus deliver any last sticky AskBarUpdateEvent or
        // PraiseUpdatedEvent to this fragment right away. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // The header height is 9/17 of the screen width, with the integer division done first. A
        // 1080-pixel-wide screen gives 1080 / 17 = 63, times 9 = 567 pixels.
        ViewGroup.LayoutParams params = collapsingAskbarPlus.getLayoutParams();
        ///set image size
        params.height = DensityUtils.getScreenWidth(context) / 17*9;
        collapsingAskbarPlus.setLayoutParams(params);
        AppBarLayout.LayoutParams  params2 = (AppBarLayout.LayoutParams)collapsingAskbarPlus.getLayoutParams();
        // With only the SCROLL flag, the collapsing layout scrolls fully off with the content
        // instead of staying pinned or re-entering early.
        params2.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        collapsingAskbarPlus.setLayoutParams(params2);
        // Icons over the top image are tinted white, and the matching toolbar icons gray.
        collapsingLeftBack.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.backbutton), context.getResources().getColor(R.color.white)));
        collapsingRightshare.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.share_img), context.getResources().getColor(R.color.white)));
        leftBack.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.backbutton), context.getResources().getColor(R.color.gray_888888)));
        rightShare.setImageDrawable(BitmapUtils.tintDrawable(context.getResources().getDrawable(R.drawable.share_img), context.getResources().getColor(R.color.gray_888888)));

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(themeColor);
        // The eight radii are four corner pairs of x and y radius in pixels. All are 80, which
        // gives the ask button fully rounded ends at normal button heights.
        gradientDrawable.setCornerRadii(new float[]{80, 80, 80, 80, 80, 80, 80, 80});//左上，右上，右下，左下
        tvTopicDetailITake.setBackgroundDrawable(gradientDrawable);
        //设置button底部活动期间显示提问
        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setColor(themeColor);
        gradientDrawable2.setCornerRadii(new float[]{80, 80, 80, 80, 80, 80, 80, 80});//左上，右上，右下，左下
        tvTopicDetailITake.setBackgroundDrawable(gradientDrawable2);

        // Inflated without a parent, so its width is set to the screen width by hand before it is
        // added as the list header.
        headView = LayoutInflater.from(context).inflate(R.layout.activity_askbar_plus_detail_author_info, null);
        LinearLayout headLayout = (LinearLayout) headView.findViewById(R.id.head_askbar);
        ViewGroup.LayoutParams layoutParams1 = headLayout.getLayoutParams();
        layoutParams1.width = DensityUtils.getScreenWidth(context);
        headView.setLayoutParams(layoutParams1);
        followView = (TextView) headView.findViewById(R.id.tv_askbar_plus_is_follow);
        authorNameView = (TextView) headView.findViewById(R.id.tv_askbar_plus_author_name);
        authorTitleView = (TextView) headView.findViewById(R.id.tv_askbar_plus_author_job);
        abstractView = (TextView) headView.findViewById(R.id.tv_special_abstract);
        abstractLayout = (FrameLayout) headView.findViewById(R.id.topic_abstract_layout);
        switchLayout = (LinearLayout) headView.findViewById(R.id.img_switch_layout);
        switchImage = (ImageView) headView.findViewById(R.id.topic_img_switch);
        emptyLayout = (LinearLayout) headView.findViewById(R.id.layout_nodata);

        lvAskbarPlus1uestionList.addHeaderView(headView);
        lvAskbarPlus1uestionList.setRefreshProgressStyle(22);
        lvAskbarPlus1uestionList.setLoadingMoreProgressStyle(22);
        // The adapter is given questionList itself, and every later list change goes through that
        // same field.
        questionAdapter = new DetailAskBarPlusQuestionRVListAdapter(context,AskBarPlusDetailFragment.this,questionList);
        lvAskbarPlus1uestionList.setCurrentColumnID(newsId);
        lvAskbarPlus1uestionList.setAdapter(questionAdapter);
        lvAskbarPlus1uestionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        lvAskbarPlus1uestionList.setNestedScrollingEnabled(true);
        // Registers onOffsetChanged. The toolbar starts fully transparent.
        appbarLayoutAskbarPlus.addOnOffsetChangedListener(this);
        askbarPlusToolbar.setAlpha(0f);
        header_view.setPrimaryColor(themeColor);
        // Load more asks for page loadCount without clearing the list. Refresh resets loadCount to
        // 0 and sets isReload, so the next list result replaces the list, then reloads the detail.
        // The list callback finishes both indicators.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isReload = false;
                canLoadMore = true;
                detailAskBarPlusPresenterIml.loadQuestionList(newsId, userId, "" + loadCount);
            }
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isReload = true;
                canLoadMore = false;
                loadCount=0;
                detailAskBarPlusPresenterIml.loadDetail(newsId, getAccountInfo() != null ? "" + getAccountInfo().getUid() : "", "" + loadCount);
            }
        });

        // With no column in the extras, userGroupAllowed keeps the value it already has.
        if(column!=null){
            // The host activity must be a BaseActivity for this cast.
            userGroupAllowed=((BaseActivity)activity).checkColumnContainUserGroupID(column.accessType,column.allowUserGroupID);
        }
        if(userGroupAllowed) {
            if(isFragmentVisible(getParentFragment())) {
                setupViews();
            }
        }else {
            showColumnRestrict(true);
        }
    }
    /**
     * Opens the share dialog for this column. The top image becomes the share image when known.
     * The link is the server URL plus the askPlusColumn path, with newsid set to newsId followed
     * by _xpg. Nothing is shown when newsTitle is blank.
     */
    public void showShareDialog() {
        String imgPath = "";
        String imgTopPathUrl = "";
        if (!StringUtils.isBlank(topImageUrl) || !StringUtils.isBlank(topImageUrl)) {
            imgTopPathUrl = topImageUrl;
        }
        if (imgTopPathUrl != null && !imgTopPathUrl.equals("")) {
            imgPath = imgTopPathUrl;
        }
        String shareUrl = "";
        shareUrl = ServerConfig.getInstance().getServerUrl() + "/askPlusColumn?newsid=" + newsId + "_xpg";
        String title = newsTitle;
        if (!StringUtils.isBlank(title)
                && !StringUtils.isBlank(shareUrl)) {
            // super.column is the base class's field, separate from this class's private column
            // read from the extras. The dialog receives -1 when it is null.
            NewShareAlertDialogRecyclerview askBarCommonShareDialog = new NewShareAlertDialogRecyclerview(context,
                    title, super.column != null ? super.column.columnId : -1, columnFullName,
                    "", "0", "-1", imgPath,
                    shareUrl, newsId + "", newsId + "", null, null);
            askBarCommonShareDialog.setup(activity, false, 10);
            askBarCommonShareDialog.setShareType("102");
            askBarCommonShareDialog.initView();
            askBarCommonShareDialog.show();
        }
    }
    public AskBarPlusDetailFragment(Toolbar toolbar, LinearLayout layout, View toolbar_view, LinearLayout second_layout, View third_view, int index_flag, View forth_view) {
    }

    @Override
    public void onFirstUserVisible() {}

    @Override
    public void onUserInvisible() {
    }

    /**
     * Re-runs the access check each time the fragment becomes visible. For a restricted column,
     * with accessType not 0, an allowed and logged-in user gets the overlay hidden and, unless
     * questions are already cached, a fresh load; anyone else sees the overlay. Other columns
     * always go through setupViews when the parent fragment is visible, which requests the detail
     * again.
     */
    @Override
    public void onUserVisible() {
        if(column!=null&&column.accessType!=0){
            userGroupAllowed=((BaseActivity)activity).checkColumnContainUserGroupID(column.accessType,column.allowUserGroupID);
            if(userGroupAllowed) {
                if(LoginState.isLogin){
                    showColumnRestrict(false);
                    if(questionList !=null&& questionList.size()>0){
                        //有缓存，可能正常，也可能是过期，
                        return;
                    }
                   if(isFragmentVisible(getParentFragment())) {
                       setupViews();
                   }
                    return;
                }
            }
            // Reached when the group is refused, and also when the user is logged out even though
            // the group check passed.
            showColumnRestrict(true);
            return;
        }

        if(isFragmentVisible(getParentFragment())) {
            setupViews();
        }
    }


    /**
     * Runs after a question is committed. It resets paging so the next list result replaces the
     * list, follows the column if it is not yet followed, and reloads the detail. silentFollow is
     * set before the follow request so its result shows no toast.
     */
    @Override
    public void commitAnswerSucess() {
        isReload = true;
        loadCount = 0;
        silentFollow = true;
        // Inside this branch isFollowed is false, so the request always asks to follow, with 1.
        if (!isFollowed) {
            userId = "" + getAccountInfo().getUid();
            if (detailAskBarPlusPresenterIml != null)
                detailAskBarPlusPresenterIml.followAsk(userId, "" + newsId, "" + authorId, isFollowed ? 0 : 1);
        }
        if (detailAskBarPlusPresenterIml != null)
            detailAskBarPlusPresenterIml.loadDetail(newsId, getAccountInfo() != null ? "" + getAccountInfo().getUid() : "", "" + loadCount);
    }

    /**
     * Handles the reply to a follow or unfollow request, where follow is the requested state (1
     * follow, 0 unfollow). On success it relabels and restyles both buttons and updates the
     * follower count and shared state. On failure or a parse error it only shows a toast, unless
     * silentFollow is set.
     */
    @Override
    public void followResult(String json, int follow) {
        try {
            JSONObject obj = new JSONObject(json);
            boolean success = obj.getBoolean("success");
            if (success) {
                if (follow == 1) {
                    followView.setText(getResources().getString(R.string.askbar_followed));
                    rightFlowBtn.setText(getResources().getString(R.string.askbar_followed));
                } else {
                    followView.setText(getResources().getString(R.string.askbar_follow));
                    rightFlowBtn.setText(getResources().getString(R.string.askbar_follow));
                }
                // The unfollowed state (0) gives a filled button with white text; the followed
                // state gives a white button with a grey border and grey text. The gray theme uses
                // grey where the normal theme uses themeData.themeColor. The button background
                // must already be a GradientDrawable for these casts.
                if (themeData.themeGray == 1) {
                    if (follow == 0) {
                        GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                        gd.setStroke(DensityUtils.dip2px(context, 1f), context.getResources().getColor(R.color.one_key_grey));
                        gd.setColor(context.getResources().getColor(R.color.one_key_grey));
                        rightFlowBtn.setTextColor(Color.WHITE);
                    } else {
                        GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                        gd.setStroke(DensityUtils.dip2px(context, 1f), getResources().getColor(R.color.one_key_grey));
                        gd.setColor(Color.WHITE);
                        rightFlowBtn.setTextColor(getResources().getColor(R.color.one_key_grey));
                    }
                } else {
                    if (follow == 0) {
                        GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                        gd.setStroke(DensityUtils.dip2px(context, 1f), Color.parseColor(themeData.themeColor));
                        gd.setColor(Color.parseColor(themeData.themeColor));
                        rightFlowBtn.setTextColor(Color.WHITE);
                    } else {
                        GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                        gd.setStroke(DensityUtils.dip2px(context, 1f), getResources().getColor(R.color.one_key_grey));
                        gd.setColor(Color.WHITE);
                        rightFlowBtn.setTextColor(getResources().getColor(R.color.one_key_grey));
                    }
                }
                int color = 0;
                // The follow view's color comes from the follow flag in the most recently loaded
                // detail model: 0 gives themeColor, anything else a light grey.
                if (askBarInfo.getModel().getIsFollow() == 0) {
                    color = themeColor;
                } else {
                    color = Color.parseColor("#ededed");
                }
                GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(context, 30f), color, false, DensityUtils.dip2px(context, 1f));
                followView.setTextColor(color);
                followView.setBackground(gradientDrawable);
                if (!silentFollow) {
                    ToastUtils.show(follow == 1 ? getResources().getString(R.string.askbar_follow_success) : getResources().getString(R.string.askbar_un_follow_success));
                }
                // interestCount falls back to 0 when the reply lacks it.
                if (askBarInfo != null)
                    tvAskbarPlusFollowNum.setText(getResources().getString(R.string.askbar_follow_flag, obj.optInt("interestCount") + ""));

                // isFollowed changes only on a successful reply, so the next tap toggles from the
                // confirmed state.
                isFollowed = follow == 1;

                // Puts "1" under the followed-list update key in mCache and posts
                // FollowChangedEvent with the column id and the new state.
                mCache.put("is_update_my_askbar_follows_list", "1");

                EventBus.getDefault().post(new EventMessages.FollowChangedEvent(true, newsId, follow));
            } else {
                if (!silentFollow) {
                    ToastUtils.show(follow == 1 ? getResources().getString(R.string.askbar_follow_fail) : getResources().getString(R.string.askbar_un_follow_fail) + obj.getString("msg"));
                }
            }
        } catch (Exception e) {
            // A reply without a boolean success field, or any other malformed JSON, ends up here.
            if (!silentFollow) {
                ToastUtils.show(follow == 1 ? getResources().getString(R.string.askbar_follow_fail) : getResources().getString(R.string.askbar_un_follow_fail) + e.getMessage());
            }
        }
        // Both flags are cleared whatever the outcome, so one failed request does not silence or
        // block the next tap.
        silentFollow = false;
        followRequesting = false;
    }

    /**
     * Fills the header from the detail model: title, follower and question counts, images, author
     * fields, follow button styles and questioning status. A null response or null model leaves
     * the screen unchanged. It also stores askBarInfo, isFollowed and authorId, which the ask,
     * item and follow handlers read.
     */
    @Override
    public void getAskBarPlusBaseInfo(AskBarPlusMainInfoResponse model) {
        if (model == null)
            return;
        if (model.getModel() == null)
            return;
        askBarInfo=model;
        tvAskBarPlusTitle.setText(model.getModel().getTitle());
        tvAskbarPlusFollowNum.setText(getResources().getString(R.string.askbar_follow_flag, model.getModel().getInterestCount() + ""));
        tvAskbarPlusFollowNum.setTextColor(themeColor);

        // The current time is taken as a string and parsed with the same pattern as the server's
        // begin and end times.
        Date currentTime = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
        Date dateBegin = DateUtils.parseDate(model.getModel().getBeginTime(), "yyyy-MM-dd HH:mm:ss");
        // First built as the time until begin; the phase checks below may overwrite it.
        startTimeText = String.format(context.getResources().getString(R.string.askbar_start_time), DateUtils.getTimeDiff(currentTime,
                dateBegin));
        // The server's URLs replace the ones from the extras, so later setupViews calls and the
        // share dialog use them.
        topImageUrl=model.getModel().getImgUrl();
        authorFaceUrl=model.getModel().getAuthorFace();
        if (!StringUtils.isBlank(authorFaceUrl)) {
            Glide.with(context)
                    .load(authorFaceUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(roungImgAskbarPlusPhoto);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(roungImgAskbarPlusPhoto);
            }
        }
        if (!StringUtils.isBlank(topImageUrl)) {
            Glide.with(context)
                    .load(topImageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(imgAskbarPlusDetailTopImg);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(imgAskbarPlusDetailTopImg);
            }
        }
        tvAskbarPlusFollowNum.setTextColor(themeColor);

        if (themeData.themeGray == 1) {
            if (model.getModel().getIsFollow() == 0) {
                GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                gd.setStroke(DensityUtils.dip2px(context, 1f), context.getResources().getColor(R.color.one_key_grey));
                gd.setColor(context.getResources().getColor(R.color.one_key_grey));
                rightFlowBtn.setTextColor(Color.WHITE);
            } else {
                GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                gd.setStroke(DensityUtils.dip2px(context, 1f), getResources().getColor(R.color.one_key_grey));
                gd.setColor(Color.WHITE);
                rightFlowBtn.setTextColor(getResources().getColor(R.color.one_key_grey));
            }
        } else {

            if (model.getModel().getIsFollow() == 0) {
                GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                gd.setStroke(DensityUtils.dip2px(context, 1f), Color.parseColor(themeData.themeColor));
                gd.setColor(Color.parseColor(themeData.themeColor));
                rightFlowBtn.setTextColor(Color.WHITE);
            } else {

                GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                gd.setStroke(DensityUtils.dip2px(context, 1f), getResources().getColor(R.color.one_key_grey));
                gd.setColor(Color.WHITE);
                rightFlowBtn.setTextColor(getResources().getColor(R.color.one_key_grey));
            }
        }


        int color = 0;

        if (model.getModel().getIsFollow() == 0) {
            color = themeColor;
        } else {
            color = Color.parseColor("#ededed");
        }
        GradientDrawable gradientDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(context, 30f), color, false, DensityUtils.dip2px(context, 1f));
        followView.setTextColor(color);
        followView.setBackground(gradientDrawable);
        // A blank name or title hides its view; a non-blank one only sets the text.
        if (!StringUtils.isBlank(model.getModel().getAuthorName())) {
            authorNameView.setText(model.getModel().getAuthorName());
        }else{
            authorNameView.setVisibility(View.GONE);
        }
        if (!StringUtils.isBlank(model.getModel().getAuthorTitle())) {
            authorTitleView.setText(model.getModel().getAuthorTitle());
        }else{
            authorTitleView.setVisibility(View.GONE);
        }
        // bindAuthorAbstract handles the three-line cut and the expand switch; here the container
        // is only shown or hidden.
        if (!StringUtils.isBlank(model.getModel().getAuthorDesc())) {
            abstractLayout.setVisibility(View.VISIBLE);
            bindAuthorAbstract(model.getModel().getAuthorDesc());
        }else{
            abstractLayout.setVisibility(View.GONE);
        }
        Logger2.debug(logTag,logTag+"-getAskCount:"+model.getModel().getAskCount());
        tvAskbarPlusQuestionNum.setText(getResources().getString(R.string.askbar_questions_count, model.getModel().getAskCount() ));
        tvAskbarPlusQuestionNum.setTextColor(themeColor);
        followView.setText(model.getModel().getIsFollow() == 1 ? getResources().getString(R.string.askbar_followed) : getResources().getString(R.string.askbar_follow));
        rightFlowBtn.setText(model.getModel().getIsFollow() == 1 ? getResources().getString(R.string.askbar_followed) : getResources().getString(R.string.askbar_follow));

        // The status text and the ask button's visibility are set only inside the non-gray branch
        // below.
        if (themeData.themeGray == 1) {
            if (model.getModel().getIsFollow() == 0) {
                GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                gd.setStroke(DensityUtils.dip2px(context, 1f), context.getResources().getColor(R.color.one_key_grey));
                gd.setColor(context.getResources().getColor(R.color.one_key_grey));
                rightFlowBtn.setTextColor(Color.WHITE);
            } else {

                GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                gd.setStroke(DensityUtils.dip2px(context, 1f), getResources().getColor(R.color.one_key_grey));
                gd.setColor(Color.WHITE);
                rightFlowBtn.setTextColor(getResources().getColor(R.color.one_key_grey));
            }
        } else {
            if (model.getModel().getIsFollow() == 0) {
                GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                gd.setStroke(DensityUtils.dip2px(context, 1f), Color.parseColor(themeData.themeColor));
                gd.setColor(Color.parseColor(themeData.themeColor));
                rightFlowBtn.setTextColor(Color.WHITE);
            } else {

                GradientDrawable gd = (GradientDrawable) rightFlowBtn.getBackground();
                gd.setStroke(DensityUtils.dip2px(context, 1f), getResources().getColor(R.color.one_key_grey));
                gd.setColor(Color.WHITE);
                rightFlowBtn.setTextColor(getResources().getColor(R.color.one_key_grey));
            }

            // Publish status 3 closes questioning whatever the dates say.
            if (model.getModel().getPublishStatus() == 3) {//提问已结束
                String question_hint = getResources().getString(R.string.askbar_question_end);
                tvAskbarPlusQuestionStatus.setText(getResources().getString(R.string.askbar_question_end));
                canAsk = false;
                tvTopicDetailITake.setVisibility(View.GONE);
            } else {
                // Begin and end decide the phase: before begin is not started, strictly between is
                // in progress and is the only phase that allows asking, and after end is finished.
                // If either date fails to parse, nothing here changes. If end is not after begin,
                // or now equals begin or end exactly, canAsk keeps its previous value.
                Date begin = DateUtils.parseDate(model.getModel().getBeginTime(), "yyyy-MM-dd HH:mm:ss");
                Date end = DateUtils.parseDate(model.getModel().getEndTime(), "yyyy-MM-dd HH:mm:ss");
                if (begin != null && end != null) {
                    String timeStr = "";
                    if (end.after(begin)) {//正常开始和结束时间
                        // Not started: the status joins the not-started label with the time left
                        // until begin.
                        if (currentTime.before(begin)) {//还未开始
                            startTimeText = String.format(context.getResources().getString(R.string.askbar_start_time), DateUtils.getTimeDiff(currentTime,
                                    dateBegin));
                            timeStr  = DateUtils.getTimeDiff(currentTime,
                                    begin);
                            String statusText = getResources().getString(R.string.askbar_question_no_start) +" , " + startTimeText  ;
                            tvAskbarPlusQuestionStatus.setText(statusText);
                            canAsk = false;
                        } else if (currentTime.after(begin) && currentTime.before(end)) {//进行中
                            // In progress: startTimeText is rebuilt with the end-time format, so
                            // it is never empty here and the status always uses it.
                            startTimeText = String.format(context.getResources().getString(R.string.askbar_end_time), DateUtils.getTimeDiff(currentTime,
                                    end));
                            timeStr = DateUtils.getTimeDiff(currentTime,
                                    end);
                            String endTimeStr = String.format(context.getResources().getString(R.string.askbar_end_time), timeStr);// 结束时间
                            String statusText;
                            if (startTimeText == null || startTimeText.equals("")) {
                                statusText = getResources().getString(R.string.askbar_question_staring) + " , " + endTimeStr;
                            } else {
                                statusText = getResources().getString(R.string.askbar_question_staring) + " , " + startTimeText;
                            }
                            tvAskbarPlusQuestionStatus.setText(statusText);
                            canAsk = true;
                        } else if (currentTime.after(end)) {//正常结束走这里
                            // Finished after end: asking is closed and the status shows the ended
                            // label.
                            timeStr = DateUtils.getTimeDiff(currentTime,
                                    end);
                            String question_hint = getResources().getString(R.string.askbar_question_end);
                            tvAskbarPlusQuestionStatus.setText(getResources().getString(R.string.askbar_question_end));
                            canAsk = false;
                        }
                    }
                    // Runs only when both dates parsed.
                    tvTopicDetailITake.setVisibility(canAsk?View.VISIBLE:View.GONE);
                }
            }
        }
        // Set last. The follow handlers use it to choose 0 or 1, and commitAnswerSucess uses it to
        // decide on an automatic follow.
        isFollowed = model.getModel().getIsFollow() == 1;
        authorId = "" + model.getModel().getAuthorID();
    }

    /**
     * Merges one page of questions. A non-empty page advances loadCount. With isReload set, the
     * list is cleared first, so refresh and reset replace it instead of appending. loadMoreEnable
     * from the caller decides whether load-more stays on, and both indicators are finished.
     */
    @Override
    public void getAskBarPlusQuestionListData(boolean loadMoreEnable, int pageSize, int currentPageIndex, AskBarPlusQuestListResponse data) {
        ArrayList<AskBarPlusQuestListResponse.ListEntity> listEntities = data.getList();
        if (listEntities != null && listEntities.size() > 0) {
            // For example, after a refresh loadCount is 0; the first page sets it to 1, so the
            // next load more asks for page 1.
            loadCount = loadCount + 1;
            if (isReload)
                questionList.clear();
            Logger2.debug(logTag, logTag + "-getAskBarPlusQuestionListData-0-");
            questionList.addAll(listEntities);
            canLoadMore = true;
        } else {
            if (isReload)
                questionList.clear();
            canLoadMore = false;
            Logger2.debug(logTag, logTag + "-getAskBarPlusQuestionListData-1-");
        }
        //处理没有数据的情况
        if (isReload || firstLoad) {
            // The empty view is checked only on the first result and on reloads, so a load-more
            // page never shows it. When shown, it gets 50 dp of top padding.
            firstLoad = false;
            if (emptyLayout != null) {
                emptyLayout.setVisibility(questionList.size() > 0 ? View.GONE : View.VISIBLE);
                if(emptyLayout.getVisibility()==View.VISIBLE){
                    emptyLayout.setPadding(0,DensityUtils.dip2px(context,50f),0,0);
                }
            }
        }
        questionAdapter.notifyDataSetChanged();
        // Cleared after every result, so a following load more appends.
        isReload = false;
        refreshLayout.setEnableLoadMore(loadMoreEnable);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Applies a praise reply by reading praiseCount and qid and updating the first question with
     * that qid. A blank reply is ignored.
     */
    @Override
    public void priaseResult(String str) {
        if (!StringUtils.isBlank(str)) {
            try {
                JSONObject object = new JSONObject(str);
                int praiseCount = object.getInt("praiseCount");
                int qid = object.getInt("qid");
                Logger2.debug("prise-onSuccess", "prise-onSuccess:" + praiseCount);
                for (AskBarPlusQuestListResponse.ListEntity listEntity : questionList) {
                    if (listEntity.getQid() == qid) {
                        listEntity.setPraiseCount(praiseCount);
                        break;
                    }
                }
                questionAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
                // malformed response, keep the list as it is
            }
        }
    }

    /**
     * Sticky handler on the main thread. adapterChanged only redraws the list. resetPaging also
     * resets loadCount, sets isReload and reloads the detail, so the next list result replaces the
     * list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateAskBarData(EventMessages.AskBarUpdateEvent updateEvent) {
        if (updateEvent.adapterChanged) {
            questionAdapter.notifyDataSetChanged();
        }
        if (updateEvent.resetPaging) {
            isReload = true;
            loadCount = 0;
            if (detailAskBarPlusPresenterIml != null)
                detailAskBarPlusPresenterIml.loadDetail(newsId, getAccountInfo() != null ? "" + getAccountInfo().getUid() : "", "" + loadCount);
        }
    }
    /**
     * Detaches and drops the presenter, then unregisters from EventBus so no subscriber method
     * runs afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (detailAskBarPlusPresenterIml != null) {
            detailAskBarPlusPresenterIml.detachView();
            detailAskBarPlusPresenterIml = null;
        }
        EventBus.getDefault().unregister(this);
    }
    /**
     * Sticky handler on the main thread for praise changes made elsewhere. qid is compared as text
     * and only the first match is updated. The sticky event is then removed, so the next
     * registration does not receive it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateAskBarPraise(EventMessages.PraiseUpdatedEvent updatedEvent) {
        if (updatedEvent != null) {
            for (AskBarPlusQuestListResponse.ListEntity listEntity : questionList) {
                if (("" + listEntity.getQid()).equals(updatedEvent.qid)) {
                    listEntity.setPraiseCount(updatedEvent.praiseCount);
                    break;
                }
            }
            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }
            EventBus.getDefault().removeStickyEvent(updatedEvent);
        }
    }
    /**
     * Copies the launch arguments into fields. news_id is read as an int and turned into text, so
     * a missing key gives "0". currentIndex and fragmentIndex default to -1. Any exception, such
     * as one from a null bundle, is printed and leaves the fields not yet read at their earlier
     * values.
     */
    public void readExtras(Bundle savedInstanceState) {
        try {
            newsId = savedInstanceState.getInt("news_id") + "";
            newsTitle = savedInstanceState.getString("news_title");
            columnFullName = savedInstanceState.getString("columnFullName");
            startTimeText = savedInstanceState.getString("askbar_time");
            topImageUrl = savedInstanceState.getString("imageTopPathUrl");
            authorFaceUrl = savedInstanceState.getString("imageAuthorPathUrl");
            currentIndex = savedInstanceState.getInt("currentIndex", -1);
            fragmentIndex = savedInstanceState.getInt("fragmentIndex", -1);
            column = (NewColumn) savedInstanceState.getSerializable("column");
            fromGeTui = savedInstanceState.getBoolean("isFromGeTui", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void autoRefresh(boolean autoRefreshDelay) {
    }

    /**
     * Runs on an EventBus background thread, so the image view is updated through runOnUiThread.
     * The bitmap is also cached under a key that includes newsId.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void FastBlur(final EventMessages.BlurResultEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imgAskbarPlusDetailTopImg.setImageBitmap(event.bitmap);
            }
        });
        final Bitmap blurredImage = event.bitmap;
        mCache.put("askbar_top_img_bitmap"+newsId, blurredImage);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imgAskbarPlusDetailTopImg.setImageBitmap(blurredImage);
            }
        });
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment runs the same access check and reload as onUserVisible.
        if (!hidden) {
            onUserVisible();
        }
    }
    /**
     * As the app bar scrolls, fades the title and moves between EXPANDED, INTERNEDIATE and
     * COLLAPSED. The outer pull-to-refresh is enabled only when the bar is fully expanded.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {//主要是控制title的显示和隐藏
        // The counter stops at 3. The first call raises it to 1 and the second to 2, which flips
        // skipOffsetChange to false. Both are ignored, and handling starts with the third call.
        if (offsetChangeCount < 3) {
            offsetChangeCount++;
        }
        if (!skipOffsetChange) {
            float percentage = 0f;
            // mTmp is half the scroll range. With a 400 px range, mTmp is 200. An offset of -100
            // gives a title alpha of (200-100)/200 = 0.5. An offset of -300 is past the half
            // point: the follow view stays opaque and (300-200)/200 = 0.5 is only logged.
            int mTmp = (int) (appBarLayout.getTotalScrollRange() / 2);
            int alphaDistance = 0;
            alphaDistance = Math.abs(verticalOffset);
            if (alphaDistance >= mTmp) {
                followView.setAlpha(1.0f);
                percentage = (float) (alphaDistance - mTmp) / mTmp;
                Logger2.debug(logTag, logTag + "-onOffsetChanged--percentage-1--percentage," + (1 - percentage));
            } else {
                percentage = (float) (mTmp - alphaDistance) / mTmp;
                tvAskBarPlusTitle.setAlpha(percentage);
            }
            if (verticalOffset == 0) {
                if (collapseState != CollapsingToolbarLayoutState.EXPANDED) {
                    collapseState = CollapsingToolbarLayoutState.EXPANDED;
                    followView.setAlpha(1.0f);
                }
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() / 2 - DensityUtils.dip2px(context, 20f)) {
                // Counts as collapsed once the distance reaches half the range minus 20 dp. With a
                // 400 px range and 20 dp = 60 px, that is 140 px.
                if (collapseState != CollapsingToolbarLayoutState.COLLAPSED) {
                    collapseState = CollapsingToolbarLayoutState.COLLAPSED;
                }
            } else {
                if (collapseState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                    // Coming back from COLLAPSED restores the info block and hides the title once,
                    // when entering the middle band.
                    if (collapseState == CollapsingToolbarLayoutState.COLLAPSED) {
                        rlAskBarPlusTopInfo.setAlpha(1f);
                        tvAskBarPlusTitle.setAlpha(0f);
                    }
                    collapseState = CollapsingToolbarLayoutState.INTERNEDIATE;
                }
            }
            // The list's own pull refresh stays off in both branches. Only the outer
            // SmartRefreshLayout refresh is switched, and it is on only at offset 0 or above.
            if (verticalOffset >= 0) {
                lvAskbarPlus1uestionList.setPullRefreshEnabled(false);
                lvAskbarPlus1uestionList.setLoadingMoreEnabled(false);
                refreshLayout.setEnableRefresh(true);
            } else {
                lvAskbarPlus1uestionList.setPullRefreshEnabled(false);
                refreshLayout.setEnableRefresh(false);
            }
        } else {
            if (offsetChangeCount == 2) {
                skipOffsetChange = !skipOffsetChange;
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        // userId is refreshed so load-more requests use the current account. It stays unchanged
        // when no account is available.
        if (getAccountInfo() != null)
            userId = "" + getAccountInfo().getUid();
    }

}
