/*
 * Builds each list row for a set of columns: a title, a ViewPager of poster images for the
 * column's visible sub-columns, and, when sub-column names exist, a horizontal strip of those
 * names with left and right arrow buttons. getView gathers poster URLs, names and beans from the
 * row's column and builds one image view per page for ImagePagerAdapter. It then wires the pager
 * and the name strip so that selecting either one moves the other and marks the selected name in
 * ThreeColumnAdapter. The page chosen in each row is kept in savedPositions, keyed by row
 * position, and restored the next time that row is built.
 */
package com.galvovex.pgcm.tvcast.adapter;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse.ColumnBean;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse.ColumnsBean;
import com.galvovex.pgcm.widget.MaskableImageView;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcmCommon.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TvCastListAdapter extends BaseAdapter {
    private Context context;
    private List<ColumnsBean> columns;
    /**
     * Set from appThemeStyle. A value of 1 turns each poster gray and is also handed to each
     * MaskableImageView.
     */
    private int viewType;
    /**
     * Colour of the separator line and tint of both arrow buttons; it is also passed to
     * ThreeColumnAdapter for the name strip.
     */
    private int themeColor = 0 ;

    /**
     * Maps row position to the last selected page. Entries start at 0 for the rows present at
     * construction. Rows added later have no entry until their pager changes page, and the restore
     * step treats a missing entry like 0.
     */
    private HashMap<Integer,Integer>  savedPositions = new HashMap<>();  //保存每个recycleview的以前位置

    /**
     * columns must be non-null here because initPositions reads its size, even though getCount
     * tolerates null. The list is kept by reference, so appendColumns and clearColumns change the
     * caller's list as well.
     */
    public TvCastListAdapter(Context context, List<ColumnsBean> columns, int themeColor, int appThemeStyle) {
        this.context = context;
        this.columns = columns;
        this.themeColor = themeColor;
        viewType = appThemeStyle;  //0为不置灰，1为置灰

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        final Rect mChildRect = new Rect();
        final Rect mParentRect = new Rect();
        final Point mCurrCenter = new Point();
        initPositions();
    }


    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 初始化设置所有位置为零
     */
    private void initPositions() {
        // Puts one zero entry per row, so a row that has never changed page restores nothing: the
        // restore step skips a saved value of 0.
        for (int i = 0; i < columns.size(); i++) {
            savedPositions.put(i, 0);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       final ColumnsBean column = columns.get(position);
        final ViewHolder pagerHolder;

        // A recycled row keeps its holder in the tag. Everything below is reset and rebuilt for
        // the new column, since the holder may still show another column's data.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tv_cast_item_layout, parent, false);
            pagerHolder = new ViewHolder(convertView);
            convertView.setTag(pagerHolder);
        }else{
            pagerHolder = (ViewHolder) convertView.getTag();
        }

        pagerHolder.splite_line.setBackgroundColor(themeColor);
        pagerHolder.tv_two_column_name.setText(column.getColumnName());
        final List<String> urls = new ArrayList<>();  //二级栏目图片地址
        final List<String> columnNames = new ArrayList<>();    //三级栏目名称
        final List<ColumnBean> visibleColumns = new ArrayList<>();

        final List<MaskableImageView> views = new ArrayList<>();

        // The strip is hidden by default and shown only when there are names to list. The old
        // pager and scroll listeners are removed because they capture the previous row's lists,
        // adapter and position. Without this they would keep scrolling its strip and overwriting
        // its saved page.
        pagerHolder.three_column_layout.setVisibility(View.GONE);
        pagerHolder.tvcast_viewpager.clearOnPageChangeListeners();
        pagerHolder.three_recyclerview.clearOnScrollListeners();

        pagerHolder.tvcast_left_btn.setColorFilter(themeColor);
        pagerHolder.tvcast_right_btn.setColorFilter(themeColor);

        // A column with an empty sub-column list shows its own poster as a single page with no
        // name strip. A null list is treated the same way.
        if(column.getColumns() == null || column.getColumns().size() <= 0){
            // columnNames and visibleColumns stay empty in this branch, so a click on the single
            // page falls back to converting the column itself.
            urls.add(column.getHomePoster());
        }else {
            List<ColumnBean> columnBeanList = column.getColumns();
            for (int i = 0; i < columnBeanList.size(); i++) {
                // Only sub-columns with isHide == 0 become pages, so page indexes count in
                // visibleColumns, not in getColumns(), when some sub-columns are hidden.
                if(columnBeanList.get(i).getIsHide() == 0) {  //是否隐藏
                    urls.add(columnBeanList.get(i).getHomePoster());
                    columnNames.add(columnBeanList.get(i).getColumnName());
                    visibleColumns.add(columnBeanList.get(i));
                }
            }
        }
        LinearLayout.LayoutParams p = null;
        p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Builds one image view per URL. List order is page order, so page i matches
        // visibleColumns[i] and columnNames[i].
        for(int i = 0;i<urls.size();i++) {
            final MaskableImageView imageView = new MaskableImageView(context,viewType);
            imageView.setLayoutParams(p);
            imageView.setBackgroundDrawable(context.getResources().getDrawable(R.color.selector_press));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Glide loads the poster into the view, shows the placeholder until then and caches
            // the decoded resource on disk.
            Glide.with(context).load(urls.get(i)).placeholder(context.getResources().getDrawable(R.drawable.ic_topic_discuss_image21)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
            // 置灰
            if (viewType == 1) {
                ViewGrayUtils.setGray(imageView);
            }


            views.add(imageView);
            // Captured per page so each click handler knows which page it belongs to.
            final int pageIndex = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.setPressed(true);

                    ColumnBean tvColumnBean = null;
                    // pageIndex indexes the visible pages, so it is applied to the visible
                    // sub-column list.
                    if(visibleColumns.size()>0) tvColumnBean = visibleColumns.get(pageIndex);
                    else tvColumnBean = ColumnClassifyResponse.columnsBean2TvColumnBean(column);

                    // The pressed state is set before this check, so a rejected rapid tap still
                    // shows as pressed but opens nothing.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    ColumnNavigator.openRadioTvColumn(context, tvColumnBean);
                }
            });
        }

        // The pager gets the freshly built views, replacing any adapter a recycled row still had.
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(views);
       pagerHolder.tvcast_viewpager.setAdapter(imagePagerAdapter);

        // The name strip, the two-way sync and the restore step are set up only when at least one
        // visible sub-column exists.
        if(columnNames.size() >  0){
            final LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            pagerHolder.three_recyclerview.setLayoutManager(layoutManager);
            final ThreeColumnAdapter columnAdapter = new ThreeColumnAdapter(context,columnNames,themeColor);
            pagerHolder.three_recyclerview.setAdapter(columnAdapter);

            pagerHolder.three_column_layout.setVisibility(View.VISIBLE);

            //页面左右切换时，上面的栏目名称跟着滚动
            pagerHolder.tvcast_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int page) {
                    // Scrolls the strip toward the selected name. Example: first visible 0, last
                    // visible 3, page 5 reads child 2 for leftX and child -5 for rightX.
                    // getChildAt gives null for -5, so rightX is 0, and with child 2 at left 300
                    // the strip scrolls 150 px. Going back, page 0 with first visible 2 and last
                    // visible 5 reads child 2 as rightX, say 200, and scrolls -100 px.
                    RecyclerView.LayoutManager lm = pagerHolder.three_recyclerview.getLayoutManager();

                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
                        int firstPos = layoutManager.findFirstVisibleItemPosition();
                        int lastPos = layoutManager.findLastVisibleItemPosition();

                        int leftX = 0;
                        if(pagerHolder.three_recyclerview.getChildAt(page-lastPos)!=null) {
                            leftX =pagerHolder.three_recyclerview.getChildAt(page-lastPos).getLeft();
                        }
                        int rightX=0;
                        if(pagerHolder.three_recyclerview.getChildAt(firstPos-page)!=null) {
                            rightX =pagerHolder.three_recyclerview.getChildAt(firstPos-page).getLeft();
                        }
                        pagerHolder.three_recyclerview.smoothScrollBy((leftX-rightX)/2,0);

                        columnAdapter.setSelectedPosition(page);    //当前item
                        columnAdapter.notifyDataSetChanged();
                        // position is the row index captured from getView, so this records the
                        // page for this row only.
                        savedPositions.put(position,page);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });


            pagerHolder.three_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // State lives in the listener instance, so each rebuild of the row starts over
                // with a fresh first-scroll check.
                private boolean firstScroll = true;  //存储滚动的状态
                private boolean rightVisible = false;  //存储最后一位是否可见的状态

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();

                    if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
                        int firstPos = layoutManager.findFirstVisibleItemPosition();
                        // lastPos is the last completely visible item, unlike the page listener,
                        // which uses the last partly visible one.
                        int lastPos = layoutManager.findLastCompletelyVisibleItemPosition();

                        int firstCompletelyPosition = layoutManager.findFirstCompletelyVisibleItemPosition();  //第一个是否可见
                        LogUtils.debug("tvcast","第一个是否可见："+firstCompletelyPosition);
                        LogUtils.debug("tvcast","最后一个是否可见："+firstPos);

                        // A value of -1, meaning no item is completely visible, also shows the
                        // left button.
                        if(firstCompletelyPosition != 0){     //第一个位置不可见，左键显示
                            pagerHolder.tvcast_left_btn.setVisibility(View.VISIBLE);
                        }else{                        //第一个位置完全可见，无法再往左滚动，左键隐藏
                            pagerHolder.tvcast_left_btn.setVisibility(View.GONE);
                        }

                        // The first onScrolled decides once whether the right button is needed. If
                        // the last name is fully shown then, rightVisible stays false and later
                        // scrolls no longer change the right button.
                        if(firstScroll){
                            if(layoutManager.findViewByPosition(columnNames.size()-1)!=null && lastPos == columnNames.size()-1){   //初次加载如果最后一个完全可见，后面就不用显示了。如果最后一个没有完全显示，后面就要显示了
                                pagerHolder.tvcast_right_btn.setVisibility(View.GONE);
                                rightVisible = false;
                            }else{
                                pagerHolder.tvcast_right_btn.setVisibility(View.VISIBLE);
                                rightVisible = true;
                            }
                            firstScroll = false;
                        }

                        if(rightVisible) {
                            if (lastPos == columnNames.size() - 1) {  //不是第一次加载，lastPos已经能够代表最后一位是否可见了
                                pagerHolder.tvcast_right_btn.setVisibility(View.GONE);
                            } else {
                                pagerHolder.tvcast_right_btn.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });


            columnAdapter.setOnItemClickListener(new  ThreeColumnAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View view) {
                // Tapping a name scrolls the strip with the same offset formula as the page
                // listener and then moves the pager. When the page actually changes,
                // setCurrentItem also fires onPageSelected, which stores the page in
                // savedPositions.
                RecyclerView.LayoutManager lm = pagerHolder.three_recyclerview.getLayoutManager();

                        if (lm instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) lm;
                        int firstPos = layoutManager.findFirstVisibleItemPosition();
                        int lastPos =layoutManager.findLastVisibleItemPosition();  //可以看见的最后一个

                        // As in the page listener, a child missing at either offset counts as 0.
                        int leftX = 0;
                        if(pagerHolder.three_recyclerview.getChildAt(position-lastPos)!=null) {
                            leftX =pagerHolder.three_recyclerview.getChildAt(position-lastPos).getLeft();
                        }
                        int rightX = 0;
                        if(pagerHolder.three_recyclerview.getChildAt(firstPos-position)!=null) {
                            rightX =pagerHolder.three_recyclerview.getChildAt(firstPos-position).getLeft();
                        }
                        pagerHolder.three_recyclerview.smoothScrollBy((leftX-rightX)/2,0);

                        pagerHolder.tvcast_viewpager.setCurrentItem(position);

                        columnAdapter.setSelectedPosition(position);    //当前item
                        columnAdapter.notifyDataSetChanged();
                    }
                }
            });

            // Restores only a non-zero saved page. The strip is scrolled using the currently
            // visible range, with the same formula as the listeners, and the saved name is marked
            // selected.
            if(savedPositions.get(position)!=null && savedPositions.get(position)!=0){    //还原
                Integer lastPosition = savedPositions.get(position);
                pagerHolder.tvcast_viewpager.setCurrentItem(lastPosition);

                RecyclerView.LayoutManager lm = pagerHolder.three_recyclerview.getLayoutManager();

                if (lm instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) lm;
                    int firstPos = linearManager.findFirstVisibleItemPosition();
                    int lastPos =linearManager.findLastVisibleItemPosition();  //可以看见的最后一个

                    int leftX =0;
                    if(pagerHolder.three_recyclerview.getChildAt(lastPosition-lastPos)!=null) {
                        leftX =  pagerHolder.three_recyclerview.getChildAt(lastPosition - lastPos).getLeft();
                    }
                    int rightX =0;
                    if(pagerHolder.three_recyclerview.getChildAt(firstPos-lastPosition)!=null) {
                        rightX = pagerHolder.three_recyclerview.getChildAt(firstPos - lastPosition).getLeft();
                    }
                    pagerHolder.three_recyclerview.smoothScrollBy((leftX-rightX)/2,0);

                    pagerHolder.tvcast_viewpager.setCurrentItem(lastPosition);
                    columnAdapter.setSelectedPosition(lastPosition);    //当前item
                    columnAdapter.notifyDataSetChanged();
                }
                LogUtils.debug("tvcast","还原上次pos："+savedPositions.get(position));
            }
        }

        return convertView;
    }


    /**
     * 添加数据
     */
    public void appendColumns(List<ColumnsBean> newColumns) {
        // Needs a non-null list. savedPositions gets no entries for the added rows, which the
        // restore check treats as page 0.
        columns.addAll(newColumns);
        this.notifyDataSetChanged();
    }

    /**
     * 清除数据
     */
    public void clearColumns() {
        // Only empties the list; it sends no change notification, and savedPositions keeps its
        // entries. Rows added later at the same indexes therefore restore the pages saved for the
        // old rows.
        if (columns != null) columns.clear();
    }


     /**
      * Holds the seven row views, looked up by id in the constructor and also marked for the
      * generated binder.
      */
     static class ViewHolder{
        @BindView(R.id.splite_line)
         View splite_line;
        @BindView(R.id.three_column_layout)
         FrameLayout three_column_layout;
        @BindView(R.id.tv_two_column_name)
        TypefaceTextView tv_two_column_name;
        @BindView(R.id.tvcast_left_btn)
        ImageView tvcast_left_btn;
        @BindView(R.id.tvcast_right_btn)
        ImageView tvcast_right_btn;
        @BindView(R.id.tvcast_viewpager)
        ViewPager tvcast_viewpager;
        @BindView(R.id.three_recyclerview)
         RecyclerView three_recyclerview;

         ViewHolder(View view){
             splite_line = view.findViewById(R.id.splite_line);
             tv_two_column_name = (TypefaceTextView) view.findViewById(R.id.tv_two_column_name);
             three_column_layout = (FrameLayout) view.findViewById(R.id.three_column_layout);
             tvcast_left_btn = (ImageView) view.findViewById(R.id.tvcast_left_btn);
             tvcast_right_btn = (ImageView) view.findViewById(R.id.tvcast_right_btn);
             tvcast_viewpager = (ViewPager) view.findViewById(R.id.tvcast_viewpager);
             three_recyclerview = (RecyclerView) view.findViewById(R.id.three_recyclerview);
         }
     }

    /**
     * Pages are prebuilt views handed in from getView. instantiateItem adds the view for a
     * position to the container and returns that view as the page key. isViewFromObject compares
     * the key by identity, and destroyItem removes the same view.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private List<MaskableImageView> views;

        public ImagePagerAdapter(List<MaskableImageView> views){
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
