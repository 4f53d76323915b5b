package com.galvovex.pgcm.newsdetail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.h;
import com.galvovex.common.utils.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.CommentBaseActivity;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.callback.DetailCallback;
import com.galvovex.pgcm.newsdetail.fragments.IntroductionFragment;
import com.galvovex.pgcm.pay.PayCommentBean;
import com.galvovex.pgcm.pay.callback.PayCallback;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.hjq.toast.m;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivingListItemDetailActivity extends CommentBaseActivity implements View.OnClickListener,
        ViewPager.i, PayCallback, DetailCallback {
    private int currentLineStatus;
    private GradientDrawable dialogLine;
    private GradientDrawable bottomBackground;
    private String contentHtml = "";
    private FragmentListAdapter pagerAdapter;
    private int livingState;
    private Bitmap coverBitmap;
    private String faceUrl = "";
    private SeeLiving seeLiving;
    private View drawingView;
    private boolean isShowingComment = false;
    public String columnFullName;
    private int liveShowOrder = 0;
    private int discussClosed;
    private String shareContent;

    @BindView(R.id.viewpager_detail_fragment_content)
    ViewPager viewpagerDetailFragmentContent;
    IntroductionFragment introductionFragment;

    @BindView(R.id.see_list_item_detail_btn_living)
    TextView seeListItemDetailBtnLiving;
    @BindView(R.id.btn_startAlert)
    TextView btn_startAlert;
    @BindView(R.id.see_list_item_Introduction_btn_living)
    TextView seeListItemIntroductionBtnLiving;
    @BindView(R.id.see_list_item_detail_btn_discussing)
    TextView seeListItemDetailBtnDiscussing;
    @BindView(R.id.ratio_framelayout)
    RatioFrameLayout ratio_framelayout;
    @BindView(R.id.img_live_top_icon)
    ImageView ivLiveTopIcon;
    @BindView(R.id.img_refresh_bg)
    ImageView imgRefreshBg;
    @BindView(R.id.tv_live_top_app_name)
    TextView tvLiveTopAppName;
    @BindView(R.id.see_list_item_detail_lay_user)
    LinearLayout seeListItemDetailLayUser;
    @BindView(R.id.see_list_item_detail_iv_user)
    ImageView seeListItemDetailIvUser;
    @BindView(R.id.tv_live_order)
    TextView tvLiveOrder;
    @BindView(R.id.live_state_text)
    TextView liveStateText;
    @BindView(R.id.see_list_item_detail_comment)
    TextView seeListItemDetailComment;
    @BindView(R.id.see_list_item_detail_footer)
    LinearLayout seeListItemDetailFooter;
    @BindView(R.id.see_list_item_detail_header)
    RelativeLayout seeListItemDetailHeader;
    @BindView(R.id.see_list_item_detail_share)
    ImageView seeListItemDetailShare;
    @BindView(R.id.zoom_context)
    TextView zoomContext;

    private ShareHelper commentPresenter;
    private Drawable placeholderDrawable;
    int currentIndex2;

    private class FragmentListAdapter extends androidx.fragment.app.k {
        public FragmentListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int h() {
            return fragments.size();
        }

        @Override
        public Fragment y(int position) {
            return fragments.get(position);
        }
    }

    /**
     * 回收bitmap
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void distroyWxBitmap(EventMessages.MessageEvent message) {
        // 仅在 Android 5.0 以下回收
        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above the handler returns at once, so the drawing cache and cover
            // bitmap are left alone there.
            return;
        }
        if (null == message) {
            return;
        }
        if (null == drawingView) {
            return;
        }
        if (null == coverBitmap) {
            return;
        }
        // The drawing cache is released and disabled before the bitmap is recycled; with caching
        // left on, the view could rebuild a cache on its next draw.
        drawingView.destroyDrawingCache();
        drawingView.setDrawingCacheEnabled(false);

        if (!coverBitmap.isRecycled()) {
            coverBitmap.recycle();
            // The field is cleared only when this call recycles the bitmap; a bitmap that was
            // already recycled stays referenced.
            coverBitmap = null;
        }
        // A toast is shown only when the event carries text, and only after the cleanup above has
        // run.
        if (!StringUtils.isEmpty(message.text)) {
            m.j(message.text);
        }
    }

    @Override
    protected void initViews() {
        setProgressVisible(View.VISIBLE);
        commentPresenter = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
        // The reported link id is built by string concatenation, so it is sent as text; seeLiving
        // must already be set here, or this line throws before any view is prepared.
        commentPresenter.reportEvent(columnFullName, "" + seeLiving.linkID, String.valueOf(0), String.valueOf(3));

        // Start time is held in whole seconds, not milliseconds.
        startTime = System.currentTimeMillis() / 1000;
        int screenW = DensityUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams params1 = zoomContext.getLayoutParams();
        params1.width = screenW / 2;
        zoomContext.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = liveStateText.getLayoutParams();
        // The state text takes the screen width minus 200dp; on a screen narrower than 200dp this
        // width is negative.
        params2.width = screenW - DensityUtils.dip2px(mContext, 200);
        liveStateText.setLayoutParams(params2);
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(ivLiveTopIcon);
        }
        tvLiveTopAppName.setTextColor(dialogColor);
        tvLiveTopAppName.setText("晨光资讯");

        seeListItemIntroductionBtnLiving.setTextColor(dialogColor);
        seeListItemDetailBtnLiving.setTextColor(this.getResources().getColor(R.color.text_color_999));
        seeListItemDetailBtnDiscussing.setTextColor(this.getResources().getColor(R.color.text_color_999));
        tvLiveOrder.setTextColor(BitmapUtils.createColorStateList(this.getResources().getColor(R.color.text_color_999),
                dialogColor, dialogColor, dialogColor));
        // mutate() gives each drawable its own state, so setting the line colour does not also
        // recolour the bottom background or other users of the same resource.
        dialogLine = (GradientDrawable) getResources().getDrawable(R.drawable.line_solid_horizontal).mutate();
        bottomBackground = (GradientDrawable) getResources().getDrawable(R.drawable.line_solid_horizontal).mutate();
        dialogLine.setColor(dialogColor);
        bottomBackground.setColor(readApp.isDarkMode ? getResources().getColor(R.color.card_bg_color_dark) : Color.WHITE);
        dialogLine.setBounds(0, 0, dialogLine.getIntrinsicWidth(),
                dialogLine.getIntrinsicHeight());
        bottomBackground.setBounds(0, 0, bottomBackground.getIntrinsicWidth(),
                bottomBackground.getIntrinsicHeight());

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(dialogColor);
        // The radius is in raw pixels, not dp, so the rounding looks smaller on denser screens.
        shape.setCornerRadius(36);//设置圆角
        btn_startAlert.setBackgroundDrawable(BitmapUtils.createSelector(mContext, shape,
                getResources().getDrawable(R.drawable.shape_live_alert_gray),
                getResources().getDrawable(R.drawable.shape_live_alert_gray),
                getResources().getDrawable(R.drawable.shape_live_alert_gray)));
        // Registration is guarded so that running initViews again cannot subscribe this activity
        // to the bus twice.
        if (!EventBus.c().j(this)) {
            EventBus.c().q(this);
        }
        commitCommentPresenterIml = new CommitCommentPresenter(this, this);
        seeListItemDetailHeader.setVisibility(View.GONE);
        ratio_framelayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 切换触摸状态，状态为 0 或 1 时保持不变
                if (isShowingComment) {
                    // While a comment is showing, a touch clears the flag only when the line
                    // status is neither 0 nor 1; a touch while no comment shows always sets it.
                    // The listener returns false, so the frame's own touch handling still runs.
                    if (currentLineStatus != 0 && currentLineStatus != 1) {
                        isShowingComment = false;
                    }
                } else {
                    isShowingComment = true;
                }
                return false;
            }

        });

        // The cached placeholder file is used only when the theme names a placeholder image and
        // the file exists on disk; otherwise the bundled holder_31 drawable is used.
        if (themeData != null && !StringUtils.isEmpty(themeData.placeholderImg) && new File(AppPaths.rootPath + "/bitmap_md31.png").exists()) {
            placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeBitmap(AppPaths.rootPath + "/bitmap_md31.png"));
        } else {
            placeholderDrawable = (mContext.getResources().getDrawable(R.drawable.holder_31));
        }
        loadLiveData();

    }

    @Override
    public void getArticalPayUserListView(PayCommentBean mPayCommentBean) {
        if (mPayCommentBean != null) {
            // The user row shows only for a successful result with at least one entry, and only
            // the first entry's face is loaded.
            if (mPayCommentBean.getList() != null && mPayCommentBean.getList().size() > 0 && mPayCommentBean.isSuccess()) {
                seeListItemDetailLayUser.setVisibility(View.VISIBLE);
                faceUrl = mPayCommentBean.getList().get(0).getFaceUrl();
                Glide.with(mContext).load(faceUrl).c().Z(R.drawable.sub_normal_icon11).g(h.a).into(seeListItemDetailIvUser);
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(imgRefreshBg);
                }
            } else {
                seeListItemDetailLayUser.setVisibility(View.GONE);
            }

        } else {
            seeListItemDetailLayUser.setVisibility(View.GONE);
        }
    }

    @Override
    public void getArticle(HashMap resultMap) {
        if (resultMap.get("shareClosed") != null) {
            // Every map value is parsed with Integer.valueOf on its string form, so a non-numeric
            // value throws NumberFormatException. A missing key keeps the field's previous value
            // instead of resetting it.
            currentIndex2 = Integer.valueOf(resultMap.get("shareClosed").toString());
        }
        if (resultMap.get("liveShowOrder") != null) {
            liveShowOrder = Integer.valueOf(resultMap.get("liveShowOrder").toString());
        }
        if(resultMap.get("closeTheStory") != null){
            livingState = Integer.valueOf(resultMap.get("closeTheStory").toString());
        }
        if (resultMap.get("discussClosed") != null) {
            discussClosed = Integer.valueOf(resultMap.get("discussClosed").toString());
        }
        if (resultMap.get("sharePic") != null) {
            shareContent = resultMap.get("sharePic").toString();
        }
        // A value of 1 means sharing is closed; the share button is hidden but never shown again
        // here once hidden.
        if (currentIndex2 == 1) {
            seeListItemDetailShare.setVisibility(View.GONE);
        }

        // The global comment switch overrides the per-article setting: when it is on, comments
        // count as closed whatever the map said.
        if (checkCloseAllComment()) {
            discussClosed = 1;
        }
        // INVISIBLE rather than GONE keeps the comment box's space in the footer.
        seeListItemDetailComment.setVisibility(discussClosed == 1 ? View.INVISIBLE : View.VISIBLE);
        if (readApp.isDarkMode) {
            ((GradientDrawable) seeListItemDetailComment.getBackground()).setColor(getResources().getColor(R.color.card_bg_color_dark));
        }
        // The footer is hidden only when both comments and sharing are closed, since each would
        // otherwise still need it.
        if (discussClosed == 1 && currentIndex2 == 1) {
            seeListItemDetailFooter.setVisibility(View.GONE);
        }
        // The adapter is built only on the first article load; later loads only refresh the
        // existing adapter, so the page change listener is added only once.
        if (pagerAdapter == null) {
            // An offscreen limit of 2 keeps two pages on each side alive, so switching tabs does
            // not recreate their fragments.
            viewpagerDetailFragmentContent.setOffscreenPageLimit(2);
            viewpagerDetailFragmentContent.c(this);
            pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
            viewpagerDetailFragmentContent.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.o();
        }
        if (introductionFragment != null) {
            introductionFragment.updateContent(contentHtml);
        }

    }

}
