/*
 * Holds the name, time and avatar views of one item_pay_user_list row, so UserListAdapter finds
 * them once per inflated row and reuses them via the tag.
 */
package com.galvovex.pgcm.pay.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galvovex.pgcm.R

class UserListHolder(viewItem: View) {
    private var itemView: View
    var nameView: TextView
    val timeView: TextView
    val avatarView: ImageView

    init {

        this.itemView = viewItem

        nameView = itemView.findViewById<View>(R.id.pay_user_list_name_tv) as TextView
        timeView = itemView.findViewById<View>(R.id.pay_user_list_time_tv) as TextView
        avatarView = itemView.findViewById<View>(R.id.pay_user_list_url_iv) as ImageView
    }
}
