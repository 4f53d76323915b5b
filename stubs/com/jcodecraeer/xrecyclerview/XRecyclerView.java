/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry serves. A small working
 * replacement on the served RecyclerView: the app's adapter is wrapped so that the list begins with a
 * pull-to-refresh header and the added header views, and ends with a load-more footer (its own, or the
 * one given with setFootView). Pulling down at the top and letting go past the header's height calls
 * LoadingListener.onRefresh; scrolling to the end of a list that fills the view calls onLoadMore, until
 * setNoMore(true). refreshComplete and loadMoreComplete end the two states. The header tells how long ago
 * the list was last refreshed; with setCurrentColumnID that time is kept per column (in SharedPreferences).
 * The app also calls some members under minified names: the ones whose real names are clear are written
 * under those (m = addHeaderView, x = removeHeaderView, n = setFootView, w = refreshComplete,
 * u = loadMoreComplete); y(themeColor, darkMode), z(flag, count) and v() keep the names the code uses.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE + 1;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 2;
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 10;
    private static final float DRAG_RATE = 2f;

    private final List<View> headerViews = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private final LinearLayout refreshHeader;
    private final AVLoadingIndicatorView refreshIndicator;
    private final TextView refreshText;
    private final int refreshHeight;
    private final FrameLayout footer;
    private final LinearLayout defaultFooter;
    private final AVLoadingIndicatorView footerIndicator;
    private final TextView footerText;

    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private boolean zFlag;
    private int zCount;
    private int nextHeaderType = TYPE_HEADER_BASE;
    private String columnId = "";
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        refreshHeight = (int) (50 * density);

        refreshIndicator = new AVLoadingIndicatorView(context);
        refreshText = new TextView(context);
        // This refresh header is only a row with an indicator and a text; unlike the library's
        // ArrowRefreshHeader, it has no arrow image that turns while the list is pulled.
        refreshHeader = row(context, refreshIndicator, refreshText);
        refreshHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        footerIndicator = new AVLoadingIndicatorView(context);
        footerText = new TextView(context);
        defaultFooter = row(context, footerIndicator, footerText);
        defaultFooter.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, refreshHeight));
        footer = new FrameLayout(context);
        footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footer.addView(defaultFooter);
        y(0xFF999999, false);
        showFooterState();
    }

    private static LinearLayout row(Context context, View indicator, TextView text) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        row.addView(indicator, new LinearLayout.LayoutParams(size, size));
        text.setGravity(Gravity.CENTER);
        row.addView(text, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
        if (!enabled) {
            refreshing = false;
            setRefreshHeaderHeight(0);
        }
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
        }
        showFooterState();
    }

    /** The indicator style of the refresh header; the stand-in's indicator has one look, so it is only kept. */
    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    /** The indicator style of the load-more footer; kept like setRefreshProgressStyle. */
    public void setLoadingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    /** Colours the indicators with the theme colour and the texts for a light or dark page. */
    public void y(int themeColor, boolean darkMode) {
        refreshIndicator.setIndicatorColor(themeColor);
        footerIndicator.setIndicatorColor(themeColor);
        int textColor = darkMode ? 0xFFAAAAAA : 0xFF666666;
        refreshText.setTextColor(textColor);
        footerText.setTextColor(textColor);
    }

    /** A mode the app sets with the grid's span count (z(true, 3) or z(false, 1)); its effect is not known, so it is only kept. */
    public void z(boolean flag, int count) {
        zFlag = flag;
        zCount = count;
    }

    /** Ends refreshing and loading and clears "no more" (what the app's one caller needs after a new adapter). */
    public void v() {
        refreshComplete();
        loadMoreComplete();
    }

    public void addHeaderView(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerViews.add(view);
        headerTypes.add(nextHeaderType++);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        if (index >= 0) {
            headerViews.remove(index);
            headerTypes.remove(index);
            if (wrapAdapter != null) {
                wrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setFootView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        footer.removeAllViews();
        footer.addView(view);
        showFooterState();
    }

    /** The column whose last refresh time the header shows and keeps. */
    public void setCurrentColumnID(String columnId) {
        this.columnId = columnId;
    }

    public void setIsNoMore(boolean noMore) {
        setNoMore(noMore);
    }

    private SharedPreferences refreshTimes() {
        return getContext().getSharedPreferences("xrecyclerview_refresh_time", Context.MODE_PRIVATE);
    }

    private String pullText(String action) {
        long last = refreshTimes().getLong(columnId, 0);
        return last == 0 ? action : action + "\n上次更新：" + ArrowRefreshHeader.friendlyTime(new Date(last));
    }

    public void refresh() {
        if (pullRefreshEnabled && loadingListener != null) {
            startRefreshing();
        }
    }

    public void refreshComplete() {
        if (refreshing) {
            refreshTimes().edit().putLong(columnId, System.currentTimeMillis()).apply();
        }
        refreshing = false;
        refreshText.setText("刷新完成");
        // The header shuts at once here, so the "done" text is barely seen; the library's header
        // keeps its done state for a moment and then slides shut with an animation.
        setRefreshHeaderHeight(0);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        showFooterState();
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        showFooterState();
    }

    private void startRefreshing() {
        refreshing = true;
        refreshText.setText("正在刷新...");
        refreshIndicator.setVisibility(View.VISIBLE);
        setRefreshHeaderHeight(refreshHeight);
        loadingListener.onRefresh();
    }

    private void setRefreshHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = refreshHeader.getLayoutParams();
        lp.height = Math.max(0, height);
        refreshHeader.setLayoutParams(lp);
        if (!refreshing) {
            refreshIndicator.setVisibility(View.GONE);
        }
    }

    private void showFooterState() {
        footer.setVisibility(loadingMoreEnabled && (loadingData || noMore) ? View.VISIBLE : View.GONE);
        footerIndicator.setVisibility(loadingData ? View.VISIBLE : View.GONE);
        footerText.setText(noMore ? "没有更多了" : "正在加载...");
    }

    @Override
    public void setAdapter(Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapAdapter == null || wrapAdapter.isSpecial(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - wrapAdapter.headerCount());
                }
            });
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && refreshHeader.getParent() != null) {
                    int height = refreshHeader.getLayoutParams().height + (int) (dy / DRAG_RATE);
                    if (height > 0 || refreshHeader.getLayoutParams().height > 0) {
                        setRefreshHeaderHeight(height);
                        refreshText.setText(pullText(height > refreshHeight ? "释放立即刷新" : "下拉刷新"));
                        return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && refreshHeader.getLayoutParams().height > 0) {
                    if (refreshHeader.getLayoutParams().height > refreshHeight && loadingListener != null) {
                        startRefreshing();
                    } else {
                        setRefreshHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager layoutManager = getLayoutManager();
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled || loadingData || noMore
                || refreshing || layoutManager == null || layoutManager.getChildCount() == 0) {
            return;
        }
        int last = -1;
        if (layoutManager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            for (int p : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, p);
            }
        }
        if (last >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            loadingData = true;
            showFooterState();
            loadingListener.onLoadMore();
        }
    }

    /** The app's adapter with the refresh header and the header views before it and the footer after it. */
    private class WrapAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headerCount(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    for (int i = 0; i < itemCount; i++) {
                        notifyItemMoved(fromPosition + headerCount() + i, toPosition + headerCount() + i);
                    }
                }
            });
        }

        int headerCount() {
            return 1 + headerViews.size();
        }

        boolean isSpecial(int position) {
            return position < headerCount() || position >= headerCount() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerCount() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (position < headerCount()) {
                return headerTypes.get(position - 1);
            }
            int inner = position - headerCount();
            if (inner < adapter.getItemCount()) {
                return adapter.getItemViewType(inner);
            }
            return TYPE_FOOTER;
        }

        @Override
        public long getItemId(int position) {
            return isSpecial(position) ? NO_ID : adapter.getItemId(position - headerCount());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View special = null;
            if (viewType == TYPE_REFRESH_HEADER) {
                special = refreshHeader;
            } else if (viewType == TYPE_FOOTER) {
                special = footer;
            } else if (headerTypes.contains(viewType)) {
                special = headerViews.get(headerTypes.indexOf(viewType));
            }
            if (special == null) {
                return adapter.onCreateViewHolder(parent, viewType);
            }
            if (special.getParent() != null) {
                ((ViewGroup) special.getParent()).removeView(special);
            }
            return new ViewHolder(special) {
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - headerCount(), payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!isSpecial(position)) {
                adapter.onBindViewHolder(holder, position - headerCount());
            }
        }

        private boolean isSpecialType(ViewHolder holder) {
            int type = holder.getItemViewType();
            return type == TYPE_REFRESH_HEADER || type == TYPE_FOOTER || (type >= TYPE_HEADER_BASE && type < nextHeaderType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(ViewHolder holder) {
            if (isSpecialType(holder)) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(ViewHolder holder) {
            if (!isSpecialType(holder)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isSpecialType(holder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
