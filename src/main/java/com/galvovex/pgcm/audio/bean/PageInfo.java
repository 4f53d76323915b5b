package com.galvovex.pgcm.audio.bean;

import androidx.fragment.app.Fragment;

/**
 * One page of a tabbed pager: its tab title and its fragment.
 */
public class PageInfo {
    public CharSequence title;
    public Fragment fragment;

    public PageInfo(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
