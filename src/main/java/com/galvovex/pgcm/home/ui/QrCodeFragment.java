/*
 * The view is only a centred hint; the work happens in an EventBus handler that is registered only
 * between onStart and onStop. A chosen picture arrives as a sticky event and is sent through the
 * host BaseActivity's ScanQrUrlData. The reply is parsed into a list of codes, the host's dialog
 * lets the user pick one, and openResult opens or shows it. The host must be a BaseActivity, or
 * the event is dropped.
 */
package com.galvovex.pgcm.home.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.QRCodeBean;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The QR code mode of the scan page. The camera preview is a device and is not shown here; a
 * picture chosen on the scan page (ImageSelectedEvent) is sent to the server, which reads its QR
 * codes; the code the user picks is opened (a link as a web page, other text is shown).
 */
public class QrCodeFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView hint = new TextView(getContext());
        hint.setGravity(Gravity.CENTER);
        hint.setText(R.string.scan_qrcode_hint);
        return hint;
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        // While stopped, a sticky event waits, and it is delivered at the next register in
        // onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Sticky, so a picture chosen while this fragment was not registered still arrives once it
     * registers; main thread, because the handler shows toasts and a dialog.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onImageSelected(EventMessages.ImageSelectedEvent event) {
        // Removing the sticky event stops the same picture from being sent again at the next
        // onStart.
        EventBus.getDefault().removeStickyEvent(event);
        // A failed selection, or a host that is not a BaseActivity, ends here quietly.
        if (!event.success || !(getActivity() instanceof BaseActivity)) {
            return;
        }
        final BaseActivity activity = (BaseActivity) getActivity();
        activity.ScanQrUrlData(getString(R.string.post_sid), event.path, "1", new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                List<QRCodeBean.ListBean> codes = activity.getScanQrJson2Str(json);
                // An empty parse result shows the "none" toast instead of an empty dialog.
                if (codes.isEmpty()) {
                    ToastUtils.show(getString(R.string.scan_qrcode_none));
                    return;
                }
                // A picture can hold several codes, so the user picks one, and only that one is
                // opened.
                activity.showScanDialog(activity, codes, new BaseActivity.ScanResultCallback() {
                    @Override
                    public void onScanResult(String data) {
                        openResult(data);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                // A failed request shows the same toast as a picture with no codes.
                ToastUtils.show(getString(R.string.scan_qrcode_none));
            }
        });
    }

    private void openResult(String data) {
        // A valid URL opens as a web page with an empty column name; any other text is shown as a
        // toast.
        if (StringUtils.isValidUrl(data)) {
            Bundle bundle = new Bundle();
            bundle.putString("url", data);
            bundle.putString("columnName", "");
            ColumnNavigator.openWebPage(getContext(), bundle);
        } else {
            ToastUtils.show(data);
        }
    }
}
