/*
 * Stand-in for GraceViewPager's GracePagerAdapter (com.lancewu.graceviewpager; the app extends it under its
 * minified name com.lancewu.graceviewpager.b_2), which no registry serves. A PagerAdapter over a list: each
 * page's view is made by z(parent, item, position) and filled by bindItemView(view, item, position,
 * isCenter), isCenter telling whether the page is the pager's current one. z keeps the minified name the
 * code uses (its real name is not known); bindItemView is y in the code, which logs it under that name.
 * Every page is made anew on notifyDataSetChanged, so a change of the current page is bound again.
 */
package com.lancewu.graceviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public abstract class GracePagerAdapter<T> extends PagerAdapter {
    private final List<T> items;

    public GracePagerAdapter(List<T> items) {
        this.items = items;
    }

    protected abstract View z(ViewGroup parent, T item, int position);

    protected abstract void bindItemView(View view, T item, int position, boolean isCenter);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = items.get(position);
        View view = z(container, item, position);
        boolean isCenter = container instanceof ViewPager && ((ViewPager) container).getCurrentItem() == position;
        bindItemView(view, item, position, isCenter);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
