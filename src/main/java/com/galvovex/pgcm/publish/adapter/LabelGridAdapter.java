/*
 * Shows labels as rounded, single-line text cells in a grid and keeps a caller-owned map of
 * checked label ids in step with taps. setData copies the label list but keeps the map itself, so
 * the caller sees each put or remove a tap makes. After each tap the listener hears the new state,
 * and the whole grid is redrawn so every cell rereads the map. Checked cells take the app's dialog
 * colour.
 */
package com.galvovex.pgcm.publish.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.classTag.bean.ClassTagBean;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The labels (标签) an article can carry, in a grid: a label is checked when its id is in the map given to
 * {@link #setData}; a tap checks or unchecks it, updates that map and tells the {@link OnLabelCheckListener}.
 */
public class LabelGridAdapter extends BaseAdapter {

    public interface OnLabelCheckListener {
        /** isAdd: the label was checked (else unchecked). */
        void onLabelChecked(ClassTagBean label, boolean isAdd);
    }

    private final Context context;
    private final List<ClassTagBean> labels = new ArrayList<>();
    /**
     * Keys are label ids, and a checked id maps to that id as text, e.g. 12 -> "12". setData
     * replaces this map rather than copying it.
     */
    private HashMap<Integer, String> checked = new HashMap<>();
    private OnLabelCheckListener listener;
    private final int themeColor;

    public LabelGridAdapter(Context context) {
        this.context = context;
        // Falls back to a fixed red when there is no application instance or its dialog colour is
        // 0.
        int color = ReaderApplication.getInstace() != null ? ReaderApplication.getInstace().dialogColor : 0;
        themeColor = color != 0 ? color : Color.parseColor("#E02020");
    }

    public void setOnLabelCheckListener(OnLabelCheckListener listener) {
        this.listener = listener;
    }

    /** The labels, and the ids checked (the map is the caller's and is kept up to date). */
    public void setData(List<ClassTagBean> labels, HashMap<Integer, String> checked) {
        // The label list is copied, so later changes to the caller's list do not show until
        // setData is called again.
        this.labels.clear();
        if (labels != null) {
            this.labels.addAll(labels);
        }
        // A null map becomes a fresh private one, so taps still toggle cells but no caller sees
        // the result.
        this.checked = checked != null ? checked : new HashMap<Integer, String>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public ClassTagBean getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, since labels have no stable id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view;
        // Only a TextView made in the branch below is reused. Its gravity, size, padding and
        // layout params from creation carry over, so only text and colours are set on each bind.
        if (convertView instanceof TextView) {
            view = (TextView) convertView;
        } else {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(13);
            view.setSingleLine(true);
            int padding = DensityUtils.dip2px(context, 6);
            view.setPadding(padding, padding, padding, padding);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        final ClassTagBean label = labels.get(position);
        // The checked state is read at bind time and captured by the click listener below.
        final boolean isChecked = checked.containsKey(label.id);
        view.setText(label.tagName);
        // A new background is built on each bind. A checked cell fills and outlines with the theme
        // colour and uses white text; an unchecked one is transparent with a light grey outline
        // and dark text.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dip2px(context, 14));
        background.setStroke(DensityUtils.dip2px(context, 1), isChecked ? themeColor : Color.parseColor("#DDDDDD"));
        background.setColor(isChecked ? themeColor : Color.TRANSPARENT);
        view.setBackground(background);
        view.setTextColor(isChecked ? Color.WHITE : Color.parseColor("#333333"));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles against the captured state. This stays correct because
                // notifyDataSetChanged below rebinds every cell, giving each listener the new
                // state.
                if (isChecked) {
                    checked.remove(label.id);
                } else {
                    checked.put(label.id, label.id + "");
                }
                if (listener != null) {
                    // The listener gets the label's new state: true when this tap checked it.
                    listener.onLabelChecked(label, !isChecked);
                }
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
