/*
 * Hosts a WebView-backed rich-text editor for an article body and returns the edited HTML to
 * whoever opened it. The starting HTML comes from the intent, or from the "art" preferences when
 * isFrom is 1. Toolbar clicks go through one listener to editor commands. The editor reports caret
 * styles as JSON, which applyStyleState mirrors onto the buttons. Each text change also fetches
 * the HTML so an over-long body can be rolled back to lastHtml. Picked images are compressed,
 * uploaded and then inserted by URL. A picked video first has its thumbnail uploaded, then the
 * file, with uploadingVideo and pendingVideoPath linking the steps. Progress text goes through
 * DialogHandler, so background threads can update the dialog.
 */
package com.galvovex.pgcm.socialHub;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activites.upload.VideoUploader;
import com.galvovex.pgcm.common.AppConfigManager;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;
import com.galvovex.pgcm.socialHub.bean.ImageItem;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.FileTypeUtil;
import com.galvovex.pgcm.util.KeyboardUtil;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.SoftKeyBoardListener;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.MediaSelectorConfig;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.lang.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import richeditor.RichEditor3;

/**
 * Acts as its own click listener, forwarding every click to the listener field. It is also the
 * ImageUploadCallback, so compression and upload results from imageUploader come back to the
 * onEnd... methods below.
 */
@SuppressLint("HandlerLeak")
public class ArticalPublishContentActivity2 extends AppCompatActivity implements View.OnClickListener, ImageUploadCallback {

	public static final String EXTRA_INPUT_URI = "com.galvovex.pgcm.mobilelive.InputUri";
	public static final String EXTRA_OUTPUT_URI = "com.galvovex.pgcm.mobilelive.OutputUri";
	private RelativeLayout topLayout;
	private ImageButton h1Button;
	private ImageButton h2Button;
	private ImageButton h3Button;
	private ImageButton h4Button;
	private ImageButton h5Button;
	private ImageButton insertLinkButton;
	private ImageButton showKeyboardButton;
	private ImageButton deleteLineButton;
	private RadioGroup fontColorGroup;
	private RadioGroup bgColorGroup;
	private View parentLayout;
	private TextView saveButton;
	private RelativeLayout fullscreenLayout;
	private LinearLayout editParentLayout;
	private ScrollView fontStyleScrollView;
	private ImageButton italicButton;
	private RichEditor3 editor;
	private ImageButton boldButton;
	private ImageView undoButton;
	private ImageView redoButton;
	private ImageView imageButton;
	private ImageView videoButton;
	private ImageButton underlineButton;
	private ImageButton alignJustifyButton;
	private ImageButton alignCenterButton;
	private ImageButton alignLeftButton;
	private ImageButton alignRightButton;
	private ImageButton typefaceStyleButton;
	private DialogHandler dialogHandler;
	private MaterialDialog progressDialog;
	/**
	 * Maps each font-colour hex string, as made by editor.toHexColor, to its radio button.
	 * applyStyleState looks buttons up here with the upper-cased colour from the style JSON, so a
	 * button is found only when the two strings match exactly.
	 */
	private HashMap<String, RadioButton> fontColorButtons = new HashMap<>();
	/**
	 * Same mapping as fontColorButtons, but for the text-background colour buttons.
	 */
	private HashMap<String, RadioButton> bgColorButtons = new HashMap<>();
	/**
	 * Size in dp; the selected colour button is drawn 4 dp larger by enlargeColorButton.
	 */
	private int colorButtonSize = 28;//文字颜色按钮大小
	private ImageUploader imageUploader;
	private boolean fullscreenShown;
	private View fullscreenView;
	RxPermissions rxPermissions;
	private ArrayList<ImageItem> selectedImages = new ArrayList<>();;
	/**
	 * Holds the token last passed to the image click listener.
	 */
	private String clickedImageUrl = "";//当前点击的图片
	/**
	 * Pixel size of the most recently picked image, taken from the crop size when present.
	 * mediaWidth is later passed to insertImageOnline.
	 */
	private int mediaWidth = 0;
	private int mediaHeight = 0;
	VideoUploader videoCompressor;
	AlertDialog dialog;
	/**
	 * URL of the uploaded video thumbnail. It is set in onEndUploadedImages and inserted together
	 * with the video URL once the video upload completes.
	 */
	private String videoThumbnailUrl = "";
	/**
	 * Replaced by the configured limit when initRichEditor attaches its callbacks. The limit
	 * counts characters of the tag-stripped text, not of the HTML.
	 */
	private int maxContentLength = 50000;//正文最大允许的字符数
	/**
	 * Holds the unescaped HTML, possibly still wrapped in JSON quotes, which is why the rollback
	 * path strips a leading and trailing quote before setHtml.
	 */
	private String lastHtml = "";//记录上一次填充的内容，当输入超出内容时，还原成上一次的内容
	private String publishContent;
	/**
	 * The value 1 makes onCreate load the content from the "art" preferences instead of the intent
	 * text.
	 */
	private int fromType;// 从哪里进入当前页面

	/**
	 * Written by both the success and failure callbacks of initOSS, so it always holds the last
	 * reported result.
	 */
	public boolean initSuccessOss;
	/**
	 * Lets the intent's HTML be applied a second time, on the first selection-change event from
	 * the page, and never again after that.
	 */
	private boolean pendingInitialHtml = true;
	/**
	 * Hex key of the font colour currently highlighted. Starting empty means the first non-empty
	 * colour reported always differs and updates the buttons.
	 */
	private String fontColor = "";
	private String bgColor = "";
	/**
	 * Last height written by setEditorHeight. The show-keyboard button compares it with
	 * softKeyboardHeight to tell whether the bottom panel is sized for the keyboard.
	 */
	private int editorHeight = 0;


