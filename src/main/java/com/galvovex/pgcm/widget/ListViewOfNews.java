/*
 * Extends ListView with a pull-down header and an end-of-list trigger. onTouchEvent measures how
 * far the finger drags down while the first row is showing and grows the header to half that
 * distance. Releasing past refreshDistance calls startRefresh, which keeps the header open until
 * onRefreshComplete. The list is its own scroll listener: it forwards every scroll event to the
 * listener given to setOnScrollListener and fires onGetBottom once per load when scrolling stops
 * at the last row. It also compares each first-visible position and top offset with the previous
 * ones to report the scroll direction.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * News list with pull-to-refresh (a header pulled down from the top) and load-more (reaching the
 * last item). While the user scrolls it reports the direction to an OnDetectScrollListener.
 */
public class ListViewOfNews extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnGetBottomListener {
        void onGetBottom();
    }

    /**
     * onScrollOffset: the content moves up (finger up); onScrollPosition: it moves down;
     * onScrollStarted: the top was reached; onScrollReleased: the bottom was reached.
     */
    public interface OnDetectScrollListener {
        void onScrollOffset(int dy);

        void onScrollStarted();

        void onScrollReleased();

        void onScrollPosition(int dy);
    }

    /** Last refresh time per column, shown in the header. */
    private static final HashMap<String, Long> REFRESH_TIMES = new HashMap<>();

    private final LinearLayout header;
    private final ProgressBar headerProgress;
    private final TextView headerText;
    /**
     * Header height while refreshing (56dp); during a drag the header may stretch to twice this.
     */
    private final int headerHeight;
    /**
     * Pull needed before a release starts a refresh; since pull is half the finger travel, the
     * finger must move 128dp.
     */
    private final int refreshDistance;

    private OnRefreshListener refreshListener;
    private OnGetBottomListener bottomListener;
    private OnDetectScrollListener detectScrollListener;
    private OnScrollListener outerScrollListener;

    /**
     * Together with loadingMore, stops a second refresh or load-more from starting until
     * onRefreshComplete or initLoadStatus clears them.
     */
    private boolean refreshing;
    private boolean loadingMore;
    /**
     * -1 means no drag start is recorded; a start is taken only while position 0 is showing.
     */
    private float downY = -1;
    private int pull;
    /**
     * With lastFirstTop, the first visible position and its top offset from the previous onScroll,
     * used as the base for direction reports.
     */
    private int lastFirstItem;
    private int lastFirstTop;
    /**
     * Key into the shared refresh-time map; empty until a column is set.
     */
    private String columnId = "";

    public ListViewOfNews(Context context) {
        this(context, null);
    }

    public ListViewOfNews(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ListViewOfNews(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = dp(56);
        refreshDistance = dp(64);
        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        headerProgress = new ProgressBar(context);
        header.addView(headerProgress, new LinearLayout.LayoutParams(dp(20), dp(20)));
        headerText = new TypefaceTextView(context);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        headerText.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        headerText.setPadding(dp(8), 0, 0, 0);
        header.addView(headerText);
        setHeaderPull(0);
        // Added in the constructor as a non-selectable header, so it comes ahead of any header the
        // caller adds and sits at position 0.
        addHeaderView(header, null, false);
        // super is called because the override below only stores the caller's listener; this list
        // stays the registered listener and forwards each call to it.
        super.setOnScrollListener(this);
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /**
     * Only the height changes: the list's own params mark the header as one, so the list never hands it to the adapter as a row.
     * A list measures a row of height 0 by its content, so the closed header's content is gone.
     */
    private void setHeaderPull(int height) {
        // The params are null before the header is added; new AbsListView params are created
        // because a list row needs that type.
        AbsListView.LayoutParams params = (AbsListView.LayoutParams) header.getLayoutParams();
        if (params == null) {
            params = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        }
        // Negative heights are clamped to 0.
        params.height = Math.max(0, height);
        header.setLayoutParams(params);
        headerProgress.setVisibility(height > 0 ? VISIBLE : GONE);
        headerText.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnGetBottomListener(OnGetBottomListener listener) {
        bottomListener = listener;
    }

    public void setOnDetectScrollListener(OnDetectScrollListener listener) {
        detectScrollListener = listener;
    }

    /**
     * The platform setter is overridden so a caller cannot replace this list as the scroll
     * listener; the caller's listener only receives forwarded calls.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        outerScrollListener = listener;
    }

    public void setLoadingColor(int color) {
        headerProgress.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void setHeaderBgColor(int color) {
        header.setBackgroundColor(color);
    }

    /** The column whose last refresh time the header shows. */
    public void setDateByColumnId(String columnId) {
        this.columnId = columnId == null ? "" : columnId;
    }

    /** Shows the refreshing header and asks the listener for fresh data. */
    public void startRefresh() {
        // Does nothing while a refresh is running, or when no listener would load the data.
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        headerText.setText("正在刷新...");
        setHeaderPull(headerHeight);
        // Jumps to the top so the opened header is in view.
        setSelection(0);
        refreshListener.onRefresh();
    }

    /** A refresh or a load-more has finished: the header closes and loading may start again. */
    public void onRefreshComplete() {
        // Only a refresh stamps the column's time, not a load-more; lastRefreshText reads it on
        // the next pull.
        if (refreshing) {
            REFRESH_TIMES.put(columnId, System.currentTimeMillis());
        }
        refreshing = false;
        loadingMore = false;
        pull = 0;
        setHeaderPull(0);
    }

    /** A new list: no refresh or load-more under way, the header closed. */
    public void initLoadStatus() {
        refreshing = false;
        loadingMore = false;
        pull = 0;
        setHeaderPull(0);
    }

    public void scrollToTop() {
        setSelection(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While refreshing, or without a refresh listener, events go to ListView untouched and no
        // pull is tracked.
        if (refreshListener != null && !refreshing) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A drag can start only while the header's position is showing; otherwise -1
                    // waits for the list to reach the top during the move.
                    downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0 && getFirstVisiblePosition() == 0) {
                        // A drag that scrolls the list back to the top starts measuring from that
                        // point.
                        downY = ev.getY();
                    }
                    if (downY >= 0) {
                        // Half the finger travel: a 200px drag down gives pull 100, and a move
                        // above the start gives 0.
                        pull = (int) Math.max(0, (ev.getY() - downY) / 2);
                        if (pull > 0) {
                            // The label changes to release-to-refresh once pull reaches
                            // refreshDistance.
                            headerText.setText(pull >= refreshDistance ? "松开刷新" : lastRefreshText());
                            // The header stops growing at twice headerHeight, but pull itself is
                            // not capped.
                            setHeaderPull(Math.min(pull, headerHeight * 2));
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    // Cancel is handled like a release, so a cancelled drag past the threshold
                    // also refreshes.
                    if (pull >= refreshDistance) {
                        pull = 0;
                        startRefresh();
                    } else {
                        pull = 0;
                        setHeaderPull(0);
                    }
                    break;
                default:
                    break;
            }
        }
        // Every event still reaches ListView, so normal scrolling and clicks carry on beside the
        // pull.
        return super.onTouchEvent(ev);
    }

    private String lastRefreshText() {
        Long time = REFRESH_TIMES.get(columnId);
        if (time == null) {
            return "下拉刷新";
        }
        // Shows hours and minutes only, such as 09:05, with no date.
        return "下拉刷新 上次更新 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The caller's listener runs first, before the load-more check.
        if (outerScrollListener != null) {
            outerScrollListener.onScrollStateChanged(view, scrollState);
        }
        // getAdapter includes header and footer rows, so this asks for the last row of the whole
        // list, at rest, with nothing in progress and at least one row besides headers and
        // footers.
        if (scrollState == SCROLL_STATE_IDLE && bottomListener != null && !loadingMore && !refreshing
                && getAdapter() != null && getLastVisiblePosition() >= getAdapter().getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            // Set before the call, so later idle events wait until onRefreshComplete or
            // initLoadStatus.
            loadingMore = true;
            bottomListener.onGetBottom();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (outerScrollListener != null) {
            outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Returning here also skips the update of lastFirstItem and lastFirstTop.
        if (detectScrollListener == null || getChildCount() == 0) {
            return;
        }
        int top = getChildAt(0).getTop();
        // Reached-top fires when the first row sits fully at the top after the last check saw
        // another position or a row scrolled partly out.
        if (firstVisibleItem == 0 && top >= 0 && (lastFirstItem != 0 || lastFirstTop < 0)) {
            detectScrollListener.onScrollStarted();
        } else if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 0
                && lastFirstItem + visibleItemCount < totalItemCount) {
            detectScrollListener.onScrollReleased();
        } else if (firstVisibleItem > lastFirstItem || (firstVisibleItem == lastFirstItem && top < lastFirstTop)) {
            // Content moved up: dy is the old top minus the new one, so a top going from -10 to
            // -40 on the same row gives 30.
            detectScrollListener.onScrollOffset(lastFirstTop - top);
        } else if (firstVisibleItem < lastFirstItem || top > lastFirstTop) {
            // Content moved down: a top going from -40 to -10 gives 30. When nothing changed, no
            // call is made.
            detectScrollListener.onScrollPosition(top - lastFirstTop);
        }
        lastFirstItem = firstVisibleItem;
        lastFirstTop = top;
    }
}
