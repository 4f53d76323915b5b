/*
 * Stand-in for AddressPicker's LinkageWheelLayout (com.example.addresspicker.widget), which no registry
 * serves: three wheels side by side; turning one tells the listener the three current items.
 */
package com.example.addresspicker.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.example.addresspicker.listener.LinkageSelectedListener;

public class LinkageWheelLayout extends LinearLayout {
    private final WheelView first;
    private final WheelView second;
    private final WheelView third;
    private LinkageSelectedListener listener;

    public LinkageWheelLayout(Context context) {
        super(context);
        first = new WheelView(context);
        second = new WheelView(context);
        third = new WheelView(context);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (listener != null) {
                    listener.onLinkageSelected(first.getCurrentItem(), second.getCurrentItem(), third.getCurrentItem());
                }
            }
        };
        for (WheelView wheel : new WheelView[]{first, second, third}) {
            wheel.setOnValueChangedListener(change);
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public WheelView getFirstWheelView() {
        return first;
    }

    public WheelView getSecondWheelView() {
        return second;
    }

    public WheelView getThirdWheelView() {
        return third;
    }

    public void setOnLinkageSelectedListener(LinkageSelectedListener listener) {
        this.listener = listener;
    }
}
