/*
 * Adapts a possibly null list of payers to item_pay_user_list rows, recycling rows through a
 * UserListHolder kept in the tag. Each bind shows the nickname and the first ten characters of the
 * pay time. The avatar is loaded by Glide only when ThemeData reports WiFi, and is grayed when the
 * gray theme is on.
 */
package com.galvovex.pgcm.pay.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galvovex.common.util.ViewGrayUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.pay.PayCommentBean
import java.util.ArrayList

class UserListAdapter(private val users: ArrayList<PayCommentBean.ListBean>?, private val context: Context) : BaseAdapter() {
    private var theme: ThemeData

    init {
        // The application context must implement ThemeData, otherwise construction throws
        // ClassCastException.
        theme = ReaderApplication.applicationContext as ThemeData
    }

    override fun getCount(): Int {
        return users?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        return users?.get(position) ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: UserListHolder
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_pay_user_list, null)
            holder = UserListHolder(convertView)
            convertView!!.tag = holder
        } else {
            holder = convertView.tag as UserListHolder
        }

        if (null != users) {
            holder.nameView.text = "" + users[position].nickName
            // payTime must be non-null and at least ten characters long, or substring throws. A
            // null nickName is shown as the text null.
            holder.timeView.text = "" + users[position].payTime.substring(0, 10)

            // Without WiFi the placeholder is set directly, which also replaces any avatar left on
            // a recycled row.
            if (theme.isWiFi) {
                Glide.with(context).load(users[position].faceUrl).centerCrop().placeholder(R.drawable.sub_normal_icon11).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.avatarView)
            } else {
                holder.avatarView.setImageDrawable(context.resources.getDrawable(R.drawable.sub_normal_icon11))
            }

            // Graying is applied only when themeGray is 1.
            if(theme.themeGray==1){
                ViewGrayUtils.setGray(holder.avatarView)
            }


        }
        return convertView!!
    }
}
