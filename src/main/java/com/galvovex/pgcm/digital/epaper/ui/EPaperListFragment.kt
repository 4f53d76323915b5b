/*
 * Shows one e-paper edition as a flat list or grid of section headers and article rows, using data
 * from EPaperRepository. onResume calls loadLayout while loaded is false. loadLayout reads the
 * cached paper list, or first calls fetchPaperList, whose success calls loadLayout again. A
 * successful layout response is flattened into listItems (rows for the adapter) and sectionItems
 * (each section's header position), and the adapter chosen in onCreateView receives the rows. The
 * section popup and scrollToPaper use sectionItems to jump to a section. A sticky EventBus event
 * sets needRefresh, so the next successful load scrolls back to the top.
 */
package com.galvovex.pgcm.digital.epaper.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvovex.common.util.Logger2
import com.galvovex.common.util.ViewGrayUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.digital.BaseFragment
import com.galvovex.pgcm.digital.adapter.PaperColumnAdapter
import com.galvovex.pgcm.digital.epaper.bean.EPaperLayoutResponse
import com.galvovex.pgcm.digital.epaper.ui.adapter.EPaperGridAdapter
import com.galvovex.pgcm.digital.epaperhistory.bean.EPaperResponse
import com.galvovex.pgcm.digital.repository.EPaperRepository
import com.galvovex.pgcm.digital.callback.ResultCallback
import com.galvovex.pgcm.digital.utils.ClickGuard
import com.galvovex.pgcm.util.DensityUtils
import com.galvovex.pgcm.widget.AutoScrollListView
import com.galvovex.pgcm.widget.EPaperPopupWindow
import com.hjq.toast.ToastUtils
import me.zhanghai.android.materialprogressbar.MaterialProgressBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Calendar

class EPaperListFragment : BaseFragment(), View.OnClickListener {

    private var titleLayout: RelativeLayout? = null
    /**
     * Shows the loaded edition's date and weekday; other classes can read it, but only this class
     * assigns it.
     */
    var dateView: TextView? = null
        private set
    private var selectView: TextView? = null
    private var loaded = false
    /**
     * Section index last requested through scrollToPaper; it becomes -1 when the request is past
     * the last section.
     */
    private var selectedIndex: Int = 0
    private var maskLayout: LinearLayout? = null
    private var themeImage: ImageView? = null

