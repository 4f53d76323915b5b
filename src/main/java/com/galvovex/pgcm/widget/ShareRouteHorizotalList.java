/*
 * Builds a scrollable row of share-channel cells from ShareRouteBean items. A tap maps the bean's
 * platform label to a ShareSDK Platform through platformOf. When one matches, it hands the
 * article's summary, title, link, file id and column, together with the bean's image, to
 * ShareHelper.shareNews. The dialog passed in is dismissed in either case.
 */
package com.galvovex.pgcm.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ShareRouteBean;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 分享面板里横向的分享渠道（微信、朋友圈、QQ、QQ空间、微博、短信），点一个分享稿件并关闭面板。
 */
public class ShareRouteHorizotalList extends HorizontalScrollView {

    public ShareRouteHorizotalList(final String articleId, final Dialog dialog, final Activity activity, final Context context,
                                   List<ShareRouteBean> items, final String title, final String url, final String fileId,
                                   int type, int columnId, final String summary, final Column column) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        int padding = DensityUtils.dip2px(context, 10);
        // Each bean yields one 44 dp icon over a 12 sp label, padded by 10 dp, in list order.
        for (final ShareRouteBean item : items) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.iconRes);
            int size = DensityUtils.dip2px(context, 44);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setText(item.name);
            name.setTextSize(12);
            cell.addView(name);
            cell.setOnClickListener(v -> {
                // The platform is resolved at tap time from the bean's label, not when the row is
                // built.
                Platform platform = platformOf(item.platform);
                // An unknown label gives null: no share starts, but the panel still closes.
                if (platform != null) {
                    ShareHelper.getInstance(context).shareNews(summary, title, item.imageUrl, null, url, platform, fileId, column);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            });
            row.addView(cell);
        }
        addView(row);
    }

    private static Platform platformOf(String name) {
        // A null label resolves to no platform instead of throwing on contains.
        if (name == null) {
            return null;
        }
        // The contains checks run in order and the first match wins; moments is tested before
        // WeChat and the zone label before QQ, so a label such as QQ空间 goes to QZone, not QQ.
        if (name.contains("朋友圈")) {
            return ShareSDK.getPlatform(WechatMoments.NAME);
        } else if (name.contains("微信")) {
            return ShareSDK.getPlatform(Wechat.NAME);
        } else if (name.contains("空间")) {
            return ShareSDK.getPlatform(QZone.NAME);
        } else if (name.contains("QQ")) {
            return ShareSDK.getPlatform(QQ.NAME);
        } else if (name.contains("微博")) {
            return ShareSDK.getPlatform(SinaWeibo.NAME);
        } else if (name.contains("短信")) {
            return ShareSDK.getPlatform(ShortMessage.NAME);
        }
        return null;
    }
}
