/*
 * Adapts a possibly null list of pay records to item_my_pay_comment rows. Rows are recycled, with
 * a MyPayListHolder kept in each row's tag. Each bind shows the amount in yuan from cents, a
 * status label, the time and the title, and colors the amount and the center view with the app's
 * dialogColor.
 */
package com.galvovex.pgcm.pay.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.base.BaseListAdapter
import com.galvovex.pgcm.pay.PayCommentBean
import java.text.DecimalFormat
import java.util.ArrayList

class PayCommentAdapter(private val comments: ArrayList<PayCommentBean.ListBean>?, private val context: Context) : BaseListAdapter() {

    /**
     * Read once when the adapter is built, so a later theme color change shows only in a new
     * adapter.
     */
    private val dialogColor = ReaderApplication.getInstace().dialogColor

    override fun getCount(): Int {
        return comments?.size ?: 0
    }

    override fun getItem(position: Int): Any {
        // A null list yields 0 instead of a record.
        return comments?.get(position) ?: 0
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: MyPayListHolder
        // A new row is inflated without a parent, and its holder goes in the tag so recycled rows
        // skip the findViewById calls.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_my_pay_comment, null)
            holder = MyPayListHolder(convertView)
            convertView?.tag = holder
        } else {
            holder = convertView.tag as MyPayListHolder
        }

        if (null != comments) {
            // Long amounts get a smaller font: 12345 cents has five characters and gets 16sp,
            // while 9999 gets 18sp. Both branches set the size because a recycled row keeps the
            // previous size.
            if (("" + comments[position].payAmount).length > 4) {
                holder.amountView.textSize = 16f
            } else {
                holder.amountView.textSize = 18f
            }

            val  amount  =  comments[position].payAmount
            // Divides by 100 to turn cents into yuan, e.g. 1250 shows as 12.50.
            holder.amountView.text = "￥" + DecimalFormat("0.00").format(amount/100.0)

            // A status other than 0 or 1 leaves the label as it was, which on a recycled row is
            // the previous record's text.
            when (comments[position].payStatus) {
                0 -> holder.cancelView.text = "未支付"
                1 -> holder.cancelView.text = "已支付"
            }

            // A null time or title is shown as empty text instead of the word null.
            holder.timeView.text = if (comments[position].payTime == null) "" else     ""+comments[position].payTime
            holder.titleView.text = if (comments[position].articalTitle == null) "" else     ""+comments[position].articalTitle

            var background = GradientDrawable()
            holder.amountView.setTextColor(dialogColor)
            background.setColor(dialogColor) //内部颜色
            background.cornerRadius = 30f  //角度
            background.setStroke(1, dialogColor) //边框颜色
            holder.centerView.setBackgroundDrawable(background)

        }
        return convertView!!
    }
}
