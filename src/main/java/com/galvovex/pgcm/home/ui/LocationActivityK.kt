/*
 * Shows the device's current city above a grid of local columns and lets the user pick one column,
 * then hands that choice back to the screen that opened it. The flow runs in this order.
 * readArguments fills cid, selectID, clickFrom and fromNewLocationPage. initData works out the
 * city through CityUtils and the permission checks. It then either reuses a ColumnClassifyResponse
 * from mCache or asks LocationPresenter to fetch one, and a fetched result arrives in
 * getSunColumnsX. initColumnData and getSunColumnsX both flatten the column tree into dataList and
 * dataColList, mark one entry as selected, set the status text and install a 4-column grid. A tap
 * on a grid item or on the city bar updates the shared flags, stores the chosen ID in mCache,
 * returns the choice through setResult or sticky EventBus events, and finishes.
 */
package com.galvovex.pgcm.home.ui

import com.galvovex.pgcm.util.StatusBarUtils2
import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.galvovex.common.util.DeviceUtils
import com.galvovex.common.util.Logger2
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.base.PermissionActivity
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.home.ui.adapter.LocationAdapter
import com.galvovex.pgcm.location.presenter.LocationPresenter
import com.galvovex.pgcm.core.view.HomeListener
import com.galvovex.pgcm.util.CityUtils
import com.galvovex.pgcm.util.NetworkUtils
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse

import android.widget.ImageView

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.atomic.AtomicReference