	private int defaultEditorHeight = 500;
	/**
	 * Set when the typeface-style button hides the keyboard. The next keyBoardHide then leaves the
	 * panel height alone, and clears the flag.
	 */
	private boolean fromFontClick = false;
	private boolean keyboardVisible = false;
	/**
	 * True while a video's thumbnail is being uploaded, so that the next image upload result is
	 * treated as the thumbnail rather than as an inline picture.
	 */
	private boolean uploadingVideo = false;
	/**
	 * Video file chosen in the picker, kept until its thumbnail URL is known and uploadVideo can
	 * start.
	 */
	private String pendingVideoPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tints the status bar with the app's dialog colour. setStatusBarColor exists only from
		// Lollipop on.
		if (DeviceUtils.isLollipopOrAbove()) {
			getWindow().setStatusBarColor(ReaderApplication.getInstace().dialogColor);
		}
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_artical_publish_content2, null);
		setContentView(rootView);

		// Must run before any other setup step, since every later step dereferences the bound
		// views, including editor.toHexColor in the colour pickers.
		bindViews(rootView);

		saveButton.setOnClickListener(this);

		// Intent extras: isFrom picks the content source, hideMediaButton hides the image and
		// video buttons, and articalPublishContent is the starting HTML.
		fromType = getIntent().getIntExtra("isFrom", 0);
		hideMediaButton = getIntent().getBooleanExtra("hideMediaButton", false);
		publishContent = getIntent().getStringExtra("articalPublishContent");
		rxPermissions = new RxPermissions(this);

		initOSS();

		// Attaches the editor callbacks and the keyboard listener. It runs before the colour
		// pickers are built.
		setupKeyboard();
		setupFontColorPicker();
		setupBgColorPicker();

		// Created on the main thread, so the Handler is bound to the main looper and every
		// progress-dialog change runs there, whichever thread sent the message.
		dialogHandler = new DialogHandler(this);
		// With isFrom equal to 1, the body comes from the "content" key of the "art" preferences,
		// which defaults to an empty string.
		if(fromType==1){
			SharedPreferences artInfo = getSharedPreferences("art", 0);
			String title = artInfo.getString("title", "title");
			String content = artInfo.getString("content", "");
			editor.setHtml(content);
			lastHtml = content;

		}else {
			// A blank intent body leaves the editor empty and skips the extra focus call.
			if (!StringUtils.isBlank(publishContent)) {
				editor.setHtml(publishContent);
				lastHtml = publishContent;
				focusEditorAndShowKeyboard();
			}
		}
		if (ReaderApplication.getInstace().isDarkMode)
			editor.setEditorBackgroundColor(getResources().getColor(R.color.card_bg_color_dark));

		topLayout.setBackgroundColor(ReaderApplication.getInstace().dialogColor);
		imageButton.setVisibility(hideMediaButton ? View.GONE : View.VISIBLE);
		videoButton.setVisibility(hideMediaButton ? View.GONE : View.VISIBLE);
		// The ResultCallback bodies are empty. Compression and upload progress arrive through this
		// activity as ImageUploadCallback instead.
		imageUploader = new ImageUploader(this, this, new ResultCallback() {
			@Override
			public void onFail(Object result) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(Object result) {
			}
		});

	}

	private void bindViews(View rootView) {// 绑定布局
		topLayout = (RelativeLayout) rootView.findViewById(R.id.top_layout);
		h1Button = (ImageButton) rootView.findViewById(R.id.imgbtn_h1);
		h2Button = (ImageButton) rootView.findViewById(R.id.imgbtn_h2);
		h3Button = (ImageButton) rootView.findViewById(R.id.imgbtn_h3);
		h4Button = (ImageButton) rootView.findViewById(R.id.imgbtn_h4);
		h5Button = (ImageButton) rootView.findViewById(R.id.imgbtn_h5);
		insertLinkButton = (ImageButton) rootView.findViewById(R.id.imgbtn_artical_insert_link);
		showKeyboardButton = (ImageButton) rootView.findViewById(R.id.imgbtn_artical_show_keyboard);
		deleteLineButton = (ImageButton) rootView.findViewById(R.id.button_delete_line);
		fontColorGroup = (RadioGroup) rootView.findViewById(R.id.font_color_group);
		bgColorGroup = (RadioGroup) rootView.findViewById(R.id.color_bg_group);
		parentLayout = rootView.findViewById(R.id.parent_layout);
		saveButton = (TextView) rootView.findViewById(R.id.right_save);
		fullscreenLayout = (RelativeLayout) rootView.findViewById(R.id.fullVieoLayout);
		editParentLayout = (LinearLayout) rootView.findViewById(R.id.edit_parent_layout);
		fontStyleScrollView = (ScrollView) rootView.findViewById(R.id.font_style_parent_layout);
		italicButton = (ImageButton) rootView.findViewById(R.id.imgbtn_artical_typeface_style_italic);
		editor = (RichEditor3) rootView.findViewById(R.id.rich_Editor);
		boldButton = (ImageButton) rootView.findViewById(R.id.button_bold);
		undoButton = (ImageView) rootView.findViewById(R.id.button_rich_undo);
		redoButton = (ImageView) rootView.findViewById(R.id.button_rich_do);
		imageButton = (ImageView) rootView.findViewById(R.id.button_image);
		videoButton = (ImageView) rootView.findViewById(R.id.button_video);
		underlineButton = (ImageButton) rootView.findViewById(R.id.button_underline);
		alignJustifyButton = (ImageButton) rootView.findViewById(R.id.btn_aligin_liangduan);// 两端对齐
		alignCenterButton = (ImageButton) rootView.findViewById(R.id.btn_aligin_center);// 居中
		alignLeftButton = (ImageButton) rootView.findViewById(R.id.btn_aligin_left);// 左对齐
		alignRightButton = (ImageButton) rootView.findViewById(R.id.btn_aligin_right);// 右对齐
		typefaceStyleButton = (ImageButton) rootView.findViewById(R.id.imgbtn_artical_typeface_style);
	}

	/**
	 * 使键盘弹出并且获取焦点
	 */
	private void focusEditorAndShowKeyboard() {
		// Focus comes first so that the soft keyboard opens for the editor's WebView.
		editor.focusEditor();
		KeyboardUtil.showKeyboard(editor, this);
	}

	/**
	 * Guarded by listenersAttached, so repeated calls attach the editor callbacks only once. After
	 * onStop clears them, onActivityResult calls this again to re-attach.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void initRichEditor() {
		if (editor != null && !listenersAttached) {
			maxContentLength = AppConfigManager.getInstance().getMaxContentLength();
			// 添加html数据回调
			editor.setGetHtmlCallBack2(new RichEditor3.OnHtmlCallback() {
				// Receives the HTML requested by getHtml3, after a style report or a text change,
				// and enforces maxContentLength.
				@Override
				public void onHtmlReceived2(String html) {
					// The editor delivers a JSON-encoded string, so an empty document arrives as
					// two quote characters.
					if ("\"\"".equals(html)) {
						html = "";
					}
					String newHtml = StringEscapeUtils.unescapeJava(html);// 去除json多余的反斜杠
					// Only visible text counts toward the limit. The wrapping quotes are then
					// trimmed so they are not counted.
					String textContent = StringUtils.stripHtml(newHtml);
					if(textContent.startsWith("\"")) {
						textContent = textContent.replaceFirst("\"", "");
					}
					if (!StringUtils.isBlank(textContent) && textContent.endsWith("\"")) {
						textContent = textContent.substring(0, textContent.length() - 1);
					}
					// Length is in UTF-16 chars. With the default limit of 50000, a body of 50001
					// chars shows the toast and restores the last accepted HTML.
					if (textContent != null && textContent.length() > maxContentLength) {
						ToastUtils.show("内容最大限制为" + maxContentLength + "个字");
						// Trims quotes from a copy, so lastHtml itself keeps the form it was
						// stored in.
						String lastContent = lastHtml;
						if(lastContent.startsWith("\"")) {
							lastContent = lastContent.replaceFirst("\"", "");
						}
						if (!StringUtils.isBlank(lastContent) && lastContent.endsWith("\"")) {
							lastContent = lastContent.substring(0, lastContent.length() - 1);
						}
						editor.setHtml(lastContent);
						return;
					}
					// Only HTML within the limit is remembered, so the rollback target is always
					// the last accepted content.
					lastHtml = newHtml;
				}
			});

			// 添加style数据回调
			editor.setStyleCallBack(new RichEditor3.OnStyleCallback() {

				@Override
				public void onRedoableChanged(boolean canRedo) {
					updateRedoIcon(canRedo);
				}

				@Override
				public void onUndoableChanged(boolean canUndo) {
					updateUndoIcon(canUndo);
				}

				// After the toolbar is updated, the HTML is requested so the length check in
				// onHtmlReceived2 runs again.
				@Override
				public void onStyleReceived(String dataJSON) {

					applyStyleState(dataJSON);
					editor.getHtml3();
				}

				// Enters fullscreen for a media element: the keyboard is hidden, the screen is
				// forced to landscape and the main layout is hidden. If a fullscreen view is
				// already attached, the new one is refused through the callback.
				@Override
				public void onShowCustomView2(View btnView, WebChromeClient.CustomViewCallback callback) {
					KeyboardUtil.hideKeyboard(editor, ArticalPublishContentActivity2.this);
					ArticalPublishContentActivity2.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					parentLayout.setVisibility(View.GONE);
					if (fullscreenView != null) {
						callback.onCustomViewHidden();
						return;
					}

					if (fullscreenLayout.getVisibility() == View.GONE) {
						fullscreenLayout.setVisibility(View.VISIBLE);
					}
					fullscreenLayout.addView(btnView);
					fullscreenView = btnView;
					fullscreenLayout.setVisibility(View.VISIBLE);
					// fullscreenShown lets onKeyDown pass Back to default handling and lets
					// onHideCustomView know there is something to undo.
					fullscreenShown = true;
				}

				@Override
				public void onHideCustomView() {
					if (!fullscreenShown) {
						return;
					}
					if (fullscreenView == null) {
						return;
					}
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

					fullscreenView.setVisibility(View.GONE);
					fullscreenLayout.removeView(fullscreenView);
					fullscreenView = null;
					fullscreenShown = false;
					parentLayout.setVisibility(View.VISIBLE);
					fullscreenLayout.setVisibility(View.GONE);
				}

			});

			// html加载成功后的js回调
			editor.addJavascriptInterface(new Object() {
				// Exposed to page script as nativeCallbackHandler. It dispatches on callbackPath,
				// and most events accept both upper-case and dash-separated spellings.
				@JavascriptInterface
				public void executeCallback(String callbackScheme, String callbackPath) {
					String callbackTag = "nativeCallbackHandler   callbackScheme:" + callbackScheme + "    callbackPath:" + callbackPath;
					if (callbackPath.equals("selection-change") || callbackPath.equals("SELECTION_CHANGED")) {
						// The first selection change applies the intent's HTML once more, then
						// pendingInitialHtml blocks any repeat.
						if (pendingInitialHtml && !StringUtils.isBlank(publishContent)) {
							pendingInitialHtml = false;
							editor.setHtml(publishContent);
							lastHtml = publishContent;
						}
						String tag = "编辑器选取发生变化" + callbackPath;
						editor.getStyle();
					}
					if (callbackPath.equals("STYLE_CHANGE") || callbackPath.equals("style-change")) {
						String tag = "样式发生变化" + callbackPath;
						editor.getStyle();
					}
					// A freshly built page has no history, so both undo and redo are greyed.
					if (callbackPath.equals("EDITOR_CREATED")) {
						String tag = "dom加载完成" + callbackPath;
						updateUndoIcon(false);
						updateRedoIcon(false);
					}
					// Every text change refreshes the toolbar state and fetches the HTML for the
					// length check.
					if (callbackPath.equals("TEXT_CHANGED")) {
						String tag = "内容发生变化" + callbackPath;
						editor.getStyle();
						editor.getHtml3();
					}
					if (callbackPath.equals("ON_BLUR")) {
						String tag = "失去焦点" + callbackPath;
					}
					if (callbackPath.equals("ON_FOCUS")) {
						String tag = "获取焦点" + callbackPath;
					}
				}
			}, "nativeCallbackHandler");

			// 点击图片回调
			editor.setImageClickListener(new RichEditor3.OnImageClickListener() {
				@Override
				public void onImageClick(String imageToken) {
					clickedImageUrl = imageToken;
				}

			});
			// Returns false in both branches, so key events are never consumed here and still
			// reach the WebView.
			editor.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
						return false;
					}
					return false;
				}
			});

			// 编辑器内容区域的回车键回调
			editor.setOnImageInputEnterListener(new RichEditor3.OnImageInputEnterListener() {
				// Fires when Enter is pressed in the input box under an inserted picture.
				@Override
				public void onImageInputEnter() {
					Logger2.debug("test55", "监听图片底部的输入框 按下了回车键");
					// the editor keeps the caret after the picture: writing goes on there
					editor.focusEditor();
				}
			});

			// Set only after every callback above is attached. removeRichListeners clears it.
			listenersAttached = true;
		}
	}

	private void setupKeyboard() {
		// Focuses the editor and highlights left alignment before any style report arrives.
		focusEditorAndShowKeyboard();
		setToolbarButtonState(alignLeftButton, "left", true);
		initRichEditor();
		statusBarHeight = StatusBarUtils2.getStatusBarHeight(this);
		navigationBarHeight = StatusBarUtils2.getNavigationBarHeight(this);
		// Counts the navigation bar too, but this value is replaced at the end of this method
		// before the keyboard listener can fire.
		screenHeight = StatusBarUtils2.getScreenHeight(this) + statusBarHeight + navigationBarHeight;

		StatusBarUtils2.getRealScreenHeight(this);
		// Fixed 45 dp toolbar strip. keyBoardHide shrinks the panel to it, and keyBoardShow adds
		// it on top of the keyboard height.
		int keyboadButtonHeight = DensityUtils.dip2px(this, 45);

		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnKeyboardListener() {
			@Override
			public void keyBoardHide() {
				// Unless the style button caused the hide, the bottom panel shrinks to the toolbar
				// height. After a style-button hide it keeps the keyboard-sized height, and the
				// flag is consumed.
				Logger2.debug("test55", "隐藏软键盘，fromFontAClick：" + fromFontClick);
				keyboardVisible = false;
				showKeyboardButton.setImageDrawable(getResources().getDrawable(R.drawable.up_icon));

				if (!fromFontClick) {
					toolbarHeight = keyboadButtonHeight;
					setEditorHeight(toolbarHeight);
				} else {
					fromFontClick = false;
				}
			}

			@Override
			public void keyBoardShow(int statusBarHeight) {
				Logger2.debug("test55", "显示了软键盘,keyBoardShow返回的高度" + statusBarHeight);
				keyboardVisible = true;

				int navigationHeight = 0;
				boolean isSpecialDevice = DeviceUtils.isSpecialRom();
				// For example, with screenHeight 2400 (inside 2260 to 2500), a status bar of 80
				// px, a reported 900 px and 45 dp at density 3 (135 px), the panel becomes 80 +
				// 900 + 135 = 1115 px.
				if ((screenHeight >= 2260 && screenHeight <= 2500) || isSpecialDevice || screenHeight >= 3000) {
					navigationHeight = ArticalPublishContentActivity2.this.statusBarHeight;
				}

				softKeyboardHeight = statusBarHeight + keyboadButtonHeight + navigationHeight;


				setEditorHeight(softKeyboardHeight);
				// An open keyboard replaces the style panel, so the style button loses its
				// selected look.
				typefaceStyleButton.setSelected(false);
				showKeyboardButton.setImageDrawable(getResources().getDrawable(R.drawable.down_icon2));
			}
		});
		// Recomputed without the navigation bar. This is the screenHeight that keyBoardShow later
		// tests.
		statusBarHeight = StatusBarUtils2.getStatusBarHeight(this);
		screenHeight = StatusBarUtils2.getScreenHeight(this) + statusBarHeight;
	}

	private int statusBarHeight;
	private int navigationBarHeight;
	private View rootView;
	private int screenHeight;
	private int softKeyboardHeight;
	private int toolbarHeight;
	private boolean listenersAttached;
	private int unusedState = 0;//未使用的样式标示
	private boolean hideMediaButton;
	/**
	 * Single dispatcher for every toolbar click. The activity's onClick forwards here.
	 */
	private TextView.OnClickListener listener = new TextView.OnClickListener() {

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public void onClick(View v) {
			// Any toolbar click cancels a pending style-button hide, so keyBoardHide will shrink
			// the panel again.
			fromFontClick = false;
			switch (v.getId()) {
				case R.id.imgbtn_h1:
					// Each heading button's selected state mirrors the caret's heading, set by
					// applyStyleState. Clicking the active level sends 0 to clear it, and any
					// other click applies that level.
					if (h1Button.isSelected()) {
						editor.setHeading(0);
					} else {
						editor.setHeading(1);
					}
					break;
				case R.id.imgbtn_h2:
					if (h2Button.isSelected()) {
						editor.setHeading(0);
					} else {
						editor.setHeading(2);
					}
					break;
				case R.id.imgbtn_h3:
					if (h3Button.isSelected()) {
						editor.setHeading(0);
					} else {
						editor.setHeading(3);
					}
					break;
				case R.id.imgbtn_h4:
					if (h4Button.isSelected()) {
						editor.setHeading(0);
					} else {
						editor.setHeading(4);
					}
					break;
			case R.id.imgbtn_h5:
				if (h5Button.isSelected()) {
					editor.setHeading(0);
				} else {
					editor.setHeading(5);
				}
				break;
				case R.id.imgbtn_artical_insert_link:
					editor.insertLink();
					break;
				case R.id.imgbtn_artical_show_keyboard:
					fromFontClick = false;
					// When the panel height equals the keyboard height, the panel is showing the
					// style area or the keyboard. In that case the button hides everything and
					// shrinks the panel to toolbarHeight; otherwise it opens the keyboard.
					boolean isKeyboardViewVisible = editorHeight == softKeyboardHeight;
					if (keyboardVisible || isKeyboardViewVisible) {
						typefaceStyleButton.setSelected(false);
						KeyboardUtil.hideKeyboard(editor, ArticalPublishContentActivity2.this);
						if (isKeyboardViewVisible) {
							setEditorHeight(toolbarHeight);
						}
					} else {
						KeyboardUtil.showKeyboard(editor, ArticalPublishContentActivity2.this);
					}
					break;

				case R.id.imgbtn_artical_typeface_style:
					// With the keyboard up, it is hidden with fromFontClick set, so keyBoardHide
					// keeps the keyboard-sized panel for the style controls. With the keyboard
					// down, the keyboard is reopened instead.
					if (keyboardVisible) {// 是否显示键盘
						fromFontClick = true;
						typefaceStyleButton.setSelected(true);
						KeyboardUtil.hideKeyboard(editor, ArticalPublishContentActivity2.this);
					} else {
						typefaceStyleButton.setSelected(false);
						KeyboardUtil.showKeyboard(editor, ArticalPublishContentActivity2.this);
						fromFontClick = false;
					}
					break;
				case R.id.imgbtn_artical_typeface_style_italic:
					editor.setItalic();
					break;
				case R.id.button_delete_line:
					editor.setStrikeThrough();
					break;
				case R.id.button_bold:// 加粗
					editor.setBold();
					break;

				case R.id.button_rich_undo:// 回退
					editor.undo();
					break;

				case R.id.button_rich_do:// 恢复
					editor.redo();
					break;

				case R.id.button_image:// 选择图片
					pickMedia(false);
					break;

				case R.id.button_video:// 选择视频
					pickMedia(true);
					break;
				case R.id.button_underline:// 下划线
					editor.setUnderline();
					break;

				case R.id.btn_aligin_liangduan: // 两端对齐
					editor.alignJustify();
					break;

				case R.id.btn_aligin_center: // 居中
					editor.alignCenter();
					break;

				case R.id.btn_aligin_left: // 左对齐
					editor.alignLeft();
					break;

				case R.id.btn_aligin_right: // 右对齐
					editor.alignRight();
					break;
				case R.id.left_photo_title:// 顶部返回按钮
					onBackPressed();
					break;

				case R.id.right_save:// 右上角保存按钮
					// Saving requests the HTML asynchronously; finishWithHtml posts it and closes
					// the screen once it arrives.
					finishWithHtml(true);
					break;

				default:
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Black marks redo as available and light grey as unavailable. The editor's onRedoableChanged
	 * drives it.
	 */
	private void updateRedoIcon(final boolean enabled) {
		if (enabled) {
			redoButton.setColorFilter(Color.parseColor("#000000"));
		} else {
			redoButton.setColorFilter(Color.parseColor("#DDDDDD"));
		}
	}

	/**
	 * Same colouring as updateRedoIcon, for the undo icon.
	 */
	private void updateUndoIcon(final boolean enabled) {
		if (enabled) {
			undoButton.setColorFilter(Color.parseColor("#000000"));
		} else {
			undoButton.setColorFilter(Color.parseColor("#DDDDDD"));
		}
	}

	/**
	 * Builds ten swatches whose view ids 0 to 9 equal their child index. That is what lets the
	 * change listener find the clicked button with getChildAt(checkedId).
	 */
	private void setupFontColorPicker() {// 设置字体颜色
		for (int i = 0; i < 10; i++) {
			RadioButton colorButton = new RadioButton(this);
			colorButton.setGravity(Gravity.CENTER);
			colorButton.setButtonDrawable(null);
			colorButton.setId(i);
			int buttonWidth = DensityUtils.dip2px(this, colorButtonSize);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
			params.rightMargin = DensityUtils.dip2px(this, 10);

			String fontColor;
			if (i == 0) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_black));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color1));
			} else if (i == 1) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_gray6));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color2));
			} else if (i == 2) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_gray9));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color3));
			} else if (i == 3) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_red));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color4));
			} else if (i == 4) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_blue));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color5));
			} else if (i == 5) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_green));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color6));
			} else if (i == 6) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_orange));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color7));
			} else if (i == 7) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_pink));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color8));
			} else if (i == 8) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_purple));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color9));
			} else {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_aqua));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color10));
			}
			// The tag carries the hex colour that the change listener sends to
			// editor.setFontColor.
			colorButton.setTag(fontColor);
			fontColorButtons.put(fontColor, colorButton);
			fontColorGroup.addView(colorButton, params);

			// Swatch 0 starts selected and enlarged, matching the reset path in applyStyleState.
			if (i == 0) {// 初始默认选定第一个
				colorButton.setSelected(true);
				enlargeColorButton(colorButton);
			}
		}
		fontColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				// Works only because ids equal child indexes. A cleared check (id -1) gives null
				// and is ignored.
				RadioButton selectBtn = (RadioButton) arg0.getChildAt(arg1);
				if (selectBtn != null) {
					for (int i = 0; i < arg0.getChildCount(); i++) {
						View groupButton = arg0.getChildAt(i);
						if (groupButton != null) {
							ViewGroup.LayoutParams layoutParams = groupButton.getLayoutParams();
							// Every swatch is reset to 28 dp before the chosen one grows to 32 dp,
							// so exactly one swatch appears enlarged.
							layoutParams.height = layoutParams.width = DensityUtils.dip2px(ArticalPublishContentActivity2.this, colorButtonSize);
							groupButton.setLayoutParams(layoutParams);
						}
					}

					enlargeColorButton(selectBtn);
					String fcolor = (String) selectBtn.getTag();
					String msg = "字体颜色 onCheckedChanged:" + arg1 + "    color:" + fcolor;
					editor.setFontColor(fcolor);
				}
			}
		});
	}

	/**
	 * Mirrors setupFontColorPicker for the background swatches: ids equal child indexes, tags hold
	 * hex colours, and swatch 0 is the default.
	 */
	private void setupBgColorPicker() {// 设置字体背景颜色
		for (int i = 0; i < 10; i++) {
			RadioButton colorButton = new RadioButton(this);
			colorButton.setGravity(Gravity.CENTER);
			colorButton.setButtonDrawable(null);
			colorButton.setId(i);
			int buttonWidth = DensityUtils.dip2px(this, colorButtonSize);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(buttonWidth, buttonWidth);
			params.rightMargin = DensityUtils.dip2px(this, 10);
			String fontColor;
			if (i == 0) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_white));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color1));
			} else if (i == 1) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_pink2));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color2));
			} else if (i == 2) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_green2));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color3));
			} else if (i == 3) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_yellow));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color4));
			} else if (i == 4) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_blue2));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color5));
			} else if (i == 5) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_green3));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color6));
			} else if (i == 6) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_orange2));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color7));
			} else if (i == 7) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_pink3));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color8));
			} else if (i == 8) {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_purple2));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color9));
			} else {
				colorButton.setBackground(getResources().getDrawable(R.drawable.selector_font_color_aqua2));
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color10));
			}
			colorButton.setTag(fontColor);
			bgColorButtons.put(fontColor, colorButton);
			bgColorGroup.addView(colorButton, params);

			if (i == 0) {// 初始默认选定第一个
				colorButton.setSelected(true);
				enlargeColorButton(colorButton);
			}
		}
		// Resizes the swatches as in the font picker, then applies the tagged colour as the text
		// background.
		bgColorGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				RadioButton selectBtn = (RadioButton) arg0.getChildAt(arg1);
				if (selectBtn != null) {
					for (int i = 0; i < arg0.getChildCount(); i++) {
						View groupButton = arg0.getChildAt(i);
						if (groupButton != null) {
							ViewGroup.LayoutParams layoutParams = groupButton.getLayoutParams();
							layoutParams.height = layoutParams.width = DensityUtils.dip2px(ArticalPublishContentActivity2.this, colorButtonSize);
							groupButton.setLayoutParams(layoutParams);
						}
					}

					enlargeColorButton(selectBtn);
					String fcolor = (String) selectBtn.getTag();
					String msg = "字体背景 onCheckedChanged:" + arg1 + "    color:" + fcolor;
					editor.setTextBackgroundColor(fcolor);
				}
			}
		});
	}

	/**
	 * Writes the bottom panel height only when it changes, and records it in editorHeight. Both
	 * keyboard callbacks and the show-keyboard button rely on that record.
	 */
	private void setEditorHeight(int keyboardHeight) {
		int padding = DensityUtils.dip2px(this, 45);
		ViewGroup.LayoutParams params = editParentLayout.getLayoutParams();
		Logger2.debug("test55", "当前的控件高度:" + params.height);
		Logger2.debug("test55", "需要设置的控件高度:" + keyboardHeight);
		if (params.height != keyboardHeight) {
			Logger2.debug("test55", "高度不一致，修改高度");
			params.height = keyboardHeight;
			editorHeight = keyboardHeight;
			editParentLayout.setLayoutParams(params);
		}
	}

	/**
	 * Grows a swatch by 4 dp in each direction. For example, 28 dp becomes 32 dp, which is 64 px
	 * at density 2.
	 */
	private void enlargeColorButton(RadioButton selectBtn) {
		if (selectBtn != null) {
			ViewGroup.LayoutParams layoutParams2 = selectBtn.getLayoutParams();
			layoutParams2.height = layoutParams2.width = DensityUtils.dip2px(this, colorButtonSize + 4);
			selectBtn.setLayoutParams(layoutParams2);
		}
	}

	/**
	 * Save-or-discard dialog, 300 dp wide, shown when leaving without saving. Save goes through
	 * finishWithHtml(true); discard closes the screen without posting any HTML.
	 */
	public void cancelAction() {
		View view = LayoutInflater.from(ArticalPublishContentActivity2.this).inflate(R.layout.video_edit_dialog, null);
		TextView tvContent = (TextView) view.findViewById(R.id.edit_content);
		tvContent.setTextColor(ReaderApplication.getInstace().dialogColor);
		TextView reView = (TextView) view.findViewById(R.id.edit_save);
		reView.setTextColor(ReaderApplication.getInstace().dialogColor);
		TextView deleteView = (TextView) view.findViewById(R.id.edit_cancle);
		reView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				finishWithHtml(true);
			}
		});
		deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				finish();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(ArticalPublishContentActivity2.this);
		builder.setView(view);
		dialog = builder.create();
		dialog.show();
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setLayout(DensityUtils.dip2px(this, 300f), ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/* 完成并返回富文本html结果 */
	private void finishWithHtml(final boolean result) {

		// Each call replaces the single HTML callback. getHtml2 answers asynchronously, and the
		// callback then either posts the HTML and finishes, or opens the save-or-discard dialog.
		editor.setGetHtmlCallBack(new RichEditor3.OnGetHtmlCallback() {
			@Override
			public void onHtmlReceived(String datajson) {
				KeyboardUtil.hideKeyboard(editor, ArticalPublishContentActivity2.this);
				if (result) {
					// The same HTML string fills both fields of HtmlEvent. Receivers subscribed on
					// EventBus get it before this screen finishes.
					EventBus.getDefault().post(new EventMessages.HtmlEvent(datajson, datajson));
					ArticalPublishContentActivity2.this.finish();
				} else {
					cancelAction();
				}
			}
		});
		editor.getHtml2();
	}

	/**
	 * Turns the editor's style JSON into toolbar state. Every flag starts false, so a missing key,
	 * a blank report or a JSON error clears that button. Only alignment defaults to left.
	 */
	private void applyStyleState(String dataJSON) {
		JSONObject styleObj;
		boolean bisBold = false, alignJustify = false, alignCenter = false, alignRight = false, alignLeft = false;
		boolean bisItalic = false, bisUnderline = false, bisdeletLine = false, bisH1 = false, bisH2 = false, bisH3 = false, bisH4 = false, bisH5 = false;
		String headerLevel = "";
		String textAlign = "";
		try {
			// An empty report resets both colour rows to swatch 0 and moves the remembered colours
			// to the default keys.
			if (StringUtils.isBlank(dataJSON) || "{}".equals(dataJSON)) {
				RadioButton cUnusedBtn = fontColorButtons.get(fontColor);
				if (cUnusedBtn != null)
					cUnusedBtn.setSelected(false);
				fontColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_color1));
				RadioButton cUnusedBtn1 = (RadioButton) fontColorGroup.getChildAt(0);
				cUnusedBtn1.setSelected(true);

				RadioButton bgUnusedBtn = bgColorButtons.get(bgColor);
				if (bgUnusedBtn != null)
					bgUnusedBtn.setSelected(false);
				bgColor = editor.toHexColor(getResources().getColor(R.color.artical_typeface_bg_color1));
				RadioButton cUnusedBtn11 = (RadioButton) bgColorGroup.getChildAt(0);
				cUnusedBtn11.setSelected(true);
			} else {
				styleObj = new JSONObject(dataJSON);
				String backgroundColor = "";
				textAlign = styleObj.optString("textAlign");
				bisBold = styleObj.optBoolean("bold", false);
				bisItalic = styleObj.optBoolean("italic", false);
				bisdeletLine = styleObj.optBoolean("strike", false);
				bisUnderline = styleObj.optBoolean("underline", false);


				JSONObject headerObj = styleObj.optJSONObject("header");
				if (headerObj != null) {
					headerLevel = headerObj.optString("level");
				}
				// Upper-cased before the lookup, and the local variable shadows the field, so the
				// field is read through this.
				String fontColor =  styleObj.optString("fontColor").toUpperCase();
				RadioButton  btn = null;
				if(StringUtils.isBlank(fontColor)) {
					btn = fontColorButtons.get(editor.toHexColor(getResources().getColor(R.color.artical_typeface_color1)));
				}else {
					btn = fontColorButtons.get(fontColor);
				}
				if (btn != null) {
					// Buttons are redrawn only when the colour differs from the one already
					// highlighted. Repeated reports while the caret moves within same-coloured
					// text change nothing.
					if (!fontColor.equals(this.fontColor)) {
						for (int i1 = 0; i1 < fontColorGroup.getChildCount(); i1++) {
							RadioButton cUnusedBtn1 = (RadioButton) fontColorGroup.getChildAt(i1);
							cUnusedBtn1.setSelected(false);
						}
						btn.setSelected(true);
						enlargeColorButton(btn);
						this.fontColor = fontColor;
					}
				}

				backgroundColor = styleObj.optString("backgroundColor").toUpperCase();
				RadioButton  bgBbtn = null;
				if(StringUtils.isBlank(backgroundColor)) {
					bgBbtn = bgColorButtons.get(editor.toHexColor(getResources().getColor(R.color.artical_typeface_color1)));
				}else {
					bgBbtn = bgColorButtons.get(backgroundColor);
				}
				if (bgBbtn != null) {
					if (!backgroundColor.equals(this.bgColor)) {
						for (int i1 = 0; i1 < bgColorGroup.getChildCount(); i1++) {
							RadioButton cUnusedBtn1 = (RadioButton) bgColorGroup.getChildAt(i1);
							cUnusedBtn1.setSelected(false);
						}
						bgBbtn.setSelected(true);
						enlargeColorButton(bgBbtn);
						this.bgColor = backgroundColor;
					}
				}
				// A blank textAlign means left. Otherwise each flag is a substring test, so
				// "center" sets only alignCenter.
				if (StringUtils.isBlank(textAlign)) {
					alignLeft = true;
				} else {
					alignJustify = textAlign.contains("justify");
					alignCenter = textAlign.contains("center");
					alignRight = textAlign.contains("right");
				}
				// Substring tests on the level, so a level "2" selects only h2.
				bisH1 = headerLevel.contains("1");
				bisH2 = headerLevel.contains("2");
				bisH3 = headerLevel.contains("3");
				bisH4 = headerLevel.contains("4");
				bisH5 = headerLevel.contains("5");
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Applied after the try block, so the toolbar is refreshed even when parsing failed.
		setToolbarButtonState(boldButton, "BOLD", bisBold);
		setToolbarButtonState(deleteLineButton, "strike", bisdeletLine);
		setToolbarButtonState(italicButton, "ITALIC", bisItalic);
		setToolbarButtonState(underlineButton, "UNDERLINE", bisUnderline);

		if (StringUtils.isBlank(textAlign)) {
			setToolbarButtonState(alignLeftButton, "left", true);
			setToolbarButtonState(alignRightButton, "right", false);
			setToolbarButtonState(alignCenterButton, "center", false);
			setToolbarButtonState(alignJustifyButton, "justify", false);
		} else {
			setToolbarButtonState(alignRightButton, "right", alignRight);
			setToolbarButtonState(alignCenterButton, "center", alignCenter);
			setToolbarButtonState(alignJustifyButton, "justify", alignJustify);
			setToolbarButtonState(alignLeftButton, "left", alignLeft);
		}

		setToolbarButtonState(h1Button, "1", bisH1);
		setToolbarButtonState(h2Button, "2", bisH2);
		setToolbarButtonState(h3Button, "3", bisH3);
		setToolbarButtonState(h4Button, "4", bisH4);
		setToolbarButtonState(h5Button, "5", bisH5);
	}

	/**
	 * The style argument is not read. The background drawable and the selected flag track
	 * isActivated, and the heading buttons rely on that selected flag.
	 */
	private void setToolbarButtonState(ImageButton button, String style, boolean isActivated) {// 设置按钮选定时的状态
		if (isActivated) {
			button.setBackground(getResources().getDrawable(R.drawable.round_select_bg));
		} else
			button.setBackground(null);
		button.setSelected(isActivated);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Re-attaches the editor callbacks in case onStop removed them while another screen was
		// open. The listenersAttached guard makes this harmless otherwise.
		initRichEditor();
	}

	@Override
	public void onBackPressed() {
		// Back never closes the screen directly: the HTML is fetched first, then the
		// save-or-discard dialog opens.
		finishWithHtml(false);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Message 2 asks DialogHandler to dismiss the progress dialog, which it does only when param
	 * is true.
	 */
	public void dimissMdDialog(boolean param) {
		Message msg = dialogHandler.obtainMessage();
		msg.what = 2;
		msg.obj = param;
		dialogHandler.sendMessage(msg);
	}

	/**
	 * Stores whatever Boolean either callback reports in initSuccessOss. onCreate and every
	 * non-Back key press call it.
	 */
	public void initOSS() {
		AppConfigManager.getInstance().initOss(new ResultCallback<Boolean>() {
			@Override
			public void onFail(Boolean result) {
				initSuccessOss = result;
			}

			@Override
			public void onSuccess(Boolean result) {
				initSuccessOss = result;
			}

			@Override
			public void onStart() {

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialogHandler != null) {
			// Drops queued dialog messages. showUploadingDialog checks isDestroyed first, so later
			// progress updates stop at that check.
			dialogHandler.removeCallbacksAndMessages(null);
			dialogHandler = null;
		}
	}

	/**
	 * Main-thread handler for the progress dialog. Message 1 shows it or updates its text, and
	 * message 2 dismisses it. The weak reference lets handleMessage skip the work once the
	 * activity is gone.
	 */
	private class DialogHandler extends Handler {
		WeakReference<Activity> activityRef = null;

		DialogHandler(Activity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Activity exists = activityRef.get();
			if (exists == null) {
				return;
			}

			switch (msg.what) {
				case 1:
					String str = (String) msg.obj;
					// The first message builds and shows a non-cancelable dialog. Later messages
					// reuse it, change its text and show it again if it was dismissed and the
					// activity is alive.
					if (progressDialog == null) {
						progressDialog = new MaterialDialog.MaterialDialogBuilder(ArticalPublishContentActivity2.this).content(str).cancelable(false).widgetColor(ReaderApplication.getInstace().dialogColor)
								.progress(true, 0).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface()).show();
						progressDialog.setCancelable(false);
					} else {
						progressDialog.setContent(str);
						if (!progressDialog.isShowing() && !isDestroyed()) {
							progressDialog.show(activityRef.get());
						}
					}
					break;
				case 2:
					boolean param = (boolean) msg.obj;
					if (progressDialog != null && param) {
						progressDialog.dismiss();
					}
					break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event counts (repeat count 0). While media is fullscreen, Back takes
		// the default path. Otherwise the HTML is fetched for the leave dialog and the key is
		// consumed.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if (fullscreenShown) {
				return super.onKeyDown(keyCode, event);
			}
			finishWithHtml(false);
			return true;
		}
		// Any other key re-runs the upload setup before default handling.
		initOSS();
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Opens the gallery for exactly one image or one video, with the size limit from
	 * AppConfigManager. The keyboard is hidden first so it does not cover the picker.
	 */
	private void pickMedia(final boolean chooseVideo) {

		KeyboardUtil.hideKeyboard(editor, ArticalPublishContentActivity2.this);
		//set相册参数配置
		com.luck.picture.lib.basic.PictureSelector
				.create(ArticalPublishContentActivity2.this)
				.openGallery(chooseVideo ? SelectMimeType.ofVideo() : SelectMimeType.ofImage())
				.setSelectMaxFileSize(chooseVideo ? AppConfigManager.getInstance().getVideoSelectorStyle() : AppConfigManager.getInstance().getImageSelectorStyle())
				.setImageEngine(MediaSelectorConfig.createImageEngine())
				.setMaxSelectNum(1)
				.setMinSelectNum(1)
				.setImageSpanCount(4)
				.setSelectionMode(2)
				.isPreviewImage(true)
				.isPreviewVideo(true)
				.isDisplayCamera(true)
				.isGif(true)
				.setSelectorUIStyle(DeviceUtils.getSelectorStyle(this))
				.setCompressEngine(new FileTypeUtil.ImageFilter())
				.setPermissionDeniedListener(new FileTypeUtil.PickCancelCallback())
				.isOpenClickSound(false)
				.forResult(new OnResultCallbackListener<LocalMedia>() {
					@Override
					public void onResult(ArrayList<LocalMedia> selectList) {
						if (selectList != null && selectList.size() > 0) {
							LinkedHashMap<String, String> imageMap = new LinkedHashMap();
							for (int i = 0; i < selectList.size(); i++) {
								LocalMedia media = selectList.get(0);
								String androidQPath = media.getPath();
								String realPath = media.getRealPath();
								String cutPath = media.getCutPath();
								String compressPath = media.getCompressPath();

								// For an image the compressed file wins, with crop size falling
								// back to the original size. A cropped-only file uses the original
								// size. Each chosen path is both key and value in imageMap.
								if (!chooseVideo) {
									if (!StringUtils.isBlank(compressPath)) {
										mediaWidth = media.getCropImageWidth();
										if (mediaWidth == 0) {
											mediaWidth = media.getWidth();
										}

										mediaHeight = media.getCropImageHeight();
										if (mediaHeight == 0) {
											mediaHeight = media.getHeight();
										}
										imageMap.put(compressPath, compressPath);
									} else if (!StringUtils.isBlank(cutPath)) {
										imageMap.put(cutPath, cutPath);
										mediaWidth = media.getWidth();
										mediaHeight = media.getHeight();
									}
								} else {
									String videoPath;
									// From Android Q on, the real file path is uploaded when it is
									// known. The thumbnail is still read from getPath, which
									// generateVideoThumbnail treats as a media id URI.
									if (DeviceUtils.isAndroidQOrAbove() && !StringUtils.isBlank(realPath)) {
										videoPath = realPath;
									} else {
										videoPath = androidQPath;
									}
									pendingVideoPath = videoPath;
									generateVideoThumbnail(androidQPath);
									// Handling stops after the first video, since the thumbnail
									// and upload chain tracks a single pending path.
									break;
								}
							}

							// Images go on to compression. onEndCompressImages then uploads them,
							// and onEndUploadedImages inserts them.
							if (!chooseVideo && imageMap.size() > 0) {
								imageUploader.compressImages(imageMap);
								showUploadingDialog("正在压缩图片");
							}
						}
					}

					@Override
					public void onCancel() {

					}
				});
	}

	/**
	 * Marks the video flow and builds a thumbnail. On Android Q and later, the last path segment
	 * is read as a MediaStore id; for example, a path ending in /123 gives id 123. Older versions
	 * read the file directly.
	 */
	private void generateVideoThumbnail(final String videoPath) {
		if (StringUtils.isBlank(videoPath)) {
			return;
		}
		uploadingVideo = true;
		try {
			Bitmap thumb = null;
			if (DeviceUtils.isAndroidQOrAbove()) {
				String[] split = videoPath.split("/");
				long id = Long.valueOf(split[split.length - 1]);
				thumb = getThumbnail(getContentResolver(), id);
			} else {
				thumb = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
			}
			showUploadingDialog("正在生成视频缩略图");
			// The timestamp makes each thumbnail file name unique within one second.
			String timeTag = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			Bitmap finalThumb = thumb;
			// Saving the JPEG (quality 80) and starting the upload run off the main thread. The
			// dialog text still reaches the main thread through DialogHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					Bitmap bitmap = finalThumb;
					if (bitmap != null) {
						BitmapUtils.saveBitmap(bitmap, "tempVideoThumbnail" + timeTag + ".jpg", 80);
					}
					String pathName = BitmapUtils.saveDir + "/" + "tempVideoThumbnail" + timeTag + ".jpg";
					Logger2.debug("log", "临时缩略图path : " + pathName);

					showUploadingDialog("正在上传视频缩略图");
					LinkedHashMap<String, String> imageMap = new LinkedHashMap();
					imageMap.put(pathName, pathName);
					// The result of this upload comes back to onEndUploadedImages while
					// uploadingVideo is true.
					imageUploader.uploadImages("activity", "pic", imageMap);
				}
			}).start();

		} catch (Throwable throwable) {
			throwable.printStackTrace();
			uploadingVideo = false;
			videoThumbnailUrl = "";
		}
	}

	/**
	 * Asks MediaStore for a MINI_KIND thumbnail of the video with this id.
	 */
	private Bitmap getThumbnail(ContentResolver cr, long id) throws Throwable {
		return MediaStore.Video.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
	}

	//图片压缩完成
	@Override
	public void onEndCompressImages(LinkedHashMap<String, String> imagePathMap) {
		// Compressed files go straight to upload under the "activity" and "pic" arguments, and the
		// dialog text moves on.
		imageUploader.uploadImages("activity", "pic", imagePathMap);
		showUploadingDialog("正在上传图片");
	}

	@Override
	public void onStartCompressImages() {

	}

	@Override
	public void onCompressImagesProgress(int progress) {
	}

	//图片上传完成
	@Override
	public void onEndUploadedImages(HashMap<String, String> imageUrlMap) {
		if (imageUrlMap != null && imageUrlMap.size() > 0) {
			for (String key : imageUrlMap.keySet()) {
				final String url = imageUrlMap.get(key);
				if (editor != null && !StringUtils.isBlank(url) && !isFinishing()) {
					if (uploadingVideo) {
						uploadingVideo = false;
						videoThumbnailUrl = url;
						uploadVideo(pendingVideoPath);
						pendingVideoPath = "";
						return;
					} else {
						editor.postDelayed(new Runnable() {
							@Override
							public void run() {
								Logger2.debug("test55", "上传图片的网络地址：" + url);
								editor.insertImageOnline(url, "", mediaWidth, editorHeight);
								dimissMdDialog(true);
							}
						}, 50);
					}
				}
			}
		} else {
			// An empty or null result ends any video flow without uploading the video.
			videoThumbnailUrl = "";
			uploadingVideo = false;
		}
	}

	@Override
	public void onUploadImagesProgress(int progress) {
	}

	@Override
	public void onStartUploadedImages() {

	}


	public void showUploadingDialog(String text) {
		// Does nothing once the activity is finishing or destroyed, so late progress from upload
		// threads shows no dialog.
		if (isDestroyed() || isFinishing()) {
			return;
		}
		Message msg = dialogHandler.obtainMessage();
		msg.obj = text;
		msg.what = 1;
		dialogHandler.sendMessage(msg);
	}

	/**
	 * Copies to a fixed VID_Activites.mp4 under AppPaths.videoDir, creating the folder when
	 * needed. The uploader is built, with compression skipped and its listeners attached, only on
	 * the first call; every call runs prepare then start.
	 */
	private void uploadVideo(String fileUri) {
		if (StringUtils.isBlank(fileUri)) {
			return;
		}

		File _tempFile = new File(AppPaths.videoDir);
		if (!_tempFile.exists()) {
			_tempFile.mkdirs();
		}
		File tempFile = new File(_tempFile, "VID_Activites" + ".mp4");
		String tempFilePath = tempFile.getAbsolutePath();

		showUploadingDialog("正在初始化");

		if (videoCompressor == null) {
			videoCompressor = new VideoUploader(this, fileUri, tempFilePath, "activites_cache_") {
				@Override
				public boolean isSkipCompression() {
					return true;
				}
			};
			videoCompressor.setOnCompressProgressListener(new VideoUploader.OnCompressProgressListener() {
				@Override
				public void onProgress(int percent) {
					// Progress from the copy stage and from the network stage use different string
					// templates, each followed by the percentage.
					showUploadingDialog(getResources().getString(R.string.upload_ing_hint, "视频") + percent + "%");
				}
			});
			videoCompressor.setOnUploadProgressListener(new VideoUploader.OnUploadProgressListener() {
				@Override
				public void onProgress(long percent) {
					showUploadingDialog(getResources().getString(R.string.upload_ing_hint2, "视频") + percent + "%");
				}
			});
			videoCompressor.setOnCompleteListener(new VideoUploader.OnCompleteListener() {
				@Override
				public void onComplete(boolean success, final String url) {
					// Completion always dismisses the dialog and clears the video state. Only a
					// success with a non-empty URL inserts the video, with the thumbnail URL,
					// after 50 ms; any other outcome cancels the uploader.
					dimissMdDialog(true);
					pendingVideoPath = "";
					uploadingVideo = false;
					if (success) {
						if (!StringUtils.isEmpty(url)) {
							if (editor != null && !StringUtils.isBlank(url) && !isFinishing()) {
								editor.postDelayed(new Runnable() {
									@Override
									public void run() {
										editor.insertVideoOnline(url, "", videoThumbnailUrl);
									}
								}, 50);
							}
						} else {
							videoCompressor.cancel();
						}
					} else {
						videoCompressor.cancel();
					}
				}
			});
		}
		videoCompressor.prepare();
		videoCompressor.start();
	}

	/**
	 * Detaches the style callback and the script bridge, and clears listenersAttached so
	 * initRichEditor can attach them again.
	 */
	public void removeRichListeners() {
		if (editor != null) {
			editor.setStyleCallBack(null);
			editor.addJavascriptInterface(null, "nativeCallbackHandler");
			listenersAttached = false;
		}
	}

	@Override
	protected void onStop() {
		// Removes the editor callbacks whenever the screen stops. onActivityResult re-attaches
		// them on return.
		removeRichListeners();
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
