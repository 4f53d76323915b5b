package com.galvovex.pgcm.home.ui;

/**
 * A "外链" sub column whose link is a ValvoZaTong page: the web page as HomeWebViewFragment
 * shows it.
 */
public class ValvoZaTongWebViewFragment extends HomeWebViewFragment {
}
