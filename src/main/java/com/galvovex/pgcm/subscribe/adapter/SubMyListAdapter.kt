/*
 * Binds each subscription row map (string keys such as columnName, description, time, imgUrl,
 * columnID, userID, isUserSubscribe) to a recycled list row, and opens a detail screen when a row
 * is tapped. getView reuses the SubMyListHolder kept in the row's tag, fills in the texts, picks a
 * placeholder image, and loads the logo through Glide only when the theme reports Wi-Fi. The click
 * handler builds an Intent from the same map and picks one of two detail activities by a
 * configured style value. The list is held by reference, so the owner changes it in place and then
 * calls notifyDataSetChanged.
 */
package com.galvovex.pgcm.subscribe.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.Logger2
import com.galvovex.common.util.ViewGrayUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.common.AppPaths
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.subscribe.ui.NewSubDetailActivityK
import com.galvovex.pgcm.subscribe.ui.SubDetailActivityK
import com.galvovex.pgcm.util.BitmapUtils
import com.galvovex.pgcm.util.StringUtils
import java.io.File

class SubMyListAdapter(
    private val items: ArrayList<HashMap<String, String>>,
    private val context: Context,
    private val activity: Activity
) : BaseAdapter() {
    /**
     * Shared by all rows; each getView call sets it again before using it.
     */
    private var placeholderDrawable: Drawable? = null

    private var themeData = ReaderApplication.applicationContext as ThemeData

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var convertView = convertView
        val holder: SubMyListHolder
        // A null convertView means a new row: inflate it and keep the holder in its tag, so
        // recycled rows skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sub_my_list, parent, false)
            holder = SubMyListHolder(convertView)
            convertView.tag = holder
        } else {
            holder = convertView.tag as SubMyListHolder
        }

        if (ReaderApplication.getInstace().olderVersion) {
            holder.titleView.textSize = 24f
            holder.descView.textSize = 16f
            holder.timeView.textSize = 14f
        }

        // A missing key gives null, and toString turns it into the text "null" rather than an
        // empty string.
        holder.titleView.text = items[position]["columnName"].toString()
        holder.descView.text = items[position]["description"].toString()
        holder.timeView.text = items[position]["time"].toString()
        val isUserSubscribe = items[position]["isUserSubscribe"].toString()
        // The custom placeholder is used only when the theme sets placeholderImg and
        // bitmap_md11.png exists under AppPaths.rootPath; otherwise the bundled holder_big_11
        // drawable is used.
        if (themeData != null && !StringUtils.isBlank(themeData.placeholderImg) &&  File(AppPaths.rootPath + "/bitmap_md11.png").exists()) {
            placeholderDrawable = BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md11.png"))
        } else {
            placeholderDrawable = context.resources.getDrawable(R.drawable.holder_big_11)
        }

        // Off Wi-Fi no image request is made, so the row shows only the placeholder.
        if (!themeData.isWiFi) {
            holder.imageView.setImageDrawable(placeholderDrawable)
        } else {
            Glide.with(context).load(items[position]["imgUrl"]).placeholder(placeholderDrawable).into(holder.imageView)
            //灰化时
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(holder.imageView)
            }
        }

        holder.divider.visibility = View.VISIBLE
        // The listener is set again on every bind because a recycled row may now show a different
        // position; it captures that position and its isUserSubscribe value.
        convertView.setOnClickListener { view ->
            onItemClicked(position, isUserSubscribe, view)
        }

        return convertView
    }

    private fun onItemClicked(position: Int, isUserSubscribe: String, view: View) {
        // A fast repeat tap returns at once, so one tap does not open the detail screen twice.
        if (ClickGuard.isFastClick())
            return
        var intent = Intent()
        intent.putExtra("cid", items[position]["columnID"].toString())
        intent.putExtra("news_title", items[position]["columnName"].toString())
        intent.putExtra("columnFullName", items[position]["columnName"].toString())
        // Both URL forms get the same 480x480 resize query; only non-GIF URLs also ask for webp
        // format.
        if (items[position]["imgUrl"].toString().contains(".gif") || items[position]["imgUrl"].toString().contains(".GIF")) {
            intent.putExtra("logourl", items[position]["imgUrl"].toString() + "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1")
        } else {
            intent.putExtra("logourl", items[position]["imgUrl"].toString() + "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp")
        }
        var userID = items[position]["userID"].toString()
        // userID comes from "" + bean.userID, so a null id arrives as the text "null"; that, an
        // empty string and "0" all count as no user. In that case the extra is "1" when
        // isUserSubscribe is "1", and it is left out otherwise.
        if (("null" != userID) && !StringUtils.isEmpty(userID) && "0" != userID) {
            intent.putExtra("userID", userID.toString())
        } else if ("1" == isUserSubscribe) {
            intent.putExtra("userID", "1")
        }
        //点击列表，跳转到新页面，根据设置调整样式
        var style = ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style
        // Style 0 opens SubDetailActivityK; any other value opens NewSubDetailActivityK.
        if (style == 0) {
            Logger2.info("zzz", "SubDetailActivityK得到订阅的样式值：" + style)
            intent.setClass(context, SubDetailActivityK::class.java)
        } else {
            Logger2.info("zzz", "NewSubDetailActivityK得到订阅的样式值：" + style)
            intent.setClass(context, NewSubDetailActivityK::class.java)
        }

        if (DeviceUtils.isLollipopOrAbove()) {
            context.startActivity(intent)
        } else {
            context.startActivity(intent)
        }
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Looks up the five row views once for each inflated row.
     */
    class SubMyListHolder(viewItem: View) {
        private var itemView: View = viewItem
        val titleView: TextView = viewItem.findViewById<View>(R.id.item_sub_my_tv1) as TextView// 标题
        val imageView: ImageView = itemView.findViewById<View>(R.id.item_sub_my_url) as ImageView// 图片
        val descView: TextView = itemView.findViewById<View>(R.id.item_sub_my_tv2) as TextView// 简介
        val timeView: TextView = itemView.findViewById<View>(R.id.item_sub_my_tv3) as TextView// 时间
        val divider: View = itemView.findViewById<View>(R.id.item_sub_my_v) as View//分割线
    }

}
