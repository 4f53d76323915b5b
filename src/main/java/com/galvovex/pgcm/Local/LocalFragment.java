package com.galvovex.pgcm.Local;

import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment;

/**
 * The "地方" (local) column: the column's article list, with the local sub columns and location
 * header that NewsColumnListFragment shows for local columns.
 */
public class LocalFragment extends NewsColumnListFragment {
}
