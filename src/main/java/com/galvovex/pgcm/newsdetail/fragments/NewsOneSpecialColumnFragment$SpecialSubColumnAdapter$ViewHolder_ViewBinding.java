/*
 * Butter Knife unbinder for the sub-column holder: the constructor looks up the required
 * sp_sub_column_gv_item view as a TypefaceTextView, and unbind refuses to run once target is null.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceTextView;

public class NewsOneSpecialColumnFragment$SpecialSubColumnAdapter$ViewHolder_ViewBinding implements Unbinder {
   private NewsOneSpecialColumnFragment$SpecialSubColumnAdapter$ViewHolder target;

   public NewsOneSpecialColumnFragment$SpecialSubColumnAdapter$ViewHolder_ViewBinding(NewsOneSpecialColumnFragment$SpecialSubColumnAdapter$ViewHolder holder, View view) {
      // Throws IllegalStateException naming spSubColumnGvItem if the view is missing or of another
      // type.
      TypefaceTextView itemView = Utils.findRequiredViewAsType(view, R.id.sp_sub_column_gv_item, "field 'spSubColumnGvItem'", TypefaceTextView.class);
      throw null;
   }

   @Override
   public void unbind() {
      if(this.target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      throw null;
   }
}
