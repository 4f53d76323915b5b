package com.galvovex.pgcm.adv.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.api.adv.ColumnAdvRequest;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.digital.HttpCallback;

/**
 * The advert of a column that pops up over a page once per run: loadAdv fetches the column's
 * adverts and shows the first in a dialog (a tap opens it); the column is then marked in
 * ReaderApplication.advMap so that it is not shown again.
 */
public class AdvController {

    private final Context context;
    private final Activity activity;
    private Dialog dialog;

    AdvController(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /** No advert can be shown (the page is going away). */
    public boolean isDisabled() {
        return activity == null || activity.isFinishing();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void loadAdv(final String columnId) {
        if (isDisabled() || isShowing()) {
            return;
        }
        ReaderApplication.getInstace().advMap.put(columnId, true);
        new ColumnAdvRequest().getColumnAdv(columnId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String body) {
                ColumenAdvBean bean = ColumenAdvBean.objectFromData(body);
                if (bean != null && bean.getList() != null && !bean.getList().isEmpty() && !isDisabled()) {
                    show(bean.getList().get(0));
                }
            }
        });
    }

    private void show(final ColumenAdvBean.ListBean adv) {
        ImageView image = new ImageView(activity);
        image.setAdjustViewBounds(true);
        Glide.with(activity).load(adv.getImgUrl()).into(image);
        dialog = new Dialog(activity);
        dialog.setContentView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ColumnNavigator.openAdvDetail(context, adv);
            }
        });
        dialog.show();
    }
}