class LocationActivityK : BaseActivity(), HomeListener,
    LocationAdapter.OnLocationItemClickListener, View.OnClickListener  {
    /**
     * Every view is looked up lazily on first access, so none of them can be read before the base
     * class has set the layout from getLayoutId.
     */
    private val location_top_img by lazy { findViewById<android.widget.ImageView>(R.id.location_top_img) }
    private val location_top_pb by lazy { findViewById<android.widget.ProgressBar>(R.id.location_top_pb) }
    private val location_top_rly by lazy { findViewById<android.widget.RelativeLayout>(R.id.location_top_rly) }
    private val location_top_tv1 by lazy { findViewById<android.widget.TextView>(R.id.location_top_tv1) }
    private val location_top_tv2 by lazy { findViewById<android.widget.TextView>(R.id.location_top_tv2) }
    private val location_top_tv3 by lazy { findViewById<android.widget.TextView>(R.id.location_top_tv3) }
    private val location_bottom_rv by lazy { findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.location_bottom_rv) }
    /**
     * The column ID passed in the bundle. It is given to LocationPresenter.fetchLocation, and when
     * clickFrom is bottom_tab it is turned into a number with toInt() for RefreshHomeTitleEvent.
     */
    var cid: String = ""
    var locPreImlK: LocationPresenter? = null
    var adapter: LocationAdapter? = null
    /**
     * True once a visible child column's name is found inside locationName. Together with
     * locSelectState it picks the text of location_top_tv3: both true gives the selected string,
     * this flag alone gives an empty text, and otherwise the unselect string is shown.
     */
    var locationState:Boolean = false
    /**
     * Each location column met while building the list overwrites this flag, so the last location
     * column processed decides its value.
     */
    var locSelectState:Boolean = false//当前定位的栏目有没有订阅
    var isLocStartState:Boolean = false//有没有定位函数已启动
    /**
     * Set when the child whose ID equals selectID is found. If it is still false after the list is
     * built, the first child row is selected as a fallback, and the flag also decides the state
     * written into each group header.
     */
    var startSelected:Boolean = false
    /**
     * Guards the fallback loop so that only one child row is given state "1".
     */
    var firstSelected:Boolean = false
    var gridsize:Int = 1
    /**
     * Holds "bottom_tab" or "top_tab". It picks which cached response is loaded, which mCache key
     * stores the choice, and whether RefreshHomeTitleEvent is posted.
     */
    var clickFrom: String = ""//点击来自于 底部tab栏或顶部tab栏
    /**
     * When true, the choice is handed back with setResult and not through EventBus, and item
     * clicks do not write the chosen ID to mCache.
     */
    var fromNewLocationPage:Boolean = false
    /**
     * Bean of the current choice; its columnStyle and imgUrl are carried in RefreshColumnEvent
     * when an item is clicked.
     */
    var selectColumn: ColumnClassifyResponse.ColumnBean = ColumnClassifyResponse.ColumnBean()
    /**
     * The column ID to preselect. It stays 0 when the bundle has no "selectID".
     */
    var selectID = 0
    var columnsResponse:ColumnClassifyResponse = ColumnClassifyResponse()
    /**
     * One map per grid cell, with keys type ("0" for a group header, "1" for a selectable child),
     * columnName, columnID, state ("1" means selected), style and img. The adapter is built on
     * this same list, so rows are edited in place and then shown with notifyDataSetChanged.
     */
    var dataList: ArrayList<HashMap<String, String>> = arrayListOf()
    /**
     * Beans of the child rows, in the order they were added to dataList, used to map a columnID
     * string back to its ColumnClassifyResponse.ColumnBean.
     */
    var dataColList: ArrayList<ColumnClassifyResponse.ColumnBean> = arrayListOf()
    /**
     * The city name from CityUtils. A child column counts as the location column when its
     * columnName occurs as a substring of this value.
     */
    var locationName = ""
    /**
     * Builds the grid from the columnsResponse that initData loaded from mCache. Example: visible
     * group A has two children with a listed style and visible group B has one. The list becomes
     * [A, a1, a2, B, b1] and spanRate becomes [3, 5].
     */
    fun initColumnData() {
        columnsResponse?.apply {
            // 累计的分组起始位置，供表格跨度计算使用
            val spanRate = AtomicReference<ArrayList<Int>?>(ArrayList())
            // Running count of rows added. Each value pushed to spanRate is the count after a
            // group, which is the index where the next group's header starts.
            var num = 0
            // The lists are cleared and rebuilt only when the root column reports sub-columns and
            // the list is non-empty. Otherwise dataList keeps its earlier rows and spanRate stays
            // empty.
            if (this.column != null && this.column!!.hasSubColumn > 0 && columns.size > 0) {
                dataList.clear()
                dataColList.clear()
                //筛选频道数据
                for (i in columnsResponse!!.columns) {
                    // A hidden group adds no header row and no spanRate entry, and its children
                    // are skipped as well.
                    if (i.isHide == 0) {
                        val mColumnGroupMap = HashMap<String, String>()
                        mColumnGroupMap["type"] = "0"
                        mColumnGroupMap["columnName"] = i.columnName
                        mColumnGroupMap["columnID"] = "" + i.columnID
                        mColumnGroupMap["state"] = "0"
                        mColumnGroupMap["style"] = i.columnStyle
                        mColumnGroupMap["img"] = i.imgUrl
                        dataList.add(mColumnGroupMap!!)
                        num += 1
                        if (i.columns != null && i.columns.size > 0) {
                            for (j in i.columns) {
                                if (j.isHide == 0) {
                                    // Only children with one of these three column styles become
                                    // cells. Any other child is skipped and does not count toward
                                    // num.
                                    if ("新闻" == j.columnStyle || "新闻icon" == j.columnStyle || "生活" == j.columnStyle) {
                                        num += 1
                                        val mColumnMap = HashMap<String, String>()
                                        mColumnMap["type"] = "1"
                                        if (locationName.indexOf(j.columnName) != -1) {//定位栏目
                                            locationState = true
                                            // The location column is also the one passed in as
                                            // selectID, so the city status shows as selected.
                                            if(selectID == j.columnID){//定位栏目已订阅
                                                locSelectState = true
                                                startSelected = true
                                                firstSelected = true
                                                mColumnMap["state"] = "1"
                                                selectColumn = j
                                            }else{
                                                mColumnMap["state"] = "0"
                                                locSelectState = false
                                            }
                                        } else {//非定位栏目
                                            // A non-location column matches selectID, so
                                            // locSelectState is cleared even if an earlier
                                            // location column had set it.
                                            if(selectID == j.columnID){
                                                mColumnMap["state"] = "1"
                                                locSelectState = false
                                                startSelected = true
                                                firstSelected = true
                                                selectColumn = j
                                            }else{
                                                mColumnMap["state"] = "0"
                                            }
                                        }
                                        mColumnMap["columnName"] = j.columnName
                                        mColumnMap["columnID"] = "" + j.columnID
                                        mColumnMap["style"] = j.columnStyle
                                        mColumnMap["img"] = j.imgUrl
                                        dataList.add(mColumnMap)
                                        dataColList.add(j)
                                    }
                                }
                            }
                            // The header gets state "0" once a selection has been found, and "1"
                            // before that. startSelected is never reset inside the loop, so every
                            // header after the selected child gets "0".
                            if(startSelected){
                                mColumnGroupMap["state"] = "0"
                            }else{
                                mColumnGroupMap["state"] = "1"
                            }
                        }
                        // The running total is recorded even for a group with no child cells, so
                        // that group's header still has its own span range.
                        spanRate.get()!!.add(num)
                    }
                }
            }
            // Fallback when selectID matched no child: the first type "1" row gets state "1" and
            // becomes selectColumn. Clearing locationState then makes the status show the unselect
            // string.
            if(!startSelected){
                for (i in dataList){
                    if(!firstSelected && (i["type"] == "1")){
                        i["state"] ="1"
                        for (m:ColumnClassifyResponse.ColumnBean in dataColList){
                            if(i["columnID"] == "${m.columnID}"){
                                selectColumn = m
                                locationState = false
                            }
                        }
                        firstSelected = true
                    }
                }
            }
            // Status line: a selected location column gives the selected string, an unselected
            // location column gives an empty text, and no location column gives the unselect
            // string.
            if(locationState && locSelectState){
                location_top_tv3.text = resources.getString(R.string.map_city_selected)
            }else if(locationState && !locSelectState){
                location_top_tv3.text = ""
            } else{
                location_top_tv3.text = resources.getString(R.string.map_city_unselect)
            }
            // The layout manager is replaced only when there are rows. It uses 4 columns, and the
            // span lookup is given the spanRate boundaries and this activity.
            if (dataList!!.size>0){
                var gridLayoutManager = GridLayoutManager(this@LocationActivityK, 4)
                gridLayoutManager.spanSizeLookup = GridSpanLookupB(spanRate, this@LocationActivityK)
                location_bottom_rv.setLayoutManager(gridLayoutManager)
            }
        }
    }
    /**
     * Styles the status bar from the configured toolbar_status_color. Color.parseColor throws
     * IllegalArgumentException if that string is not a valid color. White gives light mode, which
     * means dark status bar icons. Any other color tints the progress bar and the status bar with
     * dialogColor on Lollipop and above.
     */
    @SuppressLint("ResourceAsColor")
    fun setStatuBar() {
        setSwipeBackEnable(false)
        val color = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)
        if (color == Color.WHITE) {
            if (DeviceUtils.isLollipopOrAbove()) {
                // 透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                // The translucent flag is added and then cleared right away, so it ends up unset.
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS then lets the window paint the bar color
                // itself.
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
            // 黑色字体
            StatusBarUtils2.setLightMode(this)
        } else {
            if (DeviceUtils.isLollipopOrAbove()) {
                // 透明状态栏
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                // Tints the indeterminate spinner with dialogColor so it matches the colored
                // status bar.
                findViewById<ProgressBar>(R.id.location_top_pb).indeterminateTintList = ColorStateList.valueOf(dialogColor)
                findViewById<ProgressBar>(R.id.location_top_pb).indeterminateTintMode = PorterDuff.Mode.SRC_IN
                getWindow().setStatusBarColor(dialogColor)
            }
        }
    }
    /**
     * Runs in this order: resolve the city first so locationName is set before any column
     * matching, then load the columns, then attach the adapter and listeners. A list already built
     * by initColumnData shows up because the adapter wraps the same dataList.
     */
    override fun initData() {
        location_top_tv3.setTextColor(dialogColor)
        // A city CityUtils already knows skips every permission check and fills the header
        // directly.
        if (!StringUtils.isEmpty(CityUtils.getCity())) {
            locationName = CityUtils.getCity()
            location_top_tv1.text = locationName
            location_top_tv2.visibility = View.VISIBLE
            location_top_tv3.setVisibility(View.VISIBLE)
            isLocStartState = true
        } else {
            // On Android 6 and above either fine or coarse permission is enough. If permission is
            // granted but no city is known, locating is started. If no permission is granted, the
            // header shows the searching state and initLocation asks for permission.
            if (DeviceUtils.isMarshmallowOrAbove()) {
                val fineLocationState = checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                val coreLocationState = checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                if (fineLocationState == PackageManager.PERMISSION_GRANTED || coreLocationState == PackageManager.PERMISSION_GRANTED) {
                    if (!StringUtils.isEmpty(CityUtils.getCity())) {
                        locationName = CityUtils.getCity()
                        location_top_tv1.text = locationName
                        location_top_tv2.visibility = View.VISIBLE
                        location_top_tv3.setVisibility(View.VISIBLE)
                        isLocStartState = true
                    } else {
                        initLocation()
                    }
                } else {
                    location_top_pb.visibility = View.VISIBLE
                    location_top_tv1.text = resources.getString(R.string.map_search_location)
                    location_top_tv2.visibility = View.GONE
                    location_top_tv3.setVisibility(View.GONE)
                    isLocStartState = false
                    initLocation()
                }
            } else {
                // Below Android 6 only the fine permission is checked. When it is granted but no
                // city is known, the header is left as it is and locating is not started.
                val checkSelfPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                    location_top_pb.visibility = View.VISIBLE
                    location_top_tv1.text = resources.getString(R.string.map_search_location)
                    location_top_tv2.visibility = View.GONE
                    location_top_tv3.setVisibility(View.GONE)
                    isLocStartState = false
                    initLocation()
                } else {
                    if (!StringUtils.isEmpty(CityUtils.getCity())) {
                        locationName = CityUtils.getCity()
                        location_top_tv1.text = locationName
                        location_top_tv2.visibility = View.VISIBLE
                        location_top_tv3.setVisibility(View.VISIBLE)
                        isLocStartState = true
                    }
                }
            }
        }
        // The cached response is looked up under a key that depends on clickFrom. A cached
        // response with an empty column list falls back to a network fetch, and that result is
        // delivered to getSunColumnsX.
        if(clickFrom == "bottom_tab"&& mCache.getAsObject("localTabBean")!=null){
            columnsResponse =
                mCache.getAsObject("localTabBean") as ColumnClassifyResponse;
            if(columnsResponse!=null&&columnsResponse.columns.size<=0){
                locPreImlK = LocationPresenter(this)
                locPreImlK!!.fetchLocation(cid)
            }else{
                initColumnData()
            }
        }else if(clickFrom == "top_tab"&& mCache.getAsObject("localBean")!=null){
            columnsResponse =
                mCache.getAsObject("localBean") as ColumnClassifyResponse;
            if(columnsResponse!=null&&columnsResponse.columns.size<=0){
                locPreImlK = LocationPresenter(this)
                locPreImlK!!.fetchLocation(cid)
            }else{
                initColumnData()
            }
        }else{
            locPreImlK = LocationPresenter(this)
            locPreImlK!!.fetchLocation(cid)
        }

        // The adapter wraps dataList by reference, so rows added later by getSunColumnsX appear
        // once the list changes.
        adapter = LocationAdapter(dataList, this)
        location_bottom_rv.setAdapter(adapter)
        location_top_img.setOnClickListener(this)
        location_top_tv1.setOnClickListener(this)
        location_top_tv2.setOnClickListener(this)
        location_top_rly.setOnClickListener(this)

        adapter!!.setListener(this)
    }

    /**
     * Takes one of three branches. If the privacy terms are not agreed, "no location" is shown at
     * once; tv2 is set visible and then gone, so it ends hidden. If the config allows the
     * permission request, coarse and fine permission are asked for. Otherwise "no location" is
     * shown after 5000 ms.
     */
    fun initLocation() {
        if (!readApp.isAgreePrivacy) {
            val noLocation = resources.getString(R.string.map_no_location)
            location_top_tv1.text = noLocation
            location_top_tv2.visibility = View.VISIBLE
            location_top_tv3.visibility = View.VISIBLE
            location_top_pb.visibility = View.GONE
            location_top_tv2.visibility = View.GONE
        } else if (readApp.configBean.OverallSetting.open_location_permission) {
            // The callback receives the permission result for the coarse and fine location
            // permissions requested below.
            checkPermissions(object : PermissionActivity.PermissionCallback {
                override fun onDenied() {
                    // On denial the user is pointed to the settings screen, and the header is
                    // switched to "no location" 5000 ms later.
                    onPermissionsGoSetting(getString(R.string.location))
                    Handler().postDelayed({
                        location_top_tv1.text = resources.getString(R.string.map_no_location)
                        location_top_tv2.visibility = View.GONE
                        location_top_tv3.visibility = View.GONE
                        location_top_pb.visibility = View.GONE
                    }, 5000)
                }

                override fun onGranted() {
                    // The city is read straight after startLocation. If it is still empty, the
                    // spinner stays and one more check runs after 5000 ms. If that check also
                    // finds nothing, the header shows "no location", which onClick treats as a
                    // request to try again.
                    CityUtils(ReaderApplication.applicationContext).startLocation()
                    locationName = CityUtils.getCity()
                    if (StringUtils.isEmpty(CityUtils.getCity())) {
                        location_top_tv1.text = resources.getString(R.string.map_no_location)
                        location_top_tv2.visibility = View.GONE
                        location_top_tv3.visibility = View.GONE
                        location_top_pb.visibility = View.VISIBLE
                        Handler().postDelayed({
                            val cityName = if (!StringUtils.isEmpty(CityUtils.getCity())) {
                                CityUtils.getCity()
                            } else {
                                resources.getString(R.string.map_no_location)
                            }
                            location_top_tv1.text = cityName
                            location_top_tv2.visibility = View.GONE
                            location_top_tv3.visibility = View.VISIBLE
                            location_top_pb.visibility = View.GONE
                        }, 5000)
                    } else {
                        location_top_tv1.text = locationName
                        location_top_tv2.visibility = View.VISIBLE
                        location_top_tv3.visibility = View.VISIBLE
                        location_top_pb.visibility = View.GONE
                    }
                }
            }, resources.getString(R.string.location),
                *arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
        } else {
            Handler().postDelayed({
                location_top_tv1.text = resources.getString(R.string.map_no_location)
                location_top_tv2.visibility = View.GONE
                location_top_tv3.visibility = View.GONE
                location_top_pb.visibility = View.GONE
            }, 5000)
        }
    }

    override fun getTitleText(): String {
        return resources.getString(R.string.map_change_city_title)
    }

    override fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            // Built with a string template, so a missing "cid" key gives the text "null".
            cid = "${bundle.get("cid")}"
            fromNewLocationPage = bundle.getBoolean("fromNewLocationPage")
            // With no "selectID" key, selectID keeps its default of 0. A null bundle leaves every
            // field at its default.
            if(bundle.containsKey("selectID")){
                selectID = bundle.getInt("selectID")
            }
            // Without a "clickFrom" key the value becomes empty, which matches neither tab, so
            // initData fetches from the network.
            if(bundle.containsKey("clickFrom")){
                clickFrom = "${bundle.getString("clickFrom")}"
            }else{
                clickFrom = ""
            }
        }
    }

    override fun getDarkThemeRes(): Int {
        return R.style.MyAppThemeDark
    }

    override fun getThemeRes(): Int {
        return R.style.MyAppTheme
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_location
    }

    fun getTitleBarMode(): Int {
        return 0
    }

    /**
     * The loading, error and network callbacks below do nothing, so the fetch shows no loading or
     * error state on this screen.
     */
    override fun hideLoading() {
    }

    override fun onNetConnected(netType: NetworkUtils.NetType?) {

    }

    override fun onNetDisConnect() {

    }

    override fun showError(msg: String?) {

    }

    override fun showLoading() {
    }

    override fun showNetError() {

    }

    fun showException(msg: String?) {
    }


    /**
     * Presenter callback carrying the raw response string. An empty string is ignored and leaves
     * the grid as it was. Otherwise the string is parsed and flattened the same way as in
     * initColumnData, except that the row maps get no "style" key and GridSpanLookupA is used.
     */
    override fun getSunColumnsX(str: String) {
        if(str != ""){
            columnsResponse = ColumnClassifyResponse.objectFromData(str)
            columnsResponse?.apply {
                // 累计的分组起始位置，供表格跨度计算使用
                val spanRate = AtomicReference<ArrayList<Int>?>(ArrayList())
                // Same running count as in initColumnData: each spanRate entry is the index where
                // the next group starts.
                var num = 0
                if (this.column != null && this.column!!.hasSubColumn > 0 && columns.size > 0) {
                    dataList.clear()
                    dataColList.clear()
                    //筛选频道数据
                    for (i in columnsResponse!!.columns) {
                        if (i.isHide == 0) {
                            val mColumnGroupMap = HashMap<String, String>()
                            mColumnGroupMap["type"] = "0"
                            mColumnGroupMap["columnName"] = i.columnName
                            mColumnGroupMap["columnID"] = "" + i.columnID
                            mColumnGroupMap["state"] = "0"
                            mColumnGroupMap["img"] = i.imgUrl
                            dataList.add(mColumnGroupMap!!)
                            num += 1
                            if (i.columns != null && i.columns.size > 0) {
                                for (j in i.columns) {
                                    if (j.isHide == 0) {
                                        if ("新闻" == j.columnStyle || "新闻icon" == j.columnStyle || "生活" == j.columnStyle) {
                                            num += 1
                                            val mColumnMap = HashMap<String, String>()
                                            mColumnMap["type"] = "1"
                                            if(locationName.indexOf(j.columnName)!=-1){//定位栏目
                                                locationState = true
                                                // Logs the two IDs compared when a location column
                                                // is found.
                                                Logger2.debug("===========selectID==${selectID}", "==============j.columnID===${j.columnID}")
                                                if(selectID == j.columnID){//定位栏目已订阅
                                                    locSelectState = true
                                                    mColumnMap["state"] = "1"
                                                    startSelected = true
                                                    firstSelected = true
                                                    selectColumn = j
                                                }else{
                                                    locSelectState = false
                                                    mColumnMap["state"] = "0"
                                                }
                                            }else{//非定位栏目
                                                if(selectID == j.columnID){
                                                    mColumnMap["state"] = "1"
                                                    locSelectState = false
                                                    startSelected = true
                                                    firstSelected = true
                                                    selectColumn = j
                                                }else{
                                                    mColumnMap["state"] = "0"
                                                }
                                            }
                                            mColumnMap["columnName"] = j.columnName
                                            mColumnMap["columnID"] = "" + j.columnID
                                            mColumnMap["img"] = j.imgUrl
                                            dataList.add(mColumnMap)
                                            dataColList.add(j)
                                        }
                                    }
                                }
                                // Once the chosen child has been seen, this header and every later
                                // header get state "0".
                                if(startSelected){
                                    mColumnGroupMap["state"] = "0"
                                }else{
                                    mColumnGroupMap["state"] = "1"
                                }
                            }
                            spanRate.get()!!.add(num)
                        }
                    }
                }

                // No child matched selectID, so the first child row becomes the selection and the
                // status falls back to the unselect string.
                if(!startSelected){
                    for (i in dataList){
                        if(!firstSelected && (i["type"] == "1")){
                            i["state"] ="1"
                            for (m:ColumnClassifyResponse.ColumnBean in dataColList){
                                if(i["columnID"] == "${m.columnID}"){
                                    selectColumn = m
                                    locationState = false
                                }
                            }
                            firstSelected = true
                        }
                    }
                }

                if(locationState && locSelectState){
                    location_top_tv3.text = resources.getString(R.string.map_city_selected)
                }else if(locationState && !locSelectState){
                    location_top_tv3.text = ""
                } else{
                    location_top_tv3.text = resources.getString(R.string.map_city_unselect)
                }
                // The grid layout is set only when at least one row exists.
                if (dataList!!.size>0){
                    var gridLayoutManager = GridLayoutManager(this@LocationActivityK, 4)
                    gridLayoutManager.spanSizeLookup = GridSpanLookupA(spanRate, this@LocationActivityK)
                    location_bottom_rv.setLayoutManager(gridLayoutManager)
                }
            }
        }
    }
    /**
     * Handles a tap on a grid item. The flags are recomputed over every child row, the tapped row
     * gets state "1" and all other child rows get "0". selectColumn is updated only if the tapped
     * row was not already selected. The choice is then reported and the screen finishes.
     */
    override fun OnLocationItemClick(
        view: View, pos: Int, columnId: String?, columnName: String?
    ) {
        for (i in dataList){
            if(i["type"] == "1"){
                // Location columns are found with the same substring test used when the list was
                // built; the !! assumes every child row has a columnName.
                if(locationName.indexOf(i["columnName"]!!)!=-1){//定位栏目
                    locationState = true
                    if(columnId == i["columnID"]){
                        locSelectState = true
                        startSelected = true
                        firstSelected = true
                    }else{
                        locSelectState = false
                    }
                }else{//非定位栏目
                    // A non-location tap clears locSelectState, but locationState keeps any value
                    // an earlier location row set in this loop.
                    if(columnId == i["columnID"]){
                        startSelected = true
                        firstSelected = true
                        locSelectState = false
                    }
                }
                if (i["columnID"] == columnId){
                    if(i["state"] == "0"){
                        i["state"] ="1"
                        for (m:ColumnClassifyResponse.ColumnBean in dataColList){
                            if(i["columnID"] == "${m.columnID}"){
                                selectColumn = m
                            }
                        }
                    }
                }else{
                    i["state"] ="0"
                }
            }
        }
        // The chosen ID is remembered under a key that depends on the tab, and only when the
        // screen was not opened from the new location page.
        if(!fromNewLocationPage){
            if(clickFrom == "bottom_tab"){
                mCache.put("selectBottomID",columnId)
            }else if(clickFrom == "top_tab"){
                mCache.put("selectTabID",columnId)
            }
        }
        adapter!!.notifyDataSetChanged()
        if(locationState && locSelectState){
            location_top_tv3.text = resources.getString(R.string.map_city_selected)
        }else if(locationState && !locSelectState){
            location_top_tv3.text = ""
        } else{
            location_top_tv3.text = resources.getString(R.string.map_city_unselect)
        }
        // The new location page gets result code 11052 with the ID and name. Otherwise sticky
        // events carry the choice, and the bottom tab also gets a title update built from
        // cid.toInt().
        if(fromNewLocationPage){
            val intent = Intent()
            intent.putExtra("selectColumnID",columnId)
            intent.putExtra("columnName",columnName)
            setResult(11052, intent)
        }else{
            EventBus.getDefault().postSticky(EventMessages.RefreshColumnEvent(columnName,columnId,clickFrom,selectColumn.columnStyle,selectColumn.imgUrl))
            if(clickFrom == "bottom_tab"){
                EventBus.getDefault().postSticky(EventMessages.RefreshHomeTitleEvent(cid.toInt(),columnName))
            }
        }
        // The screen finishes after every item tap, in both reporting paths.
        finish()
    }

    /**
     * Any of the four header views lands here. If the header shows "no location", locating is
     * tried again. Otherwise the header acts as a shortcut that picks the child column whose name
     * occurs in CityUtils.getCounty(); this uses the county and not locationName.
     */
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.location_top_tv2,R.id.location_top_img,R.id.location_top_rly,R.id.location_top_tv1 ->{
                    // The header text is compared with the "no location" string to decide whether
                    // to retry locating or to pick the location column.
                    if(location_top_tv1.text == resources.getString(R.string.map_no_location)){
                        if (readApp.configBean.OverallSetting.open_location_permission) {
                            location_top_pb.visibility = View.VISIBLE
                            location_top_tv1.text = resources.getString(R.string.map_search_location)
                            location_top_tv2.visibility = View.GONE
                            location_top_tv3.visibility = View.GONE
                            // Same flow as onGranted in initLocation: read the city right away,
                            // and if it is empty check once more after 5000 ms.
                            val cityUtils = CityUtils(ReaderApplication.applicationContext)
                            cityUtils.startLocation()
                            locationName = CityUtils.getCity()
                            if (StringUtils.isEmpty(CityUtils.getCity())) {
                                location_top_tv1.text = resources.getString(R.string.map_no_location)
                                location_top_tv2.visibility = View.GONE
                                location_top_tv3.visibility = View.GONE
                                location_top_pb.visibility = View.VISIBLE
                                Handler().postDelayed({
                                    val cityName = if (!StringUtils.isEmpty(CityUtils.getCity())) {
                                        CityUtils.getCity()
                                    } else {
                                        resources.getString(R.string.map_no_location)
                                    }
                                    location_top_tv1.text = cityName
                                    location_top_tv2.visibility = View.GONE
                                    location_top_tv3.visibility = View.VISIBLE
                                    location_top_pb.visibility = View.GONE
                                }, 5000)
                            }else{
                                location_top_tv1.text = locationName
                                location_top_tv2.visibility = View.VISIBLE
                                location_top_tv3.visibility = View.VISIBLE
                                location_top_pb.visibility = View.GONE
                            }
                        } else {
                            // Locating is not allowed by the config, so the header goes back to
                            // "no location" after 5000 ms.
                            Handler().postDelayed({
                                location_top_tv1.text = resources.getString(R.string.map_no_location)
                                location_top_tv2.visibility = View.GONE
                                location_top_tv3.visibility = View.GONE
                                location_top_pb.visibility = View.GONE
                            }, 5000)
                        }
                    }else{
                        // Each child whose name is inside the county string is marked selected,
                        // cached under the tab's key and posted as a RefreshColumnEvent with its
                        // own style and img values. When fromNewLocationPage is set it is also
                        // returned with result code 11052. Children that do not match are cleared
                        // to state "0".
                        if(dataList.size>0){
                            for (i in dataList){
                                if("${i["type"]}" == "1"){
                                    if (CityUtils.getCounty().contains("${i["columnName"]}")) {
                                        startSelected = true
                                        firstSelected = true
                                        i["state"] ="1"
                                        locationState = true
                                        locSelectState = true
                                        // Unlike the item click path, this event is posted even
                                        // when fromNewLocationPage is true.
                                        EventBus.getDefault().postSticky(EventMessages.RefreshColumnEvent("${i["columnName"]}",i["columnID"],clickFrom,i["style"],i["img"]))
                                        if(clickFrom == "bottom_tab"){
                                            mCache.put("selectBottomID",i["columnID"])
                                            EventBus.getDefault().postSticky(EventMessages.RefreshHomeTitleEvent(cid.toInt(),"${i["columnName"]}"))
                                        }else if(clickFrom == "top_tab"){
                                            mCache.put("selectTabID",i["columnID"])
                                        }
                                        if(fromNewLocationPage){
                                            val intent = Intent()
                                            intent.putExtra("selectColumnID",i["columnID"])
                                            intent.putExtra("columnName",i["columnName"])
                                            setResult(11052, intent)
                                        }
                                        finish()
                                    }else{
                                        i["state"] ="0"
                                    }
                                }
                            }
                        }
                        // Refreshes the grid and the status line. This matters when no child
                        // matched, because then the screen stays open and shows the cleared
                        // states.
                        adapter!!.notifyDataSetChanged()
                        if(locationState && locSelectState){
                            location_top_tv3.text = resources.getString(R.string.map_city_selected)
                        }else if(locationState && !locSelectState){
                            location_top_tv3.text = ""
                        } else{
                            location_top_tv3.text = resources.getString(R.string.map_city_unselect)
                        }
                    }
                }
            }
        }
    }
}
