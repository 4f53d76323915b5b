/*
 * Shows a list of TipOffClassBean categories in a RecyclerView as rounded labels and highlights
 * the one whose id equals selectedId. The constructor and both refresh methods keep a reference to
 * the caller's list rather than a copy. When asked, they insert an extra entry with id 0 at the
 * head of that list, so the caller's list is changed. Each bind shortens long names, picks the
 * colours from the selection state and dark mode, and wires a click that passes the position and
 * bean to the registered ItemClickListener. The adapter never changes selectedId itself; callers
 * write it and then call a notify method.
 */
package com.galvovex.pgcm.baoliao.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.home.model.TipOffClassBean;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ClassFilterAdapter extends RecyclerView.Adapter<ClassFilterAdapter.ClassViewHolder> {

    private int spanCount = 4;
    private Context context;
    public List<TipOffClassBean> classes;
    public int selectedId = 0;
    public ItemClickListener itemClickListener;
    /**
     * Measured width of each bound item's parent layout, keyed by adapter position. It is filled
     * after layout from a posted runnable in onBindViewHolder.
     */
    private HashMap<Integer, Integer> itemWidths = new HashMap<>();

    /**
     * With needAdd, the id-0 entry is prepended and is selected at once, because selectedId starts
     * at 0. Without it, the first bean's id is selected. A null list leaves selectedId at 0 and
     * makes the adapter empty.
     */
    public ClassFilterAdapter(boolean needAdd, int spanCount, List<TipOffClassBean> classes, Context context) {
        this.classes = classes;
        this.context = context;
        this.spanCount = spanCount;
        if (classes != null && needAdd) {
            addAllOption();
        } else if (!needAdd && classes != null && classes.size() > 0) {
            selectedId = classes.get(0).id;
        }
    }

    /**
     * Inserts at index 0 of the current classes list, so that list must be non-null and
     * modifiable. Each call adds another entry, so two calls on the same list give two id-0 rows.
     */
    public void addAllOption() {
        TipOffClassBean allOption = new TipOffClassBean();
        allOption.name = "全部";
        allOption.id = 0;
        allOption.createTime = "";
        allOption.description = "全部";
        classes.add(0, allOption);
    }

    @Override
    public void onBindViewHolder(final ClassViewHolder holder, final int position) {
        String className = classes.get(position).name;
        // Names longer than 6 characters are cut to their first 6 plus "...", so a 9-character
        // name shows as 6 characters and an ellipsis. Empty names are set unchanged.
        if (!StringUtils.isEmpty(className) && className.length() > 6) {
            String title = className.substring(0, 6) + "...";
            holder.titleView.setText(title);
        } else {
            holder.titleView.setText(className);
        }
        GradientDrawable shape;
        // Colours depend on whether this bean's id equals selectedId and on dark mode. The shape
        // helper gets true and 0 for the selected item, and false and 1dp for the others.
        if (selectedId == classes.get(position).id) {
            shape = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(context, 20), ReaderApplication.getInstace().dialogColor, true, 0);
            holder.titleView.setTextColor(context.getResources().getColor(ReaderApplication.getInstace().isDarkMode ? R.color.white_dark : R.color.white_light));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(ReaderApplication.getInstace().isDarkMode ? R.color.title_text_color_dark : R.color.title_text_color_light));
            shape = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(context, 20),
                    ReaderApplication.getInstace().isDarkMode ? context.getResources().getColor(R.color.title_text_color_dark) : Color.parseColor("#dddddd"),
                    false, DensityUtils.dip2px(context, 1));
        }
        holder.parentLayout.setBackground(shape);

        // Posted to the root view's queue so the width is read after layout has run. Binding the
        // same position again overwrites its map entry.
        holder.itemView.getRootView().post(new Runnable() {
            @Override
            public void run() {
                int width = holder.parentLayout.getWidth();
                Logger2.debug("test55", "position：" + position + "     width:" + width);
                itemWidths.put(position, width);
                Logger2.debug("test55", "mapCount:" + itemWidths.size());
            }
        });

        // Replaces the listener set in the ClassViewHolder constructor and captures position at
        // bind time, so the index reported is the one from the latest bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position, classes.get(position));
                }
            }
        });
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (ReaderApplication.getInstace().olderVersion == true)
            view = mInflater.inflate(R.layout.baoliao_class_item_layout, parent, false);
        else
            view = mInflater.inflate(R.layout.baoliao_class_item_layout, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return classes == null ? 0 : classes.size();
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;

    }

    /**
     * Caches the title and parent layout views that are looked up once per inflated item.
     */
    public class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LinearLayout parentLayout;

        public ClassViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.parent_layout);
            // Reports getLayoutPosition and the bean at that position. onBindViewHolder replaces
            // this listener on every bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemClickListener listener = getAdapter().itemClickListener;
                    if (listener != null) {
                        listener.onItemClick(v, getLayoutPosition(), getAdapter().classes.get(getLayoutPosition()));
                    }
                }
            });
        }

        private ClassFilterAdapter getAdapter() {
            return ClassFilterAdapter.this;
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, TipOffClassBean tipOffClassBean);
    }

    /**
     * Swaps in the given list without copying it and redraws every row. With needAdd, the id-0
     * entry is inserted into that list, which must then be non-null. selectedId is kept as it was,
     * even if no bean in the new list has that id.
     */
    public void refreshClasses(List<TipOffClassBean> classes, boolean needAdd) {
        this.classes = classes;
        if (needAdd) {
            addAllOption();
        }
        notifyDataSetChanged();
    }

    /**
     * Same effect as refreshClasses: the new list is stored by reference, optionally gets the id-0
     * head entry, and all rows are rebound.
     */
    public void replaceClasses(List<TipOffClassBean> newClasses, boolean needAdd) {
        this.classes = newClasses;
        if (needAdd) {
            addAllOption();
        }
        notifyDataSetChanged();
    }
}
