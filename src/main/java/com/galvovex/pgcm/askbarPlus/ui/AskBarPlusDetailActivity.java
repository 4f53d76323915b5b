/*
 * Shows the detail screen for one ask-bar column: a collapsing header with a cover image, the
 * author's info and a follow count, followed by a paged list of questions. initData2 reads the
 * column id and preview fields from the launch bundle. initData shows the cover and author images
 * and asks the presenter for the detail. The presenter answers through getAskBarPlusBaseInfo,
 * getAskBarPlusQuestionListData, followResult and priaseResult, and each of these writes into
 * shared fields such as pageIndex, isFollowed and questionList. EventBus handlers registered in
 * initViews apply praise, refresh and blur updates that come from other screens. onOffsetChanged
 * fades the header and toolbar as the app bar scrolls, and it turns pull-to-refresh on only while
 * the header is fully expanded.
 */
package com.galvovex.pgcm.askbarPlus.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.askbar.presenter.AskBarDetailPresenter;
import com.galvovex.pgcm.askbarPlus.adapter.DetailAskBarPlusQuestionRVListAdapter;
import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusMainInfoResponse;
import com.galvovex.pgcm.askbarPlus.bean.AskBarPlusQuestListResponse;
import com.galvovex.pgcm.base.AskBarBaseActivity;
import com.galvovex.pgcm.common.AskBarDetailView;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.view.AskBarDetailCallback;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.common.util.DeviceUtils;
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
 * Acts as the presenter's view through AskBarDetailView and AskBarDetailCallback, and as the app
 * bar's offset listener.
 */
public class AskBarPlusDetailActivity extends AskBarBaseActivity implements AppBarLayout.OnOffsetChangedListener, AskBarDetailCallback, AskBarDetailView {
    /**
     * Whether the author abstract is fully expanded. Both the switchLayout and switchImage click
     * handlers read and flip this one flag, so the two controls stay in step.
     */
    public boolean isAbstractShow = false;
    @BindView(R.id.img_topic_detail_back_top_img)
    ImageView imgTopicDetailBackTopImg;
    @BindView(R.id.tv_topic_detail_i_take)
    LinearLayout tvTopicDetailITake;
    @BindView(R.id.tv_askbar_plus_title)
    TextView tvAskBarPlusTitle;
    @BindView(R.id.lv_askbar_plus_question_list)
    XRecyclerView lvAskbarPlus1uestionList;
    @BindView(R.id.collapsing_askbar_plus)
    CollapsingToolbarLayout collapsingAskbarPlus;
    @BindView(R.id.appbar_layout_askbar_plus)
    AppBarLayout appbarLayoutAskbarPlus;
    @BindView(R.id.askbar_plus_toolbar)
    Toolbar askbarPlusToolbar;
    @BindView(R.id.tv_askbar_plus_follow_num)
    TextView tvAskbarPlusFollowNum;
    @BindView(R.id.tv_askbar_plus_question_num)
    TextView tvAskbarPlusQuestionNum;
    @BindView(R.id.tv_askbar_plus_question_status)
    TextView tvAskbarPlusQuestionStatus;

    /**
     * These views live in the inflated author header that initViews adds to the list, not in the
     * activity layout, so they are looked up with findViewById and not bound by annotation.
     */
    TextView followButton;
    TextView authorNameView;
    TextView authorJobView;
    TextView abstractView;
    FrameLayout abstractLayout;
    LinearLayout switchLayout;
    ImageView switchImage;

    /**
     * Preview image URLs from the launch bundle, shown before the network detail arrives.
     * getAskBarPlusBaseInfo overwrites them with the server values.
     */
    private String imageTopUrl;
    private String authorImageUrl;

    @BindView(R.id.roung_img_askbar_plus_photo)
    CircleImageView roungImgAskbarPlusPhoto;
    @BindView(R.id.img_askbar_plus_detail_top_img)
    SelfadaptionImageView imgAskbarPlusDetailTopImg;
    @BindView(R.id.rl_ask_bar_plus_top_info)
    RelativeLayout rlAskBarPlusTopInfo;

