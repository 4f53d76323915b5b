/*
 * Butter Knife binding that assigns the required xrv_new view to the fragment's recyclerView field
 * and clears it on unbind. Clearing target first makes a second unbind throw
 * IllegalStateException.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SpecialColumnFragment_ViewBinding implements Unbinder {
   private SpecialColumnFragment target;

   public SpecialColumnFragment_ViewBinding(SpecialColumnFragment target, View view) {
      this.target = target;
      // Throws IllegalStateException if xrv_new is missing or is not an XRecyclerView.
      target.recyclerView = Utils.findRequiredViewAsType(view, R.id.xrv_new, "field 'recyclerView'", XRecyclerView.class);
   }

   @Override
   public void unbind() {
      SpecialColumnFragment target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         this.target = null;
         target.recyclerView = null;
      }
   }
}
