/*
 * Stand-in for AddressPicker's WheelView (com.example.addresspicker.widget), which no registry serves:
 * a wheel of items (the served NumberPicker turns it), shown by their text.
 */
package com.example.addresspicker.widget;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends NumberPicker {
    private final List<Object> items = new ArrayList<>();

    public WheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<?> data) {
        items.clear();
        items.addAll(data);
        String[] texts = new String[Math.max(1, items.size())];
        texts[0] = "";
        for (int i = 0; i < items.size(); i++) {
            texts[i] = formatItem(i);
        }
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(texts.length - 1);
        setDisplayedValues(texts);
    }

    public void setDefaultValue(Object value) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(value) || String.valueOf(items.get(i)).equals(String.valueOf(value))) {
                setValue(i);
                return;
            }
        }
    }

    public String formatItem(int position) {
        return position >= 0 && position < items.size() ? String.valueOf(items.get(position)) : "";
    }

    public Object getCurrentItem() {
        return items.isEmpty() ? null : items.get(getValue());
    }
}
