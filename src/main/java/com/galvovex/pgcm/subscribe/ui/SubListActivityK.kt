/*
 * Shows the second-level list of a subscribed column by placing a SubListFragment in this activity
 * and handing it the Column read from the "column" extra. readArguments has to set column before
 * initViews builds the fragment, or the fragment gets the empty default Column. isVideoFull is set
 * from outside through changeFullFlag and read by onKeyDown, so Back can leave full-screen video
 * instead of the screen. onPause and onDestroy reach into the fragment's adapter to pause and
 * release its video player.
 */
package com.galvovex.pgcm.subscribe.ui

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galvovex.common.util.DeviceUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.bean.Column
import com.galvovex.pgcm.util.NetworkUtils

/**
 * 内容订阅了第二级栏目
 */
class SubListActivityK : BaseActivity(), View.OnClickListener {

    /**
     * Starts as an empty Column so getTitleText and initViews still have a value when no "column"
     * extra is given.
     */
    var column: Column = Column()
    /**
     * Kept so the lifecycle callbacks can reach the fragment's adapter and player; it stays null
     * until initViews runs.
     */
    var fragment: SubListFragment? = null
    override fun getTitleText(): String {
        return column.columnName
    }

    override fun isTranslucent(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sub_list_k
    }

    override fun readArguments(bundle: Bundle?) {
        // The default column is replaced only when the key is present, and the stored value must
        // be a Column or the cast throws.
        if (bundle!!.containsKey("column")) {
            column = bundle.get("column") as Column
        }
    }

    /**
     * True while a video is shown full screen.
     */
    var isVideoFull = false

    fun changeFullFlag(videoFull: Boolean) {
        this.isVideoFull = videoFull
    }

    override fun initViews() {
        if (DeviceUtils.isLollipopOrAbove()) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setStatusBarColor()
        }
        findViewById<ImageView>(R.id.img_left_navagation_back).setOnClickListener(this)
        val transaction = supportFragmentManager.beginTransaction()
        fragment = SubListFragment()
        val bundles = Bundle()
        // Tells the fragment it is hosted here, together with the column it should list.
        bundles.putBoolean("isHomeLeft", true)
        bundles.putSerializable("column", column)
        fragment!!.arguments = bundles
        // replace swaps out any fragment already in the container rather than stacking a second
        // one on top.
        transaction.replace(R.id.fl_sub_list_container, fragment!!)
        transaction.commit()
    }

    /**
     * true shows the back toolbar and leaves full-screen mode; false hides the toolbar and enters
     * full-screen mode.
     */
    fun hideOrShowToolbar(isShowStatusBar:Boolean){
        if (isShowStatusBar){
            findViewById<RelativeLayout>(R.id.toorbar_back_lay). visibility = View.VISIBLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }else{
            findViewById<RelativeLayout>(R.id.toorbar_back_lay).visibility = View.GONE
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun initData() {
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.img_left_navagation_back -> onBackPressed()
        }
    }

    override fun onNetConnected(type: NetworkUtils.NetType?) {}
    override fun onNetDisConnect() {}
    override fun getDarkThemeRes(): Int {
        return R.style.TopicDetailTheme_Dark
    }

    override fun getThemeRes(): Int {
        return R.style.TopicDetailTheme
    }

    fun getToolbarId(): Int {
        return 0
    }


    fun isNetworkRequired(): Boolean {
        return false
    }

    override fun canBackFinish(): Boolean {
        return false
    }

    override fun onPause() {
        super.onPause()
        // Does nothing if the fragment, its adapter or its player is not there yet.
        fragment?.getSubAdapter()?.let {
            var player = it.getPlayerView()
            player?.pause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the adapter's video resources once the activity is finished with them.
        fragment?.getSubAdapter()?.let {
           it.releaseVideo()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Both branches consume the Back key. In full screen it only forces portrait and clears
        // the flag, so the activity stays open. Other keys go to the default handling.
        if (event != null && event.keyCode == KeyEvent.KEYCODE_BACK) {
            if (isVideoFull) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //转换屏幕方向 强制竖屏
                isVideoFull = false
                return true
            } else {
                onBackPressed()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
