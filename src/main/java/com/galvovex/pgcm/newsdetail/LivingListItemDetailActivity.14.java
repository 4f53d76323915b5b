package com.galvovex.pgcm.newsdetail;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bravizo.model.interfaces.ViewAction.HideType;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.galvovex.common.log.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.adapter.ChannelBottomAdapter;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.fragments.DetailLivingFragment;
import com.galvovex.pgcm.newsdetail.view.LivingDetailView;
import com.galvovex.pgcm.pay.view.PayCallback;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.share.ShareCallback;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.ToastHelper;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener, ViewPager.i, PayCallback, LivingDetailView {
    private SeeLiving seeLiving;
    @BindView(R.id.layout_living_content)
    public LinearLayout layoutLivingContent;
    private MediaProjectionManager projectionManager;
    @BindView(R.id.channel_recyclerView)
    RecyclerView channelRecyclerView;
    ChannelBottomAdapter channelBottomAdapter;
    int zoomState = 0;
    boolean useBottomLayout = true;
    AliyunVodPlayerView playerView;
    RecyclerView bottomChannelRecyclerView;
    private Bitmap coverBitmap;
    private View drawingView;
    private DetailLivingFragment livingFragment;
    private String contentHtml = "";
    @BindView(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    private String payAmount = "0.66";
    Pattern numberPattern;
    public String columnFullName;
    private int columnId;
    @BindView(R.id.error_layout)
    public LinearLayout layoutError;
    boolean fullScreen = false;
    Column column;
    private Drawable placeholderDrawable;
    private NewsAnalytics analyticsHelper;
    boolean channelHidden = false;
    private String shareUrl;
    private String shareTitle;
    private String shareDesc;
    private String shareLink;
    private String replayUrl;
    private String shareAuthor;
    private String shareExtra2;
    private String isHidden;
    private String shareContent;
    private String playSource = "";
    private GradientDrawable dialogLine;
    private GradientDrawable bottomBackground;


    public void setPlaySource(String playSource) {
        UrlSource urlSource = new UrlSource();
        this.playSource = playSource;
        urlSource.setUri(playSource);
        if (this.playerView != null) {
            PlayerConfig playerConfig = this.playerView.getPlayerConfig();
            // Allow 30000 ms per network wait and up to 5 retries, with the app's WebView user
            // agent so the stream server sees the same client string.
            playerConfig.mNetworkTimeout = 30000;
            playerConfig.mNetworkRetryCount = 5;
            playerConfig.mUserAgent = WebViewUtils.getUserAgent();
            this.playerView.setPlayerConfig(playerConfig);
            urlSource.setTitle("");
            // The source is handed to the player only when the player view exists; otherwise only
            // playSource is stored.
            this.playerView.K0(urlSource, false);
        }
        if (this.playerView != null && this.playerView.getPlayerView() != null && this.playerView.getmControlView() != null) {
            // After loading, the video surface is hidden and the controls reset. In bottom-layout
            // mode the channel list is shown unless in full screen; in the other mode the list is
            // hidden unless already hidden.
            this.playerView.getPlayerView().setVisibility(View.GONE);
            this.playerView.getmControlView().C(HideType.Normal);
            if (this.useBottomLayout) {
                if (this.bottomChannelRecyclerView != null && !this.fullScreen) {
                    this.bottomChannelRecyclerView.setVisibility(View.VISIBLE);
                }
            } else {
                if (!this.channelHidden) {
                    this.channelRecyclerView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setPlaySources(String str, String str2) {
        this.playSource = str;
        UrlSource urlSource = new UrlSource();
        urlSource.setUri(str);

        if (this.playerView != null) {
            PlayerConfig playerConfig = this.playerView.getPlayerConfig();
            playerConfig.mNetworkTimeout = 30000;
            // The live variant also caps the player's allowed delay at 1000 ms and shows the title
            // on the control bar.
            playerConfig.mMaxDelayTime = 1000;
            playerConfig.mNetworkRetryCount = 5;
            playerConfig.mUserAgent = WebViewUtils.getUserAgent();
            this.playerView.setPlayerConfig(playerConfig);

            urlSource.setTitle(str2);

            this.playerView.K0(urlSource, false);
            this.playerView.getmControlView().M(true);
            this.playerView.getmControlView().setTitleTxt(str2);
        }
    }

    public void setProgressVisible(int i) {
        String str;
        // Tint and visibility change only when theme data with a colour exists. Without it the bar
        // keeps its current visibility. A gray theme overrides the theme colour.
        if (this.themeData != null && (str = this.themeData.themeColor) != null) {
            if (this.themeData.themeGray == 1) {
                this.contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
            } else {
                this.contentInitProgressbar.setProgressTintList(ColorStateList.valueOf(Color.parseColor(str)));
            }
            this.contentInitProgressbar.setVisibility(i);
        }
    }

    public void setTvLineStyle(boolean z, TextView textView) {
        if (z) {
            textView.setCompoundDrawables(null, null, null, this.dialogLine);
        } else {
            textView.setCompoundDrawables(null, null, null, this.bottomBackground);
        }
    }

    public void shareShow() {
        // The share link is the server base URL plus the live detail path, with the item's fileId
        // and a fixed suffix as the news id.
        this.shareUrl = ServerConfig.getInstance().getBaseUrl() + "/live_detail?newsid=" + this.seeLiving.fileId + "_xpg";
        if (this.livingFragment != null) {
            this.livingFragment.loadShareContent();
        } else {
            String content = this.seeLiving.content;
        }
        String str = delHTMLTag(this.contentHtml);
        // The custom share text wins when set; otherwise the fragment's summary is used, or the
        // item's own content when there is no fragment.
        String wxContent = StringUtils.isEmpty(shareContent) ? (this.livingFragment == null ? this.seeLiving.content : this.livingFragment.getShareSummary()) : shareContent;
        if (this.shareAlertDialog == null) {
            // The share dialog is built once and then reused, so later calls show it with the
            // title, summary and link captured on the first call.
            this.shareAlertDialog = new NewShareAlertDialogRecyclerview(this.mContext, this.seeLiving.title, this.column != null ? this.column.columnId : -1, this.columnFullName, str, String.valueOf(2), String.valueOf(10), wxContent, this.shareUrl, this.seeLiving.fileId + "", this.seeLiving.linkID + "", null, new ShareCallback() {
                @Override
                public void onShare(String str, String str2, String str3, String str4, String str5, String str6, String str7) {
                    LivingListItemDetailActivity.this.shareTitle = str;
                    LivingListItemDetailActivity.this.shareDesc = str2;
                    LivingListItemDetailActivity.this.shareLink = str3;
                    LivingListItemDetailActivity.this.replayUrl = str4;
                    LivingListItemDetailActivity.this.shareAuthor = str5;
                    LivingListItemDetailActivity.this.shareExtra2 = str6;
                    LivingListItemDetailActivity.this.isHidden = str7;
                    // MediaProjection exists only from API 21. The capture result comes back
                    // through onActivityResult with request code 221, and sharing continues there
                    // rather than here.
                    if (Build.VERSION.SDK_INT >= 21) {
                        LivingListItemDetailActivity livingListItemDetailActivity = LivingListItemDetailActivity.this;
                        livingListItemDetailActivity.projectionManager = (MediaProjectionManager) livingListItemDetailActivity.getSystemService("media_projection");
                        livingListItemDetailActivity.startActivityForResult(livingListItemDetailActivity.projectionManager.createScreenCaptureIntent(), 221);
                        return;
                    }
                    // Older systems: capture the window from its drawing cache instead of screen projection
                    LivingListItemDetailActivity.this.distroyWxBitmap(new EventMessages.MessageEvent(false, ""));
                    int width = LivingListItemDetailActivity.this.getWindow().getDecorView().getRootView().getWidth();
                    int height = LivingListItemDetailActivity.this.getWindow().getDecorView().getRootView().getHeight();
                    LivingListItemDetailActivity livingListItemDetailActivity2 = LivingListItemDetailActivity.this;
                    // This bitmap is replaced by the drawing cache a few lines below. The cache of
                    // the decor root holds what is on screen.
                    livingListItemDetailActivity2.coverBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    LivingListItemDetailActivity livingListItemDetailActivity3 = LivingListItemDetailActivity.this;
                    livingListItemDetailActivity3.drawingView = livingListItemDetailActivity3.getWindow().getDecorView().getRootView();
                    LivingListItemDetailActivity.this.drawingView.setDrawingCacheEnabled(true);
                    LivingListItemDetailActivity.this.drawingView.buildDrawingCache();
                    LivingListItemDetailActivity livingListItemDetailActivity4 = LivingListItemDetailActivity.this;
                    livingListItemDetailActivity4.coverBitmap = livingListItemDetailActivity4.drawingView.getDrawingCache();
                    LivingListItemDetailActivity livingListItemDetailActivity5 = LivingListItemDetailActivity.this;
                    ShareHelper.shareWithImage(livingListItemDetailActivity5.mContext, livingListItemDetailActivity5.shareTitle, livingListItemDetailActivity5.shareDesc, livingListItemDetailActivity5.shareLink, livingListItemDetailActivity5.replayUrl, livingListItemDetailActivity5.shareAuthor, BitmapUtils.bitmapToByteArray(livingListItemDetailActivity5.coverBitmap), livingListItemDetailActivity5.shareExtra2, livingListItemDetailActivity5.isHidden, livingListItemDetailActivity5.column, livingListItemDetailActivity5.columnId + "");
                }
            });
            this.shareAlertDialog.setup(this, false, 2);
            this.shareAlertDialog.setType("6");
            // The poster option is removed when the details config turns it off.
            if (!readApp.configBean.DetailsSetting.isShowNewsPoster) {
                this.shareAlertDialog.hidePoster();
            }
            this.shareAlertDialog.show();
        } else {
            this.shareAlertDialog.show();
        }
        // The forward is reported to analytics only when the analytics SDK is switched on in
        // config.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            this.analyticsHelper.reportForward();
        }
    }

    @Override
    public void showError(String str) {
        Logger2.debug("living", "showError" + str);
        this.layoutLivingContent.setVisibility(View.GONE);
        this.layoutError.setVisibility(View.VISIBLE);
    }

    public void showPayDialog() {
        final MaterialDialog z = new MaterialDialog.Builder(this.mContext).customView(R.layout.home_pay_view2, false).c(false).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface()).show();
        if (z.getWindow() != null) {
            z.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.md_transparent));
        }
        View j = z.getCustomView();
        if (j != null) {
            ImageView imageView = (ImageView) j.findViewById(R.id.pay_view_iv);
            final EditText editText = (EditText) j.findViewById(R.id.pay_view_amount_tv2);
            final EditText editText2 = (EditText) j.findViewById(R.id.pay_view_amount_tv);
            Double valueOf = Double.parseDouble(this.payAmount);
            // Round half up to two places. For example, 0.66 as a double is slightly above 0.66 in
            // binary and prints as "0.66".
            editText2.setText(new BigDecimal(valueOf.doubleValue()).setScale(2, 4) + "");
            editText2.setFilters(new InputFilter[]{new InputFilter() {
                @Override
                public CharSequence filter(CharSequence charSequence, int i, int i2, Spanned spanned, int i3, int i4) {
                    String newVal = charSequence.toString();

                    String charTotal = spanned.toString();
                    if (TextUtils.isEmpty(newVal)) {
                        return "";
                    }
                    // Only digits and dots pass; any other character is rejected when the field
                    // already holds a dot.
                    LivingListItemDetailActivity.this.numberPattern = Pattern.compile("([0-9]|\\.)*");
                    Matcher matcher = LivingListItemDetailActivity.this.numberPattern.matcher(charSequence);
                    if (charTotal.contains(".")) {
                        if (!matcher.matches()) {
                            return "";
                        } else {
                            // A second dot is refused once one is present.
                            if (".".equals(charSequence)) {
                                return "";
                            }
                            // Appending the new text must keep the value at or below 10000. For
                            // example, "9999.9" plus "9" gives 9999.99, which is allowed.
                            if (Double.parseDouble(charTotal + newVal) > 10000) {
                                return spanned.subSequence(i3, i4);
                            }
                        }

                        // This is the distance from the dot to the end of the replaced range.
                        // Edits more than 10 places past the dot are refused.
                        int dveIndex = (i4 - charTotal.indexOf("."));
                        if (spanned.toString() != null && spanned.toString().length() > 0 && spanned.toString().contains(".")) {
                            String[] splitedS = spanned.toString().split("\\.");
                            if (i3 <= spanned.toString().indexOf(".")) {
                                if (i4 > 0) {
                                    // An edit before the dot is tested by splicing the new text
                                    // into the integer part. If the result is above 10000, it is
                                    // rejected.
                                    if ((Double.parseDouble(splitedS[0].substring(0, i4 - 1) + newVal + splitedS[0].substring(i4 - 1, splitedS[0].length()))) > 10000) {
                                        return "";
                                    }
                                }
                            } else {
                                if (splitedS.length > 1) {
                                    // After the dot, at most two decimals are kept. A third
                                    // decimal digit is refused.
                                    if (splitedS[splitedS.length - 1].length() >= 2) {
                                        return "";
                                    }
                                }
                            }
                        }
                        if (dveIndex > 10) {
                            return spanned.subSequence(i3, i4);
                        }

                    } else {  //下面是原值不带小数点的情况
                        //自动添加小数点
                        if (charSequence.equals(".") && spanned.toString().length() == 0) {
                            // A dot typed into an empty field becomes "0.".
                            return "0.";
                        }
                        if (spanned.toString() != null && spanned.toString().length() > 0 && Double.parseDouble(spanned.toString()) > 10000) {
                            return "";
                        }
                        String[] splitedS = spanned.toString().split("\\.");
                        if (i3 <= spanned.toString().indexOf(".")) {
                            if (spanned.toString() != null && spanned.toString().length() > 0 && Double.parseDouble(spanned.toString()) > 10000) {
                                return spanned.subSequence(i3, i4);
                            }
                        } else {
                            if (splitedS.length > 1) {
                                if (splitedS[splitedS.length - 1].length() >= 2) {
                                    return "";
                                }
                            }

                            // A dot inserted with more than two digits after the cursor is
                            // refused, since those digits would become more than two decimals. For
                            // example, "12345" with a dot after "12" is refused.
                            if (charSequence.equals(".") && spanned.toString().length() - i3 > 2) {
                                return "";
                            }
                        }
                    }

                    // The whole text is limited to 10 characters and to a value of at most 10000.
                    int index=(charTotal  + newVal).length();
                    if (index >10) {
                        return spanned.subSequence(i3, i4);
                    }
                    if (Double.parseDouble(charTotal + newVal) > 10000) {
                        return spanned.subSequence(i3, i4);
                    }

                    return spanned.subSequence(i3, i4) + newVal;
                }
            }});
            ((ImageView) j.findViewById(R.id.pay_view_close_iv)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    z.dismiss();
                }
            });
            TextView textView = (TextView) j.findViewById(R.id.pay_view_sure_tv);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LivingListItemDetailActivity.this.payAmount = editText2.getText().toString().trim();
                    if (!StringUtils.isEmpty(LivingListItemDetailActivity.this.payAmount)) {
                        // Strip thousands separators from the entered amount
                        if (LivingListItemDetailActivity.this.payAmount.contains(",")) {
                            String chuL = LivingListItemDetailActivity.this.payAmount;
                            String sreturn = "";
                            chuL = chuL.replaceAll("\\,", "");
                            String[] split = LivingListItemDetailActivity.this.payAmount.split("\\,");
                            int length = split.length;
                            for (int i = 0; i < length; i++) {
                                sreturn += split[i];
                            }
                            LivingListItemDetailActivity.this.payAmount = sreturn;
                        }
                        Double d = Double.valueOf(LivingListItemDetailActivity.this.payAmount);
                        // Zero or negative amounts show the no-amount tip. Amounts above 9999.99
                        // do nothing, and the dialog stays open.
                        if (d <= 0.0d) {
                            ToastHelper.show(LivingListItemDetailActivity.this.mContext, LivingListItemDetailActivity.this.mContext.getResources().getString(R.string.pay_no_amount_tip));
                        } else if (d > 0.0d && d <= 9999.99) {
                            z.dismiss();
                            // A user without an account is sent to one-key login, marked as coming
                            // from a detail page and asking to redirect back after login.
                            if (LivingListItemDetailActivity.this.getAccountInfo() == null) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                bundle.putBoolean("isRedirectLogin", true);
                                new OneKeyLoginHelper(LivingListItemDetailActivity.this, LivingListItemDetailActivity.this.mContext, bundle);
                            }
                        }
                        return;
                    }
                    // Empty input also shows the no-amount tip.
                    ToastHelper.show(LivingListItemDetailActivity.this.mContext, LivingListItemDetailActivity.this.mContext.getResources().getString(R.string.pay_no_amount_tip));
                }
            });
            TextView textView2 = (TextView) j.findViewById(R.id.pay_view_cancel_tv);
            textView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    z.dismiss();
                }
            });
            // The gray theme desaturates the pay icon and greys all texts. Otherwise only the two
            // buttons take the theme colour.
            if (this.themeData.themeGray == 1) {
                ColorMatrix colorMatrix = new ColorMatrix();
                colorMatrix.setSaturation(0.0f);
                imageView.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
                editText2.setTextColor(this.mContext.getResources().getColor(R.color.one_key_grey));
                editText.setTextColor(this.mContext.getResources().getColor(R.color.one_key_grey));
                textView2.setTextColor(this.mContext.getResources().getColor(R.color.one_key_grey));
                textView.setTextColor(this.mContext.getResources().getColor(R.color.one_key_grey));
            } else {
                textView2.setTextColor(Color.parseColor(this.themeData.themeColor));
                textView.setTextColor(Color.parseColor(this.themeData.themeColor));
            }
        }
        // The listener always returns false, so every key, including back, gets the dialog's
        // default handling.
        z.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (keyEvent.getKeyCode() != 4 || keyEvent.getRepeatCount() != 0) {
                }
                return false;
            }
        });
    }
}
