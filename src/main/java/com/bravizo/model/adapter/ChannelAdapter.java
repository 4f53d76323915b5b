/*
 * Binds a list of ChannelBean entries to rows that show a numbered line label and the channel's
 * name, drawing the row at selectedPosition in selectedColor and all others in white. Callers move
 * the highlight through setSelectedPosition, which rebinds every row. Taps reach one
 * OnChannelClickListener, which receives the tapped row's adapter position.
 */
package com.bravizo.model.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bravizo.model.R;
import com.bravizo.model.view.SelectorUtils;
import com.galvovex.common.bean.ChannelBean;

import java.util.ArrayList;

public class ChannelAdapter extends RecyclerView.Adapter {

    public interface OnChannelClickListener {
        void onChannelClick(int position);
    }

    public ChannelAdapter(Context context, int selectedColor, ArrayList<ChannelBean> channelBeans){
        this.context = context;
        this.selectedColor = selectedColor;
        // This replaces the empty list from the field initializer, which runs before the
        // constructor body; a null list makes getItemCount return 0.
        this.channels = channelBeans;
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // A full rebind is used so that both the old and the new selected rows redraw.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(channels == null){
            return 0;
        }
        return channels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChannelViewHolder channelViewHolder = (ChannelViewHolder) holder;
        // Only positions 0 through 6 receive a line label, numbered one to seven in Chinese.
        if(position == 0){
            channelViewHolder.lineText.setText("线路一");
        } else if (position == 1) {
            channelViewHolder.lineText.setText("线路二");
        } else if (position == 2) {
            channelViewHolder.lineText.setText("线路三");
        } else if (position == 3) {
            channelViewHolder.lineText.setText("线路四");
        } else if (position == 4) {
            channelViewHolder.lineText.setText("线路五");
        } else if (position == 5) {
            channelViewHolder.lineText.setText("线路六");
        } else if (position == 6) {
            channelViewHolder.lineText.setText("线路七");
        }
        // The name comes from the ChannelName field of the bean at the same index.
        channelViewHolder.nameText.setText(channels.get(position).ChannelName);

        // Both selector drawables use corner radius 20 and a 1-pixel stroke; they differ from the
        // unselected branch only in using selectedColor instead of white.
        if(selectedPosition == position){
            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setCornerRadius(20);
            drawable1.setStroke(1, selectedColor);

            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setCornerRadius(20);
            drawable2.setStroke(1, selectedColor);

            Drawable drawable = SelectorUtils.newSelector(context, drawable1, drawable2, drawable2, drawable2);
            channelViewHolder.lineLayout.setBackgroundDrawable(drawable);
            channelViewHolder.lineText.setTextColor(selectedColor);
            channelViewHolder.nameText.setTextColor(selectedColor);

            channelViewHolder.lineText.setTextColor(selectedColor);
            channelViewHolder.nameText.setTextColor(selectedColor);

        } else {
            GradientDrawable drawable1 = new GradientDrawable();
            drawable1.setCornerRadius(20);
            drawable1.setStroke(1, Color.WHITE);

            GradientDrawable drawable2 = new GradientDrawable();
            drawable2.setCornerRadius(20);
            drawable2.setStroke(1, Color.WHITE);

            Drawable drawable = SelectorUtils.newSelector(context, drawable1, drawable2, drawable2, drawable2);
            channelViewHolder.lineLayout.setBackgroundDrawable(drawable);

            channelViewHolder.lineText.setTextColor(Color.WHITE);
            channelViewHolder.nameText.setTextColor(Color.WHITE);

            channelViewHolder.lineText.setTextColor(Color.WHITE);
            channelViewHolder.nameText.setTextColor(Color.WHITE);
        }

        // position is captured at bind time, so the listener receives the index this row had when
        // it was last bound.
        channelViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onChannelClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item layout root's layout_ attributes have no parent
        // to resolve against.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_channel_item, null);
        ChannelViewHolder channelViewHolder = new ChannelViewHolder(view);
        return channelViewHolder;
    }



    class ChannelViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lineLayout;
        TextView lineText;
        TextView nameText;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            lineLayout = itemView.findViewById(R.id.lay_channel_item);
            lineText = itemView.findViewById(R.id.channel_line);
            nameText = itemView.findViewById(R.id.channel_name);

        }
    }

    ArrayList<ChannelBean> channels = new ArrayList<>();
    Context context;
    /**
     * Color int used for the selected row's stroke and text.
     */
    int selectedColor;

    OnChannelClickListener listener;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedPosition is called.
     */
    int selectedPosition;
}
