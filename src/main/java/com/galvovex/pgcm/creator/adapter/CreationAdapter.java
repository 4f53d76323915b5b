/*
 * Binds each AudioArticleBean to a row showing title, publish time, cover image and, in edit mode,
 * a selection label. The adapter keeps an edit-mode flag and a list of selected file IDs;
 * toggleEditMode and toggleSelectAll reset or fill that list and rebind every row. In edit mode a
 * row tap flips its article's ID in or out of the list. Otherwise a tap opens the new or old
 * publish screen, chosen by FenceSetting.creation_new_style, passing the bean as "changeData" and
 * whether this is the subscription list.
 */
package com.galvovex.pgcm.creator.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.creation.fragment.CreationListFragment;
import com.galvovex.pgcm.creation.views.PublishCreationActivity;
import com.galvovex.pgcm.creation.views.PublishCreationActivityOld;

import java.util.ArrayList;

/**
 * Rows of a member's creation articles. In edit mode a tap selects or unselects an article
 * (selectedIds, for deleting); otherwise it opens the article in the publish screen to edit it
 * ("changeData"). subListFlag "1" marks the subscription list.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.Holder> {
    private final Context context;
    private final int themeColor;
    /**
     * Public so callers can swap or change the list; getItemCount copes with null.
     */
    public ArrayList<AudioArticleBean> dataList;
    /**
     * Holds file IDs, not row positions; contains and remove compare the boxed Integers by value.
     */
    public ArrayList<Integer> selectedIds = new ArrayList<>();
    public String subListFlag;
    private boolean editMode;

    public CreationAdapter(CreationListFragment fragment, String subListFlag, String pageType, String status,
                           ArrayList<AudioArticleBean> dataList, int themeColor, Context context) {
        this.subListFlag = subListFlag;
        this.dataList = dataList;
        this.themeColor = themeColor;
        this.context = context;
    }

    public void toggleEditMode() {
        // Entering or leaving edit mode always starts with nothing selected.
        editMode = !editMode;
        selectedIds.clear();
        notifyDataSetChanged();
    }

    /** Selects every article, or none when all were selected. */
    public void toggleSelectAll() {
        // Decided by count: with 3 articles and 3 selected, everything is cleared; with 2
        // selected, all 3 IDs are added. Clearing first keeps the list free of duplicates.
        boolean all = selectedIds.size() == dataList.size();
        selectedIds.clear();
        if (!all) {
            for (AudioArticleBean bean : dataList) {
                selectedIds.add(bean.getFileID());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AudioArticleBean bean = dataList.get(position);
        holder.title.setText(bean.getTitle());
        holder.time.setText(bean.getPublishTime());
        boolean selected = selectedIds.contains(bean.getFileID());
        // Shows "已选择" (selected) or "未选择" (not selected) only in edit mode, and an empty label
        // otherwise.
        holder.desc.setText(editMode ? (selected ? "已选择" : "未选择") : "");
        holder.desc.setTextColor(themeColor);
        // The placeholder shows while the image loads, and also when pic1 gives nothing to load.
        Glide.with(context).load(bean.getPic1()).placeholder(R.drawable.holder_32).into(holder.image);
        // A new listener is set on every bind, so a recycled row acts on the bean it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // The cast makes this remove(Object) instead of remove(int index); without it,
                    // file ID 5 would remove whatever sits at position 5. A false result means the
                    // ID was not selected, so it is added.
                    if (!selectedIds.remove((Integer) bean.getFileID())) {
                        selectedIds.add(bean.getFileID());
                    }
                    // Rebinds every row so the labels show the new selection.
                    notifyDataSetChanged();
                } else {
                    // The screen class is chosen at tap time from the app's current settings.
                    Intent intent = new Intent(context, ReaderApplication.getInstace().configBean.FenceSetting.creation_new_style
                            ? PublishCreationActivity.class : PublishCreationActivityOld.class);
                    intent.putExtra("changeData", bean);
                    // True only when subListFlag is exactly "1"; a null flag gives false.
                    intent.putExtra("isSubList", "1".equals(subListFlag));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return dataList != null ? dataList.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView desc;
        final TextView time;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            title = view.findViewById(R.id.item_title);
            desc = view.findViewById(R.id.item_desc);
            time = view.findViewById(R.id.item_time);
        }
    }
}
