/*
 * Lets a user write a discussion post for a topic, attach up to nine images and submit it. Picked
 * images are kept in discussImagesList as local paths, followed by a placeholder entry that the
 * adapter shows as the add button while fewer than nine are picked. onActivityResult,
 * onDiscussDelete and the preview screen each rewrite that list and then push it to the adapter.
 * Submitting runs a chain of callbacks: insertTopicDiscuss passes the real paths to
 * CompressUploadImagesPresenter, onEndCompressImages starts the upload, onEndUploadedImages turns
 * paths into URLs, and insertTopicDiscussContent sends the post through TopicPublishPresenter. A
 * single progress dialog, built on first use, reports each stage and is dismissed when the post
 * call returns.
 */
package com.galvovex.pgcm.topicPlus.ui

import android.Manifest
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galvovex.pgcm.R
import com.galvovex.pgcm.ReaderApplication
import com.galvovex.pgcm.ThemeData
import com.galvovex.pgcm.base.BaseActivity
import com.galvovex.pgcm.base.PermissionActivity
import com.galvovex.pgcm.common.EventMessages
import com.galvovex.pgcm.account.LoginState
import com.galvovex.pgcm.common.OssManager
import com.galvovex.pgcm.common.multiplechoicealbun.AlbumActivity
import com.galvovex.pgcm.digital.HttpCallback
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity
import com.galvovex.pgcm.publish.presenter.CompressUploadImagesPresenter
import com.galvovex.pgcm.publish.presenter.TopicPublishPresenter
import com.galvovex.pgcm.publish.view.CompressImagesView
import com.galvovex.pgcm.publish.view.TopicPublishView
import com.galvovex.pgcm.topicPlus.adapter.TopicDiscussCommitImagesAdapter
import com.galvovex.pgcm.util.BitmapUtils
import com.galvovex.pgcm.util.NetworkUtils
import com.galvovex.pgcm.util.SoftInputManager
import com.galvovex.pgcm.util.StringUtils
import com.galvovex.pgcm.view.TopicDiscussAddPicsLines
import com.galvovex.pgcm.widget.ImageDividerDecoration
import com.galvovex.pgcm.widget.MediaSelectorConfig
import com.galvovex.pgcm.widget.TypefaceEditText
import com.galvovex.pgcm.widget.TypefaceTextView
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle
import com.galvovex.pgcm.widget.materialdialogs.DialogAction
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog
import com.galvovex.common.util.DeviceUtils
import com.galvovex.pgcmCommon.util.LogUtils
import com.galvovex.pgcmCommon.util.ToastUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Acts as the adapter's click and delete listener and as the view for both presenters, so image
 * picking, compression progress, upload progress and the publish result all come back into this
 * one activity.
 */
class TopicPublishActivityK : BaseActivity(), TopicDiscussCommitImagesAdapter.OnItemClickListener, TopicDiscussCommitImagesAdapter.OnDiscussDeleteListener, CompressImagesView, TopicPublishView {
    /**
     * Set from the "topicid" extra in readArguments. The publish path dereferences it with !!, so
     * it must be present before anything is submitted.
     */
    var topicID: String? = null

    /**
     * Created in initData and detached in onDestroy. Every publish request goes through it.
     */
    var topicPublishImlK: TopicPublishPresenter? = null

    /**
     * Wraps the content editor so that the submit handler can close the keyboard before any dialog
     * appears.
     */
    var softInputManager: SoftInputManager? = null

    var topicPublishAdapter: TopicDiscussCommitImagesAdapter? = null

    /**
     * Created in initData. It drives the compress and upload steps, and its progress arrives
     * through the CompressImagesView callbacks below.
     */
    var compressUploadImagesPresenterIml: CompressUploadImagesPresenter? = null

    /**
     * The one progress dialog shared by the compress, upload and submit stages. showMdDialog
     * creates it on first use and reuses it after that, and dimissMdDialog hides it.
     */
    var materialDialog: MaterialDialog? = null

    /**
     * Filled just before each publish call: the account uid when an account is present, otherwise
     * an empty string.
     */
    var uid: String? = null

    /**
     * Holds the local image paths in the order they were picked, plus at most one trailing
     * "show_add_new_image_btn" placeholder while fewer than nine images are present.
     * onActivityResult can replace the whole list object, so the adapter is handed the list again
     * after every change.
     */
    var discussImagesList = ArrayList<String>()

    /**
     * Rebuilt on each image tap as the placeholder-free copy of discussImagesList that is sent to
     * the preview screen.
     */
    var scanList = ArrayList<String>()

