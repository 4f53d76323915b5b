/*
 * Routes taps and long presses on saved items in the collection list. A tap reads the item's type,
 * id, column, title, link and summary from one of two key sets. It then opens the matching detail
 * screen with those values in an Intent's extras. A long press opens the remove dialog, whose
 * CollectDialogCallback reaches back through this listener's fragment to delete the item and
 * refresh the list.
 */
package com.galvovex.pgcm.memberCenter.ui.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.ui.AudioDialogActivity;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.digital.epaper.ui.EpaperNewsDetailService;
import com.galvovex.pgcm.memberCenter.adapter.CollectAdapter;
import com.galvovex.pgcm.newsdetail.ImageViewActivity;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoDetailsActivity;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;

import java.util.HashMap;

class CollectItemListener implements CollectAdapter.OnItemActionListener {
    /**
     * The owning fragment; the dialog and remove callbacks reach its context, adapter and list
     * through this field.
     */
    final MyCollectFragment fragment;

    CollectItemListener(MyCollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, HashMap<String, String> item, boolean showDeleteButton) {
        String articleType;

        // When showDeleteButton is set, the key names written by MyCollectFragment.getCollectList
        // for provider rows are read, such as "datatype" and "theNewsID". Otherwise the
        // server-side names such as "articleType" and "fileID" are used.
        if (showDeleteButton) {
            articleType = MapUtils.getString(item, "datatype");
        } else {
            articleType = MapUtils.getString(item, "articleType");
        }

        String articleId;
        if (showDeleteButton) {
            articleId = MapUtils.getString(item, "theNewsID");
        } else {
            articleId = MapUtils.getString(item, "fileID");
        }
        String columnId = showDeleteButton ? MapUtils.getString(item, "theParentColumnId") : MapUtils.getString(item, "columnID");
        String articleTitle = showDeleteButton ? MapUtils.getString(item, "theTitle") : MapUtils.getString(item, "title");
        String linkUrl = showDeleteButton ? MapUtils.getString(item, "theContentUrl") : MapUtils.getString(item, "contentUrl");
        String activityCategoryId = showDeleteButton ? MapUtils.getString(item, "columnId") : MapUtils.getString(item, "columnID");
        String intoStr = showDeleteButton ? MapUtils.getString(item, "content") : MapUtils.getString(item, "abstract");
        if ("1".equals(articleType)) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            Logger2.debug(this.fragment.logTag, "点击查看某一个图片");
            // An empty id becomes "0" before parsing so Integer.parseInt does not throw. The
            // column id has no such fallback and must be a numeric string.
            articleId = StringUtils.isEmpty(articleId) ? "0" : articleId;
            bundle.putInt("news_id", Integer.parseInt(articleId));
            bundle.putInt("column_id", Integer.parseInt(columnId));
            intent.putExtras(bundle);
            intent.setClass(this.fragment.activity, ImageViewActivity.class);
            this.fragment.context.startActivity(intent);
        } else if (!"8".equals(articleType) && !"4".equals(articleType)) {
            // Type "99" opens the e-paper detail screen. column_id is only put when the category
            // id is not blank, so a blank id leaves the key out instead of failing to parse.
            if ("99".equals(articleType)) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("article_type", "99");
                bundle.putString("news_title", articleTitle);
                bundle.putString("column_url", linkUrl);
                if (!StringUtils.isBlank(activityCategoryId)) {
                    bundle.putInt("column_id", Integer.parseInt(activityCategoryId));
                }
                articleId = StringUtils.isEmpty(articleId) ? "0" : articleId;
                bundle.putInt("news_id", Integer.parseInt(articleId));
                intent.putExtras(bundle);
                intent.setClass(this.fragment.activity, EpaperNewsDetailService.EpapaerNewsDetailActivity.class);
                this.fragment.context.startActivity(intent);
            } else if ((!"71".equals(articleType) && !"2".equals(articleType)) || !this.fragment.appConfig.configBean.DetailsSetting.isUseNewOriginalVideDetails) {
                if ("16".equals(articleType)) {
                    String imgs = MapUtils.getString(item, "sharePic");
                    Integer p1 = Integer.valueOf(StringUtils.isEmpty(articleId) ? "0" : articleId);
                    // Gallery mode argument: displayMode 1 gives 0, and any other value gives 1.
                    int p2 = (MyCollectFragment.displayMode == 1 ? 0 : 1);
                    ColumnNavigator.openImageGallery(this.fragment.activity, imgs, p1, p2, articleTitle, intoStr, -1, false);
                } else if ("3".equals(articleType)) {
                    ColumnNavigator.openSpecialDetail(this.fragment.activity, item);
                } else if ("6".equals(articleType)) {
                    ColumnNavigator.openLiveDetail(this.fragment.activity, item, null);
                } else if ("20".equals(articleType)) {
                    // activeListType must be an integer string, since Integer.valueOf throws on
                    // anything else. fileID is passed as both the first and the third argument.
                    ColumnNavigator.openActivityDetail(this.fragment.activity, item.get("fileID"), Integer.valueOf(item.get("activeListType")), item.get("fileID"), "0", "", "", null);
                } else if ("21".equals(articleType)) {
                    ColumnNavigator.openPaperArticleDetail(this.fragment.activity, item, null);
                } else if ("22".equalsIgnoreCase(articleType)) {
                    Intent intent = new Intent(this.fragment.context, AudioDialogActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLinkInto", true);
                    // The "" prefix turns a missing originColumnID into the text "null" rather
                    // than a null extra. fileID must parse as an int.
                    bundle.putString("columnID", "" + ((String) item.get("originColumnID")));
                    Integer fileID = Integer.parseInt(item.get("fileID"));
                    bundle.putInt("playingID", fileID);
                    bundle.putBoolean("showLoading", true);
                    intent.putExtras(bundle);
                    this.fragment.context.startActivity(intent);
                } else if ("6".equals(articleType)) {
                    ColumnNavigator.openLiveDetail(this.fragment.activity, item, null);
                } else {
                    // Any other type opens the standard news detail screen with its title, id and
                    // content link.
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("news_title", articleTitle);
                    articleId = StringUtils.isEmpty(articleId) ? "0" : articleId;
                    bundle.putInt("news_id", Integer.parseInt(articleId));
                    bundle.putString("column_url", linkUrl);
                    intent.putExtras(bundle);
                    intent.setClass(this.fragment.activity, NewsDetailService.NewsDetailActivity.class);
                    this.fragment.context.startActivity(intent);
                }
            } else {
                // The video detail screen is reached only for "71" or "2" with the new video
                // setting on. currentPos is always the string "0" here.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                articleId = StringUtils.isEmpty(articleId) ? "0" : articleId;
                bundle.putInt("news_id", Integer.parseInt(articleId));
                if (!StringUtils.isBlank(activityCategoryId)) {
                    bundle.putInt("column_id", Integer.valueOf(activityCategoryId).intValue());
                }
                bundle.putString("article_type", articleType);
                bundle.putString("news_title", articleTitle);
                bundle.putString("currentPos", "0");
                intent.putExtras(bundle);
                intent.setClass(this.fragment.activity, VideoDetailsActivity.class);
                this.fragment.context.startActivity(intent);
            }
        } else {
            // The link detail screen for types "8" and "4" receives the raw type and title along
            // with the id.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("article_type", articleType);
            bundle.putString("news_title", articleTitle);
            articleId = StringUtils.isEmpty(articleId) ? "0" : articleId;
            bundle.putInt("news_id", Integer.parseInt(articleId));
            intent.putExtras(bundle);
            intent.setClass(this.fragment.activity, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
            this.fragment.context.startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position, HashMap<String, String> tmpMap, boolean isCollect) {
        new MaterialDialog.MaterialDialogBuilder(fragment.activity).title(fragment.getResources().getString(R.string.setting_collect)).items(fragment.getResources().getStringArray(R.array.mycollect_values)).itemsCallback(new CollectDialogCallback(this, isCollect, tmpMap, position)).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface()).show();
    }
}
