/*
 * Binds a list of NewColumn entries into RecyclerView items whose size and image shape depend on
 * style. Styles 1 and 2 show wide banner images sized from the screen width, while styles 3 and 4
 * show fixed-size icons with an optional column name. onBindViewHolder computes one shared item
 * width on the first bind, sets the item margins and image layout params, then passes the image to
 * loadImage. loadImage goes through Glide only when the application allows picture loading and the
 * URL is non-empty. Tapping an item records a click with the parent column's id and name, then
 * opens the tapped column through ColumnNavigator.
 */
package com.galvovex.pgcm.life;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.RoundImageView;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.common.util.ViewGrayUtils;

import java.util.ArrayList;

public class BannerAdapter2 extends RecyclerView.Adapter {
    private ArrayList<NewColumn> columns;
    Column parentColumn;
    private Activity activity;
    private Context context;
    /**
     * Selects the layout: 1 is one wide banner with 4:1 images, 2 is two banners across with 2:1
     * images, and 3 and 4 are roughly three or four fixed-size icons per screen width; any other
     * value leaves itemWidth at 0.
     */
    private int style = 0;
    private int screenWidth = 0;
    //显示模式，影响每屏条目数和边距
    private int columnMode;
    /**
     * Width in pixels shared by every item, where 0 means not yet computed; once set on the first
     * bind it is kept, so a later change in list size or columnMode does not resize items.
     */
    private int itemWidth = 0;
    private boolean showColumnName;

