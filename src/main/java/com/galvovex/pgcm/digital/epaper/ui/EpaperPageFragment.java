package com.galvovex.pgcm.digital.epaper.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * The "读报" column in page style (EpaperSetting.epaper_style 1): the e-paper page, as
 * EpaperFragment shows it.
 */
public class EpaperPageFragment extends EpaperFragment {

    public EpaperPageFragment() {
    }

    public EpaperPageFragment(Toolbar toolbar, LinearLayout rightContainer, View footerView, LinearLayout leftContainer, View headerView, int currentIndex, View contentView) {
        super(toolbar, rightContainer, footerView, leftContainer, headerView, currentIndex, contentView);
    }
}
