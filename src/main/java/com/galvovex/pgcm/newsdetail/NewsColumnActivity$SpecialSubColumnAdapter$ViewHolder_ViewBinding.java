/*
 * Binding for the special sub-column view holder: the constructor looks up the required
 * TypefaceTextView with id sp_sub_column_gv_item in the source view. unbind checks the stored
 * target and throws IllegalStateException when it is null.
 */
package com.galvovex.pgcm.newsdetail;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceTextView;

/**
 * [专辑] 二级栏目元素viewholder
 */

public class NewsColumnActivity$SpecialSubColumnAdapter$ViewHolder_ViewBinding implements Unbinder {
    private NewsColumnActivity$SpecialSubColumnAdapter$ViewHolder target;

    public NewsColumnActivity$SpecialSubColumnAdapter$ViewHolder_ViewBinding(NewsColumnActivity$SpecialSubColumnAdapter$ViewHolder target, View source) {
        // Butter Knife's findRequiredViewAsType throws if no view with this id exists under
        // source, so the item layout must contain it.
        TypefaceTextView item = Utils.findRequiredViewAsType(source, R.id.sp_sub_column_gv_item, "field 'spSubColumnGvItem'", TypefaceTextView.class);
        throw null;
    }

    @Override
    public void unbind() {
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        throw null;
    }
}
