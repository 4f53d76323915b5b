/*
 * A PagerAdapter that also listens to its own ViewPager; the constructor registers it. With more
 * than one item, the page count is the item count times 200, and refreshData jumps to the middle,
 * so the user can swipe a long way in either direction. Each page maps to data index position %
 * size. holders lists the live pages, and onPageSelected finds the selected one through the pager
 * position stored in each view's tag. Auto-advance runs on a main-thread Handler; a drag pauses it
 * and it is rescheduled when the pager goes idle.
 */
package com.galvovex.pgcm.flyCard.adapterniubility;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左右循环滑动的 ViewPager 适配器：页数为数据个数的很多倍，从中间开始，页在数据中的序号为 position % 个数。
 * 子类给出每页的布局并绑定；翻页、滑动状态交给子类的 onPageSelected / onScrollStateChanged / onPageScrolled，
 * 页码圆点跟着当前页。可选每 3 秒自动翻页。
 */
public abstract class ViewPagerLoopAdapter<T> extends PagerAdapter implements ViewPager.OnPageChangeListener {

    /**
     * Example: 3 items give 600 pages, and refreshData starts at page 300, which maps to data
     * index 0.
     */
    private static final int LOOP_TIMES = 200;
    private static final long AUTO_PLAY_DELAY = 3000;

    protected ViewPager mViewPager;
    private final SimpleIndicatorView indicatorView;
    private final List<T> dataList = new ArrayList<>();
    private final List<ViewPagerHolder> holders = new ArrayList<>();
    private boolean autoPlay = true;
    private boolean isUserInput;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The task reposts itself only while autoPlay is on and there is more than one item; otherwise
     * the chain stops.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && dataList.size() > 1) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                handler.postDelayed(this, AUTO_PLAY_DELAY);
            }
        }
    };

    public ViewPagerLoopAdapter(ViewPager viewPager, SimpleIndicatorView indicatorView) {
        this.mViewPager = viewPager;
        this.indicatorView = indicatorView;
        // The adapter receives its own page events through the overrides below.
        viewPager.addOnPageChangeListener(this);
    }

    public abstract int getItemLayoutId(int position, T bean);

    public abstract void onBindView(ViewPagerHolder holder, int position, T bean);

    public abstract void onItemClick(ViewPagerHolder holder, int position, T bean);

    public void onScrollStateChanged(int state) {
    }

    public void onPageSelected(ViewPagerHolder holder, int position, T bean) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels, boolean isUserInput) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        // Removing the task before posting keeps repeated calls from stacking several timers.
        handler.removeCallbacks(autoPlayTask);
        if (autoPlay) {
            handler.postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        }
    }

    /**
     * Copies into the internal list without notifying; the pages change only after refreshData.
     */
    public void setDataList(List<T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
    }

    /** 数据变了之后刷新各页，并回到中间的第一项。 */
    public void refreshData() {
        notifyDataSetChanged();
        if (indicatorView != null) {
            indicatorView.setCount(dataList.size());
        }
        // Example: 4 items jump to page 4 * 100 = 400, which is data index 0. The jump is not
        // animated, and one or zero items stay at page 0.
        mViewPager.setCurrentItem(dataList.size() > 1 ? dataList.size() * (LOOP_TIMES / 2) : 0, false);
    }

    private int toDataPosition(int position) {
        // The empty check avoids a modulo by zero.
        return dataList.isEmpty() ? 0 : position % dataList.size();
    }

    @Override
    public int getCount() {
        // A single item is not looped: one page, and zero when the list is empty.
        return dataList.size() > 1 ? dataList.size() * LOOP_TIMES : dataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are matched by comparing with the holder's root view, since the holder is the key
        // object.
        return view == ((ViewPagerHolder) object).itemView;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int dataPosition = toDataPosition(position);
        final T bean = dataList.get(dataPosition);
        // Inflated without attaching, because addView below adds the view to the container.
        View view = LayoutInflater.from(container.getContext()).inflate(getItemLayoutId(dataPosition, bean), container, false);
        final ViewPagerHolder holder = new ViewPagerHolder(view);
        // The tag stores the pager position, not the data index, so onPageSelected can find this
        // page.
        view.setTag(position);
        onBindView(holder, dataPosition, bean);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder, dataPosition, bean);
            }
        });
        container.addView(view);
        // The holder stays in holders until destroyItem removes it.
        holders.add(holder);
        return holder;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ViewPagerHolder holder = (ViewPagerHolder) object;
        container.removeView(holder.itemView);
        holders.remove(holder);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on notifyDataSetChanged,
        // so refreshData rebuilds them with the new data.
        return POSITION_NONE;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Adds the flag showing whether a drag started the current scroll.
        onPageScrolled(position, positionOffset, positionOffsetPixels, isUserInput);
    }

    @Override
    public void onPageSelected(int position) {
        int dataPosition = toDataPosition(position);
        if (indicatorView != null) {
            indicatorView.setSelectedPosition(dataPosition);
        }
        ViewPagerHolder selected = null;
        for (ViewPagerHolder holder : holders) {
            // If the page has not been instantiated yet, no tag matches and the subclass receives
            // a null holder.
            if (Integer.valueOf(position).equals(holder.itemView.getTag())) {
                selected = holder;
            }
        }
        // The empty check keeps dataList.get from failing when there is no data.
        if (!dataList.isEmpty()) {
            onPageSelected(selected, dataPosition, dataList.get(dataPosition));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag stops auto-advance, and going idle reschedules it with the current autoPlay
        // setting. The settling state changes neither.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isUserInput = true;
            handler.removeCallbacks(autoPlayTask);
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            isUserInput = false;
            setAutoPlay(autoPlay);
        }
        // Every state is passed to the subclass after the adapter's own handling.
        onScrollStateChanged(state);
    }
}
