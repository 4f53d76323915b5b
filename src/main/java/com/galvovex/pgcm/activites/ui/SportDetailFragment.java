package com.galvovex.pgcm.activites.ui;

import com.galvovex.pgcm.home.ui.HomeWebViewFragment;

/**
 * A "外链" sub column whose link is a sport page: the web page as HomeWebViewFragment shows it.
 */
public class SportDetailFragment extends HomeWebViewFragment {
}
