/*
 * Runs a keyword search for political items and shows the results in a paged list with
 * pull-to-refresh. The `@BindView` fields are injected first. `initViews` then styles the search
 * bar and wires the refresh/load-more listener, the text watcher and the keyboard action.
 * `initData` reads the launch extras and creates the presenter. A search from the button, the
 * keyboard or a pull-down asks the presenter for offset 0, while load-more sends the saved
 * `nextOffset` and `lastFileId`. The presenter replies through `loadSearchDataView`, which
 * replaces or appends adapter data, moves the paging cursor and closes the refresh indicators.
 */
package com.galvovex.pgcm.political.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.NewsListBaseActivity;
import com.galvovex.pgcm.political.adapter.PoliticalListAdatper;
import com.galvovex.pgcm.political.model.PoliticalBean;
import com.galvovex.pgcm.search.presenter.PoliticalSearchPresenter;
import com.galvovex.pgcm.search.view.PoliticalSearchView;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.ViewUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import java.util.ArrayList;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SearchPoliticalActivity extends NewsListBaseActivity implements PoliticalSearchView, TextView.OnEditorActionListener {
    private String searchKeyword;
    private SoftInputManager searchInputHelper;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView mRightTv;
    @BindView(R.id.home_search)
    LinearLayout homeSearch;
    @BindView(R.id.et_search_keyword)
    EditText etSearchKeyword;
    @BindView(R.id.baoliao_save)
    TextView baoliaoSave;
    @BindView(R.id.blank_view)
    View blank_view;
    @BindView(R.id.bt_search_clearbt)
    ImageView btSearchClearbt;
    @BindView(R.id.bt_search_right_btn)
    TypefaceTextView bt_search_right_btn;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.img_right_share)
    ImageView imgRightShare;
    @BindView(R.id.img_right_submit)
    ImageView imgRightSubmit;
    @BindView(R.id.ll_search_loading_mask)
    LinearLayout llSearchLoadingMask;
    @BindView(R.id.comment_list)
    ListView lvSearchSearchresult;
    @BindView(R.id.parent_layout)
    LinearLayout parent_layout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.search_loading_mask_pb)
    MaterialProgressBar searchLoadingPb;
    @BindView(R.id.search_bg)
    LinearLayout search_bg;
    @BindView(R.id.search_child_layout)
    LinearLayout search_child_layout;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    /**
     * `hasMore` is overwritten by every result page; `isPolitical` is read from the extras in
     * `initData`.
     */
    private boolean isPolitical, hasMore;
    /**
     * `nextOffset` and `lastFileId` form the paging cursor sent on load-more, and
     * `loadSearchDataView` recomputes them after each page. `columnId` comes from the extras in
     * `initData`, and `allowDiscuss` from `readArguments`.
     */
    private int columnId, nextOffset, lastFileId, allowDiscuss;
    /**
     * Kept from `readArguments` so that `initData` can read `isPolitical` and `column_id`; if
     * `initData` ran first, `extras` would still be null and `getBoolean` would throw.
     */
    private Bundle extras = null;
    /**
     * Stays null until `initData`, which is why the refresh and load-more callbacks check it
     * before calling.
     */
    private PoliticalSearchPresenter presenter = null;
    private PoliticalListAdatper listAdapter;
    /**
     * Handed to the adapter in `setupAdapter`; later pages reach the list through the adapter's
     * `setData` and `appendData`, not through this field.
     */
    public ArrayList<PoliticalBean.PoliticalListchildBean> mList = new ArrayList<>();
    /**
     * Tells `loadSearchDataView` whether the incoming page replaces the list (true) or extends it
     * (false). It starts true, so a first result replaces.
     */
    private boolean isRefreshing = true;

    protected void setupAdapter() {
        // The adapter receives `columnId` as it stands at this call and is set to item type 0.
        listAdapter = new PoliticalListAdatper(this, mContext, mList, columnId);
        listAdapter.setItemType(0);
        lvSearchSearchresult.setAdapter(listAdapter);
    }

    protected String getSearchTitle() {
        return getResources().getString(R.string.base_search);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_political_search;
    }

    @Override
    protected boolean isTranslucent() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // The whole bundle is kept for `initData`; only `allowDiscuss` is read here.
        this.extras = bundle;
        allowDiscuss = bundle.getInt("allowDiscuss");
    }

    @Override
    protected void initViews() {
        // On Lollipop and later, the window is asked to draw system bar backgrounds.
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        initToolbar();
        tv_title.setVisibility(View.GONE);
        mRightTv.setText("取消");
        // Narrows the share icon slot to 10dp instead of hiding it, so the right edge keeps a
        // small gap.
        ViewGroup.LayoutParams param = imgRightShare.getLayoutParams();
        param.width = DensityUtils.dip2px(mContext, 10.0F);
        imgRightShare.setLayoutParams(param);

        imgRightSubmit.setVisibility(View.GONE);
        baoliaoSave.setVisibility(View.GONE);
        homeSearch.setVisibility(View.VISIBLE);

        //老版头部，修改搜索框高度
        if(readApp.olderVersion){
            ViewGroup.LayoutParams layoutParams=search_child_layout.getLayoutParams();
            layoutParams.height= DensityUtils.dip2px(mContext,45f);
            search_child_layout.setLayoutParams(layoutParams);

            etSearchKeyword.setTextSize(18);
        }

        // `Color.parseColor` yields -1 only for opaque white (`#ffffff`), so a white toolbar gives
        // the search box a light gray fill. A malformed color string makes `parseColor` throw.
        int parseColor = Color.parseColor(readApp.configBean.TopOldSetting.toolbar_bg);
        if(-1 == parseColor){
            GradientDrawable searchLayoutBackground = (GradientDrawable) search_child_layout.getBackground();
            searchLayoutBackground.setColor(Color.parseColor("#ededed"));
        }

        // Runs after the white-toolbar check, so in dark mode this fill replaces the gray.
        if(readApp.isDarkMode){
            GradientDrawable searchLayoutBackground = (GradientDrawable) search_child_layout.getBackground();
            searchLayoutBackground.setColor(getResources().getColor(R.color.white_dark));

            etSearchKeyword.setHintTextColor(getResources().getColor(R.color.gray_999_dark));
        }

        ViewUtils.setCursorColor(etSearchKeyword, dialogColor);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        header_view.setPrimaryColor(dialogColor);
        // Both gestures go to the same presenter call and differ only in cursor and refresh flag.
        // The results come back to `loadSearchDataView`, which closes the indicators.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                if (presenter != null) {
                    isRefreshing = false;
                    presenter.getSearchData(searchKeyword, nextOffset, lastFileId, false);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                if (presenter != null) {
                    isRefreshing = true;
                    presenter.getSearchData(searchKeyword, 0, 0, true);
                }

            }
        });
        ViewUtils.setCursorColor(etSearchKeyword, dialogColor);

        searchInputHelper = SoftInputManager.from(etSearchKeyword);
        etSearchKeyword.setOnEditorActionListener(this);

        etSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = etSearchKeyword.getText().toString();
                int txtLength = txt.length();
                btSearchClearbt.setVisibility(txtLength == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setupAdapter();
    }

    @Override
    public void hideLoading() {
        if (isFirst) {
            llSearchLoadingMask.setVisibility(View.GONE);
        }
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected void initData() {
        super.initData();
        isPolitical = extras.getBoolean("isPolitical");
        columnId = extras.getInt("column_id");
        presenter = new PoliticalSearchPresenter(mContext, this);
    }

    @Override
    public void loadSearchDataView(boolean hasMore, int normalOffset, int offsetFileId, ArrayList<PoliticalBean.PoliticalListchildBean> mList, boolean isRefresh) {
        // `isRefresh` comes from the presenter and empties the adapter before the new page is
        // applied.
        if (isRefresh) {
            listAdapter.clearData();
        }
        // A null page counts as empty, so the no-data text still appears on a refresh that returns
        // nothing.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        // The field `isRefreshing`, not the `isRefresh` argument, chooses between replace and
        // append. After append, the empty check looks at the whole adapter list, so an empty extra
        // page keeps the earlier results.
        if (isRefreshing) {
            listAdapter.setData(mList);
            if (mList.size() <= 0) {
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.GONE);
            }
        } else {
            listAdapter.appendData(mList);
            if (listAdapter.getDataList().size() <= 0) {
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.GONE);
            }
        }

        this.hasMore = hasMore;
        // A positive offset from the server wins; otherwise the count of items shown becomes the
        // next offset.
        if (normalOffset > 0) {
            this.nextOffset = normalOffset;
        } else {
            this.nextOffset = listAdapter.getDataList().size();
        }

        // A positive file id from the server wins; otherwise the last shown item's file ID is
        // used. With an empty list the previous `lastFileId` is kept.
        if (offsetFileId > 0) {
            this.lastFileId = offsetFileId;
        } else {
            if (listAdapter.getDataList().size() - 1 >= 0) {
                PoliticalBean.PoliticalListchildBean childBean = listAdapter.getDataList().get(listAdapter.getDataList().size() - 1);
                lastFileId = childBean.getFileID();
            }

        }

        // When the server reports no more pages, load-more is turned off until a later page says
        // otherwise. Both finish calls run so that whichever gesture started the request is
        // closed.
        refreshLayout.setEnableLoadMore(hasMore);
        this.refreshLayout.finishRefresh();
        this.refreshLayout.finishLoadMore();
    }

    @OnClick({R.id.bt_search_clearbt, R.id.bt_search_right_btn, R.id.bt_search_searchbt})
    public void onClick(View v) {
        switch (v.getId()) {
            // When the right button shows the cancel label, the screen closes. Any other label
            // falls through to the search case, which then sets the label back to cancel.
            case R.id.bt_search_right_btn:
                if (bt_search_right_btn.getText().equals("取消")) {
                    this.finish();
                    return;
                }
            case R.id.bt_search_searchbt:
                bt_search_right_btn.setText("取消");
                searchKeyword = etSearchKeyword.getText().toString().trim();
                // The keyboard is hidden using the clicked view's window token before the new
                // search begins.
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                isRefreshing = true;
                // A button search always restarts at offset 0 and replaces the list.
                presenter.getSearchData(searchKeyword, 0, 0, true);
                break;
            case R.id.bt_search_clearbt:
                // Emptying the text triggers the text watcher, which hides this clear button.
                etSearchKeyword.setText(null);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached so later replies stop reaching this finished screen.
        presenter.detachView();
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                bt_search_right_btn.setText("取消");
                // Setting `isFirst` lets `showLoading` and `hideLoading` toggle the mask for this
                // search. `isRefreshing` keeps whatever value the last gesture left.
                isFirst = true;
                searchKeyword = etSearchKeyword.getText().toString().trim();
                searchInputHelper.hideSoftInput();
                presenter.getSearchData(searchKeyword, 0, 0, true);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void rightMoveEvent() {
        this.finish();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    public void showException(String msg) {

    }

    @Override
    public void showLoading() {
        // The progress tint is chosen in this order: gray when the theme is gray (`themeGray` 1);
        // the theme color when `themeGray` is 0 and a color string is set; otherwise the app's
        // dialog color.
        if (isFirst) {
            llSearchLoadingMask.setVisibility(View.VISIBLE);
            if (null != themeData && themeData.themeGray == 1) {
                searchLoadingPb.setSupportIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
            } else if (null != themeData && themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
                searchLoadingPb.setSupportIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(themeData.themeColor)));
            } else {
                searchLoadingPb.setSupportIndeterminateTintList(ColorStateList.valueOf(readApp.dialogColor));
            }
        }
    }

    @Override
    public void showNetError() {

    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

}
