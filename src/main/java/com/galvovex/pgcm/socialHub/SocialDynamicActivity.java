/*
 * Shows the detail screen for one social post. readArguments takes the post id, the preview flag
 * and an optional cached bean from the launch bundle. initViews sets up the toolbar and share
 * icon, then calls loadData, which reports a view event once and fetches the post from
 * DynamicSocialRepository. On success, setupContent applies the praise state, attaches a
 * SocialCommentListFragment and opens the comment input if asked. onClick handles the comment bar,
 * both share buttons and the praise icon; a comment tap may detour to login, after which onResume
 * fetches the post again.
 */
package com.galvovex.pgcm.socialHub;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.comment.ui.SocialCommentListFragment;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.ReadRecord;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.socialHub.bean.DynamicSocialListBean;
import com.galvovex.pgcm.socialHub.repository.DynamicSocialRepository;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.greenrobot.eventbus.EventBus;

/**
 * 动态详情
 */

public class SocialDynamicActivity extends CommentBaseActivity implements XRecyclerView.LoadingListener {

    @BindView(R.id.img_right_share)
    ImageView img_right_share;
    @BindView(R.id.share_tv)
    ImageView share_tv;
    @BindView(R.id.comment_publish_layout1)
    RelativeLayout comment_publish_layout1;
    @BindView(R.id.dianzan_iv)
    ImageView dianzan_iv;

    /**
     * Checked in loadData's success callback, where content is rebuilt only while it is false.
     */
    private boolean isRefreshing = false;
    private DynamicSocialRepository socialRepository;

    /**
     * Post id passed to the repository, the event model and the share helper; loadData parses it
     * with Integer.valueOf for the view record, so it must be numeric there or a
     * NumberFormatException is thrown.
     */
    private String dynamicId;
    private String title;
    /**
     * Empty string when the launch bundle omits it; only then does loadData report a view event,
     * and it is always passed on to the detail request.
     */
    private String isPrev;
    /**
     * Post currently shown: seeded from the bundle, replaced by each successful fetch, and read by
     * setupContent, sharing and praising.
     */
    private DynamicSocialListBean dynamicBean;
    private CommitCommentPresenter commentPresenter;
    SocialCommentListFragment commentFragment;
    /**
     * When true, setupContent simulates a tap on the comment bar so the input opens once content
     * is set.
     */
    private boolean isInput;
    /**
     * Set only after a praise request succeeds; it makes the back key go through closeActivity.
     */
    private boolean hasPraised = false; // 标记是否点过赞
    private ShareHelper shareHelper;
    /**
     * Set when a comment tap detours to login or phone binding; onResume clears it and refetches
     * once LoginState.isLogin is true.
     */
    private boolean pendingLogin = false; // 标记是否需要重新加载数据

