/*
 * A full-screen, semi-transparent overlay that lists share targets and forwards each target click
 * as a platform key string to one registered OnShareClickListener. initView inflates the layout,
 * wires every target and the surrounding parent layout, and leaves the view hidden, so callers
 * must call show() to display it. Tapping the parent layout outside the targets hides it again,
 * and so does switching to the small screen mode.
 */
package com.bravizo.model;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.bravizo.model.theme.Themeable;
import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;

/**
 * 分享控件
 */
public class ShareView extends LinearLayout  implements Themeable {

    public interface OnShareClickListener {
        void onShareClick(String platform);
    }

    private OnShareClickListener shareClickListener;
    private LinearLayout emailLayout;
    private LinearLayout messageLayout;
    private LinearLayout copyLayout;
    private LinearLayout qzoneLayout;
    private LinearLayout wechatMomentsLayout;
    private LinearLayout qqLayout;
    private LinearLayout wechatLayout;
    private LinearLayout sinaLayout;
    private LinearLayout lyParentLayout;
    private int screenMode;
    /**
     * Only the three-argument constructor sets this, so views built from XML keep false.
     */
    private boolean isThemeGray;

    /**
     * Records the screen mode and gray-theme flag before initView builds the children.
     */
    public ShareView(Context context, int screenMode, boolean isThemeGray) {
        super(context);
        this.screenMode = screenMode;
        this.isThemeGray = isThemeGray;
        initView();
    }

    public ShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();

    }

    private void initView() {
        // #88000000 is black at roughly half opacity, which dims the content behind the overlay.
        setBackgroundColor(Color.parseColor("#88000000"));
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true adds the layout's children directly to this
        // LinearLayout, so the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.alivc_view_share, this, true);

        lyParentLayout = findViewById(R.id.parent_layout);
        wechatLayout = findViewById(R.id.wechat);
        qzoneLayout = findViewById(R.id.qzone);
        wechatMomentsLayout = findViewById(R.id.wechatMoments);
        qqLayout = findViewById(R.id.qq);
        sinaLayout = findViewById(R.id.sina);

        messageLayout = findViewById(R.id.message);
        emailLayout = findViewById(R.id.email);
        copyLayout = findViewById(R.id.copy);
        // A tap on the parent layout that no child target consumes dismisses the overlay.
        lyParentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareView.this.hide();
            }
        });
        wechatLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setOnShareClickListener has been called, and the key
                // sent for each target is the literal string passed below.
                if (shareClickListener != null) {
                    shareClickListener.onShareClick("wechat");
                }
            }
        });
        emailLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick("email");
                }
            }
        });
        copyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick("copy");
                }
            }
        });
        messageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick("message");
                }
            }
        });

        qzoneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick("qzone");
                }
            }
        });

        wechatMomentsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick("wechatMoments");
                }
            }
        });
        qqLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick("qq");
                }
            }
        });
        sinaLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick("sina");
                }
            }
        });
        // Starts hidden. GONE also removes it from layout, so it takes no space until show() is
        // called.
        this.hide();
    }

    /**
     * 隐藏分享控件
     */
    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * 显示分享控件
     */
    public void show() {
        this.setVisibility(VISIBLE);
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null silences all
     * targets.
     */
    public void setOnShareClickListener(OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    /**
     * 横竖屏切换
     */
    public void setScreenMode(AliyunScreenMode mode) {
        // Leaving full screen closes the overlay, and any other mode leaves visibility unchanged.
        if (mode == AliyunScreenMode.Small) {
            hide();
        }
    }

    @Override
    public void setTheme(AliyunVodPlayerView.Theme theme) {
        if (theme != AliyunVodPlayerView.Theme.Blue && theme != AliyunVodPlayerView.Theme.Green
                && theme != AliyunVodPlayerView.Theme.Orange) {
            AliyunVodPlayerView.Theme fallbackTheme = AliyunVodPlayerView.Theme.Red;
        }
        if (isThemeGray) {
            int color = ContextCompat.getColor(getContext(), R.color.alivc_color_gray);
        }
    }
}
