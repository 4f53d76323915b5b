package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * The pull-to-refresh list of a subscription's articles: an XRecyclerView with the names its pages
 * call (headers above the articles, a footer after them, the theme colour of the indicators).
 */
public class XMyRecyclerView extends XRecyclerView {

    private int headersCount;

    public XMyRecyclerView(Context context) {
        super(context);
    }

    public XMyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeader(View view) {
        addHeaderView(view);
        headersCount++;
    }

    public void removeHeader(View view) {
        removeHeaderView(view);
        if (headersCount > 0) {
            headersCount--;
        }
    }

    public int getHeadersCount() {
        return headersCount;
    }

    public void setFooter(View view) {
        setFootView(view);
    }

    public void showFooter(View view) {
        setFootView(view);
    }

    public void finishRefresh() {
        refreshComplete();
    }

    public void finishLoadMore() {
        loadMoreComplete();
    }

    public void setRefreshColor(int themeColor, boolean darkMode) {
        y(themeColor, darkMode);
    }

    public void setLoadingStyle(int themeColor, boolean darkMode) {
        y(themeColor, darkMode);
    }
}
