/*
 * Supplies the menu rows of a list: each row shows a MenuItem's icon and title, plus a red dot on
 * one row when the stored interaction info flags a reply. Rows are inflated once and reused
 * through a ViewHolder kept as the row's tag. Calling setInteractionEntity stores the info and
 * redraws the rows, which is how the dot appears or clears.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.ui.MenuItem;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;

import java.util.ArrayList;

public class UserCenterAdapter extends BaseAdapter {
    private ArrayList<MenuItem> items = new ArrayList<MenuItem>();

    private Context context;
    private AccountBaseInfo.InteractionEntity interactionEntity;


    /**
     * Keeps the caller's list itself as the data in place of the field's initial empty list, so
     * later changes to that list show on the next redraw.
     */
    public UserCenterAdapter(Activity activity, Context context, ArrayList<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setInteractionEntity(AccountBaseInfo.InteractionEntity interactionEntity) {
        this.interactionEntity = interactionEntity;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list asks getItem and getView for no position.
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with no holder in its tag is inflated anew, so only views made here are
        // reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.user_center_item, parent,
                    false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.userCenterLeftIv.setImageDrawable(convertView.getResources().getDrawable(items.get(position).getIconRes()));
        holder.userCenterMiddleTv.setText(items.get(position).getTitle());

        // The dot is turned off on every other row too, so a recycled row keeps no dot for a title
        // that does not match.
        if (interactionEntity != null && (interactionEntity.getTipoffReply() == 1 || interactionEntity.getPoliticsReply() == 1)) {

            // Example: with getTipoffReply() 0 and getPoliticsReply() 1, only the row whose title
            // equals the navigation_left_active string shows the dot. With both flags 0, or with
            // no info set, every row hides it.
            if (items.get(position).getTitle().equals(context.getString(R.string.navigation_left_active))) {
                holder.left_drawer_red_dot.setVisibility(View.VISIBLE);
            } else {
                holder.left_drawer_red_dot.setVisibility(View.GONE);
            }

        } else {
            holder.left_drawer_red_dot.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.user_center_item_left_iv)
        ImageView userCenterLeftIv;
        @BindView(R.id.user_center_item_middle_tv)
        TextView userCenterMiddleTv;
        @BindView(R.id.user_center_item_right_iv)
        ImageView userCenterRightIv;

        @BindView(R.id.left_drawer_red_dot)
        ImageView  left_drawer_red_dot;//参与中未读消息提示的小红点

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
