/*
 * Base for list fragments that connect a ListViewOfNews to pull-to-refresh and bottom-reached
 * events and show one footer row. setup must be called with the list and a callback before any
 * footer method. It builds the three footer views through initFooters and registers this fragment
 * as a listener according to the two abstract switches. Refresh and bottom events set the
 * refreshing and loadingMore flags and forward to the callback. updateFooter, setMoreFooter and
 * setLoadingFooter add or remove footer views, reading theme state (themeData, themeColor,
 * appConfig) and context that come from BaseFragment2.
 */
package com.galvovex.pgcm.base;

import android.view.Gravity;

import com.galvovex.common.util.Logger;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.FooterErrorDataView;
import com.galvovex.pgcm.widget.FooterNoDataView;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.ListViewOfNews;

public abstract class BaseFragment3 extends BaseFragment2 implements ListViewOfNews.OnRefreshListener, ListViewOfNews.OnGetBottomListener {
    /**
     * Serves as both the "more" and the "loading" footer; it is created in initFooters, so it
     * stays null until setup runs.
     */
    public FooterView footerView = null;
    public FooterNoDataView footerNoDataView = null;
    public ListViewOfNews listView;
    public boolean refreshing = false;
    /**
     * Set true by initViews and cleared by the first refresh or bottom event.
     */
    public boolean ready = false;
    public boolean loadingMore = false;
    public boolean extraFlag = false;
    public BaseFragmentCallback callback;
    public FooterErrorDataView footerErrorView = null;

    protected abstract boolean isRefreshEnabled();

    protected abstract boolean isGetBottomEnabled();

    @Override
    protected void initViews() {
        ready = true;
    }

    /**
     * type 1 adds the no-data footer, 2 adds the error footer with the given text and top padding,
     * 3 adds the more footer, and any other value removes all three. Each add branch does nothing
     * when the list already reports exactly one footer. For example, updateFooter(1, ...) followed
     * by updateFooter(2, "x", 40) leaves the no-data footer in place and the error footer
     * unattached.
     */
    public void updateFooter(int type, String text, int top) {
        if (listView != null) {
            if (type == 1) {
                if (listView.getFooterViewsCount() == 1) {
                } else {
                    // The gray state is read from themeData when the footer is added, so it
                    // follows the current theme rather than the one seen in initFooters.
                    if (themeData.themeGray == 1) {
                        footerNoDataView.setGrayView(true);
                    } else {
                        footerNoDataView.setGrayView(false);
                    }
                    listView.addFooterView(footerNoDataView, null, false);
                }
            } else if (type == 2) {
                Logger.d("zzz", "addErrorDataFootViewForListView:" + text);
                if (listView.getFooterViewsCount() == 1) {
                } else {
                    footerErrorView.setTextView(text);
                    // Only the top padding comes from the argument; left, right and bottom are set
                    // to 0.
                    footerErrorView.setPadding(0, top, 0, 0);
                    if (themeData.themeGray == 1) {
                        footerErrorView.setImageGray(true);
                    } else {
                        footerErrorView.setImageGray(false);
                    }
                    listView.addFooterView(footerErrorView, null, false);
                }
            } else if (type == 3) {
                if (listView.getFooterViewsCount() == 1) {
                } else {
                    footerView.applyTheme(themeColor, appConfig.isDarkMode);
                    listView.addFooterView(footerView);
                }
            } else {
                // The null checks let this reset run even before initFooters has created the
                // views.
                if (footerView != null) {
                    listView.removeFooterView(footerView);
                }
                if (footerNoDataView != null) {
                    listView.removeFooterView(footerNoDataView);
                }
                if (footerErrorView != null) {
                    listView.removeFooterView(footerErrorView);
                }
            }
        }
    }

