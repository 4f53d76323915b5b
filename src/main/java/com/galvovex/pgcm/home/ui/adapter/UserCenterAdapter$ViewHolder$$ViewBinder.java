/*
 * Binds the four views of a UserCenterAdapter.ViewHolder from a row root and clears them again.
 * Each field is found by id as a required view, then cast to the field's type, with the quoted
 * field text naming the field if either step fails.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class UserCenterAdapter$ViewHolder$$ViewBinder<T extends UserCenterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_center_item_left_iv, "field 'userCenterLeftIv'");
    target.userCenterLeftIv = finder.castView(view, R.id.user_center_item_left_iv, "field 'userCenterLeftIv'");
    view = finder.findRequiredView(source, R.id.user_center_item_middle_tv, "field 'userCenterMiddleTv'");
    target.userCenterMiddleTv = finder.castView(view, R.id.user_center_item_middle_tv, "field 'userCenterMiddleTv'");
    view = finder.findRequiredView(source, R.id.user_center_item_right_iv, "field 'userCenterRightIv'");
    target.userCenterRightIv = finder.castView(view, R.id.user_center_item_right_iv, "field 'userCenterRightIv'");
    view = finder.findRequiredView(source, R.id.left_drawer_red_dot, "field 'left_drawer_red_dot'");
    target.left_drawer_red_dot = finder.castView(view, R.id.left_drawer_red_dot, "field 'left_drawer_red_dot'");
  }

   /**
    * Clears all four fields so the holder drops its row views; it must list the same fields as
    * bind.
    */
   public void unbind(T target) {
    target.userCenterLeftIv = null;
    target.userCenterMiddleTv = null;
    target.userCenterRightIv = null;
    target.left_drawer_red_dot = null;
  }
}
