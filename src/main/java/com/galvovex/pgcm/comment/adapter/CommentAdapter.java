/*
 * Binds NewsComment.ListEntity rows into the comment_list_item layout for a ListView, reusing
 * inflated rows through ViewHolder tags. bind fills one row and wires its buttons. Reply and
 * delete go through the overridable onReply and onDelete, which by default forward to
 * OnCommentItemListener, so subclasses can reroute them. praise updates the item, the local
 * CommentPraiseDao record and the row before sending the event. bind, list and ViewHolder are
 * reachable from the package, which lets CommentAdapterNew reuse them in a RecyclerView.
 */
package com.galvovex.pgcm.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.provider.CommentPraiseDao;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a comment list: author, time and place, text (with the comment it answers), praise and
 * the reply and delete actions; delete is offered on the reader's own comments. A praise is sent
 * once and remembered in CommentPraiseDao.
 */
public class CommentAdapter extends BaseAdapter {

    /**
     * Callbacks of the default onReply and onDelete: item is the clicked ListEntity, params the
     * map built in bind.
     */
    public interface OnCommentItemListener {
        void onReplyClick(Object item);

        void onCommentItemDelete(HashMap params);
    }

    public Context context;
    protected ArrayList<NewsComment.ListEntity> list;
    /** number of hot comments at the top of the list */
    protected int hotCount;
    protected boolean isDarkMode;
    public String commentShowType;
    private OnCommentItemListener listener;
    /**
     * Built from the context in the constructor; holds the local praise record read in bind and
     * written in praise.
     */
    private final CommentPraiseDao praiseDao;

    public CommentAdapter(Context context, ArrayList<NewsComment.ListEntity> list, int hotCount, OnCommentItemListener listener, boolean isDarkMode) {
        this.context = context;
        this.list = list;
        this.hotCount = hotCount;
        this.listener = listener;
        this.isDarkMode = isDarkMode;
        praiseDao = new CommentPraiseDao(context);
    }

    /**
     * Calls listener without a null check, so an adapter built with a null listener must override
     * this and onDelete.
     */
    protected void onReply(NewsComment.ListEntity item) {
        listener.onReplyClick(item);
    }

    protected void onDelete(HashMap<String, String> params) {
        listener.onCommentItemDelete(params);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * No bounds check: position must be below getCount.
     */
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when the ListView has none to recycle; the holder is stored
        // as the view's tag for later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rebound on each call, because a recycled row still carries the previous
        // item's texts, visibility and listeners.
        bind(holder, list.get(position));
        return convertView;
    }

    protected ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    protected void bind(final ViewHolder holder, final NewsComment.ListEntity item) {
        // An empty user name shows the base_mobile_user string instead.
        holder.userName.setText(StringUtils.isEmpty(item.getUserName()) ? context.getString(R.string.base_mobile_user) : item.getUserName());
        // With an ipLocation, the row shows the creation time, a space, then the location; without
        // one, only the time.
        holder.time.setText(StringUtils.isEmpty(item.getIpLocation()) ? item.getCreateTime() : item.getCreateTime() + " " + item.getIpLocation());
        holder.content.setText(item.getContent());
        // A reply is recognised by a non-empty parentUserName, not by parentID.
        boolean isReply = !StringUtils.isEmpty(item.getParentUserName());
        // Visibility is set in both cases so a recycled row does not keep an old quoted comment.
        holder.parent.setVisibility(isReply ? View.VISIBLE : View.GONE);
        if (isReply) {
            holder.parent.setText(item.getParentUserName() + "：" + item.getParentContent());
        }
        Glide.with(context).load(item.getFaceUrl()).placeholder(R.drawable.sub_normal_icon11).into(holder.face);
        // Local praise record for this comment id; a value above zero marks the comment as praised
        // on this device.
        final int praised = praiseDao.getPraiseCount(item.getCommentID());
        // Shows the larger of the server and local counts, so a praise the server has not counted
        // yet still shows: server 5 and local 6 give 6. A count of zero shows empty text.
        int count = Math.max(item.getCountPraise(), praised);
        holder.praiseCount.setText(count > 0 ? String.valueOf(count) : "");
        holder.praiseImg.setVisibility(praised > 0 ? View.GONE : View.VISIBLE);
        holder.praisedImg.setVisibility(praised > 0 ? View.VISIBLE : View.GONE);
        // The praise button is hidden once the comment is praised, so it cannot be tapped again
        // for a comment the DAO marks as praised.
        holder.praiseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                praise(holder, item);
            }
        });
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReply(item);
            }
        });
        // uid is read at bind time and reused in the delete params; when the common params have no
        // uid, no row shows delete.
        final String uid = ApiUrls.getCommonParams().get("uid");
        boolean isMine = uid != null && uid.equals(String.valueOf(item.getUserID()));
        holder.delete.setVisibility(isMine ? View.VISIBLE : View.GONE);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                // sid is read when delete is clicked, not when the row was bound.
                params.put("sid", ApiUrls.getCommonParams().get("sid"));
                params.put("commentID", String.valueOf(item.getCommentID()));
                params.put("userID", uid);
                onDelete(params);
            }
        });
    }

    /**
     * Sends the praise and shows it at once; the praise is remembered even if the request fails.
     */
    private void praise(ViewHolder holder, NewsComment.ListEntity item) {
        // Counts from the item's own count, not from the displayed maximum: an item count of 5
        // becomes 6, which is stored locally and shown.
        int count = item.getCountPraise() + 1;
        item.setCountPraise(count);
        praiseDao.updatePraise(item.getCommentID(), count);
        holder.praiseCount.setText(String.valueOf(count));
        holder.praiseImg.setVisibility(View.GONE);
        holder.praisedImg.setVisibility(View.VISIBLE);
        // Local state is written before the request, so a failed request leaves the praise shown
        // and displays nothing.
        ActivityEventModel.getInstance().submitEvent(item.getCommentID() + "", "1", "2", "0", new ResultCallback<EventResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(EventResponse response) {
                ToastUtils.show(context.getString(R.string.prise_sucess));
            }

            @Override
            public void onFail(EventResponse response) {
            }
        });
    }

    /**
     * Looks up all row views once per inflated layout; CommentAdapterNew builds one over its own
     * inflation of the same layout.
     */
    public static class ViewHolder {
        ImageView face;
        TextView userName;
        TextView time;
        TextView content;
        TextView parent;
        public ImageView praiseImg;
        public ImageView praisedImg;
        public TextView praiseCount;
        TextView reply;
        TextView delete;

        public ViewHolder(View view) {
            face = view.findViewById(R.id.comment_face);
            userName = view.findViewById(R.id.comment_user_name);
            time = view.findViewById(R.id.comment_time);
            content = view.findViewById(R.id.comment_content);
            parent = view.findViewById(R.id.comment_parent);
            praiseImg = view.findViewById(R.id.comment_praise_img);
            praisedImg = view.findViewById(R.id.comment_praised_img);
            praiseCount = view.findViewById(R.id.comment_praise_count);
            reply = view.findViewById(R.id.comment_reply);
            delete = view.findViewById(R.id.comment_delete);
        }
    }
}
