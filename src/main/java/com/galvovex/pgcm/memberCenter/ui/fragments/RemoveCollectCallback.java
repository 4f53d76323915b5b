/*
 * Handles the server answer to a remove event sent by CollectDialogCallback for a server-side
 * saved item. A failure only shows a toast. A success shows a message, drops the entry at the
 * dialog's position from the fragment's list, and then redraws or shows the empty state.
 */
package com.galvovex.pgcm.memberCenter.ui.fragments;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;

class RemoveCollectCallback implements ResultCallback<EventResponse> {
    final CollectDialogCallback dialogCallback;

    RemoveCollectCallback(CollectDialogCallback dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onFail(EventResponse failedEvent) {
        ToastUtils.show(this.dialogCallback.itemListener.fragment.getResources().getString(R.string.base_remove_collect_fail));
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(EventResponse result) {
        String msg;

        // The message is the fixed removed text when isSuccess is true, else the server's msg if
        // it is present, else the fixed failure text.
        if (result.isSuccess()) {
            msg = dialogCallback.itemListener.fragment.getResources().getString(R.string.setting_collect_remove);
        } else if (!StringUtils.isEmpty(result.getMsg())) {
            msg = result.getMsg();
        } else {
            msg = dialogCallback.itemListener.fragment.getResources().getString(R.string.base_remove_collect_fail);
        }
        ToastUtils.show(msg);
        // The entry is removed whenever onSuccess runs, whatever isSuccess says. position must
        // still be a valid index into collectList, or ArrayList.remove throws.
        dialogCallback.itemListener.fragment.collectList.remove(dialogCallback.position);
        dialogCallback.itemListener.fragment.collectAdapter.setData(dialogCallback.itemListener.fragment.collectList);
        dialogCallback.itemListener.fragment.collectAdapter.notifyDataSetChanged();
        if (dialogCallback.itemListener.fragment.collectList.size() == 0) {
            dialogCallback.itemListener.fragment.showError("");
        }
    }
}
