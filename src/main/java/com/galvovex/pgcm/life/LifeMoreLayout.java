/*
 * Builds a vertical block holding a life-service column grid and, for layoutStyle 4, a tap target
 * below it that toggles the grid between one row and foldRows rows. initViews creates a
 * CustomGridView backed by ColumnGridAdapter, sets its padding from the banner header settings,
 * and configures the adapter's collapsed and expanded counts before the grid is added. Tapping the
 * toggle flips the adapter, swaps the label and arrow icon, then calls the UnfoldListener if one
 * has been set. Only the full constructor runs initViews, so an instance built through either
 * attribute-set constructor has no children.
 */
package com.galvovex.pgcm.life;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.view.CustomGridView;
import com.galvovex.pgcm.widget.TypefaceTextViewNoPadding;

import java.util.ArrayList;

/**
 * 生活服务栏目宫格布局
 */
public class LifeMoreLayout extends LinearLayout {

    private Context context;
    private Activity activity;
    private ArrayList<NewColumn> columns;
    //展开后的行数
    private int foldRows;
    private int columnCount;
    /**
     * 4 adds the expand and collapse toggle, 5 shows the grid expanded from the start, and any
     * other value keeps the grid at one collapsed row.
     */
    private int layoutStyle;
    private ThemeData theme;
    private boolean hasHeader;
    private UnfoldListener unfoldListener;
    private boolean showTitle;

    public LifeMoreLayout(Activity activity, Context context, boolean hasHeader, ArrayList<NewColumn> columns, int foldRows, int columnCount, int layoutStyle, boolean showTitle, ThemeData theme) {
        super(context);
        this.activity = activity;
        this.context = context;
        this.columns = columns;
        this.hasHeader = hasHeader;
        this.foldRows = foldRows;
        this.columnCount = columnCount;
        this.layoutStyle = layoutStyle;
        this.theme = theme;
        this.showTitle = showTitle;
        initViews();
    }

