/*
 * Feeds a list widget from a list of string-keyed maps, where each map's "type" entry picks either
 * a section heading row or an article row. setData must run before the list is drawn, because it
 * supplies both the rows and the Context used to inflate layouts, load images and start
 * activities. getView inflates or reuses a row, stores its views in a holder, and then fills it.
 * Heading rows get the theme color or gray. Article rows get a resized remote image, a read or
 * unread title color, and a click handler that packs the row's fields into a Bundle and opens the
 * e-paper detail activity.
 */
package com.galvovex.pgcm.digital.adapter

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.ViewGrayUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.common.AppPaths
import com.galvovex.pgcm.common.ReadRecord
import com.galvovex.pgcm.digital.epaper.ui.EpaperNewsDetailService
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.util.BitmapUtils
import com.galvovex.pgcm.util.StringUtils

import java.io.File
import java.util.ArrayList
import java.util.HashMap

class PaperColumnAdapter : BaseAdapter {
    private var context: Context? = null
    private var items: ArrayList<HashMap<String, Any>>
    /**
     * View type ids returned by getItemViewType. They must stay within 0 until getViewTypeCount()
     * minus 1, so that the list recycles each row only into a view of the same layout.
     */
    private var titleViewType = 0
    private val listViewType = 1
    private var theme: ThemeData? = null
    /**
     * Holder of the row being bound. getView overwrites it on every call, and the binding code
     * after the inflate or reuse step reads these fields rather than locals.
     */
    private var titleHolder: TitleHolder? = null
    private var itemHolder: ItemHolder? = null
    /**
     * Recomputed at each getView call before any image is loaded, and passed to Glide as the
     * placeholder.
     */
    private var placeholderDrawable: Drawable? = null

