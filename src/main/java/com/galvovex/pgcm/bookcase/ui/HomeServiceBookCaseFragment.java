/*
 * Shows one column's items as a grid of cover images with titles, three or four per row.
 * NewsListPresenter fetches the data and calls back through the NewsListView methods: getNewData
 * replaces the list, getNextData appends to it, and setHasMoretData stores the paging cursor that
 * loadNextPage sends back. The refresh and load-more gestures of XRecyclerView reach the presenter
 * through onRefresh and onLoadMore. When the fragment is built with a toolbar and the home-scroll
 * settings are on, vertical drags on the list slide the toolbar and bottom bar out of view or
 * back. The application-wide ReaderApplication isZoom flag records which of the two states is
 * current. A column that is limited to user groups shows a panel that offers login in place of the
 * list.
 */
package com.galvovex.pgcm.bookcase.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.NewsListPresenter;
import com.galvovex.pgcm.core.view.NewsListView;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.BasePresenter;
import com.galvovex.pgcm.widget.FooterView;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/*
 * 服务页书架自动滚动
 * */
@SuppressLint("NewApi")
public class HomeServiceBookCaseFragment extends BaseFragment2 implements NewsListView, XRecyclerView.LoadingListener {
    @BindView(R.id.loading_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.error_iv)
    ImageView errorIv;
    @BindView(R.id.newsListFragment)
    XRecyclerView newsListFragment;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    /**
     * Filled from the "NewColumn" argument in readArguments and left null when that argument is
     * absent or cannot be cast. Click handling and getNewData dereference it without a null check.
     */
    private NewColumn column;
    /**
     * Both flags are only written, by startLoadNetData and setHasMoretData.
     */
    private boolean loadNetData, hasMore;
    private String parentColumnName;
    private int attId = 0;
    public boolean homeScroll;
    private BasePresenter presenter;
    /**
     * Paging cursor. setHasMoretData overwrites it after each page, and loadNextPage sends it back
     * unchanged. lastSortValue starts at -1 until the presenter reports a real value.
     */
    private int lastDocId = 0, lastSortValue = -1;
    private int lastPosition = 0;
    int lastIndex = 0;
    /**
     * Grid span count, limited to 3 or 4 in setupRecyclerView. The adapter also uses it to pick
     * the item layout, so it must be final before the first view holder is created.
     */
    private int columnCount = 3;
    private MyRecylerViewAdapter adapter;
    /**
     * Shared backing list for the adapter and the click handler. getNewData clears and refills it,
     * and getNextData appends to it. The adapter is notified only after each change.
     */
    private ArrayList<HashMap<String, String>> newsList = new ArrayList<>();
    private Drawable placeholderDrawable;
    private boolean dataLoaded;
    /**
     * True while the list has been scrolled down by the 46dp collapse height. It keeps
     * scrollToZoom and onUserVisible from applying that offset twice or undoing it twice.
     */
    boolean zoomScrolled = false;
    ValueAnimator zoomAnimator;
    boolean scrollEnabled = true;
    /**
     * Toolbar and the other outer views come only from the seven-argument constructor. With the
     * no-argument constructor they stay null and toolbarMode stays 0, which turns off every
     * toolbar-dependent branch.
     */
    Toolbar toolbar;
    int toolbarMode = 0;
    LinearLayout secondaryLayout;
    LinearLayout bottomLayout;
    View headerView, spacerView, footerView;
    ObjectAnimator toolbarAnimator = null, bottomAnimator = null;
    /**
     * Touch coordinates from the most recent drag, in list pixels. prevY and prevX hold the
     * previous move sample for the per-event delta test.
     */
    int touchDownY;
    int touchDownX;
    int moveY;
    int moveX;
    private float touchStartY = 0.0f;
    private float lastTouchY = 0.0f;
    int prevY = 0;
    int prevX = 0;

