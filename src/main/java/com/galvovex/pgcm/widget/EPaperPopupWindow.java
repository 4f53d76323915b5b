/*
 * Builds a popup that holds a white ListView of the given sections, one row per map, in the
 * platform's one-line item layout. A tap goes straight to the caller's listener, which receives
 * the row's position within sections. The popup is half the screen wide and as tall as its
 * content.
 */
package com.galvovex.pgcm.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 读报列表的“选择版面”弹窗：各版的版名，点一项交给 listener。
 */
public class EPaperPopupWindow extends PopupWindow {

    public EPaperPopupWindow(int screenWidth, Activity activity, AdapterView.OnItemClickListener listener, int itemHeight, int y,
                             ArrayList<HashMap<String, String>> sections) {
        super(activity);
        ListView listView = new ListView(activity);
        listView.setBackgroundColor(Color.WHITE);
        // Each row shows the map's "name" value; SimpleAdapter shows an empty text for a map
        // without that key.
        listView.setAdapter(new SimpleAdapter(activity, sections, android.R.layout.simple_list_item_1, new String[]{"name"},
                new int[]{android.R.id.text1}));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
        setWidth(screenWidth / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set alongside outside touch so that a tap outside the popup can
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
