/*
 * Butter Knife binding for LivingPicListItemDetailActivity. The constructor looks up each required
 * view in source by id, casts it and assigns it to the activity's fields. For the back, two tab,
 * comment and share views it also installs a DebouncingOnClickListener that forwards to
 * target.onClick, so the activity's switch on the view id handles all five. unbind clears the
 * eight fields and detaches the five listeners, and can succeed only once.
 */
package com.galvovex.pgcm.newsdetail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;

public class LivingPicListItemDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null as its already-cleared marker.
     */
    private LivingPicListItemDetailActivity target;

    public LivingPicListItemDetailActivity_ViewBinding(LivingPicListItemDetailActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field, and the method where one applies, in the error
        // raised when the id is missing from source or the view has the wrong type.
        target.seeListItemRlay = Utils.findRequiredViewAsType(source, R.id.living_list_item_detail_rl, "field 'seeListItemRlay'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving' and method 'onClick'");
        target.seeListItemDetailBtnLiving = Utils.castView(view, R.id.see_list_item_detail_btn_living, "field 'seeListItemDetailBtnLiving'", TextView.class);
        // Each clickable view is kept in its own field so unbind can detach its listener later.
        viewLiving = view;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // handled, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing' and method 'onClick'");
        target.seeListItemDetailBtnDiscussing = Utils.castView(view, R.id.see_list_item_detail_btn_discussing, "field 'seeListItemDetailBtnDiscussing'", TextView.class);
        viewDiscussing = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.seeListItemDetailFragmentContent = Utils.findRequiredViewAsType(source, R.id.see_list_item_detail_fragment_content, "field 'seeListItemDetailFragmentContent'", FrameLayout.class);
        target.viewpagerDetailFragmentContent = Utils.findRequiredViewAsType(source, R.id.viewpager_detail_fragment_content, "field 'viewpagerDetailFragmentContent'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack' and method 'onClick'");
        target.seeListItemDetailBack = Utils.castView(view, R.id.see_list_item_detail_back, "field 'seeListItemDetailBack'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment' and method 'onClick'");
        target.seeListItemDetailComment = Utils.castView(view, R.id.see_list_item_detail_comment, "field 'seeListItemDetailComment'", ImageView.class);
        viewComment = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare' and method 'onClick'");
        target.seeListItemDetailShare = Utils.castView(view, R.id.see_list_item_detail_share, "field 'seeListItemDetailShare'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        LivingPicListItemDetailActivity target = this.target;
        // A second unbind call fails here instead of dereferencing the cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the activity's bound fields read null, so any later use of them in the
        // activity must tolerate that.
        target.seeListItemRlay = null;
        target.seeListItemDetailBtnLiving = null;
        target.seeListItemDetailBtnDiscussing = null;
        target.seeListItemDetailFragmentContent = null;
        target.viewpagerDetailFragmentContent = null;
        target.seeListItemDetailBack = null;
        target.seeListItemDetailComment = null;
        target.seeListItemDetailShare = null;
        // The listener is removed before the held view reference is dropped, because the reference
        // is needed to reach the view.
        viewLiving.setOnClickListener(null);
        viewLiving = null;
        viewDiscussing.setOnClickListener(null);
        viewDiscussing = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewComment.setOnClickListener(null);
        viewComment = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
    }

    /**
     * Views that received click listeners, held only so unbind can reach them.
     */
    private View viewLiving;

    private View viewDiscussing;

    private View viewBack;

    private View viewComment;

    private View viewShare;
}
