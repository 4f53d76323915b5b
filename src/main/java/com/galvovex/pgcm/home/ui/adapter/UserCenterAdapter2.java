/*
 * Feeds a ListView of user-centre menu rows, each row a single text view with the entry's icon on
 * its left and its name as text. The unread state is kept apart from the item list.
 * setInteractionEntity stores the latest counts and asks the list to redraw, and getView then
 * calls hasUnread to decide whether the first row gets a red marker on its right. The older flag,
 * fixed at construction, selects the larger text size.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvovex.pgcm.home.ui.PageUiState;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.TypefaceTextView;

import java.util.ArrayList;

/**
 * The menu of the user centre (a list): each entry's icon (pageIndex) and name (title); an entry
 * with unread replies (the interaction counts) is marked with a red dot.
 */
public class UserCenterAdapter2 extends BaseAdapter {

    private final ArrayList<PageUiState> items;
    private final Context context;
    private final boolean older;
    /**
     * Null until setInteractionEntity is first called; while it is null, no row shows the marker.
     */
    private AccountBaseInfo.InteractionEntity interaction;

    public UserCenterAdapter2(ArrayList<PageUiState> items, Context context, boolean older) {
        this.items = items;
        this.context = context;
        this.older = older;
    }

    public void setInteractionEntity(AccountBaseInfo.InteractionEntity interaction) {
        this.interaction = interaction;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PageUiState getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is already a TypefaceTextView. Every property is
        // set again below, so a reused row carries nothing over from its former position.
        TypefaceTextView row = convertView instanceof TypefaceTextView ? (TypefaceTextView) convertView : new TypefaceTextView(context);
        int padding = DensityUtils.dip2px(context, 14f);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setCompoundDrawablePadding(padding);
        row.setTextSize(older ? 18 : 15);
        PageUiState item = items.get(position);
        row.setText(item.getTitle());
        row.setTextColor(Color.DKGRAY);
        // Only position 0 can carry the marker, and only while the unread reply count is above
        // zero. Passing 0 for the other sides clears any drawable left over from reuse.
        row.setCompoundDrawablesWithIntrinsicBounds(item.getPageIndex(), 0, hasUnread() && position == 0 ? android.R.drawable.presence_busy : 0, 0);
        return row;
    }

    private boolean hasUnread() {
        return interaction != null && interaction.getUnRedMsgReply() > 0;
    }
}
