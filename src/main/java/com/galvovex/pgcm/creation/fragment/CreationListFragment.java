/*
 * A list screen for a user's creations (articles). Pull-to-refresh and load-more on the
 * SmartRefreshLayout call a CreationListPresenter, which reports back through onRefreshArticles,
 * onLoadMoreArticles or showError. The articles list is shared with the CreationAdapter, so it is
 * changed in place and then followed by notifyDataSetChanged. lastFileId and pageCount from each
 * response become the cursor for the next load-more. initData must run first, because it creates
 * the presenter and adapter and registers for EventBus login, logout and page-close events;
 * onDestroy unregisters. The screen also has a draft edit bar with batch delete, and a
 * column-configured contribute button.
 */
package com.galvovex.pgcm.creation.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.creation.views.AudioArticleListView;
import com.galvovex.pgcm.creation.views.CreationNavigator;
import com.galvovex.pgcm.creation.views.CreationUserActivity;
import com.galvovex.pgcm.creation.views.PublishCreationActivity;
import com.galvovex.pgcm.creation.views.PublishCreationActivityOld;
import com.galvovex.pgcm.creator.adapter.CreationAdapter;
import com.galvovex.pgcm.network.api.CreationApi;
import com.galvovex.pgcm.creator.presenter.CreationListPresenter;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.socialHub.SocialUserActivity;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements AudioArticleListView so the presenter can push results and errors back here;
 * showLoading, hideLoading and showNetError are left empty.
 */
