/*
 * Lists the visible sub-columns of one group taken from a MoreSubscribeBean. readArguments stores
 * the bean, a cid and the group id. initViews then finds the group whose columnID matches, turns
 * each visible sub-column into a map of strings and hands the rows and cid to a SubListAdapter.
 * When no rows are left it shows the error layout with the no-data text, turned gray when the gray
 * theme is on.
 */
package com.galvovex.pgcm.subscribe.ui

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.base.BaseFragment2
import com.galvovex.pgcm.subscribe.adapter.SubListAdapter
import com.galvovex.pgcm.subscribe.bean.MoreSubscribeBean
import com.galvovex.pgcm.widget.ListViewOfNews
import com.galvovex.pgcm.widget.TypefaceTextView

class SubMoreFragment : BaseFragment2() {
    private var columnName = ""
    private var cid = ""
    private var moreBean = MoreSubscribeBean()
    private var theme = ReaderApplication.applicationContext as ThemeData
    private var colId = 0
    private lateinit var adapter: SubListAdapter
    /**
     * Rows for SubListAdapter; every value is a string, keyed by columnID, imgUrl, columnName,
     * description, isSubscribed, columnStyle, isUserSubscribe and userID.
     */
    private var columnList = ArrayList<HashMap<String, String>>()
    fun showNetError() {
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_sub_more
    }

    override fun readArguments(bundle: Bundle?) {
        bundle?.let {
            // The bundle must carry a MoreSubscribeBean under "submorebean", since a cast to a
            // non-null type fails on a missing value.
            moreBean = it.getSerializable("submorebean") as MoreSubscribeBean
            // A missing "cid" turns into the text "null" through toString.
            cid = it.getString("cid").toString()
            // col_id falls back to 0 when it is absent.
            colId = it.getInt("col_id")

        }
    }

    override fun initViews() {
        requireView().run {
            findViewById<View>(R.id.sub_more_title_lay).visibility = View.GONE
            findViewById<LinearLayout>(R.id.sub_more_search_par_lay).visibility = View.GONE
            findViewById<ListViewOfNews>(R.id.sub_more_lv).setPadding(10, 0, 10, 0)
            moreBean.sortSubCols.forEach { sortCols ->
                if (sortCols.sortSubColum.columnID == colId){
                    columnList.clear()
                    sortCols.subCols.forEach {
                        if (1 == it.isHide) {
                            // Works like continue: the hidden sub-column is skipped and the loop
                            // goes on with the next one.
                            return@forEach
                        }
                        val column=HashMap<String, String>()
                        column["columnID"] = it.columnID.toString() + ""
                        column["imgUrl"] = it.imgUrl.toString() + ""
                        column["columnName"] = it.columnName.toString() + ""
                        column["description"] = it.description.toString() + ""
                        column["isSubscribed"] = it.isIsSubscribed.toString() + ""
                        column["columnStyle"] = it.columnStyle
                        // When the group's user-subscribe flag is "1", each row carries its own
                        // userID; otherwise every row gets userID "0".
                        if ("1" == sortCols.sortSubColum.getIsUserSubscribe()) {
                            column["isUserSubscribe"] = "1"
                            column["userID"] = it.userID
                        } else {
                            column["isUserSubscribe"] = "0"
                            column["userID"] = "0"
                        }
                        columnList.add(column)
                    }
                }
            }
            // The adapter is set even when the list is empty, so the ListView always has one.
            adapter = SubListAdapter(columnList, activity, activity, cid)
            findViewById<ListViewOfNews>(R.id.sub_more_lv).setAdapter(adapter)
            if (columnList.isNotEmpty()){
                findViewById<LinearLayout>(R.id.layout_error).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.layout_error).visibility = View.VISIBLE
                if ((themeData.themeGray == 1)) {
                    val matrix = ColorMatrix()
                    // Saturation 0 removes all color, so the error image is drawn in grayscale.
                    matrix.setSaturation(0f)
                    val grayColorFilter = ColorMatrixColorFilter(matrix)
                    findViewById<ImageView>(R.id.view_error_iv).colorFilter = grayColorFilter
                }
                findViewById<ImageView>(R.id.view_error_iv).run {
                    val width = this.width
                    val height = this.height
                    // Caps the image at 70% of its current size; for example, a 200 by 100 view
                    // gets a maxWidth of 140 and a maxHeight of 70.
                    this.maxWidth = (width * 0.7).toInt()
                    this.maxHeight = (height * 0.7).toInt()
                }
                findViewById<TypefaceTextView>(R.id.view_error_tv).run {
                    this.textSize = 14f
                    this.text = resources.getString(R.string.sub_no_data)
                }
            }
        }
    }

    override fun initListener() {
    }

    fun initTitle() {
    }

    fun initPresenter() {
    }

    fun showLoading() {
    }

    fun showError(message: String?) {
    }

    fun hideLoading() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