    constructor() {
        items = ArrayList()
        // The application context is expected to implement ThemeData; if it does not, the cast
        // throws ClassCastException on construction.
        theme = ReaderApplication.applicationContext as ThemeData
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * show up here. A redraw still needs notifyDataSetChanged from the caller.
     */
    fun setData(list: ArrayList<HashMap<String, Any>>, context: Context) {
        this.items = list
        this.context = context
    }

    override fun getCount(): Int {
        return items!!.size
    }

    override fun getItem(i: Int): Any {
        return items!!.get(i)
    }

    /**
     * A map without "type" and any value other than 0 or 1 both fall back to 0, which equals
     * titleViewType. For example, type 1 gives 1, type 0 gives 0, and type 5 or a missing key
     * gives 0, so such rows are drawn as headings.
     */
    override fun getItemViewType(position: Int): Int {
        var result = 0
        if ((items!!.get(position) as MutableMap<String, Any>).containsKey("type")) {
            if (items!!.get(position)["type"] == 0) {
                result = titleViewType
            } else if ((items!!.get(position)["type"] == 1)) {
                result = listViewType
            }
        }
        return result
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
        var convertView: View? = null
        // When there is no view to recycle, the layout for the row's type is inflated and its
        // holder is stored as the view's tag for later reuse.
        if (view == null) {
            val type = getItemViewType(i)
            if (type == titleViewType) {
                convertView = View.inflate(context, R.layout.digital_fragment2_columnitem, null)
                titleHolder = TitleHolder(convertView)
                convertView.setTag(titleHolder)
            } else if (type == listViewType) {
                convertView =
                    View.inflate(context, R.layout.digital_fragment2_columnt_listitem, null)
                itemHolder = ItemHolder(convertView)
                convertView.setTag(itemHolder)
            }
        } else {
            // A recycled view always came from a row of the same view type, so its tag can be cast
            // to the matching holder.
            var type = getItemViewType(i)
            if (type == titleViewType) {
                titleHolder = view.getTag() as TitleHolder
            } else if (type == listViewType) {
                itemHolder = view.getTag() as ItemHolder
            }
            convertView = view
        }

        // The theme's own placeholder is used only when the theme names one and the bitmap file
        // exists under the app root. Otherwise Lollipop and later use the bundled holder_43. On
        // older devices the field keeps its previous value, which is null on the first call.
        if (theme != null &&
            !StringUtils.isEmpty(theme!!.placeholderImg) &&
            File(
                AppPaths.rootPath + "/bitmap_md43.png",
            ).exists()
        ) {
            placeholderDrawable =
                BitmapDrawable(
                    BitmapUtils.decodeFile(
                        AppPaths.rootPath + "/bitmap_md43.png",
                    ),
                )
        } else if (DeviceUtils.isLollipopOrAbove()) {
            placeholderDrawable = context!!.getDrawable(R.drawable.holder_43)
        }
        val type = getItemViewType(i)
        if (type == titleViewType) {
            // A themeGray of 1 tints the heading icon and title with a fixed gray. Any other value
            // uses themeColor, which Color.parseColor must be able to parse.
            if (theme!!.themeGray == 1) {
                if (titleHolder != null) {
                    if (titleHolder!!.getImage() != null) {
                        titleHolder!!.getImage()!!.setImageDrawable(
                            BitmapUtils.tintDrawable(
                                context!!.resources.getDrawable(R.drawable.icon_vertical_read),
                                ColorStateList.valueOf(context!!.resources.getColor(R.color.one_key_grey)),
                            ),
                        )
                    }
                }
                if (titleHolder != null) {
                    if (titleHolder!!.getTitle() != null) {
                        titleHolder!!.getTitle()!!.setTextColor(context!!.resources.getColor(R.color.one_key_grey))
                    }
                }
            } else {
                if (titleHolder != null) {
                    if (titleHolder!!.getImage() != null) {
                        titleHolder!!.getImage()!!.setImageDrawable(
                            BitmapUtils.tintDrawable(
                                context!!.resources.getDrawable(R.drawable.icon_vertical_read),
                                ColorStateList.valueOf(Color.parseColor(theme!!.themeColor)),
                            ),
                        )
                    }
                }
                if (titleHolder != null) {
                    if (titleHolder!!.getTitle() != null) {
                        titleHolder!!.getTitle()!!.setTextColor(Color.parseColor(theme!!.themeColor))
                    }
                }
            }
            if (titleHolder != null) {
                if (titleHolder!!.getTitle() != null) {
                    // The name is trimmed before display. A missing "name" key shows as the text
                    // "null", because toString on a null value returns that string.
                    titleHolder!!.getTitle()!!.text =
                        items!![i]["name"].toString().trim()
                }
            }
        } else if (type == listViewType) {
            if (itemHolder?.getTitle() != null) {
                itemHolder!!.getTitle().text =
                    items!![i]["title"].toString().trim()
            }

            val hasImg = "1" == "1"
            if (hasImg) {
                if (!StringUtils.isEmpty(items!![i]["pic1"].toString())) {
                    if (itemHolder?.getImage() != null) {
                        // The image is made visible again because a recycled row may have hidden
                        // it while showing an article with no picture.
                        itemHolder!!.getImage().visibility = View.VISIBLE
                    }

                    // The resize query suffix appended to pic1 ends with a webp format step unless
                    // the URL contains ".gif" or ".GIF". For example, "a.jpg" gets the webp
                    // suffix, while "b.GIF" keeps its format. A mixed case such as ".Gif" does not
                    // match, so it still gets webp.
                    Glide.with(context!!)
                        .load(
                            (items!![i]["pic1"]
                                .toString() + (if (items!![i]["pic1"] == null || !items!![i]["pic1"].toString().contains(".gif") && !items!![i]["pic1"].toString()
                                    .contains(
                                        ".GIF",
                                    )
                            ) "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp" else "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1"))!!,
                        )
                        .override(360 /* w */, 270 /* h */)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .placeholder(placeholderDrawable)
                        .into(itemHolder?.getImage()!!)
                    // The gray filter is applied to the ImageView itself, so it covers the
                    // placeholder as well as the image loaded later.
                    if (theme!!.themeGray == 1) {
                        ViewGrayUtils.setGray(itemHolder?.getImage())
                    }
                } else {
                    if (itemHolder?.getImage() != null) {
                        // With an empty pic1 the image takes no space at all, so the title can use
                        // the full row width.
                        itemHolder!!.getImage().visibility = View.GONE
                    }
                }
            } else {
//      图片加载模式
                val hasImageMode = "1" == "2"
                if (hasImageMode) {
//        已加载
                    if (!StringUtils.isEmpty(items!![i]["pic1"].toString())) {
                        if (itemHolder?.getImage() != null) {
                            itemHolder!!.getImage().visibility = View.VISIBLE
                        }
                        Glide.with(context!!)
                            .load(
                                (items!![i]["pic1"]
                                    .toString() + (if (items!![i]["pic1"] == null || !items!![i]["pic1"].toString().contains(".gif") && !items!![i]["pic1"].toString()
                                        .contains(
                                            ".GIF",
                                        )
                                ) "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1/format,webp" else "?x-oss-process=image/resize,m_fill,w_240,h_180,limit_0/auto-orient,1"))!!,
                            )
                            .override(360 /* w */, 270 /* h */)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            .placeholder(placeholderDrawable)
                            .into(itemHolder?.getImage()!!)
                        if (theme!!.themeGray == 1) {
                            ViewGrayUtils.setGray(itemHolder?.getImage())
                        }
                    } else {
//          未加载
                        if (itemHolder != null) {
                            if (itemHolder!!.getImage() != null) {
                                // Shows the placeholder in place of the image when this branch is
                                // reached without a pic1 value.
                                itemHolder!!.getImage().setImageDrawable(placeholderDrawable)
                            }
                        }
                    }
                } else {
//        无图
                    if (itemHolder?.getImage() != null) {
                        itemHolder!!.getImage().visibility = View.GONE
                    }
                }
            }

            // Forced visible on every bind, so a recycled row always shows its divider.
            if (itemHolder?.getDivider() != null) {
                itemHolder!!.getDivider().visibility = View.VISIBLE
            }
            // The row's "id" is parsed as Int to look up the read record. A value that is not a
            // number throws NumberFormatException here and again in the click handler.
            if (ReadRecord.hasRecord(
                    context,
                    items!![i]["id"].toString().toInt(),
                )
            ) {
                if (itemHolder != null) {
                    if (itemHolder!!.getTitle() != null) {
                        itemHolder!!.getTitle()
                            ?.setTextColor(
                                context?.resources?.getColor(R.color.dark_gray)!!,
                            )
                    }
                }
            } else {
                if (itemHolder != null) {
                    if (itemHolder!!.getTitle() != null) {
                        // Unread titles use the normal list text color, and dark mode picks its
                        // own variant.
                        itemHolder!!.getTitle()
                            ?.setTextColor(
                                context?.resources?.getColor(
                                    if (ReaderApplication.getInstace().isDarkMode) R.color.new_list_text_color_nomal_dark else R.color.new_list_text_color_nomal,
                                )!!,
                            )
                    }
                }
            }
            if (itemHolder != null) {
                if (itemHolder!!.getItemView() != null) {
                    // Holder of this row, so a click grays the clicked title
                    val holder = itemHolder
                    // A new listener replaces the recycled view's old one on every bind. It
                    // captures position i, so a click always reads the map of the row that was
                    // bound last.
                    itemHolder!!.getItemView()?.setOnClickListener {
                        // Repeated taps that ClickGuard reports as too fast are dropped, so a
                        // double tap does not open the detail screen twice.
                        if (ClickGuard.isFastClick()) {
                            return@setOnClickListener
                        }
                        // Marks the title as read right away, before the detail screen opens,
                        // using the same gray as the read-record branch.
                        if (holder != null && holder.getTitle() != null) {
                            holder.getTitle()
                                ?.setTextColor(
                                    context?.resources?.getColor(R.color.dark_gray)!!,
                                )
                        }

                        val intent = Intent()
                        val b = Bundle()
                        // The detail activity reads these extras by key. column_id is a fixed
                        // constant and news_abstract is always empty.
                        b.putInt("news_id", items!![i]["id"].toString().toInt())
                        b.putInt("column_id", 999999999)
                        b.putString(
                            "news_title",
                            items!![i]["title"].toString(),
                        )
                        b.putString(
                            "column_url",
                            items!![i]["curl"].toString(),
                        )

                        b.putString(
                            "article_version",
                            items!![i]["version"].toString(),
                        )
                        b.putString(
                            "news_abstract",
                            "",
                        )
                        b.putString(
                            "paperID",
                            items!![i]["paperID"].toString(),
                        )
                        intent.putExtras(b)
                        intent.setClass(
                            context!!,
                            EpaperNewsDetailService.EpapaerNewsDetailActivity::class.java,
                        )
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the stored
                        // context is not an Activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        context!!.startActivity(intent)
                    }
                }
            }
        }

        // The view is non-null here because getItemViewType returns only 0 or 1, and both cases
        // set convertView.
        return convertView!!
    }

    /**
     * Must match the number of distinct ids that getItemViewType can return.
     */
    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Looks up the heading row's icon and title once per inflate, so reused rows skip
     * findViewById.
     */
    class TitleHolder(viewItem: View) {
        private val itemView: View
        private val image: ImageView
        private val title: TextView

        init {
            itemView = viewItem
            image = itemView.findViewById(R.id.fragment2_columnitem_IV)
            title = itemView.findViewById(R.id.fragment2_columnitem_title)
        }

        fun getImage(): ImageView? {
            return image
        }

        fun getTitle(): TextView? {
            return title
        }
    }

    /**
     * Caches the article row's root, title, image and divider. The root view is the one that
     * receives the click listener.
     */
    class ItemHolder(viewItem: View) {
        private val itemView: View
        private val title: TextView
        private val image: ImageView
        private val divider: View

        init {
            itemView = viewItem
            title = itemView.findViewById(R.id.fragment2_column_list_TV)
            image = itemView.findViewById(R.id.sa_img_news_image)
            divider = itemView.findViewById(R.id.fragment2_column_list_v)
        }

        fun getImage(): ImageView {
            return image
        }

        fun getTitle(): TextView {
            return title
        }

        fun getDivider(): View {
            return divider
        }

        fun getItemView(): View {
            return itemView
        }
    }
}
