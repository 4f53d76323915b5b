/*
 * Links SubAdapter's recommendation view holder to its layout. It covers a title row, four
 * numbered item slots (layout, image and text for each) and two grid views, plus the login/logout
 * sections, an old layout, a name view and a left divider. bind finds each ID under source, casts
 * it to the field's type and assigns it in order. unbind sets the same fields back to null. No
 * state lives in the binder, so the holder's fields are valid only between a bind and the next
 * unbind.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

/**
 * Bounded to SubAdapter.ViewHolderRec so each assignment below targets a field that holder
 * declares.
 */
public class SubAdapter$ViewHolderRec$$ViewBinder<T extends SubAdapter.ViewHolderRec> implements ButterKnife.ViewBinder<T> {
   /**
    * Every lookup is required, so the layout passed as source must contain all the IDs listed
    * here. A missing one throws with the quoted field name, and any fields after it stay unset.
    */
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_lay, "field 'layRecTitle'");
    target.layRecTitle = finder.castView(view, R.id.item_sub_home_rec_lay, "field 'layRecTitle'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_tv, "field 'tvRecTitle'");
    target.tvRecTitle = finder.castView(view, R.id.item_sub_home_rec_tv, "field 'tvRecTitle'");
    // Item slots 1 to 4 map by number to the IDs ending in lay1 to lay4, iv1 to iv4 and tv1 to
    // tv4. Adding a fifth slot means a new field and ID for each of the three groups, plus
    // matching lines in unbind.
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_lay1, "field 'layRecItem1'");
    target.layRecItem1 = finder.castView(view, R.id.item_sub_home_rec_lay1, "field 'layRecItem1'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_lay2, "field 'layRecItem2'");
    target.layRecItem2 = finder.castView(view, R.id.item_sub_home_rec_lay2, "field 'layRecItem2'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_lay3, "field 'layRecItem3'");
    target.layRecItem3 = finder.castView(view, R.id.item_sub_home_rec_lay3, "field 'layRecItem3'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_lay4, "field 'layRecItem4'");
    target.layRecItem4 = finder.castView(view, R.id.item_sub_home_rec_lay4, "field 'layRecItem4'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_iv1, "field 'ivRecItem1'");
    target.ivRecItem1 = finder.castView(view, R.id.item_sub_home_rec_iv1, "field 'ivRecItem1'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_iv2, "field 'ivRecItem2'");
    target.ivRecItem2 = finder.castView(view, R.id.item_sub_home_rec_iv2, "field 'ivRecItem2'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_iv3, "field 'ivRecItem3'");
    target.ivRecItem3 = finder.castView(view, R.id.item_sub_home_rec_iv3, "field 'ivRecItem3'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_iv4, "field 'ivRecItem4'");
    target.ivRecItem4 = finder.castView(view, R.id.item_sub_home_rec_iv4, "field 'ivRecItem4'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_tv1, "field 'tvRecItem1'");
    target.tvRecItem1 = finder.castView(view, R.id.item_sub_home_rec_tv1, "field 'tvRecItem1'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_tv2, "field 'tvRecItem2'");
    target.tvRecItem2 = finder.castView(view, R.id.item_sub_home_rec_tv2, "field 'tvRecItem2'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_tv3, "field 'tvRecItem3'");
    target.tvRecItem3 = finder.castView(view, R.id.item_sub_home_rec_tv3, "field 'tvRecItem3'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_tv4, "field 'tvRecItem4'");
    target.tvRecItem4 = finder.castView(view, R.id.item_sub_home_rec_tv4, "field 'tvRecItem4'");
    view = finder.findRequiredView(source, R.id.sub_recommend_gv, "field 'subRecommendGv'");
    target.subRecommendGv = finder.castView(view, R.id.sub_recommend_gv, "field 'subRecommendGv'");
    // This ID is given as a literal number instead of an R.id constant. The same number is passed
    // to castView so both error paths name one ID, and it must equal the ID the layout gives this
    // view.
    view = finder.findRequiredView(source, 2131298097, "field 'subRecommendTv'");
    target.subRecommendTv = finder.castView(view, 2131298097, "field 'subRecommendTv'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_logins, "field 'itemSubHomeRecLogins'");
    target.itemSubHomeRecLogins = finder.castView(view, R.id.item_sub_home_rec_logins, "field 'itemSubHomeRecLogins'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_logouts, "field 'itemSubHomeRecLogouts'");
    target.itemSubHomeRecLogouts = finder.castView(view, R.id.item_sub_home_rec_logouts, "field 'itemSubHomeRecLogouts'");
    // These snake_case fields use the same name as their IDs, so the field description in any
    // error matches the layout name exactly.
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_new_gridview, "field 'item_sub_home_rec_new_gridview'");
    target.item_sub_home_rec_new_gridview = finder.castView(view, R.id.item_sub_home_rec_new_gridview, "field 'item_sub_home_rec_new_gridview'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_old_layout, "field 'item_sub_home_rec_old_layout'");
    target.item_sub_home_rec_old_layout = finder.castView(view, R.id.item_sub_home_rec_old_layout, "field 'item_sub_home_rec_old_layout'");
    view = finder.findRequiredView(source, R.id.item_sub_home_rec_name, "field 'item_sub_home_rec_name'");
    target.item_sub_home_rec_name = finder.castView(view, R.id.item_sub_home_rec_name, "field 'item_sub_home_rec_name'");
    view = finder.findRequiredView(source, R.id.item_sub_rec_left_splite, "field 'item_sub_rec_left_splite'");
    target.item_sub_rec_left_splite = finder.castView(view, R.id.item_sub_rec_left_splite, "field 'item_sub_rec_left_splite'");
  }

   /**
    * Clears the fields in the order bind set them. subRecommendTv is cleared like the others
    * whatever ID it was found by.
    */
   public void unbind(T target) {
    target.layRecTitle = null;
    target.tvRecTitle = null;
    target.layRecItem1 = null;
    target.layRecItem2 = null;
    target.layRecItem3 = null;
    target.layRecItem4 = null;
    target.ivRecItem1 = null;
    target.ivRecItem2 = null;
    target.ivRecItem3 = null;
    target.ivRecItem4 = null;
    target.tvRecItem1 = null;
    target.tvRecItem2 = null;
    target.tvRecItem3 = null;
    target.tvRecItem4 = null;
    target.subRecommendGv = null;
    target.subRecommendTv = null;
    target.itemSubHomeRecLogins = null;
    target.itemSubHomeRecLogouts = null;
    target.item_sub_home_rec_new_gridview = null;
    target.item_sub_home_rec_old_layout = null;
    target.item_sub_home_rec_name = null;
    target.item_sub_rec_left_splite = null;
  }
}