    private var popupWindow: EPaperPopupWindow? = null
    var listView: AutoScrollListView? = null
        private set
    var layoutResponse: EPaperLayoutResponse = EPaperLayoutResponse()
    /**
     * Read in onCreateView to choose the adapter and layout, so it must be set before the view is
     * created; it also decides whether header numbering advances.
     */
    var gridMode: Boolean = false
    var listAdapter:PaperColumnAdapter? = null
        private set
    var gridAdapter:EPaperGridAdapter? = null
        private set
    /**
     * Set by the sticky refresh event and cleared after the next successful layout load has
     * scrolled the list to the top.
     */
    var needRefresh: Boolean = false
    @JvmField
    var dateStr: String? = ""
    /**
     * Flattened adapter rows: type 0 headers carry paperIndex and name, and type 1 articles carry
     * title, pic1, id, curl, version and paperID.
     */
    val listItems: ArrayList<HashMap<String, Any>> = ArrayList()
    /**
     * Indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7, so index 0 is only a
     * placeholder.
     */
    private val weekdays = arrayOf("", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
    /**
     * One entry per non-empty section: "sum" is that section header's position in listItems, and
     * "name" is present only when epaper_style is 0.
     */
    val sectionItems: ArrayList<HashMap<String, String>> = ArrayList()
    private val messageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1, 2 -> ToastUtils.show(resources.getString(R.string.base_net_fail_tips))
            }
        }
    }

    /**
     * After the base error view appears, the no-network image is grayed when the theme asks for
     * it, and the mask becomes clickable so that tapping it reaches the retry branch in onClick.
     */
    override fun showError() {
        super.showError()
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(themeImage)
        }
        maskLayout?.setOnClickListener(this)
    }

    /**
     * Loads the paper list; on success loadLayout runs again with the current dateStr and should
     * then find the cached response.
     */
    fun fetchPaperList() {
        EPaperRepository.getInstance().loadPaperList(object : ResultCallback<EPaperResponse> {
            override fun onFail(response: EPaperResponse) {
                setLoading(false)
                showError()
            }

            override fun onSuccess(response: EPaperResponse) {
                loadLayout(dateStr ?: "")
            }

            override fun onStart() {
                setLoading(true)
            }
        }, null)
    }

    fun loadLayout(dataStr: String) {
        // Runs only while attached, so activity and resources can be used; later callbacks check
        // this state again.
        if (!isRemoving && isAdded && !isDetached) {
            if (activity!!.isFinishing) {
                return
            }
            // Stored so that retry taps and onResume reload the same edition and page.
            dateStr = dataStr
            val response: EPaperResponse? = EPaperRepository.getInstance().getPaperResponse()
            // With no cached papers the list is fetched first, and this method is re-entered from
            // fetchPaperList's onSuccess.
            if (response == null || response.papers == null || response.papers.size <= 0) {
                setLoading(false)
                fetchPaperList()
                return
            }
            var version = "" + response.papers[0].id
            var currentPageName = ""
            if (!TextUtils.isEmpty(dataStr)) {
                // dataStr has the form "<id>:<page>"
                val datas: Array<String> = dataStr.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // For example, "12:3" gives version "12" and page "3", while "12:" splits to one
                // part and keeps the defaults.
                if (datas.size >= 2) {
                    version = datas[0]
                    currentPageName = datas[1]
                }
            }
            EPaperRepository.getInstance().loadPaperLayouts(version, currentPageName, object : ResultCallback<EPaperLayoutResponse?> {
                override fun onFail(response: EPaperLayoutResponse?) {
                    sectionItems.clear()
                    setLoading(false)
                    showError()
                }

                override fun onSuccess(response: EPaperLayoutResponse?) {
                    hideError()
                    setLoading(false)
                    // The response can arrive after the fragment has been detached, so the
                    // fragment's state is checked again before any views are touched.
                    if (response == null || isDetached || !isAdded || resources == null) {
                        return
                    }
                    dateView?.text = "${response.date}  ${formatWeekday(response.date)}"
                    layoutResponse = response
                    listItems.clear()
                    sectionItems.clear()
                    // sum is the position of the next header: each section takes one header row
                    // plus its articles. With sections of 2 and 3 articles, the sums are 0 and 3
                    // and listItems holds 7 rows.
                    var sum = 0
                    var paperIdx = 1
                    if (layoutResponse.layouts != null && layoutResponse.layouts.size > 0) {
                        for (i in 0 until layoutResponse.layouts.size) {
                            val item: HashMap<String, Any> = HashMap()
                            val section: HashMap<String, String> = HashMap()
                            // Sections with a null or empty list get no header and no sectionItems
                            // entry, so section indices count only sections that have articles.
                            if (layoutResponse.layouts[i].list != null && layoutResponse.layouts[i].list.size > 0) {
                                // paperIdx starts at 1 and advances only in grid mode, so in list
                                // mode every header stores 1.
                                item.put("paperIndex", paperIdx)
                                if (paperIdx < 10 && gridMode) {
                                    val s = "0$paperIdx "
                                    paperIdx++
                                } else if (gridMode) {
                                    val s = "$paperIdx "
                                    paperIdx++
                                }
                                item.put("name", layoutResponse.layouts[i].layoutName + " " + layoutResponse.layouts[i].name)
                                item.put("type", 0)
                                section.put("sum", "" + sum)
                                if (!isDetached && isAdded && appConfig.configBean.EpaperSetting.epaper_style == 0) {
                                    section.put("name", layoutResponse.layouts[i].name)
                                }
                                sum += layoutResponse.layouts[i].list.size + 1
                                listItems.add(item)
                                sectionItems.add(section)
                                for (j in 0 until layoutResponse.layouts[i].list.size) {
                                    val item1: HashMap<String, Any> = HashMap()
                                    item1.put("type", 1)
                                    item1.put("title", layoutResponse.layouts[i].list[j].title)
                                    item1.put("pic1", layoutResponse.layouts[i].list[j].pic1)
                                    item1.put("id", layoutResponse.layouts[i].list[j].id)
                                    item1.put("curl", layoutResponse.layouts[i].list[j].curl)
                                    item1.put("version", layoutResponse.layouts[i].list[j].version)
                                    // Every article records the paper version chosen above, not a
                                    // value from the article itself.
                                    item1.put("paperID", version)
                                    listItems.add(item1)
                                }
                            }
                        }
                    }
                    if (gridMode) {
                        gridAdapter?.setData(listItems, activity as Context)
                        gridAdapter?.notifyDataSetChanged()
                        // In grid mode an empty result shows the error view; list mode shows an
                        // empty list instead.
                        if (listItems.size <= 0) {
                            showError()
                        }
                    } else {
                        listAdapter?.setData(listItems, activity as Context)
                        listAdapter?.notifyDataSetChanged()
                    }
                    // The refresh request is used once, after fresh rows are in place.
                    if (needRefresh) {
                        listView?.smoothScrollToPositionFromTop(0, 0)
                        needRefresh = false
                    }
                }

                override fun onStart() {
                    setLoading(true)
                }
            })
        }
    }

    /**
     * Expects year-month-day separated by dashes, and subtracts one from the month because
     * Calendar months start at 0. Any other number of parts returns an empty string, and a part
     * that is not a number returns the exception text.
     */
    fun formatWeekday(timeStr: String): String {
        return try {
            val times: Array<String> = timeStr.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (times.size == 3) {
                val year: Int = times[0].toInt()
                val month: Int = times[1].toInt()
                val day: Int = times[2].toInt()
                val c: Calendar = Calendar.getInstance()
                c.set(year, month - 1, day)
                val weekday: Int = c.get(Calendar.DAY_OF_WEEK)
                weekdays[weekday]
            } else {
                ""
            }
        } catch (ex: Exception) {
            ex.toString()
        }
    }

    /**
     * pageix is a section index; the popup calls this with fromPaperIx false.
     */
    fun scrollToPaper(pageix: Int, fromPaperIx: Boolean) {
        selectedIndex = pageix
        if (sectionItems.size > 0) {
            val paperSum: Int = sectionItems.size - 1
            var itemIndex: Int
            // An index past the last section sets both values to -1 instead of reading
            // sectionItems.
            if (selectedIndex > paperSum) {
                selectedIndex = -1
                itemIndex = -1
            } else {
                // Looks up the header position; with sums 0 and 3, index 1 gives position 3.
                itemIndex = sectionItems.get(selectedIndex).get("sum")!!.toInt()
            }
            // Style 0 both jumps to the position and animates to it; the other styles only set the
            // selection.
            if (appConfig.configBean.EpaperSetting.epaper_style == 0) {
                val searchLayoutIx = view!!.findViewById<AutoScrollListView>(R.id.fragment2_lv)
                searchLayoutIx.setSelection(itemIndex)
                searchLayoutIx.smoothScrollToPositionFromTop(itemIndex, 0)
                searchLayoutIx.setSelected(true)
            } else if (fromPaperIx) {
                // Finds the header whose stored paperIndex equals the one-based section number;
                // for example, index 1 looks for "2".
                val paperIx: String = (selectedIndex + 1).toString()
                var found = false
                val len: Int = listItems.size
                for (i in 0 until len) {
                    if (listItems.get(i).get("paperIndex").toString() == paperIx) {
                        itemIndex = i
                        found = true
                        break
                    }
                }
                if (found && itemIndex > -1) {
                    view!!.findViewById<AutoScrollListView>(R.id.fragment2_lv).setSelection(itemIndex)
                }
            } else if (itemIndex > -1) {
                view!!.findViewById<AutoScrollListView>(R.id.fragment2_lv).setSelection(itemIndex)
            }
            // The popup closes whether or not a scroll happened.
            popupWindow?.dismiss()
        }
    }

    override fun onClick(v: View?) {
        // Repeated taps within ClickGuard's window are ignored.
        if (ClickGuard.isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.tv_epaperlist_selectitem -> {
                // Only the vertical screen position of the selector is passed to the popup.
                val position: IntArray = IntArray(2)
                selectView?.getLocationOnScreen(position)
                // No popup is shown until a load has produced at least one section.
                if (sectionItems.size > 0) {
                    val screenWidth: Int = appConfig.screenWidth
                    popupWindow = EPaperPopupWindow(screenWidth, activity, PopupItemClickListener(), DensityUtils.dip2px(context, 100.0f), position[1], sectionItems)
                    // Closing the popup when it loses focus keeps it from staying open after the
                    // user moves elsewhere.
                    popupWindow?.getContentView()?.setOnFocusChangeListener(object : View.OnFocusChangeListener {
                        override fun onFocusChange(focusView: View?, hasFocus: Boolean) {
                            if (!hasFocus) {
                                popupWindow?.dismiss()
                            }
                        }
                    })
                    popupWindow?.setFocusable(true)
                    popupWindow?.showAsDropDown(selectView, 0, 0)
                    popupWindow?.update()
                    // Clearing the reference makes the next tap build a new popup and turns later
                    // dismiss calls into no-ops.
                    popupWindow?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                        override fun onDismiss() {
                            Logger2.debug("popWinSelectItem", "dismiss")
                            popupWindow = null
                        }
                    })
                }
            }
            R.id.no_network_layout -> {
                // Hides the error mask and reloads the same edition.
                maskLayout?.setVisibility(View.GONE)
                loadLayout(dateStr ?: "")
            }
        }
    }

    /**
     * The popup is built from sectionItems, so the clicked position is used directly as the
     * section index.
     */
    inner class PopupItemClickListener : AdapterView.OnItemClickListener {
        override fun onItemClick(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
            scrollToPaper(position, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws when the same subscriber is registered twice, so registration is checked
        // first; onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.fragment_epaperlist, container, false) as RelativeLayout
        titleLayout = rootView!!.findViewById<RelativeLayout>(R.id.epaper_list_title)
        titleLayout?.setOnClickListener(this)
        listView = rootView!!.findViewById<AutoScrollListView>(R.id.fragment2_lv)
        dateView = rootView!!.findViewById<TextView>(R.id.main_date)
        selectView = rootView!!.findViewById<TextView>(R.id.tv_epaperlist_selectitem)
        selectView?.setOnClickListener(this)
        maskLayout = rootView!!.findViewById<LinearLayout>(R.id.no_network_layout)
        themeImage = rootView!!.findViewById<ImageView>(R.id.no_net_iv)
        // Grid mode hides the title bar and adds 12dp side margins, which requires the list's
        // parent to be a LinearLayout.
        if (gridMode) {
            titleLayout?.setVisibility(View.GONE)
            gridAdapter = EPaperGridAdapter()
            listView?.setAdapter(gridAdapter)
            val viewParams: LinearLayout.LayoutParams = listView?.getLayoutParams() as LinearLayout.LayoutParams
            viewParams.leftMargin = DensityUtils.dip2px(context, 12f)
            viewParams.rightMargin = DensityUtils.dip2px(context, 12f)
            listView?.setLayoutParams(viewParams)
        } else {
            listAdapter = PaperColumnAdapter()
            listView?.setAdapter(listAdapter)
        }
        selectView?.setTextColor(themeColor)
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (!loaded) {
            loadLayout(dateStr ?: "")
        }
    }

    /**
     * Being sticky, this also receives the last event posted before registration, and it is
     * delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun paperListRefreshEV(paperRefreshME: EventMessages.EpaperRefreshEvent) {
        needRefresh = paperRefreshME.refresh
    }

    /**
     * Does nothing while the fragment has no view.
     */
    fun setLoading(loading: Boolean) {
        view?.findViewById<MaterialProgressBar>(R.id.pro_newslist)?.setVisibility(if (loading) View.VISIBLE else View.GONE)
    }
}
