/*
 * Butter Knife binding for the column activity: the constructor resolves each required view by id
 * into the activity's fields and wires four image buttons to the activity's single onClick. unbind
 * reverses this by nulling those fields and detaching the listeners. A binding can be unbound
 * once, because the second call finds target already cleared and throws.
 */
package com.galvovex.pgcm.newsdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * [专辑] 专辑viewBinding
 */

public class NewsColumnActivity_ViewBinding implements Unbinder {
    private NewsColumnActivity target;

    /**
     * Clickable views kept here because their listeners hold this binding's target and must be
     * removed in unbind.
     */
    private View imgSpecialBackView;
    private View imgSpecialShareView;

    private View imgBackView;
    private View imgShareView;

    /**
     * Any missing id or wrong view type makes the lookup throw, so construction fails rather than
     * leaving a field null.
     */
    public NewsColumnActivity_ViewBinding(NewsColumnActivity target, View source) {
        this.target = target;

        View view;
        target.columnViewPager = Utils.findRequiredViewAsType(source, R.id.columnVP, "field 'columnViewPager'", ViewPager.class);
        target.lvSpecial = Utils.findRequiredViewAsType(source, R.id.lv_special, "field 'lvSpecial'", ListViewOfNews.class);
        target.contentInitProgressbar = Utils.findRequiredViewAsType(source, R.id.column_detail_initprogressbar, "field 'contentInitProgressbar'", AVLoadingIndicatorView.class);
        // The view is fetched untyped first so the same reference can both be cast into the field
        // and kept for listener removal.
        view = Utils.findRequiredView(source, R.id.img_special_back, "field 'imgSpecialBack' and method 'onClick'");
        target.imgSpecialBack = Utils.castView(view, R.id.img_special_back, "field 'imgSpecialBack'", ImageView.class);
        imgSpecialBackView = view;
        // The debouncing listener drops rapid repeated clicks; all four buttons call the same
        // target.onClick, which must tell them apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_special_share, "field 'imgSpecialShare' and method 'onClick'");
        target.imgSpecialShare = Utils.castView(view, R.id.img_special_share, "field 'imgSpecialShare'", ImageView.class);
        imgSpecialShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        imgBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_share, "field 'imgShare' and method 'onClick'");
        target.imgShare = Utils.castView(view, R.id.img_share, "field 'imgShare'", ImageView.class);
        imgShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining views only need a field, with no click wiring.
        target.specialTitile = Utils.findRequiredViewAsType(source, R.id.special_titile, "field 'specialTitile'", TextView.class);
        target.top_tabLayoutParent = Utils.findRequiredViewAsType(source, R.id.top_tabLayoutParent, "field 'top_tabLayoutParent'", LinearLayout.class);
        target.topTabLayout = Utils.findRequiredViewAsType(source, R.id.top_tabLayout, "field 'topTabLayout'", XTabLayout.class);
        target.toolbarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_layout, "field 'toolbarLayout'", LinearLayout.class);
        target.img_layout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'img_layout'", RatioFrameLayout.class);
    }

    @Override
    public void unbind() {
        NewsColumnActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target before the field writes means any later unbind call hits the
        // IllegalStateException above.
        this.target = null;

        target.columnViewPager = null;
        target.lvSpecial = null;
        target.contentInitProgressbar = null;
        target.imgSpecialBack = null;
        target.imgSpecialShare = null;
        target.imgBack = null;
        target.imgShare = null;
        target.specialTitile = null;
        target.top_tabLayoutParent = null;
        target.topTabLayout = null;
        target.toolbarLayout = null;
        target.img_layout = null;

        // Removing the listeners keeps the views from holding the activity through the anonymous
        // click handlers after unbind.
        imgSpecialBackView.setOnClickListener(null);
        imgSpecialBackView = null;
        imgSpecialShareView.setOnClickListener(null);
        imgSpecialShareView = null;
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        imgShareView.setOnClickListener(null);
        imgShareView = null;
    }
}
