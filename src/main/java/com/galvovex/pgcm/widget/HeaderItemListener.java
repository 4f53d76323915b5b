package com.galvovex.pgcm.widget;

import java.util.HashMap;

/**
 * Told when an article of a list header (NewHeaderView) is tapped.
 */
public interface HeaderItemListener {
    void onItemClick(HashMap<String, String> item);
}
