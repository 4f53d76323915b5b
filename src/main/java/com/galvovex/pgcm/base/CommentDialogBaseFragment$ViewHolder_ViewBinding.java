/*
 * Connects a CommentDialogBaseFragment.ViewHolder to its inflated comment sheet. The constructor
 * looks up the sheet layout and four required child views by id and stores each in the holder's
 * field. Clicks on all four views go through debounced listeners to the holder's single onClick.
 * The four clickable views are also kept here, so unbind can detach their listeners and then null
 * the holder's fields.
 */
package com.galvovex.pgcm.base;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceEditText;
import com.galvovex.pgcm.widget.TypefaceTextView;

public class CommentDialogBaseFragment$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled in; unbind sets it to null, which is how a second unbind call is
     * recognised.
     */
    private CommentDialogBaseFragment.ViewHolder target;

    /**
     * Each of these four views is kept only so unbind can remove the click listener set on it.
     */
    private View viewTitleText;
    private View viewBtnLeft;
    private View viewBtnRight;
    private View viewInitEdit;

    /**
     * findRequiredView throws when an id is absent from source, so the inflated layout must
     * contain all five ids or binding fails before any field is set.
     */
    public CommentDialogBaseFragment$ViewHolder_ViewBinding(final CommentDialogBaseFragment.ViewHolder target,
            View source) {
        this.target = target;

        View view;
        target.bottom_sheet_dialog_layout = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_dialog_layout, "field 'bottom_sheet_dialog_layout'", LinearLayout.class);
        // castView checks the found view against the declared widget class, so a view under this
        // id that is not a TypefaceTextView fails here instead of at a later cast.
        view = Utils.findRequiredView(source, R.id.comment_btn_left, "field 'commentBtnLeft' and method 'onClick'");
        target.commentBtnLeft = Utils.castView(view, R.id.comment_btn_left, "field 'commentBtnLeft'", TypefaceTextView.class);
        viewBtnLeft = view;
        // Debounced listeners collapse rapid repeat taps into one onClick call, which keeps a
        // quick double tap from reaching the send branch twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_title_text, "field 'commentTitleText' and method 'onClick'");
        target.commentTitleText = Utils.castView(view, R.id.comment_title_text, "field 'commentTitleText'", TypefaceTextView.class);
        viewTitleText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_btn_right, "field 'commentBtnRight' and method 'onClick'");
        target.commentBtnRight = Utils.castView(view, R.id.comment_btn_right, "field 'commentBtnRight'", TypefaceTextView.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The edit box gets a listener as well, although the holder's onClick does nothing for
        // this id.
        view = Utils.findRequiredView(source, R.id.comment_init_edit, "field 'commentInitEdit' and method 'onClick'");
        target.commentInitEdit = Utils.castView(view, R.id.comment_init_edit, "field 'commentInitEdit'", TypefaceEditText.class);
        viewInitEdit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CommentDialogBaseFragment.ViewHolder target = this.target;
        // A second unbind fails at once rather than working on fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bottom_sheet_dialog_layout = null;
        target.commentBtnLeft = null;
        target.commentTitleText = null;
        target.commentBtnRight = null;
        target.commentInitEdit = null;

        // Listeners are detached so the views no longer hold the anonymous listeners that
        // reference the holder.
        viewBtnLeft.setOnClickListener(null);
        viewBtnLeft = null;
        viewTitleText.setOnClickListener(null);
        viewTitleText = null;
        viewBtnRight.setOnClickListener(null);
        viewBtnRight = null;
        viewInitEdit.setOnClickListener(null);
        viewInitEdit = null;
    }
}
