/*
 * Holds the title, three images, tag image and two text views of a three-image news row. Each
 * @BindView id here must exist in the row layout for the matching binder to succeed.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galvovex.pgcm.R;

class NewsSingleSubHorizotalAdater$ViewHolderThreeNomal {
  @BindView(R.id.tv_news_item_title_1)
  TextView newsItemTitle1;
  @BindView(R.id.sa_img_news_round_image1)
  ImageView saImgNewsRoundImage1;
  @BindView(R.id.sa_img_news_round_image2)
  ImageView saImgNewsRoundImage2;
  @BindView(R.id.sa_img_news_round_image3)
  ImageView saImgNewsRoundImage3;
  @BindView(R.id.img_news_item_tag_1)
  ImageView imgNewsItemTag;
  @BindView(R.id.tv_news_item_tag_1)
  TextView tvNewsItemTime;
  @BindView(R.id.tv_comment_count_1)
  TextView tvCommentTag;
}
