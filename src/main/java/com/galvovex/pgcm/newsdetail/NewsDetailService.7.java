package com.galvovex.pgcm.newsdetail;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnTouch;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.base.BaseWebview;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.home.model.BaoLiaoReporterBean;
import com.galvovex.pgcm.home.ui.ReportActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.bean.ArticleStatDyBean;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.bean.TtsSegment;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.newsdetail.tts.TtsManager;
import com.galvovex.pgcm.socialHub.ReporterViewPagerDetailsActivity;
import com.galvovex.pgcm.socialHub.ShareHelper;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.m;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsDetailService extends Service {

    @SuppressLint("SetJavaScriptEnabled")
    public static class NewsDetailActivity extends CommentBaseActivity implements com.galvovex.pgcm.newsdetail.view.NewsDetailView,
            View.OnTouchListener, com.galvovex.pgcm.pay.view.PayView, com.galvovex.pgcm.newsdetail.view.AudioPlayView {

        public void showPayDialog() {
            final MaterialDialog builder = new MaterialDialog.MaterialDialogBuilder(mContext)
                    .customView(R.layout.home_pay_view2, false)
                    .cancelable(false)
                    .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();
            // With no loaded response the amount is empty.
            payAmount = detailResponse != null ? detailResponse.praiseAmount : "";
            if (builder.getWindow() != null) {
                builder.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.md_transparent));
            }
            View dialogView = builder.getCustomView();
            if (dialogView != null) {
                ImageView iv = dialogView.findViewById(R.id.pay_view_iv);
                EditText editText2 = dialogView.findViewById(R.id.pay_view_amount_tv2);
                final EditText editText = dialogView.findViewById(R.id.pay_view_amount_tv);
                // payAmount comes from the response or the field default, and must be a parseable
                // number here.
                Double tempAmount = Double.parseDouble(payAmount);
                // 保留两位小数，四舍五入
                editText.setText(new BigDecimal(tempAmount).setScale(2, BigDecimal.ROUND_HALF_UP) + "");
                editText.setFilters(new InputFilter[]{new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        String sourceText = source.toString();
                        String destText = dest.toString();

                        //验证删除等按键
                        if (TextUtils.isEmpty(sourceText)) {
                            return "";
                        }
                        // Any run of digits and dots passes this pattern, including an empty one,
                        // so it only keeps letters, signs and separators out; several dots are
                        // still allowed here.
                        amountPattern = Pattern.compile("([0-9]|\\.)*");
                        Matcher matcher = amountPattern.matcher(source);

                        //若为小数点
                        if (destText.contains(".")) {
                            if (!matcher.matches()) {
                                return "";
                            } else {
                                if (".".equals(source)) {
                                    return "";
                                }
                            }
                            //金额带小数点的
                            if (Double.parseDouble(destText + sourceText) > 10000.00) {
                                // Returning the replaced slice of dest keeps the current text
                                // unchanged instead of applying the edit. Returning "" drops the
                                // typed input.
                                return dest.subSequence(dstart, dend);
                            }

                            //验证小数点精度，保证小数点后2位
                            int index = destText.indexOf(".");

                            // Distance from the existing dot to the end of the replaced range;
                            // once more than 10 characters follow the dot, the edit is refused.
                            int len = dend - index;
                            if(dest.toString() != null && dest.toString().length() > 0 && dest.toString().contains(".")){
                                String result[] = dest.toString().split("\\.");
                                // A cursor at or before the dot edits the integer part. Otherwise
                                // the fraction already holds two digits and further input is
                                // dropped, which keeps at most two decimals.
                                if(dstart <= dest.toString().indexOf(".")){

                                    if(dend > 0){
                                        // Splices the new text into the integer part just before
                                        // the replaced position and refuses it if the integer
                                        // alone would exceed 10000. With dend of 0 the check is
                                        // skipped, since substring(0, -1) would throw.
                                        if (Double.parseDouble(result[0].substring(0, dend - 1) + sourceText + result[0].substring(dend - 1, result[0].length())) > 10000.00) {
                                            return "";
                                        }
                                    }
                                }else{
                                    if(result.length > 1 && result[result.length-1].length() >= 2){

                                        return "";
                                    }
                                }
                            }
                            if (len > 10) {
                                return dest.subSequence(dstart, dend);
                            }
                        } else {
                            //如果第一个字符是小数点的情况
                            if(source.equals(".") && dest.toString().length() == 0){
                                // A dot typed into an empty field is rewritten so the value can
                                // still be parsed, for example "." becomes "0.".
                                return "0.";
                            }

                            if(dest.toString() != null && dest.toString().length() > 0 && Double.parseDouble(dest.toString()) > 10000.00){
                                return "";
                            }

                            String result[] = dest.toString().split("\\.");
                            if(dstart <= dest.toString().indexOf(".")){
                                if(dest.toString() != null && dest.toString().length() > 0 && Double.parseDouble(dest.toString()) > 10000.00){
                                    return dest.subSequence(dstart, dend);
                                }
                            }else{
                                if(result.length > 1 && result[result.length-1].length() >= 2){
                                    return "";
                                }else{
                                    // Allows a dot only when it leaves two or fewer digits after
                                    // it. Typing "." before the last two characters of "1234"
                                    // gives "12.34"; before the last three it is refused.
                                    if(source.equals(".") && dest.toString().length() - dstart > 2){

                                        return "";
                                    }
                                }
                            }
                        }
                        // Final limits for every edit that got this far: at most 10 characters and
                        // a value no higher than 10000.
                        if ((destText + sourceText).length() > 10) {
                            return dest.subSequence(dstart, dend);
                        }
                        if (Double.parseDouble(destText + sourceText) > 10000.00) {
                            return dest.subSequence(dstart, dend);
                        }
                        return dest.subSequence(dstart, dend) + sourceText;
                    }
                }});
                ImageView close = dialogView.findViewById(R.id.pay_view_close_iv);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                final TextView sure = dialogView.findViewById(R.id.pay_view_sure_tv);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        payAmount = editText.getText().toString().trim();
                        if (!StringUtils.isEmpty(payAmount)) {
                            // Thousands separators are stripped by splitting on the comma and
                            // joining the pieces, for example "1,000.50" becomes "1000.50".
                            if (payAmount.contains(",")) {
                                payAmount.replaceAll("\\,", "");
                                String[] sourceArray = payAmount.split("\\,");
                                String str = "";
                                for (String aSourceArray : sourceArray) {
                                    str += aSourceArray;
                                }
                                payAmount = str;
                            }
                            // Only amounts in (0, 9999.99] close the dialog; a larger amount
                            // leaves it open without a message, while zero or less shows the
                            // no-amount tip.
                            double praiseAmount = Double.valueOf(payAmount);
                            if (praiseAmount <= 0) {
                                m.j(mContext.getResources().getString(R.string.pay_no_amount_tip));
                            } else if (praiseAmount > 0 && praiseAmount <= 9999.99) {
                                builder.dismiss();

                                // A guest user is sent to one-tap login, with flags telling login
                                // it started from a detail page and should redirect back.
                                if (getAccountInfo()== null) {
                                    Bundle b = new Bundle();
                                    b.putBoolean("isdetail", true);
                                    b.putBoolean("isRedirectLogin", true);
                                    new OneKeyLoginHelper(NewsDetailActivity.this, mContext, b);
                                }
                            }
                        } else {
                            m.j(mContext.getResources().getString(R.string.pay_no_amount_tip));
                        }
                    }
                });
                TextView cancel = dialogView.findViewById(R.id.pay_view_cancel_tv);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                // The gray theme desaturates the dialog image and turns both amount fields gray.
                if (themeData.themeGray == 1) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    iv.setColorFilter(new ColorMatrixColorFilter(cm));
                    editText.setTextColor(mContext.getResources().getColor(R.color.one_key_grey));
                    editText2.setTextColor(mContext.getResources().getColor(R.color.one_key_grey));
                }
                cancel.setTextColor(dialogColor);
                sure.setTextColor(dialogColor);
            }
            // The back key is never consumed here because the listener always returns false.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                        if (event.getRepeatCount() == 0) {

                        }
                    }
                    return false;
                }
            });
        }

        @BindView(R.id.img_detail_praise)
        public ImageButton praiseBtn;
        @BindView(R.id.img_detail_praise_cancle)
        public ImageButton praiseCancleBtn;

        /**
         * Shows exactly one of the two praise buttons and tints the pressed icon with the dialog
         * color.
         */
        public void showPriseBtn(boolean isPrise) {
            praiseBtn.setVisibility(isPrise ? View.GONE : View.VISIBLE);
            praiseCancleBtn.setVisibility(isPrise ? View.VISIBLE : View.GONE);

            Bitmap bm = BitmapUtils.drawableToBitmap(getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_press));
            bm = BitmapUtils.tintBitmap(bm, dialogColor);

            final BitmapDrawable mAccessoryBmpDrawable = new BitmapDrawable(bm);

            praiseCancleBtn.setBackgroundDrawable(mAccessoryBmpDrawable);
        }

        public BaseWebview mWebView;
        private int praiseCount = 0;
        public boolean touch = true;
        private boolean isPageRendered = false;
        private boolean forceStopVoice = false;
        private NewsDetailResponse detailResponse;
        private String payAmount = "0.66"; //打赏金额
        View bottomView;
        Pattern amountPattern;
        private List<String> ttsTextList = new ArrayList<>();
        private AudioService.AudioBinder audioBinder;
        private boolean audioShown;
        @BindView(R.id.layout_voice)
        LinearLayout layoutVoice;
        public String jsTag = ",link,mate,style,script,.article-tag__list";

        public class JsBridge {

            @JavascriptInterface
            public void getJsonStr(final String str) {
                if (StringUtils.isBlank(str)) {
                    return;
                }
                parseNewsDetail(str);
            }

            @JavascriptInterface
            public void androidTouch(boolean isTouch) {
                // The page reports whether it is handling the touch itself, and native touch
                // handling is enabled only when it is not.
                touch = !isTouch;
            }

            @JavascriptInterface
            public void getTTSText(final String text) {

                runOnUiThread(new Runnable() {  //在主线程中刷新UI
                    @Override
                    public void run() {

                        Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-get Js TTS Text-" + text);

                        String jsText = text;
                        // Sentence ends are semicolon and the full-width and ASCII question and
                        // exclamation marks plus the full-width period.
                        Pattern pattern = Pattern.compile("[;。？！?!]");

                        //string数组
                        TtsManager.getInstance().paragraphs = jsText.split("&&");
                        for (int p = 0; p < TtsManager.getInstance().paragraphs.length; p++) {
                            String str = TtsManager.getInstance().paragraphs[p];
                            Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-str---------tts:" + str);
                            String str2 = str;
                            Matcher matcher = pattern.matcher(str2);
                            String[] strs = pattern.split(str2);
                            if (strs.length > 0) {
                                for (int j = 0; j < strs.length; j++) {
                                    // pattern.split drops the delimiters, so each match is
                                    // appended again to the piece before it. The last piece has no
                                    // match when the text does not end with a mark.
                                    if (matcher.find()) {
                                        strs[j] += matcher.group();
                                    }
                                }
                            }
                            for (int i = 0; i < strs.length; i++) {
                                String strSingle = null;
                                if (strs[i] != null) {
                                    strSingle = strs[i].trim();
                                }

                                if (strSingle != null && (!StringUtils.isEmpty(strSingle.trim()))) {
                                    Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-strttsSingle------:" + strSingle.trim());
                                    // Each segment stores its paragraph index so playback can map
                                    // a sentence back to its paragraph. Blank sentences are
                                    // skipped.
                                    TtsSegment segment = new TtsSegment(p + "", strSingle.trim());
                                    TtsManager.getInstance().sentenceList.add(strSingle.trim());
                                    TtsManager.getInstance().segmentList.add(segment);
                                }
                            }
                            // The whole paragraph is also kept for the content list. These lists
                            // are only appended to, so repeated calls add the text again.
                            if (!StringUtils.isEmpty(str)) {
                                Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-strtts:" + str);
                                TtsManager.getInstance().contentList.add(str);
                            }
                        }
                        for (String segStr : TtsManager.getInstance().contentList) {
                            Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-tts-content:" + segStr);
                        }
                    }
                });
            }

            @JavascriptInterface
            public void getTTSTextNew(final String[] text) {

                runOnUiThread(new Runnable() {  //在主线程中刷新UI
                    @Override
                    public void run() {

                        Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-get Js TTS Text-" + text);

                        if (text != null && text.length > 0) {
                            for (int pp = 0; pp < text.length; pp++) {
                                // The content list is filled only while its size differs from the
                                // number of paragraphs, so a repeated call with the same array
                                // does not grow it. ttsTextList is appended on every call.
                                if (TtsManager.getInstance().contentList.size() != text.length) {  //表示还未添加过到集合
                                    TtsManager.getInstance().contentList.add(text[pp]);
                                }
                                ttsTextList.add(text[pp]);

                            }
                        }

                    }
                });
            }

            @JavascriptInterface
            public void getJsTag(String jsTag) {
                if (StringUtils.isBlank(jsTag)) {
                    return;
                }
                // A blank tag list from the page keeps the current list, which starts with the
                // default selectors.
                NewsDetailActivity.this.jsTag = jsTag;
            }

            @JavascriptInterface
            public void pauseTtsPlay() {

                runOnUiThread(new Runnable() {  //在主线程中刷新UI
                    @Override
                    public void run() {

                        AudioPlayerManager.setPlaying(false); //暂停音频

                        // The flag marks a stop requested by the page. Audio goes to the bound
                        // audio service when the audio bar is shown, and to voice playback
                        // otherwise.
                        forceStopVoice = true;
                        if (audioShown) {
                            if (audioBinder != null) {
                                audioBinder.getService().pause(true);
                            }
                        } else {
                            pauseVoicePlayback();
                        }
                    }
                });

            }

            @JavascriptInterface
            public void jumpReportDetail(String str) {
                if (StringUtils.isBlank(str)) {
                    return;
                }
                // Malformed reporter data from the page is logged and ignored.
                try {
                    BaoLiaoReporterBean currentReporterBean = BaoLiaoReporterBean.objectFromData(str);
                    Intent intent = new Intent();
                    intent.putExtra("currentReporterBean", currentReporterBean);
                    intent.setClass(mContext, ReporterViewPagerDetailsActivity.class);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @JavascriptInterface
            public void jumpIndexOrReport(final String type, final String str) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HashMap<String, String> params = ApiUrls.getCommonParams();
                            org.json.JSONObject jsonObject = new org.json.JSONObject(str);
                            String account = jsonObject.optString("userID", params.get("uid"));
                            if ("0".equals(type)) {
                                ShareHelper.openUserHome(NewsDetailActivity.this.mContext, account, 4, 0);
                            } else {
                                if (account.equals(params.get("uid"))) {
                                    return;
                                }
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putString("target", "1");
                                bundle.putString("targetID", account);
                                bundle.putString("targetType", "0");
                                bundle.putString("columnID", "0");
                                bundle.putString("reportTitle", "");
                                intent.putExtras(bundle);
                                intent.setClass(NewsDetailActivity.this.mContext, ReportActivity.class);
                                NewsDetailActivity.this.mContext.startActivity(intent);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }

        @Override
        protected boolean needsLogin() {
            return false;
        }

        @Override
        public void showToast(String content) {
            // Views may call this from a background thread, so the toast is posted to the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m.j(content);
                }
            });
        }

        @Override
        public void stopandKillAudio() {
            // Hides the audio bar and marks it hidden, so later pause requests go to voice
            // playback instead of the audio service.
            audioShown = false;
            layoutVoice.setVisibility(View.GONE);
        }

        @Override
        public void initAudioList(boolean glideLoad, ArrayList<HashMap<String, String>> arrayList) {
        }

        @OnTouch(R.id.tv_text_shoutu)
        public boolean onTouchEvent(View v) {
            return true;
        }

        public void getArticleStatDy(ArticleStatDyBean bean) {

        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }

        public void onItemClick(View v) {

        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void updateH5FollowStatus(com.galvovex.pgcm.common.EventMessages.FollowStatusEvent event) {
            if (event != null) {
                // Passes the follow status straight into the page's script function.
                String h5FollowStatus = "javascript: userReportChangeFollow(" + event.followStatus + ")";
                mWebView.loadUrl(h5FollowStatus, WebViewUtils.getRefererHeader(mWebView.getUrl()));
            }
        }

        /**
         * Sticky, so a refresh posted before this screen registered is still delivered. Clearing
         * isPageRendered marks the page as not yet rendered again before the script reloads the
         * subscription state.
         */
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void subFreshH5(com.galvovex.pgcm.common.EventMessages.SubFreshEvent event) {
            if (!event.refresh)
                return;

            if (mWebView != null) {
                isPageRendered = false;
                mWebView.loadUrl("javascript: subChangeTog()", WebViewUtils.getRefererHeader(mWebView.getUrl()));
            }
        }

        // 朗读按钮：未开始则从头播放，播放中暂停，暂停中继续
        public void ttsPlayController() {
            // Nothing happens until the engine is initialized.
            if (TtsManager.getInstance().isInitialized) {
                if (TtsManager.getInstance().isStarted) {
                    if (TtsManager.getInstance().isSpeaking) {
                        Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "--tts - pause");
                        TtsManager.getInstance().pause();
                    } else {
                        Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "--tts - resume");
                        TtsManager.getInstance().resume();
                    }
                } else {
                    Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "--tts - start paly");
                    // Playback always starts from the first sentence. With the index at 0 the size
                    // check only requires a non-empty list; with no sentences the voice bar is
                    // hidden, the engine stopped and a toast shown.
                    TtsManager.getInstance().currentIndex = 0;
                    if (TtsManager.getInstance().currentIndex <= TtsManager.getInstance().sentenceList.size()
                            && TtsManager.getInstance().sentenceList.size() > 0) {
                        Logger2.d(BaseAppCompatActivity.TAG,
                                BaseAppCompatActivity.TAG + ",currentTTSContent:" + TtsManager.getInstance().currentTtsContent);
                        TtsManager.getInstance().startSpeaking();
                    } else {
                        layoutVoice.setVisibility(View.GONE);
                        TtsManager.getInstance().stop();
                        m.j(getResources().getString(R.string.detail_nothave_playcontent));
                    }
                }
            }
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public void showNetError() {
        }

        @Override
        public void showException(String msg) {
        }

        @Override
        public void showError(String errorMsg) {
        }

        @Override
        public void onNetConnected(NetworkUtils.NetType type) {
        }

        @Override
        public void onNetDisConnect() {
        }

        @Override
        protected void initData2(Bundle bundle) {
        }

        @Override
        protected int getDarkThemeResId() {
            return R.style.TopicDetailTheme_Dark;
        }

        @Override
        protected int getThemeResId() {
            return R.style.TopicDetailTheme;
        }

        @Override
        protected boolean isBindEventBus() {
            return true;
        }

        @Override
        protected boolean isApplyStatusBarTranslucency() {
            return true;
        }

        @Override
        protected boolean isApplyKitKatTranslucency() {
            return false;
        }

        @Override
        protected String getActivityTitle() {
            return null;
        }

        @Override
        protected int getContentViewLayoutId() {
            return R.layout.activity_newdetail;
        }

        @Override
        protected int getOlderModeLayoutId() {
            return R.layout.activity_newdetail_older;
        }
    }
}
