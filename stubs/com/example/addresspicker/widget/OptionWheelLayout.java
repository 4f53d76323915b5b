/*
 * Stand-in for AddressPicker's OptionWheelLayout (com.example.addresspicker.widget), which no registry
 * serves: one wheel; turning it tells the listener the current option.
 */
package com.example.addresspicker.widget;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.example.addresspicker.listener.OptionSelectedListener;

public class OptionWheelLayout extends FrameLayout {
    private final WheelView wheel;
    private OptionSelectedListener listener;

    public OptionWheelLayout(Context context) {
        super(context);
        wheel = new WheelView(context);
        wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onOptionSelected(newVal, wheel.getCurrentItem());
                }
            }
        });
        addView(wheel);
    }

    public void setOnOptionSelectedListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    public WheelView getWheelView() {
        return wheel;
    }
}
