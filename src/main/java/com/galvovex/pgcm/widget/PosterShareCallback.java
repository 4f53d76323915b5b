/*
 * Receives the result of the poster download started by sharePoster. On success it queues a
 * PosterRunnable on the activity's UI thread if the share dialog still holds a context and
 * activity. On failure it shows a toast and closes both the share dialog and the poster dialog.
 */
package com.galvovex.pgcm.widget;

import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcmCommon.util.ToastUtils;

class PosterShareCallback implements HttpCallback<String> {
    final NewShareAlertDialog shareDialog;
    final PosterAlertDialog posterDialog;
    final String posterPath;
    final String posterUrl;

    PosterShareCallback(NewShareAlertDialog shareDialog, PosterAlertDialog posterDialog,
                        String posterPath, String posterUrl) {
        this.shareDialog = shareDialog;
        this.posterDialog = posterDialog;
        this.posterPath = posterPath;
        this.posterUrl = posterUrl;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String filePath) {
        // filePath is ignored, and the runnable uses the name chosen in sharePoster instead.
        if (shareDialog.context != null && shareDialog.activity != null) {
            shareDialog.activity.runOnUiThread(new PosterRunnable(this));
        }
    }

    @Override
    public void onFail(String strError) {
        ToastUtils.show(shareDialog.context, "海报生成失败，请重试");
        shareDialog.dismiss();
        if(posterDialog!=null){
            posterDialog.dismiss();
        }
    }

}
