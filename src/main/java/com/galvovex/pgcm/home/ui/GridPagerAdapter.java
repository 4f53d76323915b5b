/*
 * Backs a ViewPager with a list of GridView pages, where each page view is also its own key
 * object. setPages replaces the whole list. Because getItemPosition reports every page as gone,
 * the pager then rebuilds every page.
 */
package com.galvovex.pgcm.home.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {

    private List<GridView> pages = new ArrayList<>();

    GridPagerAdapter() {
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    void setPages(List<GridView> pages) {
        // The caller's pages are added to the adapter's own list, so later changes to the caller's
        // list reach the pager only through another setPages call.
        if (this.pages.size() > 0) {
            this.pages.clear();
        }
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
       // POSITION_NONE for every object makes each notifyDataSetChanged remove and re-instantiate
       // all live pages, so no view from a replaced list is kept.
       return POSITION_NONE;
    }

}