    /**
     * Uses the list passed in rather than the field, and sets the "more" text before adding the
     * footer. Unlike setLoadingFooter it has no null or lifecycle guard, so footerView must
     * already exist.
     */
    public void setMoreFooter(ListViewOfNews listView, boolean show_more) {
        if (show_more) {
            footerView.setTextView(context.getString(R.string.newslist_more_text));
            if (listView.getFooterViewsCount() == 1) {
            } else {
                footerView.applyTheme(themeColor, appConfig.isDarkMode);
                listView.addFooterView(footerView);
            }
        } else {
            listView.removeFooterView(footerView);
        }
    }

    public void setLoadingFooter(boolean show_more) {
        // Skips all work when the list is unset, or when the fragment is detached, not added or
        // being removed, so calls that arrive after the fragment has left its activity do nothing.
        if (listView != null && !this.isDetached() && this.isAdded() && !this.isRemoving()) {
            if (show_more) {
                footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
                if (listView.getFooterViewsCount() == 1) {
                } else {
                    footerView.applyTheme(themeColor, appConfig.isDarkMode);
                    listView.addFooterView(footerView);
                }
            } else {
                listView.removeFooterView(footerView);
            }
        }
    }

    /**
     * The flags are set before the callback runs, so the callback can tell a load-more from a
     * refresh by reading refreshing and loadingMore. callback must be non-null, which means setup
     * must have received one.
     */
    @Override
    public void onGetBottom() {
        refreshing = false;
        loadingMore = true;
        callback.onMyGetBootom();
        if (ready) {
            ready = false;
        }
    }

    /**
     * Mirror of onGetBottom with the two flags reversed.
     */
    @Override
    public void onRefresh() {
        refreshing = true;
        loadingMore = false;
        callback.onMyRefresh();
        if (ready) {
            ready = false;
        }
    }

    public void trackReserved(String rssID, String source) {
        AnalyticsTracker.getInstance().trackReserved(rssID, source);
    }

    public void trackArticleDetail(String rssID, String type, String source, boolean isOPML, String detailURL, int articleID) {
        AnalyticsTracker.getInstance().trackArticleDetail(rssID, type, source, isOPML, detailURL, articleID);
    }

    /**
     * Creates all three footers anew on each call; the more footer starts with the loading text.
     */
    public void initFooters() {
        footerView = new FooterView(context);
        footerView.setTextView(context.getString(R.string.newslist_more_loading_text));
        footerView.setGravity(Gravity.CENTER);

        footerNoDataView = new FooterNoDataView(context);
        footerNoDataView.setGravity(Gravity.CENTER);

        footerErrorView = new FooterErrorDataView(context);
        footerErrorView.setGravity(Gravity.CENTER);

        // 主题灰色模式切换
        if (themeData.themeGray == 1) {
            // Only themeGray == 1 grays the views; both other branches set the same false values.
            footerNoDataView.setGrayView(true);
            footerErrorView.setImageGray(true);
        } else if (themeData.themeGray == 0 && !StringUtils.isEmpty(themeData.themeColor)) {
            footerNoDataView.setGrayView(false);
            footerErrorView.setImageGray(false);
        } else {
            footerNoDataView.setGrayView(false);
            footerErrorView.setImageGray(false);
        }

        footerView.applyTheme(themeColor, appConfig.isDarkMode);
    }

    /**
     * listView is stored before initFooters runs, and the listeners are registered last, so no
     * event reaches onRefresh or onGetBottom before callback is set.
     */
    public void setup(ListViewOfNews listView, BaseFragmentCallback callback) {
        this.listView = listView;
        this.callback = callback;
        initFooters();

        if (isRefreshEnabled()) {
            this.listView.setOnRefreshListener(this);
        }
        if (isGetBottomEnabled()) {
            this.listView.setOnGetBottomListener(this);
        }
    }

    /**
     * Implemented by the host to do the actual loading: onMyRefresh follows a pull-to-refresh, and
     * onMyGetBootom follows reaching the bottom of the list.
     */
    public interface BaseFragmentCallback {
        void onMyRefresh();

        void onMyGetBootom();
    }
}
