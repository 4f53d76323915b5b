/*
 * Binds column maps into list rows that show a cover, a name, a description and a subscribe or
 * subscribed button. getView reuses rows through a SubListHolder kept as the view tag. It lazily
 * resolves a shared placeholder and the current user id, then uses the map to decide whether the
 * button shows at all and how it is styled. Tapping the button posts a SubAddEvent on the default
 * EventBus and changes no data here. Tapping the row opens SubMoreActivity for
 * subscription-category columns and, for all other rows, a detail screen chosen by
 * Subscribe_style.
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
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.Logger2
import com.galvovex.common.util.ViewGrayUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.base.BaseListAdapter
import com.galvovex.pgcm.common.ApiUrls
import com.galvovex.pgcm.common.AppPaths
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.subscribe.ui.NewSubDetailActivityK
import com.galvovex.pgcm.subscribe.ui.SubDetailActivityK
import com.galvovex.pgcm.subscribe.ui.SubMoreActivity
import com.galvovex.pgcm.util.BitmapUtils
import com.galvovex.pgcm.util.DensityUtils
import com.galvovex.pgcm.util.DrawableUtils
import com.galvovex.pgcm.util.StringUtils
import org.greenrobot.eventbus.EventBus
import java.io.File
import java.util.ArrayList
import java.util.HashMap

/**
 * 列表样式适配器
 *
 * @param sparseArray    // 数据集合
 * @param context        // 上下文
 * @param activity       // 所在 Activity
 * @param cid            // 栏目 ID
 */
