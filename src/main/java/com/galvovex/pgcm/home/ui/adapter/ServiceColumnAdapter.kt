/*
 * Feeds a RecyclerView of service columns from a list of string maps. Each map's "type" and
 * "showclo" entries pick one of three row kinds: a title header, an icon item or a wide image
 * item. getItemViewType picks the kind, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills it with the "column" text and the "url" image, applying the theme colours
 * and padding by column count. Clicks go to an optional OnItemClickListener along with the
 * position and a view-type code.
 */
package com.galvovex.pgcm.home.ui.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.ViewGrayUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.common.AppPaths
import com.galvovex.pgcm.util.BitmapUtils
import com.galvovex.pgcm.util.DensityUtils
import com.galvovex.pgcm.util.StringUtils

import java.io.File
import java.util.ArrayList
import java.util.HashMap

class ServiceColumnAdapter(private var items: ArrayList<HashMap<String, String>>, private var context: Context, private var columnCount: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These are the view type codes: 0 title, 1 item, 2 wide item. They are also the codes given
     * to the click listener.
     */
    private val titleViewType = 0
    private val itemViewType = 1
    private val item2ViewType = 2
    /**
     * This is only checked at bind time, so rows bound before it is set get no click handler.
     */
    private var onItemClickListener: OnItemClickListener? = null

    //定义适配器的属性
    private var inflater: LayoutInflater
    private var themeData: ThemeData
    /**
     * Refreshed in onCreateViewHolder; it stays null when neither placeholder case applies.
     */
    private var placeholderDrawable: Drawable? = null

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A map without "type", or with any type other than 1, falls back to the title view. For type
     * 1, a showclo of "2" selects the wide item and any other value selects the normal item.
     * showclo must be present for type 1 because it is read with !!.
     */
    override fun getItemViewType(position: Int): Int {
        var vieType = titleViewType
        if (items[position].containsKey("type")) {
            if (items[position]["type"] == "0") {
                vieType = titleViewType
            }
        }
        if (items[position].containsKey("type")) {
            if (items[position]["type"] == "1" && items[position]["showclo"]!! != "2") {
                vieType = itemViewType
            }
        }
        if (items[position].containsKey("type")) {
            if (items[position]["type"] == "1" && items[position]["showclo"]!! == "2") {
                vieType = item2ViewType
            }
        }
        return vieType
    }

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int, viewtype: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the same data, so each holder cast below matches the
        // holder created for that type.
        val viewType = getItemViewType(position)
        if (viewType == titleViewType) {
            val holderTitile = holder as ServiceColumnTitleViewHolder
            holderTitile.titleText.text = items[position]["column"]
            // When themeGray is 1 the title bar is grey. Otherwise themeColor must be a string
            // that Color.parseColor accepts, or it throws.
            if (themeData.themeGray == 1) {
                holderTitile.titleView.setBackgroundColor(context.resources.getColor(R.color.one_key_grey))
            } else {
                holderTitile.titleView.setBackgroundColor(Color.parseColor(themeData.themeColor))
            }
            if (onItemClickListener != null) {
                // The lambda keeps the position from this bind, so rows must be rebound after the
                // list changes for the reported index to stay right.
                holderTitile.titleLayout.setOnClickListener { view -> onItemClickListener!!.onItemClick(holderTitile.itemView, position, titleViewType) }
            }
            // With fewer than 3 columns the title gets 7.5 dip start padding and 10 dip top, end
            // and bottom padding. With 3 or more, it gets 12 dip on both sides, 18 dip on top and
            // none at the bottom.
            if (columnCount < 3) {
                val topPadding = DensityUtils.dip2px(context, 10f)
                val startPadding = DensityUtils.dip2px(context, 7.5f)
                val endBottomPadding = DensityUtils.dip2px(context, 20f)
                holderTitile.topTitleLayout.setPadding(startPadding, topPadding, topPadding, topPadding)
            } else {
                val startPadding = DensityUtils.dip2px(context, 12f)
                val topPadding = DensityUtils.dip2px(context, 18f)
                holderTitile.topTitleLayout.setPadding(startPadding, topPadding, startPadding, 0)
            }
        } else if (viewType == itemViewType) {
            val holder1 = holder as ServiceColumnLinearViewHolder
            // Labels longer than 10 characters are cut to 10 plus "...", so "ABCDEFGHIJKL" shows
            // as "ABCDEFGHIJ...". The "column" entry must be present, since its length is read
            // with !!.
            holder1.textView.text = if (items[position]["column"]!!.length > 10) items[position]["column"]?.substring(0, 10) + "..." else items[position]["column"]
            // Only dark mode swaps the item background; otherwise the layout's own background
            // stays.
            if (ReaderApplication.getInstace().isDarkMode) {
                holder1.secondLayout.background = context.resources.getDrawable(R.drawable.selector_home_service_item_bg_dark)
            }
            if (columnCount > 3) {
                //列数大于3时调整布局、图片和文字的内边距
                holder1.secondLayout.setPadding(DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 9f),
                        DensityUtils.dip2px(context, 8f), DensityUtils.dip2px(context, 0f))
                holder1.imageView.setPadding(DensityUtils.dip2px(context, 9f), DensityUtils.dip2px(context, 9f),
                        DensityUtils.dip2px(context, 9f), DensityUtils.dip2px(context, 9f))
                holder1.textView.setPadding(0, 0, 0, 0)
            }
            // Glide loads the image asynchronously and shows holder_big_11 until it arrives.
            Glide.with(context).load(items[position]["url"]).placeholder(context.resources.getDrawable(R.drawable.holder_big_11)).into(holder1.imageView)
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(holder1.imageView)
            }
            if (onItemClickListener != null) {
                holder1.layout.setOnClickListener { view -> onItemClickListener!!.onItemClick(holder1.itemView, position, itemViewType) }
            }
        } else if (viewType == item2ViewType) {
            val holder2 = holder as ServiceColumnIconViewHolder
            holder2.textView.setText(items[position]["column"])
            // Wide items use holder_big_169 as their loading placeholder.
            Glide.with(context).load(items[position]["url"]).placeholder(context.resources.getDrawable(R.drawable.holder_big_169)).into(holder2.imageView)
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(holder2.imageView)
            }
            if (onItemClickListener != null) {
                // Wide items report itemViewType (1) to the listener, the same code as normal
                // items.
                holder2.layout.setOnClickListener { view -> onItemClickListener!!.onItemClick(holder2.itemView, position, itemViewType) }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: RecyclerView.ViewHolder
        // An unknown type code falls back to the title layout, which matches getItemViewType's
        // default.
        view = if (titleViewType == viewType) {
            val titleView = inflater.inflate(R.layout.service_column_title, parent, false)
            ServiceColumnTitleViewHolder(titleView)
        } else if (itemViewType == viewType) {
            val linearView = inflater.inflate(R.layout.service_column_item, parent, false)
            ServiceColumnLinearViewHolder(linearView)
        } else if (item2ViewType == viewType) {
            val linearView = inflater.inflate(R.layout.service_column_item2, parent, false)
            ServiceColumnIconViewHolder(linearView)
        } else {
            val titleView = inflater.inflate(R.layout.service_column_title, parent, false)
            ServiceColumnTitleViewHolder(titleView)
        }
        // 设置图片图资源
        val path = AppPaths.rootPath
        // The placeholder is chosen again each time a holder is created. The bitmap_md169.png file
        // under the app root is used when the theme names a placeholder image and the file exists.
        // Otherwise the bundled holder_big_169 is used when DeviceUtils reports the default
        // placeholder.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && File("$path/bitmap_md169.png").exists()) {
            placeholderDrawable = BitmapDrawable(BitmapUtils.decodeFile("$path/bitmap_md169.png"))
        } else if (DeviceUtils.isDefaultPlaceholder()) {
            placeholderDrawable = context.resources.getDrawable(R.drawable.holder_big_169)
        }
        return view
    }

    /**
     * This runs before any holder is created. The object at ReaderApplication.applicationContext
     * must implement ThemeData, or the cast throws.
     */
    init {
        inflater = LayoutInflater.from(context)
        themeData = ReaderApplication.applicationContext as ThemeData
    }
}
