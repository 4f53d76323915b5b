/*
 * Stand-in for AddressPicker's SexPicker (com.example.addresspicker), which no registry serves. A small
 * working replacement: a dialog with one wheel of "男" and "女" and OK/cancel, coloured as DialogHelper says;
 * OK tells the listener the current position and item.
 */
package com.example.addresspicker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.example.addresspicker.dialog.DialogHelper;
import com.example.addresspicker.listener.SexSelectedListener;
import com.example.addresspicker.widget.OptionWheelLayout;
import com.example.addresspicker.widget.WheelView;

import java.util.Arrays;

public class SexPicker {
    private final Activity activity;
    private final OptionWheelLayout wheelLayout;
    private SexSelectedListener listener;

    public SexPicker(Activity activity) {
        this.activity = activity;
        wheelLayout = new OptionWheelLayout(activity);
        getWheelView().setData(Arrays.asList("男", "女"));
    }

    /** The width of the dialog's body, in dp. */
    public void setBodyWidth(int widthDp) {
        int width = (int) (widthDp * activity.getResources().getDisplayMetrics().density);
        getWheelView().setLayoutParams(new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCycleDisabled(boolean disabled) {
        getWheelView().setWrapSelectorWheel(!disabled);
    }

    public void setDefaultValue(Object item) {
        getWheelView().setDefaultValue(item);
    }

    public void setOnSexPickedListener(SexSelectedListener listener) {
        this.listener = listener;
    }

    public OptionWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public WheelView getWheelView() {
        return wheelLayout.getWheelView();
    }

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(wheelLayout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            int position = getWheelView().getValue();
                            listener.onSexPicked(position, getWheelView().getCurrentItem());
                        }
                    }
                })
                .create();
        dialog.show();
        DialogHelper.applyColors(dialog, wheelLayout);
    }
}
