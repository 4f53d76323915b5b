/*
 * Shows one of several content pages inside the container R.id.service_comon_fl, chosen by the
 * "style" string passed in the activity's arguments. readArguments stores style, columnName, the
 * whole bundle and topicDetailType, and initData later reads them, so the arguments must be read
 * before initData runs. initData creates every candidate fragment, swaps in the one matching
 * style, and commits a single transaction. The two service pages get a copy of the bundle that has
 * the column added under other keys. The other pages get the original bundle, except the topic
 * list.
 */
package com.galvovex.pgcm.home.ui.service

import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.galvovex.common.util.DeviceUtils
import com.galvovex.pgcm.R
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusColumnListFragment
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.bean.Column
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment
import com.galvovex.pgcm.home.ui.political.HomePoliticalFragment
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnListFragment
import com.galvovex.pgcm.util.NetworkUtils

class ServiceComonActivityK:BaseActivity(){
    /**
     * Both are set only in initData, and initData uses them with !!.
     */
    var manager: FragmentManager?=null
    var transaction: FragmentTransaction?=null
    var style: String? = null
    var thisColumnName:String?=null
    /**
     * The original arguments are kept so that the chosen fragment can receive them unchanged as
     * its own arguments.
     */
    var bundle:Bundle?=null
    /**
     * Defaults to 2 when the key is absent, and is passed straight to the
     * TopicPlusColumnListFragment constructor.
     */
    var topicDetailType:Int = 2
    /**
     * Throws NullPointerException if "columnName" was never supplied in the arguments.
     */
    fun getColumnName(): String {
        return thisColumnName!!
    }

    /**
     * A missing "style" or "columnName" key leaves that field as it was, which is null on first
     * use.
     */
    override fun readArguments(bundle: Bundle) {
        if (bundle.containsKey("style")) {
            style = bundle.getString("style")
        }
        if (bundle.containsKey("columnName")) {
            thisColumnName = bundle.getString("columnName")
        }
        this.bundle=bundle
        topicDetailType = bundle.getInt("topicDetailType",2)
    }

    /**
     * Does nothing below Lollipop. Above it, the translucent flag is added and then cleared, so
     * the window ends up drawing its own status-bar background tinted with dialogColor.
     */
    fun setTransparentStatusBar() {
        if (DeviceUtils.isLollipopOrAbove()) {
            // 透明状态栏
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = dialogColor
        }

    }

    /**
     * Network state changes are ignored by this screen.
     */
    override fun onNetConnected(type: NetworkUtils.NetType?) {

    }

    override fun onNetDisConnect() {

    }

    /**
     * All six fragments are built on every call, though at most one is attached.
     */
    override fun initData() {
        manager = supportFragmentManager
        transaction = manager!!.beginTransaction()
        val fragGridK = HomeServiceFragment2()
        val fragServiceK = HomeServiceFragment()
        val newsColumnFragList = NewsColumnListFragment()
        val homePoliticalFragment = HomePoliticalFragment()
        val questFragmentList = AskBarPlusColumnListFragment()
        val topicFragmentList = TopicPlusColumnListFragment(topicDetailType)
        // If style is null or matches no branch, nothing is replaced and an empty transaction is
        // still committed.
        style?.let {
            when(it){
                "直播"->{
                    newsColumnFragList.arguments = bundle
                    transaction!!.replace(R.id.service_comon_fl,newsColumnFragList)
                }
                "政情"->{
                    homePoliticalFragment.arguments = bundle
                    transaction!!.replace(R.id.service_comon_fl,homePoliticalFragment)
                }
                "问答+"->{
                    questFragmentList.arguments = bundle
                    transaction!!.replace(R.id.service_comon_fl,questFragmentList)
                }
                "话题+"->{
                    // This page gets no arguments; its only input is topicDetailType.
                    transaction!!.replace(R.id.service_comon_fl,topicFragmentList)
                }
                "服务"->{
                    // The service page gets a copy with the extra keys, not the activity's own
                    // bundle.
                    fragServiceK.arguments = serviceArguments()
                    transaction!!.replace(R.id.service_comon_fl,fragServiceK)
                }
                "服务分类"->{
                    fragGridK.arguments = serviceArguments()
                    transaction!!.replace(R.id.service_comon_fl,fragGridK)
                }
            }
        }

        transaction!!.commit()
    }

    /** The service pages read their column under "Column" and its id as an Int under "thisAttID". */
    private fun serviceArguments(): Bundle {
        // Requires a Serializable Column under "column". If it is missing or of another type, the
        // cast throws.
        val column = bundle!!.getSerializable("column") as Column
        // The copy constructor takes the original's entries, so the puts below leave this.bundle
        // unchanged.
        val arguments = Bundle(bundle)
        arguments.putSerializable("Column", column)
        arguments.putInt("thisAttID", column.columnId)
        return arguments
    }

    override fun getThemeRes(): Int {
        return R.style.MyAppTheme
    }

    override fun getDarkThemeRes(): Int {
        return R.style.MyAppThemeDark
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_service_comon
    }

    override fun getMenuResId(): Int {
        return 0
    }


}
