/*
 * Butter Knife binding for the special column fragment: the constructor looks up eight required
 * views by id and assigns them to the fragment's fields, and unbind nulls those same fields. It
 * keeps the fragment as target so that unbind can tell whether it has already run.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.androidkun.xtablayout.XTabLayout;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.wang.avi.AVLoadingIndicatorView;

public class NewsOneSpecialColumnFragment_ViewBinding implements Unbinder {
   private NewsOneSpecialColumnFragment target;

   public NewsOneSpecialColumnFragment_ViewBinding(NewsOneSpecialColumnFragment target, View view) {
      this.target = target;
      // Each lookup throws IllegalStateException, naming the field in its message, if the id is
      // missing from the inflated view or the view has another type.
      target.lvSpecial = Utils.findRequiredViewAsType(view, R.id.lv_special, "field 'lvSpecial'", ListViewOfNews.class);
      target.contentInitProgressbar = Utils.findRequiredViewAsType(view, R.id.contentInitProgressbar, "field 'contentInitProgressbar'", AVLoadingIndicatorView.class);
      target.imgSpecialBack = Utils.findRequiredViewAsType(view, R.id.img_special_back, "field 'imgSpecialBack'", ImageView.class);
      target.imgSpecialShare = Utils.findRequiredViewAsType(view, R.id.img_special_share, "field 'imgSpecialShare'", ImageView.class);
      target.layoutError = Utils.findRequiredViewAsType(view, R.id.layout_error, "field 'layoutError'", LinearLayout.class);
      target.viewErrorTv = Utils.findRequiredViewAsType(view, R.id.view_error_tv, "field 'viewErrorTv'", TextView.class);
      // The pinned tab bar and its container, which ScrollAdjustTask shows and hides while the
      // list scrolls.
      target.top_tabLayoutParent = Utils.findRequiredViewAsType(view, R.id.top_tabLayoutParent, "field 'top_tabLayoutParent'", LinearLayout.class);
      target.topTabLayout = Utils.findRequiredViewAsType(view, R.id.top_tabLayout, "field 'topTabLayout'", XTabLayout.class);
   }

   @Override
   public void unbind() {
      NewsOneSpecialColumnFragment target = this.target;
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      } else {
         // Clearing target first makes any later unbind call throw, and nulling the fields lets
         // the fragment drop its references to the destroyed views.
         this.target = null;
         target.lvSpecial = null;
         target.contentInitProgressbar = null;
         target.imgSpecialBack = null;
         target.imgSpecialShare = null;
         target.layoutError = null;
         target.viewErrorTv = null;
         target.top_tabLayoutParent = null;
         target.topTabLayout = null;
      }
   }
}
