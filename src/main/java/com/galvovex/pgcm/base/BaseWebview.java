package com.galvovex.pgcm.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web view (X5). A long press on a picture hands the picture's url to the
 * ScanQrCallback, so that the screen can look for QR codes in it.
 */
public class BaseWebview extends WebView {

    public interface ScanQrCallback {
        /** data: the picture url; imageType: "1" for a picture given by url. */
        void onScanQrResult(String data, String imageType);
    }

    private ScanQrCallback scanQrCallback;

    public BaseWebview(Context context) {
        this(context, null);
    }

    public BaseWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HitTestResult result = getHitTestResult();
                if (scanQrCallback != null && result != null
                        && (result.getType() == HitTestResult.IMAGE_TYPE || result.getType() == HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    scanQrCallback.onScanQrResult(result.getExtra(), "1");
                    return true;
                }
                return false;
            }
        });
    }

    public void setReturnScanQrCodeData(ScanQrCallback callback) {
        this.scanQrCallback = callback;
    }

    /** Stops the page and frees the view. */
    public void release() {
        stopLoading();
        removeAllViews();
        destroy();
    }
}