    /**
     * Called from loadData's success callback: draws the praise state, attaches the comment
     * fragment, opens input if requested and tints the comment bar in dark mode.
     */
    private void setupContent() {
        // Logged-out users get no server praise state, so a praise stored on the device for this
        // id marks the bean as praised.
        if (dynamicBean != null && !LoginState.isLogin) {
            //未登录，获取本地缓存点赞记录
            if (PraiseStore.getInstance().isPraised(dynamicBean.id)) {
                dynamicBean.isPraise = "1";
            }
        }
        // Only the praised state is drawn here; an unpraised post keeps the layout's default icon.
        if (dynamicBean != null && "1".equals(dynamicBean.isPraise)) {
            dianzan_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_small_dianzan_sel_icon));
            dianzan_iv.setColorFilter(dialogColor);
        }

        // 1. 获取 FragmentManager
        FragmentManager fm = getSupportFragmentManager();

        // 2. 通过 find 找到或创建 Fragment 实例
        commentFragment = (SocialCommentListFragment) fm.findFragmentById(R.id.comment_fragment_container);
        // A fragment already in the container is reused, so a refetch does not add a second list;
        // arguments, presenter and commitBundle are built only when none exists and a bean is
        // present.
        if (commentFragment == null) {
            if (dynamicBean != null) {
                commentFragment = new SocialCommentListFragment();
                // 3. 设置 Arguments
                Bundle args = new Bundle();
                args.putBoolean("isInput", false);
                // The fragment takes the id as an int, so dynamicBean.id must be numeric: "42"
                // becomes 42, while a non-numeric id throws NumberFormatException.
                args.putInt("newsid", Integer.valueOf(dynamicBean.id));
                args.putString("topic", dynamicBean.content);
                args.putInt("sourceType", 11);
                args.putString("articleType", "23");
                args.putSerializable("header", dynamicBean);
                commentFragment.setArguments(args);

                // 4. 开启事务并提交
                fm.beginTransaction()
                        .replace(R.id.comment_fragment_container, commentFragment)
                        .commitAllowingStateLoss();

                // 5. 初始化评论 Presenter
                commentPresenter = new CommitCommentPresenter(this, this);
                // The same bundle becomes commitBundle, so comment submission uses the same id and
                // type values as the list fragment.
                commitBundle = args;
            }

        }
        // performClick goes through onClick, so the login and phone-binding checks still apply
        // before input opens.
        if (isInput) {
            comment_publish_layout1.performClick();
        }

        //夜间模式
        if (readApp.isDarkMode) {
            // The bar background is cast to GradientDrawable, so the layout must give it a shape
            // drawable or this throws ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) comment_publish_layout1.getBackground();
            gradientDrawable.setColor(getResources().getColor(R.color.card_bg_color_dark));
        }
    }

    private void closeActivity() {
        if (hasPraised) {
            finish();
        } else {
            finish();
        }
    }

    /**
     * Creates the repository lazily, reports a view event at most once per post id, then requests
     * the detail; all UI updates happen in the success callback.
     */
    private void loadData() {
        if (socialRepository == null) {
            socialRepository = new DynamicSocialRepository(mContext);
        }

        // 上报浏览事件（每条动态只上报一次）
        if ("".equals(isPrev)) {
            if (!ReadRecord.hasRecord(mContext, Integer.valueOf(dynamicId))) {
                ActivityEventModel.getInstance().submitEvent(
                        dynamicId,
                        "11",
                        "0",
                        "0",
                        null);
                ReadRecord.addRecord(mContext, Integer.valueOf(dynamicId));
            }
        }


        socialRepository.getDynamicDetail(dynamicId, isPrev, new ResultCallback<DynamicSocialListBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(DynamicSocialListBean dynamicBean1) {
                dynamicBean = dynamicBean1;
                if (dynamicBean != null && !isRefreshing) {
                    setupContent();
                } else if (!isRefreshing && dynamicBean != null) {
                    setupContent();
                }

                // A missing bean, or a status other than "1", hides both share buttons; onClick
                // repeats the same check before sharing.
                if (dynamicBean == null || !dynamicBean.status.equals("1")) {
                    img_right_share.setVisibility(View.GONE);
                    share_tv.setVisibility(View.GONE);
                }
            }

            // Failures are ignored, leaving whatever is already on screen.
            @Override
            public void onFail(DynamicSocialListBean newsList) {
            }

        });

    }

    /**
     * Stores the bundle handed in by the base class; setupContent later overwrites it with the
     * fragment's arguments.
     */
    @Override
    protected void initData2(Bundle commitBundle) {
        this.commitBundle = commitBundle;
    }

    @Override
    protected String getTitleText() {
        return !StringUtils.isBlank(title) ? title : "";
    }

    @Override
    protected void readArguments(Bundle intent) {
        if (intent != null) {
            title = intent.getString("title");
            isPrev = intent.getString("isPrev", "");
            title = "";
            dynamicBean = (DynamicSocialListBean) intent.getSerializable("header");
            dynamicId = intent.getString("id");
            // Falls back to the "aid" key when "id" is missing or blank.
            if (StringUtils.isBlank(dynamicId)) {
                dynamicId = intent.getString("aid");
            }
            isInput = intent.getBoolean("isInput");
        }
    }

    @Override
    protected void initViews() {
        initToolbar();
        // The configured color string goes through Color.parseColor, which throws
        // IllegalArgumentException if it cannot be parsed; without that setting the icon is tinted
        // gray.
        if (readApp.configBean.DetailsSetting.DetailTopSetting.isChangeImageColor) {
            img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), Color.parseColor(readApp.configBean.DetailsSetting.DetailTopSetting.imgColor)));
        } else {
            img_right_share.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.share_img), mContext.getResources().getColor(R.color.gray_888888)));
        }

        img_right_share.setVisibility(View.VISIBLE);
        setLeftBackListener(new com.galvovex.pgcm.activites.listener.BackListener() {
            @Override
            public void onBack() {
                closeActivity();
            }
        });
        // Fetching starts only after the toolbar and listeners exist, because the success callback
        // touches these views.
        loadData();
    }

    @OnClick({R.id.img_right_share, R.id.share_tv, R.id.comment_publish_layout1, R.id.dianzan_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.comment_publish_layout1:
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    //未登录且不允许未登录评论时先跳转登录，登录返回后刷新
                    if (!LoginState.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                        pendingLogin = true;
                        new OneKeyLoginHelper(this, mContext, null);
                    } else {
                        // Phone binding is required only when an account exists with uType above
                        // 0, has an empty mobile number, and the config demands binding; otherwise
                        // the comment dialog opens directly.
                        if (!(getAccountInfo() == null || getAccountInfo().getuType() <= 0) && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                            Bundle bundle3 = new Bundle();
                            bundle3.putBoolean("isBingPhone", true);
                            bundle3.putBoolean("isChangePhone", false);
                            new OneKeyLoginHelper(this, mContext, bundle3, true);
                            pendingLogin = true;
                        } else {
                            showCommentComit(false);
                            if (mMyBottomSheetDialog != null) {
                                mMyBottomSheetDialog.showDialog();
                            }
                        }
                    }
                }
                break;
            case R.id.img_right_share:
            case R.id.share_tv:

                // ShareHelper is created on the first share and then reused.
                if (shareHelper == null) {
                    shareHelper = new ShareHelper();
                }
                String thumbUrl = "";
                String digest = dynamicBean != null ? dynamicBean.content : "";
                String title = dynamicBean != null ? dynamicBean.userInfo.nickName + "的动态" : "";

                // Posts not in status "1" cannot be shared: a toast explains this and the method
                // returns before sharing.
                if (dynamicBean == null || !dynamicBean.status.equals("1")) {
                    ToastUtils.show("未通过审核的动态不能分享");
                    return;
                }


                // Thumbnail choice: attachmentType "1" takes the first image's url, and any other
                // type takes the video cover; with no attachments thumbUrl stays empty.
                if (dynamicBean != null && dynamicBean.attachements != null && (dynamicBean.attachements.images != null || dynamicBean.attachements.videoInfo != null)) {
                    if (dynamicBean.attachmentType.equals("1")) {
                        if (dynamicBean.attachements.images.size() > 0) {
                            thumbUrl = dynamicBean.attachements.images.get(0).url;
                        }
                    } else {
                        if (dynamicBean.attachements.videoInfo != null) {
                            thumbUrl = dynamicBean.attachements.videoInfo.cover;
                        }
                    }
                }
                shareHelper.share(mContext,
                        title,
                        thumbUrl,
                        dynamicId,
                        "",
                        digest
                );

                break;
            case R.id.dianzan_iv:
                if (dynamicBean != null) {
                    // Praise is sent only if the bean is not already marked as praised. The icon,
                    // bean, list event and local store change only after a non-null response, so a
                    // failed request leaves everything as it was.
                    if (!"1".equals(dynamicBean.isPraise)) {
                        ActivityEventModel.getInstance().submitEvent(
                                dynamicId,
                                "11",
                                "2",
                                "0",
                                new ResultCallback<EventResponse>() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(EventResponse response) {
                                        if (response != null) {
                                            hasPraised = true;
                                            dianzan_iv.setColorFilter(ReaderApplication.getInstace().dialogColor);
                                            ToastUtils.show("点赞成功");
                                            dynamicBean.isPraise = "1";
                                            dianzan_iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.new_small_dianzan_sel_icon));
                                            // 通知列表更新
                                            EventBus.getDefault().post(new EventMessages.ListUpdateEvent(dynamicBean.id));
                                            // Saved on the device so setupContent can show the
                                            // praise even when the user is logged out.
                                            PraiseStore.getInstance().savePraise(mContext, dynamicBean.id);

                                        }
                                    }

                                    @Override
                                    public void onFail(EventResponse response) {
                                    }
                                });
                    } else {
                        ToastUtils.show("您已经赞过了");
                    }
                }

                break;
        }
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.social_dynamic_activity_layout;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.social_dynamic_activity_layout_older;
    }

    @Override
    protected void initData() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only after a praise and routed through closeActivity; otherwise the
        // base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasPraised) {
            closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // onResume calls this after a login detour; the refetch reuses any comment fragment
        // already attached.
        isRefreshing = false;
        loadData();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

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
    public void showError(String errorString) {

    }

    @Override
    public void showException(String exceptionString) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag stays set if the user returns without logging in, so a later resume can still
        // trigger the refresh.
        if (pendingLogin) {
            if (LoginState.isLogin) {
                pendingLogin = false; // 重置标记
                //登录返回后刷新数据
                onRefresh();
            }
        }
    }

}