    /**
     * Inner class, so it reads the fragment's newsList, columnCount, context and theme fields
     * directly instead of holding its own copy.
     */
    public class MyRecylerViewAdapter extends RecyclerView.Adapter<MyRecylerViewAdapter.MyViewHolder> {
        private OnItemClickListener itemClickListener = null;

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.home_service_griditem_image)
            ImageView homeServiceGriditemImage;
            @BindView(R.id.home_service_griditem_title)
            TextView homeServiceGriditemTitle;
            @BindView(R.id.item_parent_layout)
            LinearLayout item_parent_layout;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }

        @Override
        public MyRecylerViewAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView;
            // Any span count other than 3 uses the four-column item layout.
            if (columnCount == 3) {
                rootView = LayoutInflater.from(context).inflate(R.layout.home_service_bookcase_grid_item, parent, false);
            } else {
                rootView = LayoutInflater.from(context).inflate(R.layout.home_service_bookcase_grid4_item, parent, false);
            }
            return new MyViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(MyRecylerViewAdapter.MyViewHolder holder, final int position) {
            // In dark mode the item background must be a GradientDrawable, because the cast fails
            // for any other drawable type. It is recoloured and given a 0.5dp stroke.
            if (appConfig.isDarkMode) {
                GradientDrawable gradientDrawable = (GradientDrawable) holder.item_parent_layout.getBackground();
                gradientDrawable.setColor(getResources().getColor(R.color.card_bg_color_dark));
                gradientDrawable.setStroke(DensityUtils.dip2px(context, 0.5f), Color.parseColor("#efefef"));
            }
            HashMap<String, String> map = newsList.get(position);
            if (map != null) {
                // The bookcase picture is preferred. When it is blank, the "pic1" picture is used.
                String src = map.get("bookRackPic");
                if (StringUtils.isBlank(src)){
                    src = map.get("pic1");
                }

                String title = map.get("title");
                placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_color_bg);
                // A remote image is requested only when a source URL exists and themeData.isWiFi
                // is set. Otherwise the placeholder is shown without any request.
                if (!StringUtils.isEmpty(src) && themeData.isWiFi) {
                    RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(context).load(src).placeholder(placeholderDrawable);
                    drawableRequestBuilder.into(holder.homeServiceGriditemImage);
                    // A theme flag value of 1 switches the loaded cover to grayscale.
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(holder.homeServiceGriditemImage);
                    }
                } else {
                    holder.homeServiceGriditemImage.setImageDrawable(placeholderDrawable);
                }
                String str = StringUtils.formatTitle(title, context);
                holder.homeServiceGriditemTitle.setText(str);
            }
            // The listener captures the position at bind time and forwards it to the fragment's
            // click handler, which looks the item up in newsList.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }


        @Override
        public int getItemCount() {
            // Returns 0 for a null list instead of throwing.
            return newsList == null ? 0 : newsList.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            itemClickListener = listener;
        }
    }

    /**
     * Lets the fragment receive item clicks without the adapter knowing about navigation.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.home_service_bookcase_fragment;
    }

    /**
     * setupRecyclerView reads column and homeScroll, so readArguments must already have filled
     * them when this runs.
     */
    @Override
    protected void initData() {
        setupRecyclerView();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void readArguments(Bundle bundle) {

        // A missing key gives the defaults: homeScroll false, attId 0 and an empty parent name.
        homeScroll = bundle.getBoolean("isHomeScroll", false);
        attId = bundle.containsKey("thisAttID") ? bundle.getInt("thisAttID") : 0;
        parentColumnName = bundle.containsKey("theParentColumnName") ? bundle.getString("theParentColumnName") : "";
        // A key that is present but mapped to null still yields null, hence the check before
        // trimming.
        if (parentColumnName != null) {
            parentColumnName = parentColumnName.trim();
        }
        try {
            // A failed cast is caught and only logged, so column keeps whatever value it had.
            column = (NewColumn) bundle.getSerializable("NewColumn");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Slides the toolbar and bottom bar by 46dp based on the direction of one drag step. Running
     * animators are cancelled first, so the new ones start from the views' current translation.
     * Example: with prevY 300 and moveY 270, dValue is -30, the toolbar collapses if isZoom was
     * false, the bottom bar moves to -46dp, and isZoom becomes true.
     */
    private void animateToolbar(int dy, int moveY, int prevY) {
        // headerView, footerView and bottomLayout are used without null checks below, so a
        // non-null toolbar requires those to be supplied as well.
        if (null != toolbar) {
            String log = moveY + "<==========>" + prevY;
            if (toolbarAnimator != null) {
                if (toolbarAnimator.isRunning()) {
                    toolbarAnimator.cancel();
                }
            }
            if (bottomAnimator != null) {
                if (bottomAnimator.isRunning()) {
                    bottomAnimator.cancel();
                }
            }
            if (zoomAnimator != null) {
                if (zoomAnimator.isRunning()) {
                    zoomAnimator.cancel();
                }
            }
            // A negative value means the finger moved up, which is the collapse direction. Zero or
            // positive means expand.
            int dValue = moveY - prevY;
            if (dValue < 0) {
                // A toolbar animation is built only on a state change: collapse while not zoomed,
                // or expand while zoomed.
                if (!ReaderApplication.getInstace().isZoom) {
                    toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(),
                            -DensityUtils.dip2px(context, 46));   //向上收起隐藏
                    headerView.getLayoutParams();
                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // At the end of a collapse, the footer view is shown and, on API 23
                            // and above, the status bar switches to light style.
                            footerView.setVisibility(View.VISIBLE);
                            if (DeviceUtils.isMarshmallowOrAbove()) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }

                        }
                    });
                }
            } else {
                headerView.getLayoutParams();

                // Expands only when the shared flag says the bars are currently collapsed.
                if (ReaderApplication.getInstace().isZoom) { //向下展开
                    toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // At the end of an expand, the footer view is hidden and the system UI
                            // flags are reset to layout-stable.
                            footerView.setVisibility(View.GONE);
                            if (DeviceUtils.isJellyBeanOrAbove()) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            }

                        }
                    });
                }
            }
            if (null != toolbarAnimator) {
                toolbarAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                toolbarAnimator.start();
                toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
            }
            // The bottom bar always follows the drag direction. isZoom is updated only after the
            // toolbar decision above, so a second drag in the same direction does not rebuild the
            // toolbar animation.
            if (dValue < 0) {
                ReaderApplication.getInstace().isZoom = true;
                bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getTranslationY(),
                        -DensityUtils.dip2px(context, 46));
            } else {
                bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, "translationY", bottomLayout.getTranslationY(), 0);
                ReaderApplication.getInstace().isZoom = false;

            }
            if (null != bottomAnimator) {
                bottomAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                bottomAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
                bottomAnimator.start();
            }
        }
    }

    /**
     * Requests the page after the stored cursor. The cast requires the presenter created in
     * setupRecyclerView.
     */
    private void loadNextPage() {
        Logger2.debug(logTag, logTag + "-getNextData-thisLastdocID:" + lastDocId);
        ((NewsListPresenter) presenter).loadMoreData(true, lastDocId, lastSortValue, lastPosition, lastIndex);
    }

    private void setupAdapter() {
        adapter = new MyRecylerViewAdapter();
        newsListFragment.setAdapter(adapter);

        newsListFragment.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                HashMap<String, String> map = newsList.get(position);
                // Items without an article type do nothing on click and are not tracked.
                String accessType = MapUtils.getString(map, "articleType");
                if (accessType != null) {
                    String columnName = "";
                    // Dereferences column, so clicks require the column argument to have been
                    // supplied.
                    if (!StringUtils.isEmpty(column.columnName)) {
                        columnName = column.columnName;
                    }
                    // Stores the column name in the list entry itself, so it persists in newsList
                    // for later clicks and rebinds.
                    map.put("columnFullColumn", columnName);
                    // Dispatches on the article type code to a ColumnNavigator opener. Codes 0 and
                    // 7 reach the same method, while 6 and 8 pass a converted column. Unlisted
                    // codes open nothing but are still tracked below.
                    if (accessType.equalsIgnoreCase("0")) {
                        ColumnNavigator.openNewsDetail(context, map, column.columnID);
                    } else if (accessType.equalsIgnoreCase("2")) {
                        ColumnNavigator.openLinkDetail(context, map, "4", null);
                    } else if (accessType.equalsIgnoreCase("1")) {
                        ColumnNavigator.openImageDetail(context, map, column.columnID);
                    } else if (accessType.equalsIgnoreCase("3")) {
                        ColumnNavigator.openVideoDetail(context, map, null);
                    } else if (accessType.equalsIgnoreCase("4")) {
                        ColumnNavigator.openSpecialDetail(context, map, null);
                    } else if (accessType.equalsIgnoreCase("6")) {
                        NewColumn column1 = column;
                        ColumnNavigator.openLiveDetail(context, map, ExchangeColumnBean.exchangeNewColumn(column1));
                    } else if (accessType.equals("7")) {
                        ColumnNavigator.openNewsDetail(context, map, column.columnID);
                    } else if (accessType.equals("8")) {
                        ColumnNavigator.openSpecialDetail(context, map, ExchangeColumnBean.exchangeNewColumn(column));
                    } else if (accessType.equals("16")) {
                        // Integer.valueOf throws NumberFormatException when fileID is missing or
                        // not numeric. discussClosed falls back to 0 when it is empty.
                        ColumnNavigator.openImageGallery(context,
                                MapUtils.getString(map, "sharePic"),
                                Integer.valueOf(MapUtils.getString(map, "fileID")),
                                !StringUtils.isEmpty(MapUtils.getString(map, "discussClosed")) ? Integer.valueOf(MapUtils.getString(map, "discussClosed")) : 0,
                                MapUtils.getString(map, "title"),
                                MapUtils.getString(map, "content"),
                                column.columnID, false);
                    }
                    // Runs for every item with a non-null article type, including codes that
                    // opened nothing.
                    AnalyticsTracker.getInstance().trackReservedEvent(columnName, MapUtils.getString(map, "fileID"));
                }
            }
        });
    }

    /**
     * Sets the steps in a fixed order: list styling, span count, layout manager, adapter,
     * presenter, access check with the first load, then padding and touch handling.
     */
    private void setupRecyclerView() {
        newsListFragment.setRefreshProgressStyle(22);
        newsListFragment.setLoadingMoreProgressStyle(22);
        newsListFragment.setNestedScrollingEnabled(true);
        newsListFragment.setLoadingListener(this);
        FooterView footerView = new FooterView(context);
        newsListFragment.y(themeColor, appConfig.isDarkMode);
        footerView.applyTheme(themeColor, appConfig.isDarkMode);
        newsListFragment.setFootView(footerView);
        // The column keyword is read as JSON. Example: showCols 5 becomes 4, showCols 2 becomes 3,
        // and a non-numeric value makes optInt return 0, which becomes 3. Invalid JSON is caught,
        // and the default 3 is kept.
        if (column != null && !StringUtils.isEmpty(column.keyword)) {
            try {
                JSONObject jsonObject = new JSONObject(column.keyword);
                if (jsonObject.has("showCols")) {
                    columnCount = jsonObject.optInt("showCols");
                    if (columnCount < 3) {
                        columnCount = 3;
                    } else if (columnCount > 4) {
                        columnCount = 4;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The layout manager span must match columnCount, because the adapter chose its item
        // layout from the same value.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, columnCount);
        newsListFragment.setLayoutManager(gridLayoutManager);
        setupAdapter();
        presenter = new NewsListPresenter(context, this, Column.NewColumn2ColumnBean(column), 0);
        if (column != null) {
            // userGroupAllowed is an inherited field. It is re-evaluated only when a column
            // exists; otherwise it keeps its earlier value.
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);

        }
        // Data loads only when the column is allowed and the parent fragment is visible. A hidden
        // parent defers loading to onUserVisible.
        if (userGroupAllowed) {
            if (isFragmentVisible(getParentFragment())) {
                presenter.loadData();
            }
        } else {
            showRestrictError(true);
        }
        // Top padding reserves space under the overlaid bars. With a collapsible header it is 40dp
        // plus the home toolbar height plus the status bar; with home scroll but no such header it
        // is 46dp plus the status bar; otherwise it is 6dp on every side.
        int dp6 = DensityUtils.dip2px(context, 6);
        if (homeScroll && appConfig.configBean.FenceSetting.isScroll) {
            if (toolbar != null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                newsListFragment.setPadding(dp6, DensityUtils.dip2px(context, 40f) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, dp6, dp6);
                // Returning false leaves the event unconsumed, so the list still scrolls normally
                // while the drag is observed.
                newsListFragment.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        float downY = event.getY();
                        toolbar.getTranslationY();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                touchDownY = (int) event.getY();
                                touchDownX = (int) event.getX();
                                lastTouchY = touchDownY;
                                prevY = touchDownY;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                moveY = (int) event.getY();
                                moveX = (int) event.getX();
                                String prevName = prevY + "Action_up" + moveY + "<==========>" + (moveY - prevY);
                                float yMoved = downY - lastTouchY;
                                // Horizontal drift must stay under 20 pixels and the vertical step
                                // must exceed 20. prevY advances on every move, so the test
                                // applies to each event, not the whole drag. Example: prevY 500,
                                // moveY 470 and a horizontal drift of 5 collapse the bars.
                                if (Math.abs(moveX - prevX) < 20) {  //纵向滚动与横向滚动平台浮动有冲突 给个范围
                                    if (Math.abs(moveY - prevY) > 20) {
                                        animateToolbar(0, moveY, prevY);
                                    }
                                }

                                lastTouchY = downY;
                                prevY = moveY;
                                prevX = moveX;
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_OUTSIDE:

                            default:
                                break;
                        }
                        return false;
                    }
                });

            } else {
                newsListFragment.setPadding(dp6, DensityUtils.dip2px(context, 46f) + appConfig.staBarHeight, dp6, dp6);
            }

        } else {
            newsListFragment.setPadding(dp6, dp6, dp6, dp6);
        }
        // This condition does not depend on homeScroll. A View holds one touch listener, so when
        // both blocks run, this identical listener replaces the earlier one.
        if (toolbar != null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
            newsListFragment.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    float downY = event.getY();
                    toolbar.getTranslationY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchDownY = (int) event.getY();
                            touchDownX = (int) event.getX();
                            lastTouchY = touchDownY;
                            prevY = touchDownY;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            moveY = (int) event.getY();
                            moveX = (int) event.getX();
                            String prevName = prevY + "Action_up" + moveY + "<==========>" + (moveY - prevY);
                            float yMoved = downY - lastTouchY;
                            // Same per-event thresholds as the listener above: under 20 pixels
                            // sideways, more than 20 vertically.
                            if (Math.abs(moveX - prevX) < 20) {  //纵向滚动与横向滚动平台浮动有冲突 给个范围
                                if (Math.abs(moveY - prevY) > 20) {
                                    animateToolbar(0, moveY, prevY);
                                }
                            }

                            lastTouchY = downY;
                            prevY = moveY;
                            prevX = moveX;
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_OUTSIDE:

                        default:
                            break;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Passing true shows the access panel with its text; passing false hides it.
     */
    private void showRestrictError(boolean isError) {
        if (isError) {
            String text = getResources().getString(R.string.column_restrict_hint);
            // A logged-in user outside the allowed groups gets the second hint. Everyone else gets
            // the general one.
            if (!userGroupAllowed && LoginState.isLogin) {
                text = getResources().getString(R.string.column_restrict_hint2);
            }
            restrict_error_tv.setText(text);
            // The click listener is attached only when the panel changes to visible, so repeated
            // calls do not rebind it.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A logged-in user without group access gets no action on click.
                        if (userGroupAllowed || !LoginState.isLogin) {
                            // If items are already loaded, the panel just hides. If a cached load
                            // time exists, the panel hides and data reloads. In every other case,
                            // including any logged-out user, one-key login opens with the detail
                            // flag.
                            if (LoginState.isLogin && newsList != null && newsList.size() > 0) {
                                showRestrictError(false);
                            } else if (LoginState.isLogin && getCachedData() != null) {
                                showRestrictError(false);

                                presenter.loadData();
                            } else {

                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new OneKeyLoginHelper(activity, context, bundle);
                            }
                        }
                    }
                });
            }
        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE) {
                layout_column_restrict_error.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Ignored once the fragment is detached or being removed, because the bound views may be gone.
     */
    public void setErrorVisible(boolean b) {
        if (isDetached() || isRemoving()) {
            return;
        }
        // True shows the error layout in place of the list. False shows the spinner and the list
        // again, ready for a retry.
        if (b) {
            hideLoading();
            layoutError.setVisibility(View.VISIBLE);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(errorIv);
            }
            newsListFragment.setVisibility(View.GONE);
        } else {
            showLoading();
            layoutError.setVisibility(View.GONE);
            newsListFragment.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Applies the 46dp collapse offset to the list once while the shared flag says the bars are
     * collapsed. zoomScrolled stops repeats.
     */
    protected void scrollToZoom() {
        if (toolbar != null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")
                && scrollEnabled && ReaderApplication.getInstace().isZoom && !zoomScrolled) {
            newsListFragment.scrollBy(0, DensityUtils.dip2px(context, 46f));
            zoomScrolled = true;
        }
    }

    @Override
    protected void onUserVisible() {
        // Re-syncs this list with the shared isZoom flag, which another list may have changed
        // while this one was hidden. It scrolls down 46dp if collapsed and not yet shifted, or
        // back up if expanded and shifted.
        if (homeScroll && appConfig.configBean.FenceSetting.isScroll) {
            if (toolbar != null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                if (scrollEnabled && ReaderApplication.getInstace().isZoom && !zoomScrolled) {
                    newsListFragment.scrollBy(0, DensityUtils.dip2px(context, 46f));
                    zoomScrolled = true;
                } else if (scrollEnabled && !ReaderApplication.getInstace().isZoom && zoomScrolled) {
                    newsListFragment.scrollBy(0, -DensityUtils.dip2px(context, 46f));
                    Logger2.debug(logTag, scrollEnabled + "-" + "onUserInvisible" + "之行到此" + "-" + ReaderApplication.getInstace().isZoom);
                    zoomScrolled = false;
                }
            }
        }

        // Access type 0, or a missing column, loads whenever the parent is visible, even if items
        // are already shown.
        if (column != null && column.accessType != 0) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            // An allowed column still needs a login. It loads only when the list is empty, so
            // returning to a filled list does not refetch.
            if (userGroupAllowed) {
                if (LoginState.isLogin) {
                    showRestrictError(false);
                    if (newsList == null || newsList.size() == 0) {
                        if (isFragmentVisible(getParentFragment())) {
                            presenter.loadData();
                        }
                    }
                } else {
                    showRestrictError(true);
                }
            } else {
                showRestrictError(true);
            }

        } else {
            if (isFragmentVisible(getParentFragment())) {
                presenter.loadData();
            }
        }

    }

    /**
     * Guards presenter callbacks that can arrive after the fragment has left its activity.
     */
    private boolean isViewReady() {
        return !isDetached() && isAdded() && !isRemoving() && context != null;
    }

    /** The time this column's list was last loaded (its reply is then served from the cache), or null. */
    private String getCachedData() {
        return column == null ? null : mCache.getAsString("key_news_column_update_time_" + column.columnID);
    }

    /**
     * A non-empty result replaces the whole list. An empty one shows the error layout.
     */
    @Override
    public void getNewData(int page, ArrayList<HashMap<String, String>> listData, boolean isCachedData, boolean isSuccess, boolean isLocal) {
        if (!isViewReady()) {
            return;
        }
        // Example: a first page of 12 items replaces newsList and hides the error layout. A page
        // of 0 items leaves the old list in place and switches to the error view.
        if (listData.size() > 0) {
            dataLoaded = true;
            newsList.clear();
            newsList.addAll(listData);
            if (layoutError != null) {
                layoutError.setVisibility(View.GONE);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            showError("");
        }
        // 保存栏目缓存时间
        mCache.put("key_news_column_update_time_" + column.columnID, System.currentTimeMillis() + "");
        if (newsListFragment != null) {
            newsListFragment.refreshComplete();
        }
    }

    /**
     * Appends the next page and ends the load-more spinner. An empty batch marks the list as
     * having no more data, so load-more stops.
     */
    @Override
    public void getNextData(int page, ArrayList<HashMap<String, String>> listData) {
        if (isDetached() || !isAdded() || isRemoving() || context == null) {
            return;
        }
        if (listData.size() > 0) {
            Logger2.debug(logTag, logTag + "-getNextData-" + listData.size());
            newsList.addAll(listData);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        if (newsListFragment != null) {
            newsListFragment.loadMoreComplete();
        }
        if (newsListFragment != null && !isDetached() && isAdded() && !isRemoving()) {
            newsListFragment.setNoMore(listData.size() > 0 ? false : true);
        }
    }

    @Override
    public void hideLoading() {
        if (contentInitProgressbar != null) {
            contentInitProgressbar.setVisibility(View.GONE);
        }
    }

    /**
     * Retry from the error layout. Fast repeat taps are dropped.
     */
    @OnClick(R.id.layout_error)
    public void onClick(View view) {
        // 重复点击屏蔽
        if (ClickGuard.isFastClick()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.layout_error) {
            // Switches back to the spinner and list before asking the list to refresh.
            setErrorVisible(false);
            newsListFragment.refresh();
        }
    }

    /**
     * Releases the presenter when the fragment is destroyed.
     */
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            if (presenter instanceof NewsListPresenter) {
                ((NewsListPresenter) presenter).release();
            }
        }

    }

    /**
     * Showing the fragment again runs the same visibility logic as onUserVisible, including the
     * offset re-sync and access check.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onUserVisible();
        }
    }

    /**
     * Offline, only a toast is shown and no request is made.
     */
    @Override
    public void onLoadMore() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            loadNextPage();
        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
        }
    }

    /**
     * The page index resets to 0 before the presenter refetches from the start. Offline, the
     * refresh indicator is closed so it does not keep spinning.
     */
    @Override
    public void onRefresh() {
        lastIndex = 0;
        if (NetworkUtils.isNetworkAvailable(context)) { //有网刷新
            Logger2.debug(logTag, logTag + "-onMyRefresh-");
            if (presenter != null) {
                ((NewsListPresenter) presenter).refreshData(false);
            }

        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
            newsListFragment.refreshComplete();
        }
    }

    /**
     * Stores the cursor that loadNextPage sends back for the following page.
     */
    @Override
    public void setHasMoretData(boolean isHasMoret, int lastDocId, int lastSortValue, int lastPosition, int lastIndex) {
        Logger2.debug(logTag, logTag + "-setHasMoretData-" + isHasMoret + "," + lastDocId);
        this.hasMore = isHasMoret;
        this.lastDocId = lastDocId;
        this.lastSortValue = lastSortValue;
        this.lastPosition = lastPosition;
        this.lastIndex = lastIndex;
    }

    @Override
    public void showCloseApp() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showCloseAppDialog();
        }
    }

    @Override
    public void showError(String error) {
        setErrorVisible(true);
    }

    @Override
    public void showLoading() {
        if (contentInitProgressbar != null) {
            contentInitProgressbar.setIndicatorColor(themeColor);
            contentInitProgressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNetError() {
        setErrorVisible(true);
        ToastUtils.show(getResources().getString(R.string.network_error));

    }

    @Override
    public void showTenantExpireDialog(String pepPlatformName) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showTenantExpireDialog(pepPlatformName);
        }
    }

    /**
     * Both values are only stored. hasMore takes the first-load flag here and the presenter's
     * value in setHasMoretData.
     */
    @Override
    public void startLoadNetData(boolean canLoadNet, boolean isFirstLoad) {
        this.loadNetData = canLoadNet;
        this.hasMore = isFirstLoad;

    }

    @Override
    public void getCurrentColumn(NewColumn column) {

    }

    @Override
    public void setSubColumn(NewColumn column, ArrayList<NewColumn> subColumns) {


    }

    /**
     * The outer views are stored only when toolbar0 is non-null. Otherwise all of them stay null,
     * and every toolbar-dependent branch stays off.
     */
    public HomeServiceBookCaseFragment(Toolbar toolbar0, LinearLayout bottomLayout, View headerView, LinearLayout secondaryLayout,
                                       View spacerView, int mode, View footerView) {
        if (null != toolbar0) {
            this.toolbar = toolbar0;
            this.secondaryLayout = secondaryLayout;
            this.bottomLayout = bottomLayout;
            this.headerView = headerView;
            this.spacerView = spacerView;
            this.toolbarMode = mode;
            this.footerView = footerView;
        }
    }

    /**
     * Used when the system recreates the fragment. The outer views are then null, so the sliding
     * bars stay disabled.
     */
    public HomeServiceBookCaseFragment() {
    }

}
