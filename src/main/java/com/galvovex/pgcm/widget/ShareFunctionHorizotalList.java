/*
 * Builds one scrollable row of icon-and-label cells from ShareFunctionBean items, and wires each
 * cell to a click handler. onFunction chooses the action by comparing the item's name with three
 * fixed labels (like, collect, report) and reads article fields such as fileID, title and columnID
 * from the item's data map; any other name does nothing. After the action, the cell dismisses the
 * item's own dialog if one is set.
 */
package com.galvovex.pgcm.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.ShareFunctionBean;
import com.galvovex.pgcm.home.ui.ReportActivity;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.CollectStore;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.List;
import java.util.HashMap;

/**
 * 分享面板里横向的功能项：点赞、收藏（稿件 data 的 fileID 上报并记在本地）、举报（打开举报页），点过关闭面板。
 */
public class ShareFunctionHorizotalList extends HorizontalScrollView {

    public ShareFunctionHorizotalList(final Activity activity, Context context, List<ShareFunctionBean> items, int type) {
        super(context);
        setHorizontalScrollBarEnabled(false);
        LinearLayout row = new LinearLayout(context);
        int padding = DensityUtils.dip2px(context, 10);
        // Cells are added in the list's order, each with a 10 dp padding.
        for (final ShareFunctionBean item : items) {
            LinearLayout cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(padding, padding, padding, padding);
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.iconRes);
            // Icons are a fixed 44 dp square, with a 12 sp label below.
            int size = DensityUtils.dip2px(context, 44);
            cell.addView(icon, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setText(item.name);
            name.setTextSize(12);
            cell.addView(name);
            cell.setTag(item);
            cell.setOnClickListener(v -> {
                onFunction(context, item);
                // The dismiss comes after onFunction and only when the bean carries a dialog;
                // beans without one leave the panel open.
                if (item.dialog != null) {
                    item.dialog.dismiss();
                }
            });
            row.addView(cell);
        }
        addView(row);
    }

    private static void onFunction(Context context, ShareFunctionBean item) {
        // A missing data map becomes an empty one, so every lookup below yields null instead of
        // throwing; fileId may then be null.
        HashMap<String, String> data = item.data == null ? new HashMap<String, String>() : item.data;
        String fileId = data.get("fileID");
        // Labels are matched exactly, so a name with extra characters falls through every branch
        // and the tap only closes the panel.
        if ("点赞".equals(item.name)) {
            // The third argument is what tells the actions apart: 2 here for a like, 6 below for a
            // collect; the others stay the same.
            ActivityEventModel.getInstance().submitEvent(fileId, "0", "2", "0", null);
            PraiseStore.getInstance().savePraise(context, fileId);
            ToastUtils.show(context.getString(R.string.prise_sucess));
        } else if ("收藏".equals(item.name)) {
            ActivityEventModel.getInstance().submitEvent(fileId, "0", "6", "0", null);
            // columnID is stored as an int through StringUtils.toInt, while the report branch
            // passes it on as the raw string.
            CollectStore.getInstance().addCollect(data.get("title"), StringUtils.toInt(data.get("columnID")), data.get("pic1"), fileId, "0", data.get("contentUrl"));
            ToastUtils.show(context.getString(R.string.collect_success));
        } else if ("举报".equals(item.name)) {
            // The report screen receives the article as target 0 with type 0, plus its column and
            // title as strings.
            Bundle bundle = new Bundle();
            bundle.putString("target", "0");
            bundle.putString("targetID", fileId);
            bundle.putString("targetType", "0");
            bundle.putString("columnID", data.get("columnID"));
            bundle.putString("reportTitle", data.get("title"));
            context.startActivity(new Intent(context, ReportActivity.class).putExtras(bundle));
        }
    }
}
