/*
 * Hosts the captcha WebView in a dialog sized to the screen. The constructor creates the page's
 * bridge with the shared options and callback, then starts loading either the custom URI or the
 * HTML from CaptchaUtil.genericNt7(1). onCreate runs when the dialog is first shown and sizes the
 * view, and dismiss schedules the WebView's teardown.
 */
package com.aliyun.TigerTally.captcha.core;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import com.aliyun.TigerTally.R;
import com.aliyun.TigerTally.captcha.api.TTCaptcha;
import com.aliyun.TigerTally.t.CaptchaUtil;

public final class CaptchaDialog extends Dialog {

	private final CaptchaWebView webView;
	private final TTCaptcha.TTOption option;

	@SuppressLint("AddJavascriptInterface")
	public CaptchaDialog(Context context, TTCaptcha.TTOption option, TTCallback callback) {
		super(context);
		this.option = option;

		final TTJsBridge jsInterface = new TTJsBridge();
		jsInterface.setOptions(option, callback);

		webView = new CaptchaWebView(context, callback);
		if (option.customUri != null && !option.customUri.isEmpty()) {
			webView.loadUrl(option.customUri);
		} else {
			String html = CaptchaUtil.genericNt7(1);
			// With a null base URL the generated page is treated as about:blank.
			webView.loadDataWithBaseURL(null, html, "text/html; charset=UTF-8", null, null);
		}
		webView.addJavascriptInterface(jsInterface, "TTJsBridge");
		webView.buildLayer();
	}

	@Override
	public final void dismiss() {
		super.dismiss();
		final CaptchaDialog that = this;
		// The WebView is destroyed in a later posted task, after the dismiss has completed, once the
		// owner activity is finishing; till then TTCaptcha.show() shows this dialog and its page again.
		webView.post(new Runnable() {
			@Override
			public final void run() {
				// A dialog with no owner activity is handled like a finishing one.
				if (that.getOwnerActivity() == null || that.getOwnerActivity().isFinishing()) {
					that.webView.destroy();
				}
			}
		});
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(webView);
		getWindow().setBackgroundDrawableResource(R.drawable.ali_tt_dialog_bg);

		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		ViewGroup.LayoutParams params = webView.getLayoutParams();
		// Width is 90% of the shorter screen side, for example 972 px on a 1080 x 2340 portrait
		// screen.
		if (dm.widthPixels < dm.heightPixels) {
			params.width = (int) (dm.widthPixels * 0.9);
		} else {
			params.width = (int) (dm.heightPixels * 0.9);
		}

		// Heights are in dp: 190 without a visible trace id and 215 with one, plus 20 for a
		// description over 50 characters. At density 3 that gives 570, 645, or up to 705 px.
		if (option.hideTraceId || option.traceId == null || option.traceId.length() <= 0) {
			params.height = (int) (190 * dm.density);
		} else {
			params.height = (int) (215 * dm.density);
		}

		if (option.descText != null && option.descText.length() > 50) {
			params.height += (int) (20 * dm.density);
		}

		webView.setLayoutParams(params);
	}

}