    public LifeMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public LifeMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        final CustomGridView gridview = new CustomGridView(context);
        final ColumnGridAdapter gridAdapter = new ColumnGridAdapter(columns, context, foldRows, columnCount, showTitle, theme);
        gridview.setSelector(new ColorDrawable(0));//设置点击时背景为透明
        int leftRightPadding = DensityUtils.dip2px(context, 15);
        int vPadding = DensityUtils.dip2px(context, 12);
        // Grids with up to four items per row get 15 dp side padding and, by default, 15 dp top
        // padding; wider grids get no padding at all.
        if (columnCount <= 4) {
            int padding = leftRightPadding;
            float topMargin = DensityUtils.dip2pxFloat(context, ReaderApplication.getInstace().configBean.BannerSetting.header_marin_size);
            // Top padding changes only when header_gallery is not 1 and the header margin is
            // positive: it becomes 12 dp when a header shows its bottom line or there is no
            // header, and 0 when a header without a bottom line sits above.
            if (ReaderApplication.getInstace().configBean.BannerSetting.header_gallery != 1 && topMargin > 0) {
                if (hasHeader) {
                    if (hasHeader && ReaderApplication.getInstace().configBean.BannerSetting.header_bottom_line_show) {
                        //有轮播，显示分割线
                        padding = vPadding;
                    } else {
                        //有轮播，不显示分割线
                        padding = 0;
                    }
                } else {
                    //无轮播
                    padding = vPadding;
                }
            }
            gridview.setPadding(leftRightPadding, padding, leftRightPadding, 0);
        } else {
            gridview.setPadding(0, 0, 0, 0);
        }
        gridview.setAdapter(gridAdapter);
        gridview.setNumColumns(columnCount);
        // Columns are spaced 15 dp apart and rows 12 dp apart, whatever the padding.
        gridview.setHorizontalSpacing(leftRightPadding);
        gridview.setVerticalSpacing(vPadding);
        // These calls must follow the adapter constructor, which received foldRows as its
        // collapsed count; they reset the collapsed view to exactly one row of columnCount items.
        gridAdapter.setCollapsedCount(columnCount);//设置折叠时显示一行的内容
        gridAdapter.setExpandedRowCount(foldRows);//设置展开时的行数
        // Style 5 starts expanded and never gets a toggle, so it always shows up to foldRows rows.
        if (layoutStyle == 5) {
            gridAdapter.setExpanded(true);
        }
        LinearLayout.LayoutParams gpLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter always shows a prefix of columns, so a grid position is also the
                // index into the list.
                ColumnNavigator.openColumn(activity, context, columns.get(position));
            }
        });
        addView(gridview, gpLp);
        if (layoutStyle == 4) {
            LinearLayout lLayout = new LinearLayout(context);
            boolean showMore = false;
            if (foldRows == 1) {
                showMore = false;
            } else {
                // The toggle appears only when there is more than one row of entries: 6 columns at
                // 4 per row gives 1.5 and shows it, while 4 at 4 per row gives 1.0 and hides it; a
                // foldRows of 1 also hides it, since expanding would add no rows.
                if ((Float.valueOf(columns.size()) / Float.valueOf(columnCount)) > 1) {
                    showMore = true;
                }
            }
            if (layoutStyle == 4 && showMore) {//展开收起

                final TypefaceTextViewNoPadding textView = new TypefaceTextViewNoPadding(context);
                RelativeLayout.LayoutParams tvRp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                lLayout.setVisibility(View.VISIBLE);
                textView.setText("查看更多");
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ReaderApplication.getInstace().olderVersion ? context.getResources().getDimension(R.dimen.life_item_textsize_older) : context.getResources().getDimension(R.dimen.life_item_textsize));
                //add icon

                Drawable drawable = context.getResources().getDrawable(R.drawable.btn_down_icon);
                // The icon's drawn top is offset by one eighth of its intrinsic width; the same
                // bounds are set again whenever the icon is swapped on toggle.
                drawable.setBounds(0, drawable.getIntrinsicWidth() / 8, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 2.5f));
                int padding = DensityUtils.dip2px(context, 4);
                LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                tvLp.gravity = Gravity.CENTER;
                textView.setPadding(padding, padding * 2, padding, 0);
                textView.setLayoutParams(tvLp);
                textView.setGravity(Gravity.CENTER);

                lLayout.setOrientation(LinearLayout.VERTICAL);
                tvRp.addRule(RelativeLayout.CENTER_IN_PARENT);
                lLayout.setLayoutParams(tvRp);
                lLayout.addView(textView);
                lLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gridAdapter != null) {
                            // The state is flipped first and read back afterwards, so the label
                            // and icon describe the new state: the collapse label with the up icon
                            // when expanded, the show-more label with the down icon otherwise.
                            gridAdapter.setExpanded(!gridAdapter.isExpanded());
                            textView.setText(gridAdapter.isExpanded() ? "收起" : "查看更多");

                            Drawable drawable = context.getResources().getDrawable(gridAdapter.isExpanded() ? R.drawable.btn_up_icon : R.drawable.btn_down_icon);
                            drawable.setBounds(0, drawable.getIntrinsicWidth() / 8, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                            textView.setCompoundDrawables(drawable, null, null, null);
                            textView.setCompoundDrawablePadding(DensityUtils.dip2px(context, 2.5f));
                            // Called on every toggle, in both directions, after the adapter has
                            // already been updated.
                            if (unfoldListener != null) {
                                unfoldListener.onUnfold();
                            }
                        }
                    }
                });
            } else {
                // The hidden row is still added to the layout, so the child order stays the same
                // in both cases.
                lLayout.setVisibility(View.GONE);
            }
            addView(lLayout);
        }

    }

    /**
     * Can be set at any time before a tap; with no listener set, toggling only updates the grid
     * and its label.
     */
    public void setUnfoldInterface(UnfoldListener unfoldListener) {
        this.unfoldListener = unfoldListener;
    }

    public interface UnfoldListener {
        void onUnfold();
    }
}
