/*
 * Builds a header banner: a ViewPager sized from the screen width that shows one cropped picture
 * per item and can advance itself on a timer. setHeaderData refills the shared items list and
 * setHeaderCount caps how many pages are shown; both notify the adapter, whose page count is the
 * smaller of the two. Tapping a page first tells the optional listener, then opens the item
 * through ColumnNavigator with the column given at construction. Autoplay starts only after
 * setPlayDelay is called with a positive delay, and pause stops it.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The picture banner at the head of a list: one picture (pic1) per header article, turning by
 * itself every play delay; a tap opens the article (and tells the listener).
 */
public class NewHeaderView extends FrameLayout {

    /** The pager that turns by itself every setPlayDelay milliseconds until pause(). */
    public static class RollPager extends ViewPager {
        /**
         * Milliseconds between turns; 0 or less stops the runnable from rescheduling itself.
         */
        private int delay;
        private final Runnable turn = new Runnable() {
            @Override
            public void run() {
                if (getAdapter() != null && getAdapter().getCount() > 1) {
                    // Wraps from the last page back to the first with animation; with 3 pages,
                    // page 2 + 1 = 3, and 3 mod 3 = 0.
                    setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
                }
                // Reschedules after every run, even with one page or none, so the loop keeps going
                // and picks up pages added later.
                if (delay > 0) {
                    postDelayed(this, delay);
                }
            }
        };

        public RollPager(Context context) {
            super(context);
        }

        public void setPlayDelay(int delay) {
            // Removing the pending turn first keeps a second call from leaving two timers running
            // at once.
            pause();
            this.delay = delay;
            if (delay > 0) {
                postDelayed(turn, delay);
            }
        }

        public void pause() {
            removeCallbacks(turn);
        }
    }

    public final RollPager rollPagerView;
    private final ArrayList<HashMap<String, String>> items = new ArrayList<>();
    private final Column column;
    private final HeaderItemListener listener;
    private int count;

    public NewHeaderView(Context context, int count, int style, Double ratio, boolean hideReadCount, Column column,
                         HeaderItemListener listener) {
        super(context);
        this.count = count;
        this.column = column;
        this.listener = listener;
        rollPagerView = new RollPager(context);
        int width = DensityUtils.getScreenWidth(context);
        // Height is the width divided by ratio; 1080 px wide with ratio 1.5 gives 720. A null or
        // non-positive ratio falls back to half the width.
        int height = ratio == null || ratio <= 0 ? width / 2 : (int) (width / ratio);
        addView(rollPagerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        rollPagerView.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // There are never more pages than items, so a count larger than the data cannot
                // index past the list.
                return Math.min(NewHeaderView.this.count, items.size());
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                final HashMap<String, String> item = items.get(position);
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(getContext()).load(ItemValues.getString(item, "pic1")).placeholder(R.drawable.holder_big_169).into(image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (NewHeaderView.this.listener != null) {
                            NewHeaderView.this.listener.onItemClick(item);
                        }
                        ColumnNavigator.openArticle(getContext(), item, NewHeaderView.this.column);
                    }
                });
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setHeaderData(ArrayList<HashMap<String, String>> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        // The pager does not see changes to items until the adapter is notified.
        rollPagerView.getAdapter().notifyDataSetChanged();
    }

    public void setHeaderCount(int count) {
        this.count = count;
        rollPagerView.getAdapter().notifyDataSetChanged();
    }
}
