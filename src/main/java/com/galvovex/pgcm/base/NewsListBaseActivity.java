/*
 * Base activity for screens built on a ListViewOfNews with pull-to-refresh and load-more.
 * setListView must be called before any footer method: it stores the list and a ListLoadCallback,
 * creates the footer views and registers this activity for the list events the subclass enables.
 * onRefresh and onGetBottom set the isRefresh/isGetBootom flags for the subclass to read when data
 * arrives, then forward to the callback. The footer methods add or remove a loading footer, a
 * no-more-data footer or a pay-comment footer, using the list's footer count to avoid adding
 * twice.
 */
package com.galvovex.pgcm.base;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.FooterNoDataView;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.ListViewOfNews;

public abstract class NewsListBaseActivity extends BaseActivity implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {
    /**
     * After any list event, exactly one of isRefresh and isGetBootom is true; the subclass uses
     * them to choose between replacing and appending data.
     */
    public boolean isRefresh = false;
    /**
     * True from initData until the first refresh or load-more event.
     */
    public boolean isFirst = false;
    public boolean isGetBootom = false;
    public boolean isHashMore = false;// 是否有更多

    public FooterView footerView = null;
    public FooterNoDataView footerNoDataView = null;
    public ListViewOfNews listViewOfNews;
    /**
     * Set by setListView; onRefresh and onGetBottom call it without a null check.
     */
    private ListLoadCallback listCallback;

    /**
     * Adds the loading footer only when the footer count isn't 1. For example, count 0 adds it,
     * and a second call at count 1 leaves the list unchanged.
     */
    public void addFootViewForListView(boolean isAdd) {

        if (isAdd) {
            footerView
                    .setTextView(mContext
                            .getString(R.string.newslist_more_loading_text));
            if (listViewOfNews.getFooterViewsCount() != 1) {
                listViewOfNews.addFooterView(footerView);
            }
        } else {
            listViewOfNews.removeFooterView(footerView);
        }
    }

    /**
     * Each call inflates a new pay-comment footer and gives it a rounded background with fill and
     * stroke in dialogColor. Removing the loading footer adds the pay footer unless the count is
     * already 1.
     */
    public void addFootViewForPayListView(boolean isAdd) {
        View mView = LayoutInflater.from(this).inflate(R.layout.item_my_pay_comment_bottom, null);
        View bootm_view = mView.findViewById(R.id.pay_comment_bottom_bool);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(dialogColor);
        gradientDrawable.setCornerRadius(30f);
        gradientDrawable.setStroke(1, dialogColor);
        bootm_view.setBackgroundDrawable(gradientDrawable);

        if (isAdd) {
            footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
            if (listViewOfNews.getFooterViewsCount() != 1) {
                listViewOfNews.addFooterView(footerView);
            }
            if (listViewOfNews.getFooterViewsCount() == 1) {
                listViewOfNews.removeFooterView(mView);
            }
        } else {
            listViewOfNews.removeFooterView(footerView);
            if (listViewOfNews.getFooterViewsCount() != 1) {
                listViewOfNews.addFooterView(mView);
            }
        }
    }

    /**
     * 添加或移除没有更多数据的view
     *
     * @param isAdd 添加还是移除
     */
    public void addFootViewForSubListView(boolean isAdd, int bgColor) {
        if (listViewOfNews != null) {

            if (isAdd) {
                if (listViewOfNews.getFooterViewsCount() != 1) {
                    footerNoDataView.setBackgroundColor(bgColor);
                    // The null data and false flag make the no-data footer non-selectable; the
                    // background colour is applied only when the footer is actually added.
                    listViewOfNews.addFooterView(footerNoDataView, null, false);
                }
            } else {
                listViewOfNews.removeFooterView(footerNoDataView);
            }
        }

    }

    public FooterView getFooterView() {
        return footerView;
    }

    @Override
    protected void initData() {
        isFirst = true;
    }

    /**
     * Must run before the footer methods and before list events, because it creates the footers
     * and stores the callback that onRefresh and onGetBottom call.
     */
    public void setListView(ListViewOfNews listView,
                            NewsListBaseActivity.ListLoadCallback loadCallBack) {
        listViewOfNews = listView;
        listView.setCacheColorHint(mContext.getResources()
                .getColor(R.color.transparent));
        listView.setFadingEdgeLength(0);
        listCallback = loadCallBack;
        initFooterView();
        // Each listener is registered only when the subclass enables that feature, so a disabled
        // feature never reaches the callback.
        if (isRefreshEnabled()) {
            listViewOfNews.setOnRefreshListener(this);
        }
        if (isLoadMoreEnabled()) {
            listViewOfNews.setOnGetBottomListener(this);
        }
    }

    protected abstract boolean isRefreshEnabled();

    protected abstract boolean isLoadMoreEnabled();

    /**
     * list 加载回调方法
     */
    public interface ListLoadCallback { // 回调

        void onMyRefresh();

        void onMyGetBootom();
    }

    /**
     * Called from setListView. A later call replaces both footers, so the list may still hold the
     * old instances.
     */
    public void initFooterView() {

        footerView = new FooterView(mContext);
        footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);

        footerNoDataView = new FooterNoDataView(mContext);
        footerNoDataView.setGravity(Gravity.CENTER);
        // Only themeGray 1 makes the no-data footer gray; both other branches set it to non-gray.
        if (themeData.themeGray == 1) {
            footerNoDataView.setGrayView(true);
        } else if (themeData.themeGray == 0
                && !StringUtils.isBlank(themeData.themeColor)) {
            footerNoDataView.setGrayView(false);
        } else {
            footerNoDataView.setGrayView(false);
        }

        // Themes the loading footer with dialogColor and the app's dark-mode flag.
        footerView.applyTheme(dialogColor,readApp.isDarkMode);
    }

    @Override
    public void onRefresh() {
        if (isFirst) {
            isFirst = false;
        }
        // Pull-to-refresh and load-more set the two flags in opposite ways before the callback, so
        // the callback can read which event fired.
        isRefresh = true;
        isGetBootom = false;
        listCallback.onMyRefresh();
    }

    @Override
    public void onGetBottom() {
        if (isFirst) {
            isFirst = false;
        }
        isRefresh = false;
        isGetBootom = true;
        listCallback.onMyGetBootom();
    }
}