    /**
     * Media returned by the picker, passed back to it through setSelectedData so earlier picks
     * show as already selected. onDiscussDelete removes entries from it by the same index it uses
     * on discussImagesList.
     */
    var selectList: ArrayList<LocalMedia> = ArrayList<LocalMedia>()

    override fun getLayoutId(): Int {
        return R.layout.activity_my_topic_discuss_change
    }

    override fun getThemeRes(): Int {
        return R.style.MyAppTheme
    }

    override fun isSwipeBackEnabled(): Boolean {
        return false
    }

    override fun getTitleText(): String? {
        return null
    }

    /**
     * The TopicPublishView loading and error hooks do nothing here. Progress and failures are
     * shown through showMdDialog and toasts instead.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showNetError() {}

    override fun showException(message: String?) {}

    override fun showError(message: String?) {}

    override fun readArguments(bundle: Bundle?) {
        // The !! requires the caller to supply extras. A bundle without the key leaves topicID
        // null.
        if (bundle!!.containsKey("topicid")) {
            topicID = bundle.getString("topicid")
        }
    }

    override fun initViews() {
        setSwipeBackEnable(false)
        val window = window
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // Picks the accent colour used by dialogs and the toolbar. When themeGray is 1 the grey
        // colour is used, when it is 0 the themeColor string is parsed, and any other value falls
        // back to the theme_color resource.
        if (themeData.themeGray == 1) {
            dialogColor = resources.getColor(R.color.one_key_grey)
        } else if (themeData.themeGray == 0) {
            dialogColor = Color.parseColor(themeData.themeColor)
        } else {
            dialogColor = resources.getColor(R.color.theme_color)
        }
        // The icon follows the accent colour only when the toolbar icon resource matches the theme
        // colour resource. Otherwise the fixed icon colour is used, and grey mode then overrides
        // either choice with white.
        iconColor = if (resources.getColor(R.color.toolbar_icon_bg) == resources.getColor(R.color.theme_color))
            dialogColor
        else
            resources.getColor(R.color.toolbar_icon_bg)

        if (themeData.themeGray == 1) {
            iconColor = resources.getColor(R.color.white)
        }

        setStatusBarColor()

        val actionBarBg = GradientDrawable()
        val actionBarBgPress = GradientDrawable()
        // The toolbar background follows the same rule. It takes dialogColor when toolbar_bg
        // equals theme_color; otherwise it takes toolbar_bg, except in grey mode, where it still
        // takes dialogColor.
        if (resources.getColor(R.color.toolbar_bg) == resources.getColor(R.color.theme_color)) {
            actionBarBg.setColor(dialogColor)
        } else {
            actionBarBg.setColor(resources.getColor(R.color.toolbar_bg))
            if (themeData.themeGray == 1) {
                actionBarBg.setColor(dialogColor)
            }
        }
        // The pressed state is shared by the pressed, focused and selected slots of the selectors
        // built below, so only the normal state differs.
        actionBarBgPress.setColor(resources.getColor(R.color.selector_press))

        // img_right_galley is looked up three times with different casts, but it is one view. It
        // is labelled with the finish string and becomes the submit button in initData.
        val imgRightNavagationGalley = findViewById<View>(R.id.img_right_galley) as TextView
        imgRightNavagationGalley.visibility = View.VISIBLE
        val textTitle = findViewById<View>(R.id.tv_home_title) as TypefaceTextView
        textTitle.text = resources.getString(R.string.topic_detail_i_take)
        val textedit = findViewById<View>(R.id.img_right_galley) as TypefaceTextViewInCircle
        textedit.text = resources.getString(R.string.ssdk_oks_finish)

        val imageBack = findViewById<View>(R.id.img_left_navagation_back) as ImageView
        // The back button and the submit button get the same normal and pressed backgrounds, so
        // both blend into the toolbar.
        imageBack.background = BitmapUtils.createSelector(this, actionBarBg, actionBarBgPress, actionBarBgPress, actionBarBgPress)

        val textExit = findViewById<View>(R.id.img_right_galley) as TypefaceTextViewInCircle

        textExit.setTextColor(iconColor)
        textExit.background = BitmapUtils.createSelector(this, actionBarBg, actionBarBgPress, actionBarBgPress, actionBarBgPress)

        imageBack.setImageDrawable(BitmapUtils.tintDrawable(resources.getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(iconColor)))

        val topicTitle = findViewById<View>(R.id.discuss_change_title_tv) as TypefaceTextView
        topicTitle.text = resources.getString(R.string.topic_publish_title)
    }

    /**
     * Shared by the toolbar back button and the hardware back key. It closes at once only when the
     * editor is blank and discussImagesList is empty. In every other case it asks for
     * confirmation, and only the positive button finishes the activity.
     */
    fun checkBack() {
        val discussChangeCommitETLayout = findViewById<View>(R.id.discuss_change_content_et) as TypefaceEditText
        if (StringUtils.isEmpty(discussChangeCommitETLayout.text.toString()) && discussImagesList.size <= 0) {
            finish()

        } else {
            val builder = MaterialDialog.MaterialDialogBuilder(mContext)
            builder.title(resources.getString(R.string.topic_discuss_commit_cancel_commit))
            builder.cancelable(false)
            builder.positiveText(resources.getString(R.string.topic_discuss_commit_cancel_commit_ok))
            builder.positiveColor(dialogColor)
            builder.negativeText(resources.getString(R.string.topic_discuss_commit_cancel_commit_cancel))
            builder.negativeColor(dialogColor)
            builder.onPositive(object : MaterialDialog.ButtonClickCallback {
                override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
                    materialDialog.dismiss()
                    finish()

                }
            })
            builder.onNegative(MaterialDialog.ButtonClickCallback { materialDialog, _ -> materialDialog.dismiss() })
            builder.typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
            builder.show()
        }
    }

    /**
     * Hides the progress dialog only when it exists, is showing and the flag is true. With false
     * it does nothing, and the dialog object is kept so that showMdDialog can reuse it.
     */
    fun dimissMdDialog(b: Boolean) {
        if (materialDialog != null && materialDialog!!.isShowing && b) {
            materialDialog?.dismiss()
        }
    }

    /**
     * Order matters here. OssManager is initialised first, then the presenters are created, and
     * only then are the adapter and the click listeners wired to the shared discussImagesList.
     */
    override fun initData() {
        setupListeners()

        topicPublishImlK = TopicPublishPresenter(this)
        compressUploadImagesPresenterIml = CompressUploadImagesPresenter(mContext, this)
        val discussChangeContentET = findViewById<View>(R.id.discuss_change_content_et) as TypefaceEditText
        softInputManager = SoftInputManager.from(discussChangeContentET)

        // When the list already has entries it is emptied. When it is empty, the placeholder
        // becomes its only entry, so a fresh screen shows just the add button.
        if (discussImagesList.size > 0) {
            discussImagesList.clear()
        } else {
            // 占位项，列表中显示为“添加图片”按钮
            discussImagesList.add("show_add_new_image_btn")
        }

        // The adapter receives the same list object that this activity mutates. setImages is
        // called again after every change because onActivityResult may swap in a new list object.
        topicPublishAdapter = TopicDiscussCommitImagesAdapter(mContext, discussImagesList, this, this)
        topicPublishAdapter?.setImages(discussImagesList)
        topicPublishAdapter?.notifyDataSetChanged()
        val discussChangeURL = findViewById<View>(R.id.discuss_change_url_rv) as RecyclerView
        discussChangeURL.addItemDecoration(ImageDividerDecoration(mContext, resources.getDrawable(R.drawable.topic_discuss_comment_image_show_divider)))
        discussChangeURL.adapter = topicPublishAdapter
        val linearLayoutManager = LinearLayoutManager(this)
        discussChangeURL.layoutManager = linearLayoutManager
        discussChangeURL.visibility = View.VISIBLE
        // The images are laid out in one horizontal row, separated by the image divider drawable.
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val lineView = findViewById<View>(R.id.discuss_change_lines_v) as TopicDiscussAddPicsLines
        lineView.visibility = View.VISIBLE

        val imgURLIV = findViewById<View>(R.id.discuss_change_url_iv) as ImageView
        imgURLIV.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // This separate add-image icon acts only while discussImagesList has no entries at
                // all, and even then only after the camera and storage permissions are granted.
                if (discussImagesList.size == 0) {
                    checkPermissions(object : PermissionActivity.PermissionCallback {
                        override fun onGranted() {
                            if (DeviceUtils.isAndroidQOrAbove()) {
                                // 打开图片选择器，结果在 onActivityResult 中处理
                                PictureSelector.create(this@TopicPublishActivityK).openGallery(SelectMimeType.ofImage())
                                        .setImageEngine(MediaSelectorConfig.createImageEngine())
                                        .setMaxSelectNum(9)
                                        .setMinSelectNum(1)
                                        .setImageSpanCount(4)
                                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                                        .isPreviewImage(true)
                                        .isPreviewVideo(true)
                                        .isPreviewAudio(true)
                                        .isDisplayCamera(true)
                                        .setCameraImageFormat(".jpeg")
                                        .setOutputCameraDir(DeviceUtils.getImageDir(mContext))
                                        .isGif(false)
                                        .isOpenClickSound(false)
                                        .setSelectedData(selectList)
                                        .forResult(188)
                            } else {

                                // The trailing entry is removed only when the list is not empty.
                                if (discussImagesList.size > 0)
                                    discussImagesList.removeAt(discussImagesList.size - 1)
                                // The pre-Q album screen receives the current paths under
                                // "dataList" with a limit of nine. Its result comes back as
                                // request code 200.
                                val intent = Intent(mContext, AlbumActivity::class.java)
                                val bundle = Bundle()

                                bundle.putStringArrayList("dataList", discussImagesList)
                                bundle.putString("activityType", "LivingAddContentActivity")
                                bundle.putString("whoCalled", "picture")
                                bundle.putInt("modifyPosition", -1)
                                bundle.putInt("selectedImgNum", 9)
                                bundle.putBoolean("isAddChangeSingleImage", false)
                                intent.putExtras(bundle)
                                startActivityForResult(intent, 200)
                            }
                        }

                        override fun onDenied() {
                            // When permission is refused, the user is sent to the settings prompt
                            // with the camera rationale text.
                            onPermissionsGoSetting(getString(R.string.permission_camera_rationale))
                        }
                    }, resources.getString(R.string.permission_camera_rationale), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }

            }
        })

        // The submit button. It checks, in this order, that content is not blank, that the user is
        // logged in and that a network is available, and stops at the first check that fails.
        val rightExit = findViewById<View>(R.id.img_right_galley) as TypefaceTextViewInCircle
        rightExit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val discussChangeCommitETLayout = findViewById<View>(R.id.discuss_change_content_et) as TypefaceEditText
                if (!StringUtils.isEmpty(discussChangeCommitETLayout.text.toString())) {
                    // A logged-out user is sent to the login screen with a toast. The typed text
                    // stays in the editor because the activity is not finished.
                    if (!LoginState.isLogin) {
                        val intent = Intent()
                        intent.setClass(this@TopicPublishActivityK, NewLoginActivity::class.java)
                        startActivity(intent)
                        ToastUtils.show(applicationContext, mContext.resources.getString(R.string.please_login))
                    } else {
                        if (!NetworkUtils.isNetworkAvailable(mContext)) {
                            // Without a network the click returns silently, with no toast.
                            return
                        } else {
                            softInputManager?.hideSoftInput()

                            // The size check also counts the placeholder, so any non-empty list
                            // off Wi-Fi triggers the confirmation. The positive button starts
                            // insertTopicDiscuss and the negative button only closes the dialog.
                            if (discussImagesList.size > 0 && !NetworkUtils.isWifiConnected(mContext)) {
                                val builder = MaterialDialog.MaterialDialogBuilder(mContext)
                                builder.title(resources.getString(R.string.topic_discuss_commit_content))
                                builder.cancelable(false)
                                builder.positiveText(resources.getString(R.string.topic_discuss_commit_ok))
                                builder.positiveColor(dialogColor)
                                builder.negativeText(resources.getString(R.string.topic_discuss_commit_cancel))
                                builder.negativeColor(dialogColor)
                                builder.onPositive(object : MaterialDialog.ButtonClickCallback {
                                    override fun onClick(materialDialog: MaterialDialog, dialogAction: DialogAction) {
                                        insertTopicDiscuss(discussImagesList)
                                    }
                                })
                                builder.onNegative(MaterialDialog.ButtonClickCallback { materialDialog, _ -> materialDialog.dismiss() })
                                builder.typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                                builder.show()

                            } else {
                                // On Wi-Fi, or when the list is empty, submission starts straight
                                // away with no confirmation.
                                insertTopicDiscuss(discussImagesList)
                            }
                        }
                    }
                } else {
                    ToastUtils.show(applicationContext, resources.getString(R.string.please_input_discuss_content))

                }
            }
        })
        // The toolbar back button goes through the same discard check as the hardware back key.
        val backBT = findViewById<View>(R.id.img_left_navagation_back) as ImageView
        backBT.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                checkBack()
            }
        })

    }

    /**
     * The TopicPublishView success hook only closes the progress dialog. Finishing and notifying
     * other screens happen in the publish callback.
     */
    override fun insertDiscuss() {
        dimissMdDialog(true)
    }

    /**
     * Starts a submission. Real image paths are collected into a map whose key and value are both
     * the path. A list such as [a, a, placeholder] becomes {a=a}, so duplicates are compressed
     * once. If only the placeholder remains, nothing is compressed and the post is sent at once
     * with no images.
     */
    fun insertTopicDiscuss(discussImagesList: ArrayList<String>) {
        // uid becomes an empty string when there is no account info. That value is non-null, so
        // insertTopicDiscussContent still sends the request.
        if (getAccountInfo() == null) {
            uid = ""
        } else {
            uid = getAccountInfo().getUid().toString()
        }
        if (discussImagesList.size > 0) {
            val tempImageList = HashMap<String, String>()
            for (str in discussImagesList) {
                if (str != "show_add_new_image_btn") {
                    tempImageList[str] = str
                }
            }
            if (tempImageList.size > 0) {
                // From here the flow continues asynchronously through onStartCompressImages,
                // onCompressImagesProgress and onEndCompressImages, which in turn starts the
                // upload.
                compressUploadImagesPresenterIml?.compressImages(tempImageList)
            } else {
                // Both call sites pass the field itself, so clearing here also empties the list
                // the adapter shows. The post is then sent with an empty image list and publish
                // status "0".
                discussImagesList.clear()
                val discussChangeContentET = findViewById<View>(R.id.discuss_change_content_et) as TypefaceEditText

                insertTopicDiscussContent(topicID!!, uid, discussChangeContentET.text.toString(), "0", discussImagesList)
            }
        } else {
            val discussChangeContentET = findViewById<View>(R.id.discuss_change_content_et) as TypefaceEditText

            insertTopicDiscussContent(topicID!!, uid, discussChangeContentET.text.toString(), "0", discussImagesList)
        }
    }

    /**
     * Sends the post with the already uploaded image URLs. Only a null account is refused here, so
     * the empty uid set for a missing account still goes through.
     */
    fun insertTopicDiscussContent(topicID: String, account: String?, content: String, publishstatus: String, discussImagesList: ArrayList<String>) {
        if (null != account) {
            topicPublishImlK?.publishDiscuss(topicID, account, content, publishstatus, discussImagesList, object : HttpCallback<String> {
                override fun onSuccess(result: String?) {

                    try {
                        // The body is read as JSON. Only success=true shows the server msg as a
                        // toast and finishes the screen. A false flag or an empty body leaves the
                        // screen open with no message.
                        if (!StringUtils.isEmpty(result)) {
                            val jsonObject = JSONObject(result)
                            val b = jsonObject.optBoolean("success")// 是否成功
                            val msg = jsonObject.optString("msg")// 提示信息
                            if (b) {
                                ToastUtils.show(applicationContext, msg)
                                finish()
                            }
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // Whether or not the post succeeded, and even if parsing threw, the dialog is
                    // dismissed and a TopicDiscussChangedEvent for this topic is posted.
                    dimissMdDialog(true)
                    // 通知订阅方话题内容已提交
                    EventBus.getDefault().post(EventMessages.TopicDiscussChangedEvent(true, topicID))

                }

                override fun onFail(errorMsg: String?) {
                    dimissMdDialog(true)
                    // On a transport failure the dialog closes and a fixed toast is shown. The
                    // text and images stay on screen, so the user can submit again.
                    ToastUtils.show(applicationContext, "您新建的话题内容提交失败，请稍后等待")

                }

                override fun onStart() {}

            })
        } else {
            ToastUtils.show(applicationContext, resources.getString(R.string.please_login))

        }
    }

    /**
     * Request code 188 is the media picker, and 200 is shared by the album screen and the image
     * preview screen. Every branch keeps the rule that the placeholder is appended only while
     * fewer than nine entries are present.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == RESULT_OK && requestCode == 188) {

            if (data != null) {
                // The picker's full selection replaces both lists, so anything picked earlier is
                // kept only if it was still selected in the picker. For example, picking three
                // images gives [p1, p2, p3, placeholder], while picking nine gives nine paths with
                // no placeholder.
                selectList = PictureSelector.obtainSelectorList(data) as ArrayList<LocalMedia>
                discussImagesList.clear()
                for (i in 0 until selectList.size) {

                    LogUtils.debug("onActivityResult", "压缩---->" + selectList[i].compressPath)
                    LogUtils.info("onActivityResult", "原图---->" + selectList[i].path)
                    LogUtils.info("onActivityResult", "裁剪---->" + selectList[i].cutPath)

                    // The original path is stored, not compressPath or cutPath. Compression
                    // happens later, in CompressUploadImagesPresenter.
                    discussImagesList.add(selectList[i].path)
                }

                if (discussImagesList.size < 9) {
                    if (discussImagesList[discussImagesList.size - 1] != "show_add_new_image_btn")
                        discussImagesList.add("show_add_new_image_btn")
                }
                topicPublishAdapter?.setImages(discussImagesList)
                topicPublishAdapter?.notifyDataSetChanged()
            }
        } else if (requestCode == 188) {
            // When the picker is cancelled, the add button is restored only if the list was left
            // completely empty.
            if (discussImagesList.size == 0)
                discussImagesList.add("show_add_new_image_btn")
            topicPublishAdapter?.setImages(discussImagesList)
            topicPublishAdapter?.notifyDataSetChanged()
        } else if (requestCode == 200) {
            // The album and preview screens return the full list under "dataList", and it replaces
            // the field. A result without data keeps the current list and restores the placeholder
            // that the album path removed before launching.
            if (data != null) {
                val bundle = data.extras
                // The returned list replaces the field, so the adapter and later submissions use
                // this new list object.
                discussImagesList = bundle?.getSerializable("dataList") as ArrayList<String>
                if (discussImagesList.size > 0) {
                    if (discussImagesList.size < 9) {
                        if (discussImagesList[discussImagesList.size - 1] != "show_add_new_image_btn")
                            discussImagesList.add("show_add_new_image_btn")
                    }
                } else {
                    // This inner check is always true in the else branch, so an empty returned
                    // list turns into a list holding only the placeholder.
                    if (discussImagesList.size == 0) {
                        discussImagesList.add("show_add_new_image_btn")
                    }
                }
                topicPublishAdapter?.setImages(discussImagesList)
                topicPublishAdapter?.notifyDataSetChanged()

            } else if (discussImagesList.size < 9 && (discussImagesList.isEmpty() || discussImagesList[discussImagesList.size - 1] != "show_add_new_image_btn")) {
                discussImagesList.add("show_add_new_image_btn")
                topicPublishAdapter?.setImages(discussImagesList)
                topicPublishAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * The update is posted through runOnUiThread, so the dialog text changes on the main thread
     * whichever thread reports progress.
     */
    override fun onCompressImagesProgress(progress: Int) {
        LogUtils.info("onCompressImagesProgress", "onCompressImagesProgress-onCompressImagesProgress--progress:$progress")
        runOnUiThread(object : Runnable {
            override fun run() {
                showMdDialog("正在压缩图片,压缩进度:" + progress + "%")
            }
        })
    }

    /**
     * Detaching the publish presenter when the activity is destroyed drops its link to this view.
     */
    override fun onDestroy() {
        super.onDestroy()
        topicPublishImlK?.detachView()
    }

    /**
     * The adapter supplies the position of the tile that was deleted. selectList is trimmed at the
     * same index only when that index exists, which keeps the picker's pre-selection in step with
     * the visible images. For example, deleting index 0 from [a, b, placeholder] leaves [b,
     * placeholder].
     */
    override fun onDiscussDelete(position: Int) {
        discussImagesList.removeAt(position)
        if (position < selectList.size) {
            selectList.removeAt(position)
        }
        // After a removal the list may be empty, in which case the placeholder is added directly.
        if (discussImagesList.size < 9) {
            if (discussImagesList.isEmpty() || discussImagesList[discussImagesList.size - 1] != "show_add_new_image_btn")
                discussImagesList.add("show_add_new_image_btn")
        }

        topicPublishAdapter?.setImages(discussImagesList)
        topicPublishAdapter?.notifyDataSetChanged()
    }

    /**
     * The compressed result map is passed straight to the upload step. Upload progress then
     * arrives through onStartUploadedImages and onUploadImagesProgress.
     */
    override fun onEndCompressImages(originImageModelHashMap: HashMap<String, String>?) {
        LogUtils.info("ShowCommitDiscussDialogView", "ShowCommitDiscussDialogView-1234--onEndCompressImages:$originImageModelHashMap")
        compressUploadImagesPresenterIml?.uploadImages(originImageModelHashMap)
    }

    /**
     * This step receives the uploaded URLs as the map values. They are collected in the order of
     * discussImagesList, which is the order the user picked them.
     */
    override fun onEndUploadedImages(originImageModelHashMap: HashMap<String, String>?) {


        // The compress and upload dialog is closed first and then shown again with the submit text
        // by showMdDialog, which reuses the same dialog object.
        dimissMdDialog(true)
        val changeImageUrlMap = ArrayList<String>()
        if (originImageModelHashMap != null) {
            // distinct() stops a path picked twice from adding its URL twice, and the placeholder
            // is skipped because it has no key in the map. For example, [a, b, a, placeholder]
            // with {a=u1, b=u2} gives [u1, u2].
            for (path in discussImagesList.distinct()) {
                originImageModelHashMap[path]?.let { changeImageUrlMap.add(it) }
            }
        }
        runOnUiThread(object : Runnable {
            override fun run() {
                showMdDialog("正在提交内容")
            }
        })

        // The uid is read again here because this callback arrives after the asynchronous upload,
        // independently of the value set in insertTopicDiscuss.
        if (getAccountInfo() == null) {
            uid = ""
        } else {
            uid = getAccountInfo().getUid().toString()
        }

        val discussChangeContentET = findViewById<View>(R.id.discuss_change_content_et) as TypefaceEditText
        // The !! on topicID and uid requires both to be set. uid is always assigned just above,
        // while topicID comes from the launching intent.
        insertTopicDiscussContent(topicID!!, uid!!, discussChangeContentET.text.toString(), "0", changeImageUrlMap)

    }

    /**
     * A position past the end is clamped to the last entry, which is normally the placeholder.
     * Tapping the placeholder opens a picker, and tapping any other tile opens the preview screen.
     */
    override fun onItemClick(position: Int) {
        val tempImgUrl = if (position >= discussImagesList.size) {
            discussImagesList[discussImagesList.size - 1]
        } else {
            discussImagesList[position]
        }
        // The same condition is tested twice. An empty entry makes the tap do nothing.
        if (StringUtils.isEmpty(tempImgUrl) || StringUtils.isEmpty(tempImgUrl)) {
            return
        } else {
            if (DeviceUtils.isAndroidQOrAbove()) {
                checkPermissions(object : PermissionActivity.PermissionCallback {
                    override fun onGranted() {

                        // Both conditions must hold. The tapped entry must be the placeholder, and
                        // the list must still contain one, which it does only while fewer than
                        // nine images are picked.
                        if (tempImgUrl.contains("show_add_new_image_btn") && discussImagesList.contains("show_add_new_image_btn")) {
                            if (DeviceUtils.isAndroidQOrAbove()) {
                                // 打开图片选择器，结果在 onActivityResult 中处理
                                PictureSelector.create(this@TopicPublishActivityK).openGallery(SelectMimeType.ofImage())
                                        .setImageEngine(MediaSelectorConfig.createImageEngine())
                                        .setMaxSelectNum(9)
                                        .setMinSelectNum(1)
                                        .setImageSpanCount(4)
                                        .setSelectionMode(SelectModeConfig.MULTIPLE)
                                        .isPreviewImage(true)
                                        .isPreviewVideo(true)
                                        .isPreviewAudio(true)
                                        .isDisplayCamera(true)
                                        .setCameraImageFormat(".jpeg")
                                        .setOutputCameraDir(DeviceUtils.getImageDir(mContext))
                                        .isGif(false)
                                        .isOpenClickSound(false)
                                        .setSelectedData(selectList)
                                        .forResult(188)

                            } else {
                                discussImagesList.removeAt(discussImagesList.size - 1)
                                val intent = Intent(mContext, AlbumActivity::class.java)
                                val bundle = Bundle()

                                bundle.putStringArrayList("dataList", discussImagesList)
                                bundle.putString("activityType", "LivingAddContentActivity")
                                bundle.putString("whoCalled", "picture")
                                bundle.putInt("modifyPosition", -1)
                                bundle.putInt("selectedImgNum", 9)
                                bundle.putBoolean("isAddChangeSingleImage", false)
                                intent.putExtras(bundle)
                                startActivityForResult(intent, 200)
                            }
                        } else {
                            // scanList is rebuilt without the trailing placeholder, so the preview
                            // shows only real images. The tapped position can index scanList
                            // directly because the placeholder is always last.
                            scanList.clear()

                            if (discussImagesList.size > 0) {
                                if (discussImagesList[discussImagesList.size - 1] != "show_add_new_image_btn") {

                                    for (i in discussImagesList.indices) {
                                        scanList.add(discussImagesList[i])
                                    }
                                } else {
                                    for (i in 0 until discussImagesList.size - 1) {
                                        scanList.add(discussImagesList[i])
                                    }
                                }
                            }

                            val intent = Intent(mContext, TopicDiscussImageShowActivity::class.java)
                            val bundle = Bundle()
                            bundle.putStringArrayList("topic_discuss_images_list", scanList)
                            bundle.putInt("current_image_positon", position)
                            bundle.putBoolean("isDelete", true)
                            intent.putExtras(bundle)
                            // The preview is opened with isDelete set to true and request code
                            // 200. Its result returns under "dataList" and replaces
                            // discussImagesList through the same branch the album uses.
                            startActivityForResult(intent, 200)

                        }
                    }

                    override fun onDenied() {
                        onPermissionsGoSetting(getString(R.string.permission_camera_rationale))
                    }
                }, resources.getString(R.string.permission_camera_rationale), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            } else {
                // Below Android Q, the add tile always opens the older album screen instead of the
                // media picker. The preview path is the same as above.
                checkPermissions(object : PermissionActivity.PermissionCallback {
                    override fun onGranted() {
                        if (tempImgUrl.contains("show_add_new_image_btn") && discussImagesList.contains("show_add_new_image_btn")) {

                            // The placeholder is removed before launching so that the album
                            // receives only real paths. The 200 result branch adds it back when
                            // needed.
                            discussImagesList.removeAt(discussImagesList.size - 1)
                            val intent = Intent(mContext, AlbumActivity::class.java)
                            val bundle = Bundle()

                            bundle.putStringArrayList("dataList", discussImagesList)
                            bundle.putString("activityType", "LivingAddContentActivity")
                            bundle.putString("whoCalled", "picture")
                            bundle.putInt("modifyPosition", -1)
                            bundle.putInt("selectedImgNum", 9)
                            bundle.putBoolean("isAddChangeSingleImage", false)
                            intent.putExtras(bundle)
                            startActivityForResult(intent, 200)

                        } else {
                            scanList.clear()

                            if (discussImagesList.size > 0) {
                                if (discussImagesList[discussImagesList.size - 1] != "show_add_new_image_btn") {

                                    for (i in discussImagesList.indices) {
                                        scanList.add(discussImagesList[i])
                                    }
                                } else {
                                    for (i in 0 until discussImagesList.size - 1) {
                                        scanList.add(discussImagesList[i])
                                    }
                                }
                            }

                            val intent = Intent(mContext, TopicDiscussImageShowActivity::class.java)
                            val bundle = Bundle()
                            bundle.putStringArrayList("topic_discuss_images_list", scanList)
                            bundle.putInt("current_image_positon", position)
                            bundle.putBoolean("isDelete", true)
                            intent.putExtras(bundle)
                            startActivityForResult(intent, 200)

                        }
                    }

                    override fun onDenied() {
                        onPermissionsGoSetting(getString(R.string.permission_camera_rationale))
                    }
                }, resources.getString(R.string.permission_camera_rationale), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)

            }
        }
    }

    /**
     * The hardware back key is always consumed and sent to the same discard check as the toolbar
     * back button.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回键
            checkBack()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Runs when compression begins. It creates or reuses the progress dialog, which the later
     * progress callbacks then update.
     */
    override fun onStartCompressImages() {
        showMdDialog("准备压缩图片")
        LogUtils.info("onStartCompressImages", "onStartCompressImages-1234-onStartCompressImages")
    }

    override fun onStartUploadedImages() {
        showMdDialog("开始上传图片")
    }

    /**
     * Like compression progress, this update is posted to the main thread before the dialog text
     * is changed.
     */
    override fun onUploadImagesProgress(progress: Int) {
        runOnUiThread(object : Runnable {
            override fun run() {
                showMdDialog("正在上传图片,上传进度:" + progress + "%")
            }
        })
    }

    /**
     * 显示 md dialog
     */
    fun showMdDialog(content: String) {
        // The dialog is built once, cannot be cancelled and shows an indeterminate spinner, since
        // progress is given as true with a maximum of 0. Later calls only replace the text and
        // show it again, so the stages share one window.
        if (materialDialog == null) {
            val builder = MaterialDialog.MaterialDialogBuilder(mContext)
            builder.content(content)
            builder.cancelable(false)
            builder.widgetColor(dialogColor)
            builder.progress(true, 0)
            builder.typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
            materialDialog = builder.show()
        } else {
            materialDialog?.setContent(content)
            materialDialog?.show()
        }

    }

    /**
     * Called first in initData, so OssManager is initialised before the compress and upload
     * presenter is created.
     */
    private fun setupListeners() {
        OssManager.getInstance().init(OssInitCallback())

    }

    companion object {
        const val TAG_LOG = "TopicPublishActivityK"
    }
}
