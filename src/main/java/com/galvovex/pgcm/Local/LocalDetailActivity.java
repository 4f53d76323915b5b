/*
 * Shows the detail screen of one column: a header image inside a collapsing app bar, above a
 * pull-to-refresh list of the column's children. readArguments fills column and the title strings
 * from the launch Bundle. initViews needs column to be non-null; it sets up the status bar,
 * header, colors and list adapter, and starts loadColumns. loadColumns fetches the children from
 * ColumnApi and rewrites the columns list that the adapter holds. An app-bar offset listener fades
 * the toolbar, title and back icon as the header collapses.
 */
package com.galvovex.pgcm.Local;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcmCommon.util.LogUtils;
import com.galvovex.pgcm.util.StatusBarUtils;
import com.galvovex.pgcm.Local.adapter.LocalDtailAdapter;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.SelfadaptionImageView;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class LocalDetailActivity extends BaseActivity {
    @BindView(R.id.local_toolbar_text)
    TextView localToolbarText;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.local_recyclerView)
    XRecyclerView localRecyclerView;
    @BindView(R.id.head_img)
    SelfadaptionImageView headImg;
    @BindView(R.id.local_appbarLayout)
    AppBarLayout appbarLayout;
    @BindView(R.id.local_toolbar)
    Toolbar localToolbar;
    @BindView(R.id.local_toolbar_name)
    TextView localToolbarName;
    String columnName;
    String colLifeBgUrl;
    String columnDetailName;
    /**
     * Backing list shared with the adapter; loadColumns clears and refills it in place, then
     * notifies the adapter.
     */
    ArrayList<NewColumn> columns = new ArrayList<>();
    LocalDtailAdapter adapter;
    NewColumn column;

    /**
     * Requests the children of parentId and rebuilds the rows on success; onFail and onStart do
     * nothing, so a failed request leaves the current rows as they are.
     */
    private void loadColumns(int parentId) {
        ColumnApi.getInstance()
                .getColumns(String.valueOf(parentId), "", new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        if (data != null && data.length() > 0) {
                            // The list is cleared before the size check, so a response with no
                            // columns empties it without notifying the adapter or ending the
                            // refresh.
                            columns.clear();
                            ColumnsResponse columnsResponse = ColumnsResponse.objectFromData(data);
                            if (columnsResponse.columns.size() > 0) {
                                int count = 0;

                                ArrayList<NewColumn> columnArrayList1 = new ArrayList<>();
                                ArrayList<NewColumn> columnArrayList2 = new ArrayList<>();
                                // Splits the children by columnProperty: 2 becomes a row of its
                                // own, 1 becomes a sub-column, and any other value is dropped.
                                // With properties [2, 1, 2, 1] for c0 to c3, the rows become [c0,
                                // c2, c1] and the sub-columns [c1, c3].
                                for (int i = 0; i < columnsResponse.columns.size(); i++) {
                                    NewColumn column = columnsResponse.columns.get(i);
                                    if (column.columnProperty == 2) {
                                        columnArrayList1.add(column);

                                    } else if (column.columnProperty == 1) {
                                        columnArrayList2.add(column);
                                        count++;
                                    }
                                }
                                // count equals the number of sub-columns; when there is at least
                                // one, the first is appended as one extra last row, and the
                                // adapter gets the whole sub-column list separately.
                                if (count > 0) {
                                    columnArrayList1.add(columnArrayList2.get(0));

                                }
                                columns.addAll(columnArrayList1);
                                adapter.setSubColumns(columnArrayList2);
                                adapter.notifyDataSetChanged();
                                // Ends the pull-to-refresh indicator and returns to the top once
                                // the new rows are in.
                                localRecyclerView.refreshComplete();
                                localRecyclerView.scrollToPosition(0);
                                localRecyclerView.smoothScrollToPosition(0);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMessage) {
                    }

                    @Override
                    public void onStart() {
                    }
                });
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            column = (NewColumn) bundle.getSerializable("column");
            columnName = bundle.getString("columnName");
            colLifeBgUrl = bundle.getString("colLifeBg");
            columnDetailName = bundle.getString("columnDetailName");
        }
    }

    /**
     * Keeps the RGB of color and multiplies its alpha by fraction, truncating toward zero. An
     * opaque color (alpha 255) with fraction 0.5 gives alpha 127; fraction is meant to lie in 0 to
     * 1.
     */
    public int changeAlpha(int color, float fraction) {
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        alpha = (int) (alpha * fraction);
        return Color.argb(alpha, red, green, blue);
    }

    @OnClick({R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                this.finish();
                break;
        }
    }

    @Override
    protected void initViews() {
        // Lets the layout draw under a transparent status bar, so the header image reaches the top
        // edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        headImg.setRatio(3.0f);
        // An empty background URL makes no request; otherwise the placeholder shows until Glide
        // has loaded the image.
        if (!StringUtils.isEmpty(column.colLifeBg)) {
            Glide.with(mContext).load(column.colLifeBg).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).placeholder(R.drawable.holder_big_21).into(headImg);
        }
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(headImg);
        }
        localToolbarText.setText(columnName);
        localToolbarName.setText(columnDetailName);
        if (DeviceUtils.isLollipopOrAbove()) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // The gray theme swaps in a fixed grey resource for the configured themeColor; without it,
        // themeColor must be a string that Color.parseColor accepts.
        if (themeData.themeGray == 1) {
            localRecyclerView.y(getResources().getColor(R.color.one_key_grey), readApp.isDarkMode);
        } else {
            localRecyclerView.y(Color.parseColor(themeData.themeColor), readApp.isDarkMode);
        }

        loadColumns(column.columnID);
        // verticalOffset runs from 0 when expanded to minus the total scroll range when collapsed,
        // so |offset| / range is the collapsed fraction. With a range of 300 and an offset of
        // -150, the toolbar gets dialogColor at half its alpha.
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                localToolbar.setBackgroundColor(
                        changeAlpha(dialogColor,
                                Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                // Fully expanded: a white back icon over the image, the title hidden, and status
                // bar flags without light mode.
                if (verticalOffset == 0) {
                    imgBack.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                            ColorStateList.valueOf(getResources().getColor(R.color.white))));
                    localToolbarText.setVisibility(View.GONE);
                    localToolbarText.setTextColor(iconColor);

                    if (DeviceUtils.isLollipopOrAbove()) {
                        getWindow().getDecorView().setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    }
                } else {
                    // A fully collapsed bar has |offset| equal to the range, so it takes the else
                    // branch, where the icon and title get iconColor at the collapsed fraction.
                    if (Math.abs(verticalOffset) > appbarLayout.getTotalScrollRange()) {//收缩状态
                        localToolbarText.setVisibility(View.VISIBLE);
                    } else {
                        localToolbarText.setVisibility(View.VISIBLE);
                        imgBack.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back),
                                ColorStateList.valueOf(changeAlpha(iconColor,
                                        Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()))));

                        localToolbarText.setTextColor(
                                changeAlpha(iconColor, Math.abs(verticalOffset * 1.0f) / appBarLayout.getTotalScrollRange()));
                        // From Marshmallow on, the light status bar flag gives dark status bar
                        // icons over the fading toolbar; this flag set leaves out LAYOUT_STABLE.
                        if (DeviceUtils.isMarshmallowOrAbove()) {
                            getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                            View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                }
            }
        });

        // The adapter is built over the shared columns list and is given column.columnName, not
        // the columnName argument.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        localRecyclerView.setLayoutManager(layoutManager);
        adapter = new LocalDtailAdapter(mContext, columns, column.columnName);
        localRecyclerView.setAdapter(adapter);
        // Pull-to-refresh reloads the same column; load-more only logs, because nothing here pages
        // the list.
        localRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadColumns(column.columnID);
            }

            @Override
            public void onLoadMore() {
                LogUtils.debug("NewsColumnRvListFragment", "onLoadMore====");
            }
        });
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }


    protected int getToolbarMode() {
        return 0;
    }


    protected int getBottomBarMode() {
        return 0;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_detail;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }
}
