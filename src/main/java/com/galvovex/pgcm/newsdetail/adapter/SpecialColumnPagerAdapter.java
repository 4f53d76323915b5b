/*
 * A FragmentStatePagerAdapter over a fragment list and a title list passed in by the caller. Page
 * i is fragments.get(i) with title titles.get(i), and the page count comes from the fragment list
 * alone.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * 专栏各子栏目的页面（SpecialColumnFragment），页标题为子栏目名。
 */
public class SpecialColumnPagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;
    private final List<String> titles;

    public SpecialColumnPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager may ask again for a page it has destroyed; the same stored instance is
        // returned each time.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles must have at least as many entries as fragments, or an index past the end of
        // titles throws.
        return titles.get(position);
    }
}
