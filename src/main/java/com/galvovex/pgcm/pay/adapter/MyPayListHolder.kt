/*
 * Holds the views of one item_my_pay_comment row, so that PayCommentAdapter looks them up once per
 * inflated row and reuses them through the view tag.
 */
package com.galvovex.pgcm.pay.adapter

import android.view.View
import android.widget.TextView
import com.galvovex.pgcm.R

class MyPayListHolder(viewItem: View) {
    private var itemView: View
    val amountView: TextView
    var cancelView: TextView
    private val topView: View
    var centerView: View
    private var bottomView: View
    val timeView: TextView
    var titleView: TextView

    init {
        this.itemView = viewItem

        // Each cast throws if the id is missing from the row layout or is not a TextView.
        amountView = viewItem.findViewById<View>(R.id.pay_comment_amount_tv) as TextView
        cancelView = itemView.findViewById<View>(R.id.pay_comment_cannel_tv) as TextView
        topView = itemView.findViewById(R.id.pay_comment_top_v)
        centerView = itemView.findViewById(R.id.pay_comment_center_v)
        bottomView = itemView.findViewById(R.id.pay_comment_bottom_v)
        timeView = itemView.findViewById<View>(R.id.pay_comment_time_tv) as TextView
        titleView = itemView.findViewById<View>(R.id.pay_comment_title_tv) as TextView
    }
}