    @BindView(R.id.collapsing_left_back)
    ImageView collapsingLeftBack;
    @BindView(R.id.collapsing_right_share)
    ImageView collapsingRightshare;
    @BindView(R.id.topic_toolbar_view)
    View topic_toolbar_view;
    @BindView(2131297843)
    ImageView leftBack;
    @BindView(R.id.right_share)
    ImageView rightShare;
    /**
     * Stored as a string built from the int "news_id" extra. A missing extra gives "0".
     */
    private String askbarId;
    private String askbarTitle;
    private String columnFullName;
    /**
     * True while a response should replace the list and not append to it. It is set by
     * pull-to-refresh, resetPaging events and a submitted answer, and cleared after each list
     * response.
     */
    private boolean isRefreshing = false;
    private boolean hasMoreData = false;
    /**
     * Starts true so that the early offset callbacks are ignored. onOffsetChanged flips it to
     * false on its second call, and from then on offset handling is active.
     */
    private boolean offsetHandled = true;
    /**
     * Counts offset callbacks, capped at 3. It only has to tell the second callback apart, and the
     * cap stops the counter from growing.
     */
    private int offsetChangeCount = 0;
    private boolean isFollowed = false;
    /**
     * Next page to request. It is reset to 0 on refresh and advanced only when a page returns at
     * least one item.
     */
    private int pageIndex = 0;
    private String userId;
    private String authorId;
    private LinearLayout emptyLayout;
    /**
     * When true, followResult shows no success or failure toast. The automatic follow after an
     * answer uses this, and followResult resets it to false.
     */
    private boolean followToastSuppressed = false;
    private ArrayList<AskBarPlusQuestListResponse.ListEntity> questionList = new ArrayList<>();
    private DetailAskBarPlusQuestionRVListAdapter questionAdapter;
    private boolean isQuestionOpen = false;
    /**
     * Checked by both follow click handlers so that a click made while this is true is dropped.
     * followResult clears it.
     */
    private boolean followRequesting = false;
    private AskBarPlusMainInfoResponse mainInfoResponse;
    private int pendingCount = 0;
    /**
     * Set from the "isFromGeTui" extra. When true, back presses go through fromGetuiFinish and not
     * the normal key handling.
     */
    private boolean fromGetuiPush;
    private int lastLoadCount = 0;
    /**
     * Lets the first list response run the empty-view handling even when it was not started by a
     * refresh.
     */
    private boolean firstLoad = true;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.right_flow_btn)
    TextView rightFlowBtn;
    private String askbarTime;

    /**
     * Last header state that was applied. It starts null, so the first callback that reports
     * offset 0 always applies the expanded look.
     */
    private CollapsingToolbarLayoutState collapsingState;
    private View authorInfoView;

    /**
     * The presenter's loading, error and network callbacks produce no UI here. The refresh
     * layout's own indicators are closed in the list callback.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showException(String message) {

    }

    /**
     * Theme resource used when dark mode is active. The light variant comes from getThemeRes.
     */
    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeAskBarDark;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppThemeAskBar;
    }

    /**
     * 设置摘要
     */
    private void setAbstractText(String abs) {
        StringUtils.setTextView(mContext, abstractView, abs);
    }

    /**
     * 新更新关注按钮
     */
    private void updateFollowButton(int isFollow) {
        // isFollow 0 means not followed, and the button gets a filled background and border in the
        // theme colour. Any other value gives a grey border with a white, dark or transparent
        // fill. The cast expects the button's background to already be a GradientDrawable.
        if (isFollow == 0) {
            GradientDrawable backgroundDrawable1 = (GradientDrawable) rightFlowBtn.getBackground();
            backgroundDrawable1.setStroke(DensityUtils.dip2px(mContext, 1), 
                                          Color.parseColor(themeData.themeColor));
            backgroundDrawable1.setColor(Color.parseColor(themeData.themeColor));
            // White text shows on the theme fill in light mode. In dark mode the text uses the
            // dark item background colour.
            rightFlowBtn.setTextColor(readApp.isDarkMode?getResources().getColor(R.color.item_bg_color_dark):Color.WHITE);
        } else {
            GradientDrawable backgroundDrawable1 = (GradientDrawable) rightFlowBtn.getBackground();
            backgroundDrawable1.setStroke(DensityUtils.dip2px(mContext, 1),
                    readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : getResources().getColor(R.color.one_key_grey));
            // The one-key gray setting makes the fill transparent, whatever the dark-mode setting
            // is.
            backgroundDrawable1
                    .setColor(
                            readApp.isOneKeyGray ? getResources().getColor(R.color.transparent) :
                                    (readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : Color.WHITE)
                    );
            rightFlowBtn.setTextColor(readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : getResources().getColor(R.color.one_key_grey));
        }
    }

    /**
     * 动态设置摘要
     */
    private void showAuthorAbstract(String abstractText) {
        // Shows the author description folded to three lines with an expand toggle. Blank or
        // whitespace-only text hides both the abstract view and its container.
        if (abstractText != null && !abstractText.trim().equals("")) {
            abstractView.setVisibility(View.VISIBLE);
            // formatText can reduce non-blank input to an empty string, and in that case the
            // abstract view is hidden while the toggle wiring below still runs.
            if (!StringUtils.formatText(abstractText, mContext).equals("")) {
                String trimAbs = StringUtils.formatText(abstractText, mContext);
                StringUtils.setTextView(mContext, abstractView, trimAbs);
            } else {
                abstractView.setVisibility(View.GONE);
            }

            final String fullText = StringUtils.formatText(abstractText, mContext);
            // Holds the formatted full text, so the truncation below can cut it by character
            // offsets that come from the laid-out view.
            final StringBuffer abstractBuffer = new StringBuffer(fullText);

            ViewTreeObserver vto = abstractView.getViewTreeObserver();
            // Line counts are only known after layout, so the check runs in a global layout
            // listener that removes itself and so fires only once for each call.
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = abstractView.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                    if (abstractView.getLineCount() > 3) {
                        // Cuts at the end of the third line and drops four more characters to make
                        // room for "...". For example, if line three ends at offset 60, the text
                        // becomes characters 0 to 55 followed by "...".
                        int index = abstractView.getLayout().getLineEnd(2);
                        String temp = abstractBuffer.subSequence(0, index - 4) + "...";
                        setAbstractText(temp);
                        switchImage.setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.special_bottom));
                        switchImage.setVisibility(View.VISIBLE);
                        switchLayout.setVisibility(View.VISIBLE);
                    } else {
                        switchImage.setVisibility(View.GONE);
                        switchLayout.setVisibility(View.GONE);
                    }
                }
            });

            // Expands to the full text or folds back to three lines, swapping the arrow drawable.
            // Fast repeat clicks are filtered by ClickGuard.
            switchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (!isAbstractShow) {
                        setAbstractText(fullText);
                        // 追加文字判断末行是否已满，已满则补一个换行
                        int oldLine = abstractView.getLineCount();
                        setAbstractText(fullText + "你好");
                        int newLine = abstractView.getLineCount();
                        if (oldLine < newLine) {
                            setAbstractText(fullText + "\n");
                        } else {
                            setAbstractText(fullText);
                        }
                        Drawable mDrawable = getResources().getDrawable(R.drawable.special_top);
                        // The expanded-state arrow is tinted with dialogColor. The folded arrow
                        // keeps its own colour.
                        Drawable theDrawable = BitmapUtils.tintDrawable(mDrawable, ColorStateList.valueOf(dialogColor));

                        switchImage.setBackgroundDrawable(theDrawable);
                    } else {
                        // Folding repeats the three-line cut made in the layout listener, using
                        // the current layout of the expanded text.
                        int index = abstractView.getLayout().getLineEnd(2);
                        String temp = abstractBuffer.subSequence(0, index - 4) + "...";
                        setAbstractText(temp);
                        switchImage.setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.special_bottom));
                    }
                    isAbstractShow = !isAbstractShow;
                }
            });

            // Same toggle as switchLayout, so a tap on the arrow icon itself behaves the same way.
            switchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (!isAbstractShow) {
                        setAbstractText(fullText);
                        // 追加文字判断末行是否已满，已满则补一个换行
                        int oldLine = abstractView.getLineCount();
                        setAbstractText(fullText + "你好");
                        int newLine = abstractView.getLineCount();
                        if (oldLine < newLine) {
                            setAbstractText(fullText + "\n");
                        } else {
                            setAbstractText(fullText);
                        }

                        Drawable mDrawable = getResources().getDrawable(R.drawable.special_top);
                        Drawable theDrawable = BitmapUtils.tintDrawable(mDrawable, ColorStateList.valueOf(dialogColor));
                        switchImage.setBackgroundDrawable(theDrawable);
                    } else {
                        int index = abstractView.getLayout().getLineEnd(2);
                        String temp = abstractBuffer.subSequence(0, index - 4) + "...";
                        setAbstractText(temp);
                        switchImage.setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.special_bottom));
                    }
                    isAbstractShow = !isAbstractShow;
                }
            });
        } else {
            abstractView.setVisibility(View.GONE);
            abstractLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    /**
     * Receives a blurred cover bitmap on a background thread. Image updates are posted to the UI
     * thread because views may only be touched there.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void FastBlur(EventMessages.BlurResultEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imgAskbarPlusDetailTopImg.setImageBitmap(event.bitmap);
            }
        });
        final Bitmap topBitmap = event.bitmap;
        // Caches the bitmap under a key that includes the column id, so each column keeps its own
        // blurred cover.
        mCache.put("askbar_top_img_bitmap" + askbarId, topBitmap);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imgAskbarPlusDetailTopImg.setImageBitmap(topBitmap);
            }
        });
    }

    /**
     * A sticky event, so an update posted before this screen registers is still delivered.
     * resetPaging reloads the detail from page 0, which through isRefreshing replaces the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateAskBarData(EventMessages.AskBarUpdateEvent event) {
        if(event.adapterChanged) {
            questionAdapter.notifyDataSetChanged();
        }

        if (event.resetPaging) {
            isRefreshing = true;
            pageIndex = 0;
            if (detailAskBarPlusPresenterIml != null) {
                // A guest session sends an empty user id.
                detailAskBarPlusPresenterIml.loadDetail(askbarId, getAccountInfo() != null ? "" + getAccountInfo().getUid() : "", "" + pageIndex);
            }
        }
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_askbar_plus_detail;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initData2(Bundle savedInstanceState) {
        // These keys are read from the bundle passed in, so a caller has to supply them under
        // these exact names.
        askbarId = "" + savedInstanceState.getInt("news_id", 0);
        askbarTitle = savedInstanceState.getString("news_title");
        columnFullName = savedInstanceState.getString("columnFullName");
        askbarTime = savedInstanceState.getString("askbar_time");
        imageTopUrl = savedInstanceState.getString("imageTopPathUrl");
        authorImageUrl = savedInstanceState.getString("imageAuthorPathUrl");
        fromGetuiPush = savedInstanceState.getBoolean("isFromGeTui", false);
    }

    /**
     * Applies a praise count changed on another screen to the matching question, then removes the
     * sticky event so it is not delivered again on a later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateAskBarPraise(EventMessages.PraiseUpdatedEvent event) {
        if (event != null) {
            for (AskBarPlusQuestListResponse.ListEntity entity: questionList) {
                // The event carries qid as a string, so the entity's numeric qid is turned into a
                // string for the comparison. Only the first match is updated.
                if (( entity.getQid()+"").equals(event.qid)) {
                    entity.setPraiseCount(event.praiseCount);
                    break;
                }
            }

            if (questionAdapter != null) {
                questionAdapter.notifyDataSetChanged();
            }

            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    protected boolean usesTransparentStatusBar() {
        return true;
    }

    protected boolean usesFullScreen() {
        return true;
    }

    protected boolean usesBackButton() {
        return true;
    }



    /**
     * Both share icons, the expanded one and the collapsed one, open the same share dialog, and
     * both back icons finish through fromGetuiFinish. The ask button opens the question composer
     * after the login checks.
     */
    @OnClick({R.id.collapsing_right_share,R.id.right_share,R.id.tv_topic_detail_i_take,R.id.collapsing_left_back, R.id.left_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.collapsing_right_share:
            case R.id.right_share:
                shareShowAskPlus();
                break;

            case R.id.collapsing_left_back:
            case R.id.left_back:
                fromGetuiFinish();
                break;

            case R.id.tv_topic_detail_i_take:
                Intent intent = new Intent();
                if (LoginState.isLogin) {
                    // A logged-in account with uType above 0, no mobile number, and a config that
                    // requires phone binding is sent to the phone-binding flow and not to the
                    // composer.
                    if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isBlank(getAccountInfo().getMobile()) &&
                            ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isBingPhone", true);
                        bundle.putBoolean("isChangePhone", false);
                        new OneKeyLoginHelper(this, mContext, bundle, true);
                    } else {
                        // The composer opens only after checkLogin succeeds and the detail has
                        // loaded, because its title, publish status and aid all come from
                        // mainInfoResponse.
                        LoginManager.getInstance().checkLogin(mContext, new LoginManager.LoginCallback() {
                            @Override
                            public void onLoginResult(boolean success) {
                                if (success && mainInfoResponse != null) {
                                    userId = getAccountInfo().getUid() + "";
                                    showAskBarQuestionCommit(mainInfoResponse.getModel().getTitle(),
                                            mainInfoResponse.getModel().getPublishStatus() + "", mainInfoResponse.getModel().getAid() + "", userId,
                                            AskBarPlusDetailActivity.this);
                                    mAskBarMyBottomSheetDialog.show();
                                }
                            }
                        });
                    }
                } else {
                    // Not logged in, so the one-key login flow starts and the composer is not
                    // shown.
                    new OneKeyLoginHelper(this, mContext, null);
                }
                break;
        }
    }

    /**
     * Called after a question is submitted. It reloads from page 0 so the new question appears,
     * and it follows the column for the user if they were not already following it.
     */
    @Override
    public void commitAnswerSucess() {
        isRefreshing = true;
        pageIndex = 0;
        // Set before followAsk, so the automatic follow finishes without a toast. The flag is
        // cleared again in followResult.
        followToastSuppressed = true;
        // The follow request always asks for status 1 here, because it only runs when isFollowed
        // is false.
        if (!isFollowed) {
            userId = getAccountInfo().getUid() + "";
            if (detailAskBarPlusPresenterIml != null) {
                detailAskBarPlusPresenterIml.followAsk(userId, askbarId + "", authorId + "", !isFollowed ? 1 : 0);
            }
        }
        if (detailAskBarPlusPresenterIml != null) {
            detailAskBarPlusPresenterIml.loadDetail(askbarId, getAccountInfo() != null ? "" + getAccountInfo().getUid() : "", "" + pageIndex);
        }
    }

    /**
     * Parses the follow response. On success it updates both follow buttons, the follower count
     * and isFollowed, then tells other screens. On failure or a parse error it only shows a toast,
     * unless toasts are suppressed.
     */
    @Override
    public void followResult(String response, int followStatus) {
        try {
            JSONObject followResult = new JSONObject(response);
            if (followResult.getBoolean("success")) {
                String followText = followStatus == 1 ? getResources().getString
                            (R.string.askbar_followed) : getResources().getString(R.string.askbar_follow);
                followButton.setText(followText);
                rightFlowBtn.setText(followText);
                if (themeData.themeGray == 1) {
                    updateFollowButton(followStatus);
                } else {
                    updateFollowButton(followStatus);
                }

                // Not followed uses the theme dialogColor and followed uses light grey. This
                // colour is used for both the header button's text and its rounded outline.
                int color = followStatus == 0 ? dialogColor : Color.parseColor("#ededed");
                GradientDrawable backgroundDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 30), color,
                        false, DensityUtils.dip2px(mContext, 1));
                followButton.setTextColor(color);
                followButton.setBackground(backgroundDrawable);

                if (!followToastSuppressed) {
                    ToastUtils.show(followStatus == 1 ? getResources().getString(R.string.askbar_follow_success) :
                            getResources().getString(R.string.askbar_un_follow_success));
                }
                if (mainInfoResponse != null) {
                    // The count comes from the response's "interestCount", and optInt gives 0 when
                    // the field is missing.
                    tvAskbarPlusFollowNum.setText(getResources().getString(R.string.askbar_follow_flag, String.valueOf(followResult.optInt("interestCount"))));
                }
                isFollowed = followStatus == 1;
                // Cache flag and event that let any follows list learn that this column's follow
                // state changed.
                mCache.put("is_update_my_askbar_follows_list", "1");
                EventBus.getDefault().post(new EventMessages.FollowChangedEvent(true, askbarId, followStatus));
            } else {
                if (!followToastSuppressed) {
                    ToastUtils.show(followStatus == 1 ? getResources().getString(R.string.askbar_follow_fail) : getResources().getString(R.string.askbar_un_follow_fail) + followResult.getString("msg"));
                }
            }
        } catch (Exception e) {
            if (!followToastSuppressed) {
                ToastUtils.show(followStatus == 1 ? getResources().getString(R.string.askbar_follow_fail) : getResources().getString(R.string.askbar_un_follow_fail) + e.getMessage());
            }
        }

        // Runs on every path, including parse errors, so the next user-started follow shows its
        // toast again.
        followToastSuppressed = false;
        followRequesting = false;
    }

    /**
     * Registers for events, sizes and tints the header, inflates the author header into the list,
     * and wires pull-to-refresh and load-more. It has to run before initData, which uses
     * questionAdapter and followButton.
     */
    @Override
    protected void initViews() {
        // Registration is done here by hand and guarded, so a repeated call does not register
        // twice. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setSwipeBackEnable(false);
        ViewGroup.LayoutParams parmas = collapsingAskbarPlus.getLayoutParams();
        // Sets the header to a 17:9 ratio of the screen width using integer division. For example,
        // 1080 / 17 = 63 and 63 * 9 = 567 px.
        parmas.height = DensityUtils.getScreenWidth(mContext) / 17 * 9;
        collapsingAskbarPlus.setLayoutParams(parmas);
        // The expanded header icons are tinted white over the cover image, and the collapsed
        // toolbar icons are tinted grey.
        collapsingLeftBack.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.white)));
        collapsingRightshare.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), mContext.getResources().getColor(R.color.white)));
        leftBack.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.gray_888888)));
        rightShare.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), mContext.getResources().getColor(R.color.gray_888888)));
        //提问背景
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // A pill-shaped background in the theme dialogColor for the ask button.
        backgroundDrawable.setColor(dialogColor);
        backgroundDrawable.setCornerRadii(new float[]{80, 80, 80, 80, 80, 80, 80, 80});
        tvTopicDetailITake.setBackgroundDrawable(backgroundDrawable);
        GradientDrawable backgroundDrawable1 = new GradientDrawable();
        backgroundDrawable1.setColor(dialogColor);
        backgroundDrawable1.setCornerRadii(new float[]{80, 80, 80, 80, 80, 80, 80, 80});
        tvTopicDetailITake.setBackgroundDrawable(backgroundDrawable1);
        // Inflated with no parent, so the header's width is set by hand to the screen width before
        // it is added to the list.
        authorInfoView = LayoutInflater.from(mContext).inflate(R.layout.activity_askbar_plus_detail_author_info, null);
        LinearLayout head_askbar = authorInfoView.findViewById(R.id.head_askbar);
        ViewGroup.LayoutParams parmas1 = head_askbar.getLayoutParams();
        parmas1.width = DensityUtils.getScreenWidth(mContext);
        authorInfoView.setLayoutParams(parmas1);
        followButton = authorInfoView.findViewById(R.id.tv_askbar_plus_is_follow);
        authorNameView = authorInfoView.findViewById(R.id.tv_askbar_plus_author_name);
        authorJobView = authorInfoView.findViewById(R.id.tv_askbar_plus_author_job);
        abstractView = authorInfoView.findViewById(R.id.tv_special_abstract);
        abstractLayout = authorInfoView.findViewById(R.id.topic_abstract_layout);
        switchLayout = authorInfoView.findViewById(R.id.img_switch_layout);
        switchImage = authorInfoView.findViewById(R.id.topic_img_switch);
        emptyLayout = authorInfoView.findViewById(2131297805);

        ViewGroup.LayoutParams ViewGroup = lvAskbarPlus1uestionList.getLayoutParams();
        String model = DeviceUtils.getModel();

        // For these device models, or when the device check matches, the list is pulled up by
        // 45dp. This only happens when its layout params are the refresh layout's params.
        boolean isMIUITopNotch = DeviceUtils.isMarshmallowOrAbove() &&
                                          ("ANA-AN00".equals(model) ||
                                           "MI 9".equals(model) ||
                                           DeviceUtils.isMiui());
        if(isMIUITopNotch && ViewGroup instanceof com.scwang.smart.refresh.layout.SmartRefreshLayout.LayoutParams) {
           ((com.scwang.smart.refresh.layout.SmartRefreshLayout.LayoutParams) ViewGroup).topMargin = -DensityUtils.dip2px(mContext, 45);
           lvAskbarPlus1uestionList.setLayoutParams(ViewGroup);
        }

        // The author header is added before the adapter is set, so it appears above the question
        // rows.
        lvAskbarPlus1uestionList.addHeaderView(authorInfoView);
        lvAskbarPlus1uestionList.setRefreshProgressStyle(22);
        lvAskbarPlus1uestionList.setLoadingMoreProgressStyle(22);
        questionAdapter = new DetailAskBarPlusQuestionRVListAdapter(mContext, this, questionList);
        lvAskbarPlus1uestionList.setCurrentColumnID(askbarId);
        lvAskbarPlus1uestionList.setAdapter(questionAdapter);
        lvAskbarPlus1uestionList.setLayoutManager(new LinearLayoutManager(this));
        lvAskbarPlus1uestionList.setNestedScrollingEnabled(true);
        // The toolbar starts invisible. onOffsetChanged fades it in as the header collapses.
        appbarLayoutAskbarPlus.addOnOffsetChangedListener(this);
    askbarPlusToolbar.setAlpha(0f);
        header_view.setPrimaryColor(dialogColor);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            // Load-more requests the page in pageIndex and appends, because isRefreshing is false.
            // pageIndex has already been advanced past the last page that returned items.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                {
                    isRefreshing = false;
                    hasMoreData = true;
                    detailAskBarPlusPresenterIml.loadQuestionList(askbarId, userId, "" + pageIndex);
                }
            }

            // Pull-to-refresh reloads the detail from page 0. The question list then replaces the
            // current rows.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                hasMoreData = false;
                pageIndex = 0;
                detailAskBarPlusPresenterIml.loadDetail(askbarId, getAccountInfo() != null ? "" + getAccountInfo().getUid() : "", "" + pageIndex);
            }
        });
        StatusBarUtils2.setImmersive(this);
    }

    // 问吧部分基本信息返回

    @Override
    public void getAskBarPlusBaseInfo(AskBarPlusMainInfoResponse mainInfoResponse) {
        // Fills the header from the detail response and works out the question status. A null
        // response or model is ignored, and so is everything that depends on it.
        if (mainInfoResponse != null && mainInfoResponse.getModel() != null) {
            this.mainInfoResponse = mainInfoResponse;
            tvAskBarPlusTitle.setText("");
            askbarTitle = mainInfoResponse.getModel().getTitle();
            // Both times are parsed with the same pattern. A begin time that fails to parse falls
            // back to now, which makes the start-time difference zero.
            Date nowTime = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
            Date startDate = DateUtils.parseDate(mainInfoResponse.getModel().getBeginTime(), "yyyy-MM-dd HH:mm:ss");
            if (startDate == null) {
                startDate = nowTime;
            }
            askbarTime = String.format(mContext.getResources().getString(R.string.askbar_start_time), DateUtils.getTimeDiff(nowTime, startDate));

            tvAskbarPlusFollowNum.setText(getResources().getString(R.string.askbar_follow_flag, String.valueOf(mainInfoResponse.getModel().getInterestCount())));
            tvAskbarPlusFollowNum.setTextColor(dialogColor);
            // The server image URLs replace the preview URLs, and Glide loads each one only if it
            // is not blank. In the gray theme the image views are desaturated.
            String TOP_URL = mainInfoResponse.getModel().getImgUrl();
            imageTopUrl = mainInfoResponse.getModel().getImgUrl();
            authorImageUrl = mainInfoResponse.getModel().getAuthorFace();
            if (!StringUtils.isBlank(authorImageUrl)) {
                Glide.with(mContext).load(authorImageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(
                        roungImgAskbarPlusPhoto);
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(roungImgAskbarPlusPhoto);
                }
            }

            if (!StringUtils.isBlank(TOP_URL)) {
                Glide.with(mContext).load(TOP_URL).placeholder(mContext.getResources().getDrawable(R.drawable.holder_169)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(
                        imgAskbarPlusDetailTopImg);
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(imgAskbarPlusDetailTopImg);
                }
            }

            tvAskbarPlusFollowNum.setTextColor(dialogColor);
            // Same colour rule as followResult: theme colour when not followed, light grey when
            // followed.
            int color = mainInfoResponse.getModel().getIsFollow() == 0 ? dialogColor : Color.parseColor("#ededed");
            GradientDrawable backgroundDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 30), color,
                    false, DensityUtils.dip2px(mContext, 1));
            followButton.setTextColor(color);
            followButton.setBackground(backgroundDrawable);

            // A blank author name, title or description hides its view. The views are never made
            // visible again here, so the hidden state stays for a later response too.
            if (!StringUtils.isBlank(mainInfoResponse.getModel().getAuthorName())) {
                authorNameView.setText(mainInfoResponse.getModel().getAuthorName());
            } else {
                authorNameView.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(mainInfoResponse.getModel().getAuthorTitle())) {
                StringUtils.setTextView(mContext, authorJobView, mainInfoResponse.getModel().getAuthorTitle());
            } else {
                authorJobView.setVisibility(View.GONE);
            }

            if (!StringUtils.isBlank(mainInfoResponse.getModel().getAuthorDesc())) {
                abstractLayout.setVisibility(View.VISIBLE);
                showAuthorAbstract(mainInfoResponse.getModel().getAuthorDesc());
            } else {
                abstractLayout.setVisibility(View.GONE);
            }
            Logger2.debug(TAG, TAG + "-getAskCount:" + mainInfoResponse.getModel().getAskCount());

            tvAskbarPlusQuestionNum.setText(getResources().getString(R.string.askbar_questions_count, mainInfoResponse.getModel().getAskCount()));
            tvAskbarPlusQuestionNum.setTextColor(dialogColor);

            String followText = mainInfoResponse.getModel().getIsFollow() == 1 ? getResources().getString
                    (R.string.askbar_followed) : getResources().getString(R.string.askbar_follow);
            followButton.setText(followText);
            rightFlowBtn.setText(followText);

            // Only the non-gray branch sets the question status and the ask button's visibility.
            // In the gray theme these keep their layout defaults.
            if (themeData.themeGray == 1) {
                updateFollowButton(mainInfoResponse.getModel().getIsFollow());
            } else {
                updateFollowButton(mainInfoResponse.getModel().getIsFollow());
                // A publish status of 3 marks the column as ended, so the ask button is hidden
                // whatever the dates are.
                if (mainInfoResponse.getModel().getPublishStatus() == 3) {
                    //截止
                    getResources().getString(R.string.askbar_question_end);
                    tvAskbarPlusQuestionStatus.setText(getResources().getString(R.string.askbar_question_end));
                    isQuestionOpen = false;
                    tvTopicDetailITake.setVisibility(View.GONE);
                } else {

                    Date beginTime = DateUtils.parseDate(mainInfoResponse.getModel().getBeginTime(), "yyyy-MM-dd HH:mm:ss");
                    Date endTime = DateUtils.parseDate(mainInfoResponse.getModel().getEndTime(), "yyyy-MM-dd HH:mm:ss");

                    // The status and button visibility are only updated when both dates parse and
                    // the end is after the begin. Otherwise they keep their previous state.
                    if (beginTime != null && endTime != null) {
                        if (endTime.after(beginTime)) {
                            // Not started yet: the status shows the time until the start, and
                            // asking stays closed.
                            if (nowTime.before(beginTime)) {
                                askbarTime = String.format(mContext.getResources().getString(R.string.askbar_start_time), DateUtils.getTimeDiff(nowTime, startDate));
                                String endTimeDiff = DateUtils.getTimeDiff(nowTime, beginTime);
                                tvAskbarPlusQuestionStatus.setText(getResources().getString(R.string.askbar_question_no_start) + " " + askbarTime);
                                isQuestionOpen = false;
                            } else if (nowTime.after(beginTime) && nowTime.before(endTime)) {
                                // Inside the window, asking is open and the status shows the time
                                // left until the end.
                                String beginTimeDiff;
                                askbarTime = String.format(mContext.getResources().getString(R.string.askbar_end_time), DateUtils.getTimeDiff(nowTime, endTime));
                                beginTimeDiff = DateUtils.getTimeDiff(nowTime, endTime);
                                beginTimeDiff = String.format(mContext.getResources().getString(R.string.askbar_end_time), beginTimeDiff);
                                if (askbarTime == null || askbarTime.equals("")) {
                                    tvAskbarPlusQuestionStatus.setText(getResources().getString(R.string.askbar_question_staring) + " " + beginTimeDiff);
                                } else {
                                    tvAskbarPlusQuestionStatus.setText(getResources().getString(R.string.askbar_question_staring) + " " + askbarTime);
                                }
                                isQuestionOpen = true;

                            } else if (nowTime.after(endTime)) {
                                // After the end the column shows as ended. When now equals the
                                // begin or end time exactly, no branch matches and isQuestionOpen
                                // keeps its last value.
                                String endTimeDiff = DateUtils.getTimeDiff(nowTime, endTime);
                                getResources().getString(R.string.askbar_question_end);
                                tvAskbarPlusQuestionStatus.setText(getResources().getString(R.string.askbar_question_end));
                                isQuestionOpen = false;
                            }
                        }
                        tvTopicDetailITake.setVisibility(isQuestionOpen ? View.VISIBLE : View.GONE);
                    }
                }
            }

            // Stored after the view updates, because later follow clicks send the opposite of
            // isFollowed and use authorId.
            isFollowed = mainInfoResponse.getModel().getIsFollow() == 1;
            authorId = mainInfoResponse.getModel().getAuthorID() + "";
        }
    }

    /**
     * Adds or replaces question rows. A page with items advances pageIndex; for example, page 0
     * returning 10 items makes the next load-more request page "1". An empty page leaves pageIndex
     * unchanged, and during a refresh it still clears the list.
     */
    @Override
    public void getAskBarPlusQuestionListData(boolean canloadNextPage, int count, int usetime, AskBarPlusQuestListResponse questListResponse) {
        ArrayList<AskBarPlusQuestListResponse.ListEntity> data = questListResponse.getList();
        if (data != null && data.size() > 0) {
            pageIndex++;
            if (isRefreshing) {
                questionList.clear();
            }
            Logger2.debug(TAG, TAG + "-getAskBarPlusQuestionListData-0-");
            questionList.addAll(data);
            hasMoreData = true;
        } else {
            if (isRefreshing) {
                questionList.clear();
            }
            hasMoreData = false;
            Logger2.debug(TAG, TAG + "-getAskBarPlusQuestionListData-1-");
        }
        // Runs on a refresh or the first load. In the shown code the empty view ends up GONE
        // whether the list is empty or not.
        if (isRefreshing || firstLoad) {
            firstLoad = false;
            if (emptyLayout != null) {
                emptyLayout.setVisibility(questionList.size() == 0 ? View.GONE : View.GONE);
                if (emptyLayout.getVisibility() == View.VISIBLE) {
                    emptyLayout.setPadding(0, DensityUtils.dip2px(mContext, 50), 0, 0);
                }
            }
        }
        questionAdapter.notifyDataSetChanged();
        isRefreshing = false;
        // The server's canloadNextPage decides whether load-more stays on. Both refresh indicators
        // are closed after each response.
        refreshLayout.setEnableLoadMore(canloadNextPage);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }


    /**
     * Shows the preview images from the bundle, creates the presenter, requests page 0 of the
     * detail and wires the click handlers. The presenter is created here, so the refresh handlers
     * in initViews depend on this having run.
     */
    @Override
    protected void initData() {
        Logger2.debug(TAG, TAG + ",imageTopPath:" + imageTopUrl);
        if (!StringUtils.isBlank(imageTopUrl)) {
            Glide.with(mContext).load(imageTopUrl).placeholder(mContext.getResources().getDrawable(R.drawable.holder_169)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imgAskbarPlusDetailTopImg);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(imgAskbarPlusDetailTopImg);
            }
        }
        if (!StringUtils.isBlank(authorImageUrl)) {
            Glide.with(mContext).load(authorImageUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(roungImgAskbarPlusPhoto);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(roungImgAskbarPlusPhoto);
            }
        }
        detailAskBarPlusPresenterIml = new AskBarDetailPresenter(this);
        detailAskBarPlusPresenterIml.loadDetail(askbarId, getAccountInfo() != null ? "" + getAccountInfo().getUid() : "",
                "" + pageIndex);
        // Follow or unfollow from the toolbar button. It sends 1 when not followed and 0 when
        // followed, and guests are sent to login with the ask-bar flag set.
        rightFlowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Drops the click while followRequesting is true.
                if (followRequesting) {
                    return;
                }
                if (LoginState.isLogin) {
                    userId = getAccountInfo().getUid() + "";
                    followToastSuppressed = false;
                    if (detailAskBarPlusPresenterIml != null) {
                        detailAskBarPlusPresenterIml.followAsk(userId, askbarId + "", authorId + "", !isFollowed ? 1 : 0);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAskBarLogin", true);
                    new OneKeyLoginHelper(AskBarPlusDetailActivity.this, mContext, bundle);
                }
            }
        });
        // Same follow toggle as the toolbar button, attached to the header's follow button.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (followRequesting) {
                    return;
                }
                if (LoginState.isLogin) {
                    userId = getAccountInfo().getUid() + "";
                    followToastSuppressed = false;
                    if (detailAskBarPlusPresenterIml != null) {
                        detailAskBarPlusPresenterIml.followAsk(userId, askbarId + "", authorId + "", !isFollowed ? 1 : 0);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAskBarLogin", true);
                    new OneKeyLoginHelper(AskBarPlusDetailActivity.this, mContext, bundle);
                }
            }
        });
        // Only answered questions open the answer screen. The column fields are read from
        // mainInfoResponse, so it has to have arrived before a row is tapped.
        questionAdapter.setOnItemClickListener(new DetailAskBarPlusQuestionRVListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                AskBarPlusQuestListResponse.ListEntity listEntity = questionList.get(position);
                Logger2.debug(TAG, TAG + "-listEntity-1-position:" + listEntity.getContent());
                if (!StringUtils.isBlank(listEntity.getAnswerContent())) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("askbar_aid", askbarId);
                    bundle.putSerializable("askbar_question", listEntity);
                    bundle.putInt("askbar_author_id", mainInfoResponse.getModel().getAuthorID());
                    bundle.putString("askbar_top_img", mainInfoResponse.getModel().getImgUrl());
                    bundle.putString("askbar_title", mainInfoResponse.getModel().getTitle());
                    bundle.putString("askbar_question_qid", String.valueOf(listEntity.getQid()));
                    intent.putExtras(bundle);
                    intent.setClass(mContext, AskBarPlusQuestionDetailActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Tapping the collapsed toolbar scrolls back to the first row and expands the header.
        askbarPlusToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvAskbarPlus1uestionList.smoothScrollToPosition(0);
                appbarLayoutAskbarPlus.setExpanded(true, true);
            }
        });
    }

    /**
     * Back finishes the screen directly. When opened from a push, onKeyDown handles the back key
     * first.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Cancels any presenter requests in flight and clears the reference, so the null checks before
     * presenter calls skip calls made after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (detailAskBarPlusPresenterIml != null) {
            detailAskBarPlusPresenterIml.cancelRequests();
            detailAskBarPlusPresenterIml = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * A launch from push exits through fromGetuiFinish and consumes the back key. All other keys,
     * and normal launches, fall through to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(fromGetuiPush) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                fromGetuiFinish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fades the header and toolbar in proportion to the scroll. Alpha changes start only past half
     * of the total scroll range, and the header state is updated only when it changes, so each
     * transition runs once.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The first callback only counts. The second finds the count at 2 and flips offsetHandled
        // to false, and from the third callback onward the fading below runs.
        if (offsetChangeCount < 3) {
            offsetChangeCount += 1;
        }
        if (!offsetHandled) {
            int halfOffset = appBarLayout.getTotalScrollRange() / 2;
            int verticalOffset2Range = Math.abs(verticalOffset);
            // Past the halfway point the progress is rescaled to 0..1. For example, with a range
            // of 400 the half is 200, and an offset of -300 gives (300 - 200) / 200 = 0.5 for the
            // toolbar, and 0.5 for the top info as 1 - 0.5.
            if (verticalOffset2Range >= halfOffset) {
                float percentage = (float) (verticalOffset2Range - halfOffset) / (float) halfOffset;
                askbarPlusToolbar.setAlpha(percentage);
                rlAskBarPlusTopInfo.setAlpha(1f - percentage);
                topic_toolbar_view.setAlpha(percentage);
                imgTopicDetailBackTopImg.setAlpha(percentage);
                imgTopicDetailBackTopImg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                float percentage_1 = 1f - percentage;
                followButton.setAlpha(percentage_1);
                Logger2.debug(TAG, TAG + "-onOffsetChanged--percentage-1--percentage," + (percentage_1));
            } else {
                // Before the halfway point only the title fades. An offset of -100 with a half of
                // 200 gives a title alpha of (200 - 100) / 200 = 0.5.
                float percentage = (float) (halfOffset - verticalOffset2Range) / (float) halfOffset;
                tvAskBarPlusTitle.setAlpha(percentage);
            }
            // Offset 0 means fully expanded. All alphas are restored, the toolbar is hidden and
            // the status bar is given the stable layout flag.
            if (verticalOffset == 0) {
                if (collapsingState != CollapsingToolbarLayoutState.EXPANDED) {
                    collapsingState = CollapsingToolbarLayoutState.EXPANDED;
                    rlAskBarPlusTopInfo.setAlpha(1.0f);
                    tvAskBarPlusTitle.setAlpha(1.0f);
                    askbarPlusToolbar.setAlpha(0f);
                    imgTopicDetailBackTopImg.setAlpha(0f);
                    followButton.setAlpha(1f);
                    imgTopicDetailBackTopImg.setBackgroundColor(mContext.getResources().getColor(R.color.shadow_bg));
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else if (Math.abs(verticalOffset) >= (appBarLayout.getTotalScrollRange() / 2 - DensityUtils.dip2px(mContext, 20))) {
                // Counts as collapsed once past half the range minus 20dp, and switches the status
                // bar to light mode for dark icons on the white toolbar.
                if (collapsingState != CollapsingToolbarLayoutState.COLLAPSED) {
                    collapsingState = CollapsingToolbarLayoutState.COLLAPSED;
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {
                // Coming back from collapsed into the middle range brings the top info back and
                // hides the title.
                if (collapsingState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                    if (collapsingState == CollapsingToolbarLayoutState.COLLAPSED) {
                        rlAskBarPlusTopInfo.setAlpha(1.0f);
                        tvAskBarPlusTitle.setAlpha(0f);
                    }
                    collapsingState = CollapsingToolbarLayoutState.INTERNEDIATE;
                }
            }

            // Refresh by pull is allowed only when the header is fully expanded. The list's own
            // pull-refresh stays off in both cases, so only the refresh layout handles it.
            if (verticalOffset >= 0) {
                lvAskbarPlus1uestionList.setPullRefreshEnabled(false);
                lvAskbarPlus1uestionList.setLoadingMoreEnabled(false);
                refreshLayout.setEnableRefresh(true);
            } else {
                lvAskbarPlus1uestionList.setPullRefreshEnabled(false);
                refreshLayout.setEnableRefresh(false);
            }
        } else if (offsetChangeCount == 2) {
            // 忽略初始化时的前两次回调
            offsetHandled = !offsetHandled;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Updates userId on each resume, so a login made on another screen is used by later load-more
     * requests.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getAccountInfo() != null) {
            userId = getAccountInfo().getUid() + "";
        }
    }

    /**
     * Applies a praise response to the matching question by numeric qid and redraws the list. A
     * blank response is ignored, and so is a response missing praiseCount or qid, because the
     * JSONException is swallowed.
     */
    @Override
    public void priaseResult(String response) {
        if (!StringUtils.isBlank(response)) {
            try {
                JSONObject j = new JSONObject(response);
                int praiseCount = j.getInt("praiseCount");
                int qid = j.getInt("qid");
                Logger2.debug("prise-onSuccess", "prise-onSuccess:" + praiseCount);
                for (AskBarPlusQuestListResponse.ListEntity entity : questionList) {
                    if (entity.getQid() == qid) {
                        entity.setPraiseCount(praiseCount);
                        break;
                    }
                }
                questionAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 设置透明状态栏
     */
    @Override
    public void setContentView(int layoutResID) {
        // From Lollipop on, the window draws a transparent status bar. This is set before the
        // content is inflated so the header can extend under the status bar.
        if (DeviceUtils.isLollipopOrAbove()) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
        super.setContentView(layoutResID);
    }

    /**
     * Opens the share dialog for this column. The link is built from the server base URL and the
     * column id.
     */
    public void shareShowAskPlus() {
        String imageTop = "";
        // Uses the cover image URL as the share image when it is not blank.
        if (!StringUtils.isBlank(this.imageTopUrl) || !StringUtils.isBlank(imageTop)) {
            imageTop = this.imageTopUrl;
        }

        // For example, id 42 gives the base URL followed by "/askPlusColumn?newsid=42_xpg".
        String shareContentUrl = ServerConfig.getInstance().getBaseUrl() + "/askPlusColumn?newsid=" + askbarId + "_xpg";

        // No dialog appears until a title is known, either from the bundle or from the detail
        // response.
        if (!StringUtils.isBlank(askbarTitle) && !StringUtils.isBlank(shareContentUrl)) {
            // Falls back to -1 as the column id when there is no parent column.
            NewShareAlertDialogRecyclerview dialog = new NewShareAlertDialogRecyclerview(mContext, askbarTitle,
                    parentColumn != null ? parentColumn.columnId : -1, columnFullName, "", "0", "-1",
                    imageTop, shareContentUrl, askbarId + "", askbarId+"", null, null);

            dialog.setup(this, false, 10);
            dialog.setShareType("102");
            dialog.initView();
            dialog.show();
        }
    }

    /**
     * Header states tracked by onOffsetChanged, so that each state's view changes are applied once
     * when the state is entered and not on every offset callback.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }
}
