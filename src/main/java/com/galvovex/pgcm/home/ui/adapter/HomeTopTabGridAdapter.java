package com.galvovex.pgcm.home.ui.adapter;

import android.content.Context;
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
 * One page of the user centre's top entries (a grid): the entries of page `page`, each its icon
 * (pageIndex) over its name (title), with a red dot where the interaction has unread replies of the
 * entry's kind (the kind is the entry's icon key, url).
 */
public class HomeTopTabGridAdapter extends BaseAdapter {

    public static final int PAGE_SIZE = 8;

    private final Context context;
    private final ArrayList<PageUiState> tabs;
    private final int page;
    private final int themeColor;
    private AccountBaseInfo.InteractionEntity interaction;

    public HomeTopTabGridAdapter(Context context, ArrayList<PageUiState> tabs, int page, int themeColor) {
        this.context = context;
        this.tabs = tabs;
        this.page = page;
        this.themeColor = themeColor;
    }

    public void setInteractionEntity(AccountBaseInfo.InteractionEntity interaction) {
        this.interaction = interaction;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.max(0, Math.min(PAGE_SIZE, tabs.size() - page * PAGE_SIZE));
    }

    @Override
    public PageUiState getItem(int position) {
        return tabs.get(page * PAGE_SIZE + position);
    }

    @Override
    public long getItemId(int position) {
        return page * PAGE_SIZE + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypefaceTextView cell = convertView instanceof TypefaceTextView ? (TypefaceTextView) convertView : new TypefaceTextView(context);
        int padding = DensityUtils.dip2px(context, 8f);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        PageUiState tab = getItem(position);
        cell.setText(tab.getTitle());
        cell.setCompoundDrawablesWithIntrinsicBounds(0, tab.getPageIndex(), unread(tab.getUrl()) > 0 ? android.R.drawable.presence_busy : 0, 0);
        return cell;
    }

    private int unread(String key) {
        if (interaction == null || key == null) {
            return 0;
        }
        switch (key) {
            case "icon_tab_msg":
                return interaction.getUnRedMsgReply();
            case "icon_tab_comment":
                return interaction.getCommentReply();
            case "icon_tab_tougao":
                return interaction.getTipoffReply();
            case "icon_tab_activites":
                return interaction.getActivityReply();
            case "icon_tab_huati":
                return interaction.getTopicPlusReply();
            case "icon_tab_wenda":
                return interaction.getAskPlusReply();
            case "icon_tab_wenzheng":
                return interaction.getPoliticsReply();
            default:
                return 0;
        }
    }
}
