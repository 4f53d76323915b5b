/*
 * Binds a list of string maps, one per column, into grid cells that each show a title, a cover
 * image and a subscribe toggle. getView inflates a cell or reuses one, keeps its child views in a
 * SubGridHolder stored as the view tag, and fills the text, image and subscribed styling from the
 * map at that position. A tap on the image opens a subscription detail screen, chosen by the
 * configured Subscribe_style. A tap on the toggle layout is passed to OnSubscribeClickListener
 * with the position, and the caller performs the subscribe action.
 */
package com.galvovex.pgcm.subscribe.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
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
import java.util.ArrayList
import java.util.HashMap

/**
 * 分类推荐网格适配器
 *
 * @param sparseArray  // 数据集合
 * @param context      // 上下文
 * @param activity     // 所在 Activity
 * @param listener     // 订阅按钮点击回调
 */
class SubGridAdapter(
    private val sparseArray: ArrayList<HashMap<String, String>>,
    private val context: Context,
    private val activity: Activity,
    listener: OnSubscribeClickListener
) : BaseAdapter() {

    private var listener: OnSubscribeClickListener? = listener
    /**
     * The application context is cast to ThemeData, so the app's Application class must implement
     * it. Placeholder and gray settings are read from it on each bind.
     */
    private var theme: ThemeData = ReaderApplication.applicationContext as ThemeData
    /**
     * Assigned in getView before each Glide load, so it is never read uninitialized.
     */
    private lateinit var holderBig: Drawable



    /**
     * Receives only the cell position; the implementer looks up the map and performs the subscribe
     * or unsubscribe.
     */
    interface OnSubscribeClickListener {
        fun onSubscribeClick(position: Int)
    }
    override fun getCount(): Int = sparseArray.size

    override fun getItem(position: Int): Any = sparseArray[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var view: View?
        val holder: SubGridHolder
        // A recycled cell already carries its holder as the tag, so inflation and findViewById
        // happen only once per cell.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_sub_recommend_grid, null)
            holder = SubGridHolder(view!!)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as SubGridHolder
        }



        holder.getTitleView().text = sparseArray[position]["columnName"].toString()

        //默认图片加载
        var platePath = AppPaths.rootPath
        // The file bitmap_md11.png under AppPaths.rootPath becomes the placeholder only when the
        // theme sets a non-empty placeholderImg and the file exists; otherwise the bundled
        // holder_big_11 drawable is used. The choice is resolved again on every bind.
        if (theme != null && !StringUtils.isEmpty(theme.placeholderImg) && File(platePath + "/" + "bitmap_md11.png")?.exists()!!) {
            val md11Bitmap: Bitmap = BitmapUtils.decodeFile(platePath + "/" + "bitmap_md11.png")
            holderBig= BitmapDrawable(md11Bitmap)
        } else {
            holderBig = context.resources.getDrawable(R.drawable.holder_big_11)
        }
        holder.getImageView().scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context).load(sparseArray[position]["imgUrl"].toString()).placeholder(holderBig).into(holder.getImageView())
        // Only a themeGray of exactly 1 applies the gray filter to the cover.
        if (theme.themeGray == 1) {
            ViewGrayUtils.setGray(holder.getImageView())
        }

        // Listeners are set on every bind because cells are recycled; the lambda captures this
        // call's position, so a reused cell opens the item it now shows.
        holder.getImageView().setOnClickListener { v ->
            if (!ClickGuard.isFastClick()) {
                val intent = Intent()
                intent.putExtra("cid", sparseArray[position]["columnID"].toString())
                intent.putExtra("news_title", sparseArray[position]["columnName"].toString())
                intent.putExtra("columnFullName", sparseArray[position]["columnName"].toString())
                // The logo URL gets a 480 by 480 resize query appended. GIF URLs, matched by a
                // lowercase or uppercase extension, keep their format, and all other URLs also
                // request webp.
                intent.putExtra(
                    "logourl",
                    sparseArray[position]["imgUrl"] +
                            if(sparseArray[position]["imgUrl"]!=null){
                                if (sparseArray[position]["imgUrl"]!!.endsWith(".gif") || sparseArray[position]["imgUrl"]!!.endsWith(".GIF"))
                                    "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1"
                                else
                                    "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"
                            }else{
                                    "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"
                            }
                )

                // userID is passed only when it is non-blank and not "0"; otherwise the extra is
                // absent rather than blank or "0".
                if (!StringUtils.isBlank(sparseArray[position]["userID"]) && "0" != sparseArray[position]["userID"]) {
                    intent.putExtra("userID", sparseArray[position]["userID"].toString())
                }

                // A Subscribe_style of 0 opens SubDetailActivityK and any other value opens
                // NewSubDetailActivityK. Both screens receive the same extras.
                val style: Int = ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style

                if (style==0) {
                    Logger2.debug("zzz","SubDetailActivityK得到订阅的样式值：${style}")
                    intent.setClass(context, SubDetailActivityK::class.java)
                }else{
                    Logger2.debug("zzz","NewSubDetailActivityK得到订阅的样式值：${style}")
                    intent.setClass(context, NewSubDetailActivityK::class.java)
                }
                if (DeviceUtils.isTablet()) {
                    context.startActivity(intent)
                } else {
                    context.startActivity(intent)
                }
            }
        }
        for (map in sparseArray) {
            Logger2.info("========position=$position",sparseArray[position]["isSubscribed"].toString())
        }
        // 是否已订阅
        when {
            // Only the exact string "true" counts as subscribed; a missing or different value
            // falls through to the add icon. The subscribed background is a filled rounded
            // rectangle in dialogColor, with a 1 px stroke of the same color and a 4 px radius.
            sparseArray[position]["isSubscribed"] == "true" -> {
                // 已订阅：显示 icon_sub_yes
                Glide.with(context).load(R.drawable.icon_sub_yes).placeholder(R.drawable.icon_sub_yes).into(holder.getIconView())
                // 背景设为圆角色
                val drawable = GradientDrawable()
                drawable.setStroke(1, ReaderApplication.getInstace().dialogColor)
                drawable.setColor(ReaderApplication.getInstace().dialogColor)
                drawable.cornerRadius = 4F
                holder.getLayout().setBackgroundDrawable(drawable)
            }
            else -> {
                // 未订阅：显示 icon_sub_add
                Glide.with(context).load(R.drawable.icon_sub_add).placeholder(R.drawable.icon_sub_add).into(holder.getIconView())
                // 背景设为默认背景
                holder.getLayout().setBackgroundDrawable(context.resources.getDrawable(R.drawable.sub_rec_add_bg))
            }
        }

        // 点击订阅按钮，回调给外部处理
        holder.getLayout().setOnClickListener { v ->
            listener?.onSubscribeClick(position)
        }

        return view!!
    }

    /**
     * 网格项 ViewHolder
     */
    class SubGridHolder(private val itemView: View) {
        /**
         * Each lookup runs once, when the holder is built for a freshly inflated cell.
         */
        private val titleView: TextView = itemView.findViewById(R.id.item_sub_rec_tv1)
        private val imageView: ImageView = itemView.findViewById(R.id.item_sub_rec_url)
        private val layout: LinearLayout = itemView.findViewById(R.id.item_sub_rec_lay)
        private val iconView: ImageView = itemView.findViewById(R.id.item_sub_rec_iv)

        fun getTitleView(): TextView = titleView
        fun getImageView(): ImageView = imageView
        fun getLayout(): LinearLayout = layout
        fun getIconView(): ImageView = iconView
    }
}
