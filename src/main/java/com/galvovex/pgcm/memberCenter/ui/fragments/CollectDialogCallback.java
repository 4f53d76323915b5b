/*
 * Handles a choice in the long-press dialog for a saved item. The picked entry and its text are
 * ignored, so any selection removes the item. A locally stored item is deleted through the collect
 * content provider by its row id, and the list is then reloaded from the provider. A server-side
 * item is instead reported as a remove event, and RemoveCollectCallback applies the answer by list
 * position.
 */
package com.galvovex.pgcm.memberCenter.ui.fragments;

import android.content.ContentUris;
import android.net.Uri;
import android.view.View;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

class CollectDialogCallback implements MaterialDialog.ListCallback {
    final CollectItemListener itemListener;
    /**
     * True for rows read from the local provider; it chooses between a provider delete and a
     * server remove event.
     */
    final boolean isCollect;
    final int position;
    final HashMap tmpMap;

    CollectDialogCallback(CollectItemListener itemListener, boolean z, HashMap hashMap, int i) {
        this.itemListener = itemListener;
        isCollect = z;
        tmpMap = hashMap;
        position = i;
    }

    @Override
    public void onSelection(MaterialDialog dialog, View v, int which, CharSequence text) {
        Object type;
        if (isCollect) {
            // tmpMap must hold "colectID" as a decimal string, as getCollectList writes it, or
            // Integer.parseInt throws.
            int colectID = Integer.parseInt((String) tmpMap.get("colectID"));
            Uri theUri = ContentUris.withAppendedId(Uri.parse("content://com.galvovex.pgcm.provider.collectprovider/collectlib"), (long) colectID);
            Logger2.debug(itemListener.fragment.logTag, itemListener.fragment.logTag + "-theUri-" + theUri.toString());
            int ret = itemListener.fragment.context.getContentResolver().delete(theUri, null, null);
            Logger2.debug(itemListener.fragment.logTag, itemListener.fragment.logTag + "-ret-" + ret);
            // Only a delete that removed a row refreshes the screen; a result of zero leaves the
            // list as it is and shows no toast.
            if (ret > 0) {
                ToastUtils.show(itemListener.fragment.getResources().getString(R.string.setting_collect_remove));
                // Re-queries the whole provider rather than dropping one entry, so the list
                // matches storage; the 0 and 8 below are View.VISIBLE and View.GONE.
                ArrayList<HashMap<String, String>> collectList = itemListener.fragment.getCollectList();
                if (itemListener.fragment.collectAdapter == null || collectList == null || collectList.size() <= 0) {
                    itemListener.fragment.showError("");
                } else {
                    itemListener.fragment.collectAdapter.setData(collectList);
                    itemListener.fragment.collectAdapter.notifyDataSetChanged();
                    itemListener.fragment.newsListFragment.setVisibility(0);
                    itemListener.fragment.tvNoData.setVisibility(8);
                    itemListener.fragment.ivNoData.setVisibility(8);
                }
                return;
            }
            return;
        }
        // Maps articleType to the event type code: "99" gives "3", "6" gives "2", "16" gives "9",
        // "20" gives "10", and anything else gives "0". For example, a "16" gallery item is sent
        // as "9". tmpMap must contain articleType, since equals is called on the value.
        if (!((String) tmpMap.get("articleType")).equals("99")) {
            if (((String) tmpMap.get("articleType")).equals("6")) {
                type = "2";
            } else if (((String) tmpMap.get("articleType")).equals("16")) {
                type = "9";
            } else if (((String) tmpMap.get("articleType")).equals("20")) {
                type = "10";
            } else {
                type = "0";
            }

        } else {
            type = "3";
        }
        ActivityEventModel.getInstance().submitEvent((String) tmpMap.get("fileID"), (String) type, "7", "0", new RemoveCollectCallback(this));
    }
}
