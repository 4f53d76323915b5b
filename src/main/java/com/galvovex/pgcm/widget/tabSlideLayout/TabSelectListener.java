package com.galvovex.pgcm.widget.tabSlideLayout;

/**
 * Told when a tab of a TabSlideLayout is selected, or selected again.
 */
public interface TabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