public class CreationListFragment extends BaseFragment2 implements AudioArticleListView {
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.comment_list)
    XRecyclerView recyclerView;
    @BindView(R.id.parent_layout)
    RelativeLayout parent_layout;
    @BindView(R.id.my_list_error_layout)
    LinearLayout my_list_error_layout;
    @BindView(R.id.my_list_error_icon)
    ImageView my_list_error_icon;
    @BindView(R.id.my_list_error_tv)
    TextView my_list_error_tv;
    @BindView(R.id.my_list_top_tv)
    TextView my_list_top_tv;
    @BindView(R.id.draft_select_all_iv)
    public ImageView draft_select_all_iv;
    @BindView(R.id.draft_select_all_layout)
    RelativeLayout draft_select_all_layout;
    @BindView(R.id.draft_bottom_all_tv)
    TextView draft_bottom_all_tv;
    @BindView(R.id.draft_delete_tv)
    TextView draft_delete_tv;
    @BindView(R.id.draft_bottom_layout)
    RelativeLayout draft_bottom_layout;

    @BindView(R.id.custom_column)
    ImageView custom_column;
    @BindView(R.id.create_img)
    ImageView create_img;
    @BindView(R.id.create_layout)
    LinearLayout create_layout;
    @BindView(R.id.create_tv)
    TextView create_tv;

    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.view_error_tv)
    TextView view_error_tv;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;

    /**
     * Starts as the serializable argument and is replaced by the parsed response in
     * loadColumnData.
     */
    public NewColumn column;
    /**
     * The message of the last logout event that triggered a refresh, used to skip repeated
     * identical logout events; it starts empty.
     */
    private String lastLogoutUid = "";
    /**
     * This same instance is handed to the adapter, so it must be cleared or appended to, never
     * reassigned, or the adapter would keep showing a stale list.
     */
    private ArrayList<AudioArticleBean> articles = new ArrayList<>();
    private CreationAdapter adapter;
    /**
     * Stays -1 when the "cid" argument is missing.
     */
    private int columnId = -1;
    private String pageType;
    public String originUid;
    /**
     * List filter passed to the presenter on every refresh and load-more: "-1" for all, or "1",
     * "2", "3" as set by the filter methods; "0" and "3" also change the empty-state text in
     * showError.
     */
    public String status = "-1";
    private CreationListPresenter presenter;
    /**
     * Paging cursor: the total count from the last response, or the number of loaded items when
     * the server sends none.
     */
    private int pageCount;
    /**
     * File id of the last loaded item, or the server's lastId when positive; sent with load-more
     * requests.
     */
    private int lastFileId;
    private boolean isLoading;
    /** The first page has arrived. */
    private boolean isDataLoaded = false;
    /**
     * Chooses the subscription-account list: the adapter flag becomes "1" and the presenter
     * listType becomes "3". It comes from arguments and is changed by reloadList.
     */
    private boolean subList;
    /**
     * True only when a non-blank current uid equals originUid; set in initData.
     */
    public boolean isOwner = false;
    /**
     * True while a batch delete request is in flight; select-all clicks are refused until
     * onSuccess or onFail clears it.
     */
    private boolean isDeleting = false;
    /**
     * Public flag read by the select-all click to decide whether the delete button takes the theme
     * color.
     */
    public boolean isAllSelected = false;

    @Override
    protected int getLayoutId() {
        return R.layout.more_social_list_fragment_layout;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Switches to the empty/error panel by hiding the refresh list and picking text and click
     * behavior. The msg argument is not shown. It returns at once if views are not bound yet.
     */
    @Override
    public void showError(String msg) {
        if (my_list_error_layout == null) {
            return;
        }
        my_list_error_layout.setVisibility(View.VISIBLE);
        if (refreshLayout.getVisibility() != View.GONE) {
            refreshLayout.setVisibility(View.GONE);
        }
        HashMap<String, String> commonParams = ApiUrls.getCommonParams();
        boolean otherPerson = false;
        // Viewing someone else's list means originUid is set and differs from the current session
        // uid; such a viewer never gets the "go create" prompt.
        if (!StringUtils.isEmpty(originUid) && !commonParams.get("uid").equals(originUid)) {
            otherPerson = true;
        }
        String actionText = "去创作";

        // Status "0" always falls into the else branch below and shows the no-data text with a
        // tap-to-reload icon.
        boolean isZeroSign = "0".equals(status);

        // The create prompt appears only for the owner, outside pageType "2" and outside status
        // "3". For example, status "-1" on your own list shows it; status "3" shows only the
        // action text.
        if (!"2".equals(pageType) && !"3".equals(status) && !isZeroSign && !otherPerson) {
            my_list_top_tv.setVisibility(View.VISIBLE);
            int userSubscribeEnable = ReaderApplication.getInstace().configresponse.getUserSubscribeEnable();
            String topText = "还没有创作";
            // The subscription texts apply only when the config switch equals 1 and the account
            // has a subscription whose status is not 1. Status 3 gives the banned texts.
            // Otherwise, on the subscription list, it gives the apply texts. In any other case the
            // defaults stay.
            if (userSubscribeEnable == 1 && getAccountInfo() != null && getAccountInfo().getUserSubscribe() != null
                    && getAccountInfo().getUserSubscribe().status != 1) {
                if (getAccountInfo().getUserSubscribe().status == 3) {
                    topText = "订阅号已被封号";
                    actionText = "无法创作";
                } else if (subList) {
                    topText = "还没有入驻成为订阅号";
                    actionText = "去入驻";
                }
                my_list_top_tv.setText(topText);
                my_list_error_tv.setText(actionText);
            } else {
                my_list_top_tv.setText("还没有创作");
                my_list_error_tv.setText("去创作");
            }
            // The action text sits flush under the icon in this layout, so its top margin is
            // zeroed.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) my_list_error_tv.getLayoutParams();
            layoutParams.topMargin = 0;
            my_list_error_tv.setLayoutParams(layoutParams);
            my_list_error_tv.setTextColor(getResources().getColor(appConfig.isDarkMode ? R.color.title_text_color_dark : R.color.title_text_color_light));
            // Tapping the icon first ensures login. With an unfinished subscription on the
            // subscription list, it opens the apply page, except for status 3, which does nothing.
            // In all other cases it opens the publish page, choosing the new or old activity by
            // the creation_new_style setting.
            my_list_error_icon.setOnClickListener(v -> LoginManager.getInstance().checkLogin(context, new LoginManager.LoginCallback() {
                @Override
                public void onLoginResult(boolean hasLogin) {
                    if (hasLogin) {
                        if (ReaderApplication.getInstace().configresponse.getUserSubscribeEnable() == 1 && getAccountInfo() != null && getAccountInfo().getUserSubscribe() != null && getAccountInfo().getUserSubscribe().status != 1 && subList) {
                            if (getAccountInfo().getUserSubscribe().status != 3) {
                                CreationNavigator.openSubscribeApply(activity);
                            }
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("isSubList", subList);
                            if (ReaderApplication.getInstace().configBean.FenceSetting.creation_new_style) {
                                intent.setClass(context, PublishCreationActivity.class);
                            } else {
                                intent.setClass(context, PublishCreationActivityOld.class);
                            }
                            startActivity(intent);
                        }
                    }
                }
            }));
            my_list_error_icon.setImageDrawable(getResources().getDrawable(R.drawable.my_social_dynamic_icon));
        } else {
            // For status "0", other users' lists, pageType "2" or status "3", the icon only
            // retriggers a refresh.
            my_list_error_tv.setText(isZeroSign ? "暂无数据" : actionText);
            my_list_error_icon.setOnClickListener((v) -> {
                refreshLayout.autoRefresh();
            });
        }

        if (appConfig.isOneKeyGray) ViewGrayUtils.setGray(my_list_error_icon);

        // Both are finished so that neither the refresh header nor the load-more footer keeps
        // spinning after an error.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showNetError() {

    }

    @Override
    protected void readArguments(Bundle arguments) {
        // With no arguments every field keeps its declared default. Missing keys fall back to "",
        // -1 and "-1" for page type, column id and status.
        if (arguments != null) {
            originUid = arguments.getString("originUid");
            subList = arguments.getBoolean("isSubList");
            pageType = arguments.getString("page_type", "");
            column = (NewColumn) arguments.getSerializable("NewColumn");
            columnId = arguments.getInt("cid", -1);
            status = arguments.getString("status", "-1");
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Each call flips the bottom bar and the adapter's edit mode together. It does nothing before
     * initData has created the adapter. Click listeners are installed again each time the bar is
     * shown.
     */
    public void toggleDraftBar() {
        if (adapter != null) {
            if (draft_bottom_layout.getVisibility() == View.GONE) {
                draft_bottom_layout.setVisibility(View.VISIBLE);
                draft_bottom_all_tv.setTextSize(appConfig.olderVersion ? 17 : 15);
                draft_delete_tv.setTextSize(appConfig.olderVersion ? 19 : 17);
                draft_select_all_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDeleting) {
                            ToastUtils.show("正在删除，请稍后");
                            return;
                        }
                        //全选和反选
                        adapter.toggleSelectAll();
                        updateSelectAllIcon(false);
                        updateDeleteColor(isAllSelected);
                    }
                });
                draft_delete_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes only when at least one item is selected. The id set's string
                        // form, for example "[12, 34]", loses its brackets and full-width commas
                        // to give "12, 34", which is sent as is. Split on commas it gives "12" and
                        // " 34", which are trimmed during matching.
                        if (adapter.selectedIds.size() > 0 && adapter.dataList != null) {
                            isDeleting = true;
                            String ids = adapter.selectedIds.toString().replace("[", "").replace("]", "").
                                    replace("，", ",").trim();
                            String[] id = ids.split(",");
                            new CreationApi(context).deleteArticles(2, ids, new ResultCallback<Boolean>() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(Boolean result) {
                                    //删除成功，更新列表
                                    for (int i = 0; i < id.length; i++) {
                                        for (int k = 0; k < adapter.dataList.size(); k++) {
                                            if (id[i].trim().equals(adapter.dataList.get(k).getFileID() + "")) {
                                                adapter.dataList.remove(k);
                                                break;
                                            }
                                        }
                                    }
                                    // When hosted in CreationUserActivity, the host's draft
                                    // control is clicked programmatically after the local removal.
                                    if (activity instanceof CreationUserActivity) {
                                        ((CreationUserActivity) activity).draft.performClick();
                                    }
                                    adapter.notifyDataSetChanged();

                                    // After a delete the select-all icon goes back to unchecked;
                                    // the delete color is left as it was.
                                    updateSelectAllIcon(false);
                                    isDeleting = false;
                                }

                                @Override
                                public void onFail(Boolean result) {
                                    isDeleting = false;
                                }
                            });
                        }
                    }
                });
            } else {
                draft_bottom_layout.setVisibility(View.GONE);
            }
            // Runs for both showing and hiding, so the adapter's edit mode always follows the
            // bar's visibility.
            adapter.toggleEditMode();
        }
    }

    /**
     * The theme color marks the delete action when all items are selected, and gray otherwise.
     */
    public void updateDeleteColor(boolean isAll) {
        if (isAll) {
            draft_delete_tv.setTextColor(themeColor);
        } else {
            draft_delete_tv.setTextColor(context.getResources().getColor(R.color.gray_999999));
        }
    }


    /**
     * The checked icon uses a gray variant when the app-wide gray mode is on; the unchecked icon
     * is the same in both modes.
     */
    public void updateSelectAllIcon(boolean isAll) {
        if (isAll) {
            draft_select_all_iv.setBackground(context.getResources().getDrawable(appConfig.isOneKeyGray ? R.drawable.checkbox_sel_new_icon_gray : R.drawable.checkbox_sel_new_icon));
        } else {
            draft_select_all_iv.setBackground(context.getResources().getDrawable(R.drawable.checkbox_normal_new_icon));
        }
    }

    @Override
    protected void initData() {

        //增加EventBus接受消息
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered guard is needed because EventBus rejects a second registration of
            // the same subscriber.
            EventBus.getDefault().register(this);
        }

        // Column configuration, which drives the contribute button, is fetched only for a positive
        // column id.
        if (column != null && column.columnID > 0) {
            //获取栏目配置，显示投稿入口
            loadColumnData();
        }

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        // mutate() gives this drawable its own state, so the color filter tints only this icon
        // white and not other users of the same resource.
        Drawable drawable = getResources().getDrawable(R.drawable.custom_column).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(getResources().getColor(appConfig.isDarkMode ? R.color.white_dark : R.color.white_light), PorterDuff.Mode.SRC_IN);
        drawable.setColorFilter(colorFilter);
        custom_column.setImageDrawable(drawable);

        // XRecyclerView's own pull and load-more are off; SmartRefreshLayout handles both gestures
        // instead.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);

        header_view.setPrimaryColor(themeColor);

        // Refresh and load-more are ignored until the presenter exists. Load-more sends the
        // current filter along with the lastFileId and pageCount cursor.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (presenter != null) {
                    presenter.loadMoreList(status, lastFileId, pageCount);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (presenter != null) {
                    presenter.refreshList(status);
                }
            }
        });

        String currentUid = ((String) ApiUrls.getCommonParams().get("uid"));
        // Owners never start on status "1". For example, uid "A" with originUid "A" and status "1"
        // becomes "-1".
        if (currentUid.equals(originUid) && "1".equals(status)) {
            status = "-1";
        }

        if (!StringUtils.isBlank(currentUid) && currentUid.equals(originUid)) {
            isOwner = true;
        }

        // Created only here, so filter and reload calls made before initData are ignored.
        presenter = new CreationListPresenter(context, pageType, columnId, originUid, this);

        // A SocialUserActivity host forces listType "-1", the subscription list uses "3", and any
        // other case keeps the presenter's own default.
        if (activity instanceof SocialUserActivity) {
            presenter.listType = "-1";
        } else if (subList) {
            presenter.listType = "3";
        }
        adapter = new CreationAdapter(this, subList ? "1" : "0", pageType, status, articles, themeColor, context);
        recyclerView.setAdapter(adapter);

        if (column != null) {
            // userGroupAllowed is inherited; it is recomputed from the column's access type and
            // allowed groups only when a column was passed in.
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        }

        // The first load starts only if the parent fragment is visible; a disallowed column shows
        // the restriction panel instead.
        if (userGroupAllowed) {
            if (isFragmentVisible(getParentFragment())) refreshLayout.autoRefresh();
        } else toggleRestrictError(true);
    }

    /**
     * Shows or hides the column-restriction panel. The hint2 text is used when the user is logged
     * in but not allowed; logged-out users get the general hint.
     */
    private void toggleRestrictError(boolean show){
        if(show){
            restrict_error_tv.setText(getResources().getString(!userGroupAllowed && LoginState.isLogin ?
                    R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                // The click listener is attached only when the panel goes from hidden to visible,
                // which avoids re-binding it on every call.
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping acts only when the user is allowed or logged out. Logged in with
                        // loaded articles, it just hides the panel. Logged in with account info,
                        // it hides the panel and refreshes. Otherwise it starts one-key login in
                        // detail mode.
                        if (userGroupAllowed || !LoginState.isLogin) {
                            if (LoginState.isLogin && articles != null && articles.size() > 0) {
                                toggleRestrictError(false);
                            } else if (LoginState.isLogin && getAccountInfo() != null) {
                                toggleRestrictError(false);
                                refreshLayout.autoRefresh();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new OneKeyLoginHelper(activity, context, bundle);
                            }
                        }
                    }
                });
            }
        }else{
            if (layout_column_restrict_error.getVisibility() != View.GONE) {
                layout_column_restrict_error.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Restricted columns (accessType not 0) re-check permission on first visibility, since login
     * state may have changed. Open columns refresh only if no first page has arrived yet.
     */
    @Override
    protected void onFirstUserVisible() {
        if (column != null && column.accessType != 0) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (userGroupAllowed) {
                if (LoginState.isLogin) {
                    if (articles.size() > 0) {
                        toggleRestrictError(false);
                    } else if (isFragmentVisible(getParentFragment())) {
                        refreshLayout.autoRefresh();
                    }
                } else {
                    toggleRestrictError(true);
                }
            } else {
                toggleRestrictError(true);
            }
        } else if (!isDataLoaded) {
            if (isFragmentVisible(getParentFragment())) refreshLayout.autoRefresh();
        }
    }

    /**
     * Only a page-close event carrying this exact message triggers a reload; other close events
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishPageListener(EventMessages.PageCloseEvent pageCloseEvent) {
        if (pageCloseEvent != null && "关闭页面".equals(pageCloseEvent.message)) {
            if (refreshLayout != null) refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sticky, so a login that happened before registration is still delivered. Removing it stops
     * the same event from triggering refreshes in later subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshListLogin(EventMessages.LoginEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
            refreshLayout.autoRefresh();
            Logger2.debug("=====CreationListFragment====", "refreshListLogin");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshListLogout(EventMessages.LogoutEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
            // The same logout message is handled once; a message containing the "other device"
            // phrase refreshes every time. For example, two identical ordinary logout messages
            // trigger only one refresh.
            if (!lastLogoutUid.equals(event.message)
                    || event.message.contains("其他设备")
            ) {
                refreshLayout.autoRefresh();
                this.lastLogoutUid = event.message;
            }
            Logger2.debug("=====CreationListFragment====", "refreshListLogout");
        }
    }

    /**
     * A null list, or a fragment being removed or detached, goes straight to the error panel. A
     * non-empty page replaces the contents, updates the paging cursor and reveals the list. An
     * empty page shows the empty state and clears the data.
     */
    @Override
    public void onRefreshArticles(boolean isRefresh, int count, int lastId, ArrayList<AudioArticleBean> list, String requestType) {
        if (list == null || isRemoving() || isDetached()) {
            showError(requestType);
            return;
        }
        refreshLayout.finishRefresh();
        if (list.size() > 0) {
            isDataLoaded = true;
            isLoading = false;
            articles.clear();
            articles.addAll(list);
            // Cursor choice: a positive server lastId wins; otherwise the last item's file id is
            // parsed. For example, lastId 0 with a final item "87" gives 87, and a non-numeric id
            // throws NumberFormatException.
            if (lastId > 0) {
                lastFileId = lastId;
            } else {
                lastFileId = Integer.valueOf(list.get(list.size() - 1).getFileID());
            }
            // A server count of 0 falls back to the local size. For example, 20 loaded items give
            // pageCount 20.
            if (count > 0) {
                pageCount = count;
            } else {
                pageCount = articles.size();
            }
            if (layoutError != null) layoutError.setVisibility(View.GONE);
            if (my_list_error_layout != null) my_list_error_layout.setVisibility(View.GONE);
            if (refreshLayout.getVisibility() != View.VISIBLE) refreshLayout.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new CreationAdapter(this, subList ? "1" : "0", pageType, status, articles, themeColor, context);
            }
        } else {
            showError(requestType);
            articles.clear();
        }
    }

    /**
     * Appends a page and advances the same cursor as a refresh. A null list or a detaching
     * fragment returns before finishLoadMore.
     */
    @Override
    public void onLoadMoreArticles(boolean isRefresh, int count, int lastId, ArrayList<AudioArticleBean> list, String requestType) {
        if (list == null || isRemoving() || isDetached()) {
            return;
        }
        if (list.size() > 0) {
            isLoading = false;
            articles.addAll(list);
            if (lastId > 0) {
                lastFileId = lastId;
            } else {
                lastFileId = Integer.valueOf(list.get(list.size() - 1).getFileID());
            }
            if (count > 0) {
                pageCount = count;
            } else {
                pageCount = articles.size();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new CreationAdapter(this, subList ? "1" : "0", pageType, status, articles, themeColor, context);
                recyclerView.setAdapter(adapter);
            }
        }
        refreshLayout.finishLoadMore();
        // The presenter's isRefresh flag decides whether further load-more stays enabled; false
        // turns the footer off.
        refreshLayout.setEnableLoadMore(isRefresh);
    }

    /**
     * Fetches the column configuration and, for pageType "2", builds the contribute entry as
     * either a text pill or an image sized from the loaded picture.
     */
    private void loadColumnData() {
        HashMap<String, String> commonParams = ApiUrls.getCommonParams();
        String sessionId = commonParams.get("sid");
        String yourUid = commonParams.get("uid");
        // The shared ColumnApi retry counter is reset before each new request.
        ColumnApi.getInstance().retryCount = 0;
        ColumnApi.getInstance().requestSigned("/api/getColumnDy", ApiUrls.getColumnUrl(sessionId, column.columnID, yourUid), "" + column.columnID, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    NewColumn newColumn = NewColumn.objectFromData(result);
                    if (newColumn != null) {
                        column = newColumn;
                        if ("2".equals(pageType)) {
                            String type = "1";
                            String image = "";
                            if (column != null) {
                                type = column.contributeJumpType;
                                image = column.contributeJumpValue;//如果是图片，字段返回图片
                                // Falls back to the text pill when the jump type is blank, or when
                                // it is "2" (image) without an image value.
                                if (StringUtils.isBlank(type) || ("2".equals(type) &&
                                        StringUtils.isBlank(image))) {
                                    type = "1";
                                }
                            }
                            if ("1".equals(type)) {
                                create_img.setVisibility(View.GONE);
                                create_layout.setPadding(DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 12), DensityUtils.dip2px(context, 6));
                                // In text mode a non-blank value replaces the button text and
                                // hides the column icon.
                                if (!StringUtils.isBlank(image)) {
                                    custom_column.setVisibility(View.GONE);
                                    create_tv.setText(image);
                                }
                                create_layout.setVisibility(View.VISIBLE);
                            } else if ("2".equals(type)) {
                                create_layout.setVisibility(View.GONE);
                                create_img.setVisibility(View.VISIBLE);
                                // Both listener methods return false, so Glide still delivers
                                // success and failure to the target below.
                                Glide.with(context).load(image).diskCacheStrategy(DiskCacheStrategy.RESOURCE).priority(Priority.HIGH).listener(new RequestListener<Drawable>() {

                                    @Override
                                    public boolean onLoadFailed(GlideException ex, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        //false: 如果需要为target设置占位图等
                                        Logger2.debug("topbg", "顶部logo加载失败 ex:" + ex.getMessage());
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean
                                            isFirstResource) {
                                        //true: 不需要手动调用target.onResourceReady
                                        return false;
                                    }
                                }).into(new SimpleTarget<Drawable>() {
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        super.onLoadFailed(errorDrawable);
                                    }

                                    // Sizes the image to a quarter of the screen width while
                                    // keeping its aspect ratio. For example, screenWidth 1080
                                    // gives width 270, and a 400×200 bitmap (ratio 2.0) gives
                                    // height 135. Taps on the image are forwarded to the text
                                    // pill's click handler.
                                    @Override
                                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                        Bitmap bitmap = BitmapUtils.drawableToBitmap(resource);
                                        int maxWidth = appConfig.screenWidth / 4;
                                        int sourceWidth = bitmap != null ? bitmap.getWidth() : 0;
                                        int sourceHeight = bitmap != null ? bitmap.getHeight() : 0;
                                        float weight = (float) sourceWidth / sourceHeight;
                                        //保留整数
                                        int maxHeight = (int) Math.rint(maxWidth / weight);
                                        ViewGroup.LayoutParams layoutParams = create_img.getLayoutParams();
                                        layoutParams.width = maxWidth;
                                        layoutParams.height = maxHeight;
                                        create_img.setLayoutParams(layoutParams);
                                        create_img.setPadding(0, 0, 0, 0);
                                        create_img.setImageBitmap(bitmap);
                                        create_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        create_img.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                create_layout.performClick();
                                            }
                                        });
                                        create_img.setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                    }
                                });
                                if (appConfig.isOneKeyGray) ViewGrayUtils.setGray(create_img);
                            }
                            // The pill gets a rounded, theme-colored background with a 50dp
                            // radius, whichever mode was chosen.
                            GradientDrawable circleDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(context, 50), themeColor, true, 1);
                            create_layout.setBackground(circleDrawable);
                            create_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Logged-in users pass a fast-click guard and a login check
                                    // before creation opens with type "2"; others go to one-key
                                    // login with no extras.
                                    if (LoginState.isLogin && getAccountInfo() != null) {
                                        if (ClickGuard.isFastClick()) return;
                                        LoginManager.getInstance().checkLogin(context, new LoginManager.LoginCallback() {
                                            @Override
                                            public void onLoginResult(boolean hasLogin) {
                                                if (hasLogin) {
                                                    CreationNavigator.openCreation(activity, "2", false);
                                                }
                                            }
                                        });
                                    } else {
                                        Bundle bundle = null;
                                        new OneKeyLoginHelper(activity, getContext(), bundle);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    // Parse errors are logged and routed to onFail, which takes no action, so the
                    // entry stays hidden.
                    Logger2.e("JSON", "JSON:" + e.getMessage());
                    onFail("");
                }
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    /**
     * Switches between the subscription list (listType "3", adapter flag "1") and the normal list
     * (listType "2", flag "0"), then reloads. subList is updated even when the presenter does not
     * exist yet.
     */
    public void reloadList(boolean isSubListBtn, String authorUid) {
        subList = isSubListBtn;
        if (presenter != null) {
            //判断订阅号入口
            if (isSubListBtn) {
                presenter.listType = "3";
            } else {
                presenter.listType = "2";
            }

            if (adapter != null) {
                adapter.subListFlag = isSubListBtn ? "1" : "0";
            }

            if (refreshLayout != null) refreshLayout.autoRefresh();
        }
    }

    /**
     * The filter methods store status before refreshing directly through the presenter, so later
     * load-more calls keep the same filter; the refresh header animation is not triggered.
     */
    public void filterAll() {
        if (presenter != null) {
            status = "-1";
            presenter.refreshList(status);
        }
    }

    public void filterStatusOne() {
        if (presenter != null) {
            status = "1";
            presenter.refreshList(status);
        }
    }

    public void filterStatusTwo() {
        if (presenter != null) {
            status = "2";
            presenter.refreshList(status);
        }
    }

    public void filterStatusThree() {
        if (presenter != null) {
            status = "3";
            presenter.refreshList(status);
        }
    }

    /**
     * Returns the number of items loaded so far, or 0 if there is no list.
     */
    public int getArticleCount() {
        if (articles != null) {
            return articles.size();
        }
        return 0;
    }
}
