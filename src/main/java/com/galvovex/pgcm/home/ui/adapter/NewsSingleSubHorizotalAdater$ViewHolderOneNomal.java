/*
 * Holds the eight views of a one-image news row, each field tied by @BindView to a view id. The
 * matching $$ViewBinder fills these fields from a row root and nulls them on unbind.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.RoundImageView;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;

class NewsSingleSubHorizotalAdater$ViewHolderOneNomal {
  @BindView(R.id.fl_news_list_nomal_left_image)
  FrameLayout flNewsListNomalLeftImage;
  @BindView(R.id.fl_news_list_nomal_right_image)
  FrameLayout flNewsListNomalRightImage;
  @BindView(R.id.tv_news_item_title)
  TextView tvNewsItemTitle;
  @BindView(R.id.img_news_item_tag)
  ImageView imgNewsItemTag;
  @BindView(R.id.tv_news_item_tag)
  TextView tvNewsItemtime;
  @BindView(R.id.tv_comment_count)
  TextView tvCommenttag;

  /**
   * These two fields are typed as the app's own widgets, so castView in the binder requires the
   * views under these ids to be those classes.
   */
  @BindView(R.id.tv_news_item_type)
  TypefaceTextViewInCircle newsItemType;
  @BindView(R.id.sa_img_news_image_right_rou)
  RoundImageView newsItemRightRou;
}