    public BannerAdapter2(Activity activity, Context context, ArrayList<NewColumn> columns, int style, int columnMode, boolean showColumnName, Column parentColumn) {
        this.activity = activity;
        this.context = context;
        this.columns = columns;
        this.style = style;
        this.columnMode = columnMode;
        this.showColumnName = showColumnName;
        // Read once here; every item width below is derived from it.
        screenWidth = StatusBarUtils2.getScreenWidth(context);
        this.parentColumn = parentColumn;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(ReaderApplication.getInstace().olderVersion ? R.layout.manual_scroll_item_layout_older : R.layout.manual_scroll_item_layout, parent, false);
        BannerHolder bannerHolder = new BannerHolder(itemView);
        return bannerHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NewColumn column = columns.get(position);
        boolean importItem = false;
        // In older-version mode the fixed-size image is enlarged by 7 dp and the older item layout
        // is inflated.
        importItem = ReaderApplication.getInstace().olderVersion;
        int margin12;
        // Gap size in dp: style 1 uses 10, every other style uses 12.
        if (style == 1) {
            margin12 = 10;
        } else {
            margin12 = 12;
        }
        if (itemWidth <= 0) {
            if (style == 3) {
                // Example: on a 1080 px screen with columnMode 1, 1080 / 3.5 gives 308 px, so
                // three and a half items fit across; otherwise exactly three fit.
                itemWidth = (int) (screenWidth / (columnMode == 1 ? 3.5 : 3));
            }
            if (style == 4) {
                itemWidth = (int) (screenWidth / (columnMode == 1 ? 4.5 : 4));
            }
            if (style == 1) {
                // Full width minus two gaps when there is a single item or columnMode is 3,
                // otherwise minus three; for example, 1080 px less three 10 dp gaps.
                itemWidth = (screenWidth - DensityUtils.dip2px(context, (columns.size() == 1 || columnMode == 3 ? 2 : 3) * margin12));
            }
            if (style == 2) {
                int moreNum = columnMode == 3 ? 3 : 4;
                // Two items across: with columnMode 3, three 12 dp gaps are removed, otherwise
                // four, and the remainder is split in half.
                itemWidth = (screenWidth - DensityUtils.dip2px(context, moreNum * margin12)) / 2;
            }
        }
        BannerHolder bannerHolder = (BannerHolder) holder;
        ViewGroup.MarginLayoutParams mLp = (ViewGroup.MarginLayoutParams) bannerHolder.parentLayout.getLayoutParams();
        LinearLayout.LayoutParams paramsTemp = (LinearLayout.LayoutParams) bannerHolder.image.getLayoutParams();
        mLp.width = itemWidth;
        // Banner styles stretch the image to the item width and derive its height from the ratio,
        // so a 1020 px wide style 1 item gets a 255 px tall image.
        if (style == 1 || style == 2) {
            int ratios = style == 1 ? 4 : 2;
            paramsTemp.width = LinearLayout.LayoutParams.MATCH_PARENT;
            paramsTemp.height = itemWidth / ratios;
            // Every item gets a left gap, and only the last also gets a right gap, so the row ends
            // with the same spacing it starts with.
            mLp.setMargins(DensityUtils.dip2px(context, margin12),
                    0, position == columns.size() - 1 ? DensityUtils.dip2px(context, margin12) : 0, 0);
        } else {
            //固定尺寸图片
            int imageSizeTemp = ReaderApplication.getInstace().configBean.NewsListSetting.life_normal_item_width_height;
            // Icon styles use a square edge taken from the config, so all icons stay the same size
            // whatever itemWidth is.
            paramsTemp.width = (DensityUtils.dip2px(context, importItem ? imageSizeTemp + 7 : imageSizeTemp));
            paramsTemp.height = DensityUtils.dip2px(context, importItem ? imageSizeTemp + 7 : imageSizeTemp);
            paramsTemp.setMargins(0, 0, 0, 0);
        }
        if ((style == 3 || style == 4) && showColumnName) {
            //显示栏目名称
            bannerHolder.title.setText(column.columnName);
            bannerHolder.title.setVisibility(View.VISIBLE);
            paramsTemp.gravity = Gravity.CENTER_HORIZONTAL;
            // A configured title top margin is applied only when it is positive and only for the
            // two layout param types handled below; otherwise the layout's own margin stays.
            int margin = ReaderApplication.getInstace().configBean.NewsListSetting.life_normal_img_margin;
            if (margin > 0) {
                final ViewGroup.LayoutParams layoutParams = bannerHolder.title.getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).topMargin = DensityUtils.dip2px(context, margin);
                    bannerHolder.title.setLayoutParams(layoutParams);
                } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) layoutParams).topMargin = DensityUtils.dip2px(context, margin);
                    bannerHolder.title.setLayoutParams(layoutParams);
                }
            }
        } else {
            //不显示栏目名称
            bannerHolder.title.setVisibility(View.GONE);
            if (style == 3 || style == 4) {
                paramsTemp.gravity = Gravity.CENTER_HORIZONTAL;
            } else {
                paramsTemp.gravity = Gravity.START;
            }
        }
        // Both param objects are written back, because a recycled holder may still carry sizes
        // from another style or position.
        bannerHolder.image.setLayoutParams(paramsTemp);
        bannerHolder.parentLayout.setLayoutParams(mLp);
        Drawable bg = context.getResources().getDrawable(R.drawable.life_banner_item_bg);
        // The placeholder matches the image shape: 4:1 for style 1, 2:1 for style 2 and square
        // otherwise; only the banner styles are center-cropped and given a border radius of 4.
        if (style == 1) {
            loadImage(bannerHolder.image, column.imgUrl, R.drawable.holder_41, bg, true, true);
            bannerHolder.image.setBorderRadius(4);
        } else if (style == 2) {
            loadImage(bannerHolder.image, column.imgUrl, R.drawable.holder_21, bg, true, true);
            bannerHolder.image.setBorderRadius(4);
        } else {
            loadImage(bannerHolder.image, column.imgUrl, R.drawable.holder_11, bg, false, true);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When parentColumn is null, empty strings are sent for its id and name, so
                // tracking still runs before navigation.
                AnalyticsTracker.getInstance().trackArticleClick(column.getColumnID() + "", parentColumn != null ? parentColumn.getColumnId() + "" : "", parentColumn != null ? parentColumn.getColumnName() : "", column.getColumnName());
                ColumnNavigator.openColumn(activity, context, column);
            }
        });
    }

    /**
     * Shows imgUrl only when the application's isAgreeWifiLoadPic flag is set and the URL is
     * non-empty; otherwise the view gets defaultImg when async is true. With async, Glide shows
     * defaultImg while loading and center-crops only when needCenterCrop is true.
     */
    private void loadImage(final ImageView iv, String imgUrl, int defaultImg, Drawable drawable, boolean needCenterCrop, boolean async) {
        if (ReaderApplication.getInstace().isAgreeWifiLoadPic && !StringUtils.isEmpty(imgUrl)) {
            if (async) {
                if (!needCenterCrop) {
                    ((RequestBuilder) ((RequestBuilder)
                            Glide.with(context)
                                    .load(imgUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .placeholder(defaultImg))
                            .into(iv);
                } else {
                    ((RequestBuilder) ((RequestBuilder) ((RequestBuilder)
                            Glide.with(context)
                                    .load(imgUrl).centerCrop())
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .placeholder(defaultImg))
                            .into(iv);
                }
            } else {
                ((RequestBuilder) Glide.with(context)
                        .load(imgUrl)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                        .listener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                if (!async) {
                                    iv.setBackground(drawable);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (!async) {
                                    iv.setBackground(null);
                                }
                                return false;
                            }
                        })
                        .into(iv);
            }
            // The gray filter is applied right after the request is started, and only when the
            // application's one-key gray mode is on.
            if (ReaderApplication.getInstace().isOneKeyGray) {
                ViewGrayUtils.setGray(iv);
            }
        } else {
            if (async) {
                iv.setImageResource(defaultImg);
            } else {
                iv.setImageDrawable(null);
                iv.setBackground(drawable);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Every entry in columns is shown; this adapter does no folding.
        return columns.size();
    }

    /**
     * Holds the three views looked up by id in each inflated item, so binding does not search the
     * view tree again.
     */
    private class BannerHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RoundImageView image;
        private LinearLayout parentLayout;

        public BannerHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            image = (RoundImageView) v.findViewById(R.id.item_img);
            parentLayout = v.findViewById(R.id.parent_layot);
        }
    }

}
