/*
 * Links the views in SubSearchNewsActivity's layout to its fields by id and routes seven clickable
 * views to its onClick through debouncing listeners. The constructor does all the lookups, so the
 * activity's fields are usable once it returns. It keeps each clickable view so that unbind can
 * detach its listener, and unbind also nulls every field it assigned. Only one unbind is allowed
 * per binding.
 */
package com.galvovex.pgcm.subscribe.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;

public class SubSearchNewsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as cleared.
     */
    private SubSearchNewsActivity target;
    /**
     * Clickable views are held only so unbind can remove their listeners.
     */
    private View clearButtonView;
    private View historyIconView;
    private View historyTitleView;
    private View deleteHistoryView;
    private View searchButtonView;
    private View subSearchButtonView;
    private View cancelView;


    /**
     * findRequiredView throws if an id is absent from source, and castView throws if the view has
     * the wrong type, so a layout without any of these ids fails right here.
     */
    public SubSearchNewsActivity_ViewBinding(SubSearchNewsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.bt_search_clearbt, "field 'btSearchClearbt' and method 'onClick'");
        target.btSearchClearbt = Utils.castView(view, R.id.bt_search_clearbt, "field 'btSearchClearbt'", ImageView.class);
        clearButtonView = view;
        // Every listener forwards to the single onClick, which switches on the view id; the
        // debouncing base drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.search_history_layout = Utils.findRequiredViewAsType(source, R.id.search_history_layout, "field 'search_history_layout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.search_history_icon, "field 'search_history_icon' and method 'onClick'");
        target.search_history_icon = Utils.castView(view, R.id.search_history_icon, "field 'search_history_icon'", ImageView.class);
        historyIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.search_history_title, "field 'search_history_title' and method 'onClick'");
        target.search_history_title = Utils.castView(view, R.id.search_history_title, "field 'search_history_title'", TextView.class);
        historyTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.right_del_btn, "field 'right_del_btn' and method 'onClick'");
        target.right_del_btn = Utils.castView(view, R.id.right_del_btn, "field 'right_del_btn'", ImageView.class);
        deleteHistoryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.recyclerview_history = Utils.findRequiredViewAsType(source, R.id.recyclerview_history, "field 'recyclerview_history'", RecyclerView.class);


        // The tab bar and pager must both be bound before initViews calls setViewPager.
        target.viewSlideBar = Utils.findRequiredViewAsType(source, R.id.sub_slide_layout, "field 'viewSlideBar'", TabSlideLayout.class);
        target.viewPagerSlide = Utils.findRequiredViewAsType(source, R.id.sub_vp, "field 'viewPagerSlide'", ViewPagerSlide.class);


        target.sub_list = Utils.findRequiredViewAsType(source, R.id.sub_list, "field 'sub_list'", FrameLayout.class);



        target.search_child_layout = Utils.findRequiredViewAsType(source, R.id.search_child_layout, "field 'search_child_layout'", LinearLayout.class);



        view = Utils.findRequiredView(source, R.id.bt_search_searchbt, "field 'btSearchSearchbt' and method 'onClick'");
        target.btSearchSearchbt = Utils.castView(view, R.id.bt_search_searchbt, "field 'btSearchSearchbt'", ImageView.class);
        searchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // This search button and the cancel view below are bound for clicks only and have no field
        // in the activity.
        view = Utils.findRequiredView(source, R.id.sub_bt_search_searchbt, "method 'onClick'");
        subSearchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.img_right_galley, "method 'onClick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied and the field is nulled first, so a second unbind fails with
        // IllegalStateException instead of clearing twice.
        SubSearchNewsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btSearchClearbt = null;
        target.search_history_layout = null;
        target.search_history_icon = null;
        target.search_history_title = null;
        target.right_del_btn = null;
        target.recyclerview_history = null;


        target.viewSlideBar = null;
        target.viewPagerSlide = null;
        target.sub_list = null;
        target.search_child_layout = null;
        target.btSearchSearchbt = null;




        // Each stored clickable view loses its listener, so no click reaches the activity after
        // unbinding.
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
        historyIconView.setOnClickListener(null);
        historyIconView = null;
        historyTitleView.setOnClickListener(null);
        historyTitleView = null;
        deleteHistoryView.setOnClickListener(null);
        deleteHistoryView = null;

        searchButtonView.setOnClickListener(null);
        searchButtonView = null;

        subSearchButtonView.setOnClickListener(null);
        subSearchButtonView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

    }
}