class SubListAdapter(
    private val sparseArray: ArrayList<HashMap<String,String>>,
    private val context: Context,
    private val activity: Activity,
    private val cid: String
) : BaseListAdapter() {
    /**
     * Current user id, filled from the common request params on the first bind. It is compared
     * with each row's userID to spot the user's own subscription.
     */
    private var userId: String = ""
    /**
     * Cast of the application context; supplies isWiFi, themeGray and placeholderImg.
     */
    private var theme= ReaderApplication.applicationContext as ThemeData

    /**
     * Null until the first bind, then reused by every row of this adapter.
     */
    private var holderBig: Drawable? = null
    /**
     * Read once at construction, so later changes to dialogColor do not reach this adapter.
     */
    private val themeColor = ReaderApplication.getInstace().dialogColor

    override fun getCount(): Int = sparseArray.size

    override fun getItem(i1: Int): Any = sparseArray[i1]

    override fun getItemId(i1: Int): Long = i1.toLong()

    override fun getView(i1: Int, convertView: View?, parent: ViewGroup?): View {
        val view: View
        val holder: SubListHolder

        if (convertView == null) {
            view = View.inflate(context, R.layout.item_sub_recommend_list, null)
            holder = SubListHolder(view)
            view.tag = holder
        } else {
            view = convertView
            holder = view.tag as SubListHolder
        }

        // The custom file is preferred only when the theme names a placeholderImg and
        // bitmap_md11.png exists under AppPaths.rootPath; otherwise the bundled holder_big_11
        // drawable is used.
        if (holderBig == null) {
            //默认图片加载
            val platePath = AppPaths.rootPath
            if (theme != null && !StringUtils.isEmpty(theme.placeholderImg) && File(platePath + "/" + "bitmap_md11.png")?.exists()!!) {
                val md11Bitmap: Bitmap = BitmapUtils.decodeFile(platePath + "/" + "bitmap_md11.png")
                holderBig= BitmapDrawable(md11Bitmap)
            } else {
                holderBig = context.resources.getDrawable(R.drawable.holder_big_11)
            }
        }

        // Retried on each bind while it is still empty.
        if ("" == userId) {
            userId= ApiUrls.getCommonParams().get("uid").toString()
        }

        val category = sparseArray[i1]
        // Without WiFi the row shows only the placeholder, with no network load and no gray
        // filter.
        if(!theme.isWiFi){
            holder.getImageView().setImageDrawable(holderBig)//加载默认图片
        }else{
            Glide.with(context).load(category["imgUrl"].toString())
                .placeholder(holderBig as Drawable).into(holder.getImageView())

            // 如果是灰白主题，就整图灰白
            if (theme.themeGray == 1){
                ViewGrayUtils.setGray(holder.getImageView())
            }
        }
        //olderVersion 时栏目名字和栏目描述使用固定的较大字号
        if (ReaderApplication.getInstace().olderVersion){
            holder.getTitleView().setTextSize(24f)
            holder.getDescView().setTextSize(16f)
        }else{
            holder.getTitleView().setTextSize(ReaderApplication.getInstace().configBean.DetailsSetting.sub_classify_font_size.toFloat())
        }

        // 名称
        val name = category["columnName"].toString()
        // 描述
        val des = category["description"].toString()
        holder.getTitleView().text=name
        holder.getDescView().text=des

        val isUserSubscribe = category["isUserSubscribe"]

        // A columnStyle equal to the literal "订阅分类" marks a subscription-category row. Such a row
        // hides the button and routes a tap to SubMoreActivity.
        val isSubClass = ("订阅分类" == category["columnStyle"].toString())
        var isMySub = false
        // A row counts as the user's own only when isUserSubscribe is "1" and its userID equals
        // userId. For example, isUserSubscribe "1" with matching ids hides the button, while "0"
        // shows it even when the ids match.
        if ("1" == isUserSubscribe) {
            val subUserID = category["userID"]
            isMySub= userId == subUserID
        }
        if (isSubClass || isMySub) {
            // 如果是“订阅分类”栏目 或者 “我的订阅”自己，就不显示添加按钮
            holder.getActionView().visibility = View.GONE
        } else {
            // Visibility is set on both branches because rows are recycled. Only the exact
            // isSubscribed string "false" gets the theme-colored subscribe style; any other value,
            // including a missing key read as "null", gets the subscribed style.
            holder.getActionView().visibility = View.VISIBLE
            // 未订阅
            if (category["isSubscribed"].toString()=="false") {
                holder.getActionView().text=context.resources.getString(R.string.sub_dy)
                holder.getActionView().setTextColor(themeColor)
                holder.getActionView().textSize=if(ReaderApplication.getInstace().olderVersion)17f else 14f
                // Round drawable with a 4 dp radius, the theme color and a 0.5 dp width, all
                // converted to pixels by dip2px.
                holder.getActionView().setBackgroundDrawable(
                    DrawableUtils.createRoundDrawable(
                        DensityUtils.dip2px(context, 4f), themeColor,
                        false, DensityUtils.dip2px(context, 0.5f)
                    )
                )
            } else {
                // 已订阅
                holder.getActionView().text=context.resources.getString(R.string.sub_ydy)
                holder.getActionView().setTextColor(context.resources.getColor(R.color.text_color_999))
                holder.getActionView().textSize=if(ReaderApplication.getInstace().olderVersion) 17f else 13f
                // Reuses the button's current background, so that background must already be a
                // GradientDrawable. Only its stroke is recolored, to text_color_999 at 1 px.
                val drawable = holder.getActionView().background as GradientDrawable
                drawable.setStroke(1, context.resources.getColor(R.color.text_color_999))
                holder.getActionView().setBackgroundDrawable(drawable)

            }
        }
        // 订阅/退订 按钮点击事件
        holder.getActionView().setOnClickListener{v-> toggleSubscribe(category,v) }
        // 条目点击 -> 订阅分类进入 SubMoreActivity，否则进入订阅详情页
        view.setOnClickListener { v ->
            if (!ClickGuard.isFastClick()) {
                // Row listeners are rebound on every bind and capture this row's map, so a
                // recycled row acts on the item it now shows. Category rows pass the columnID as
                // both cid and columnID.
                if (isSubClass) {
                    val intent1 = Intent()
                    intent1.setClass(context, SubMoreActivity::class.java)
                    intent1.putExtra("cid", category["columnID"].toString())
                    intent1.putExtra("columnID", category["columnID"].toString())
                    context.startActivity(intent1)
                } else {
                    val intent = Intent()
                    intent.putExtra("cid", category["columnID"].toString())

                    // userID is added only when it is non-blank and not "0".
                    if (!StringUtils.isBlank(category["userID"]) && "0" != category["userID"]) {
                        intent.putExtra("userID", category["userID"].toString())
                    }

                    intent.putExtra("news_title", category["columnName"].toString())
                    intent.putExtra("columnFullName", category["columnName"].toString())
                    // Same suffix rule as the grid: a 480 by 480 resize query, with webp requested
                    // for any URL not ending in .gif or .GIF.
                    intent.putExtra(
                        "logourl",
                        category["imgUrl"] +
                                if (category["imgUrl"] != null) {
                                    if (category["imgUrl"]!!.endsWith(".gif") || category["imgUrl"]!!.endsWith(
                                            ".GIF"
                                        )
                                    )
                                        "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1"
                                    else
                                        "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"
                                } else {
                                    "?x-oss-process=image/resize,m_fill,w_480,h_480,limit_0/auto-orient,1/format,webp"
                                }
                    )

                    // 0 selects SubDetailActivityK and any other value selects
                    // NewSubDetailActivityK.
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
        }

        return view
    }

    /**
     * 切换订阅/退订
     */
    private fun toggleSubscribe(hashMap : HashMap<String,String>, v: View?) {
        // add is true for any isSubscribed value other than "true", including a missing key, so
        // the event asks to subscribe in that case. The map is not changed here; the button keeps
        // its look until the list is bound again with new data.
        val add = !hashMap["isSubscribed"].equals("true")
        EventBus.getDefault().post(
            EventMessages.SubAddEvent(
                add, hashMap["columnID"].toString(),
                hashMap?.get("userID"), true
            )
        )
    }

    /**
     * 列表项 ViewHolder
     */
    class SubListHolder(private val itemView: View) {
        /**
         * Looked up once per inflated row.
         */
        private val titleView: TextView = itemView.findViewById(R.id.item_sub_rec_tv1)
        private val imageView: ImageView = itemView.findViewById(R.id.item_sub_rec_url)
        private val descView: TextView = itemView.findViewById(R.id.item_sub_rec_tv2)
        private val actionView: TextView = itemView.findViewById(R.id.item_sub_rec_tv3)

        fun getTitleView(): TextView = titleView
        fun getImageView(): ImageView = imageView
        fun getDescView(): TextView = descView
        fun getActionView(): TextView = actionView
    }

}
