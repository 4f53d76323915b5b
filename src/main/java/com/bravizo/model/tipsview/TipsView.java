/*
 * Draws one tip at a time over the player: a dimmed message with an optional action button, plus a
 * back button in full screen. tipType records which tip is showing. The action click reads it to
 * pick the retry, replay or continue callback. The hide methods reset it to TIP_NONE.
 */
package com.bravizo.model.tipsview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 播放器上的提示层：缓冲中、播放出错（重试）、播放结束（重播）、移动网络（继续播放）
 */
public class TipsView extends FrameLayout {

    public interface OnBackClickListener {
        void onBackClick();
    }

    /** 提示上按钮的点击 */
    public interface OnTipClickListener {
        void onRetry();

        void onReplay();

        void onContinuePlay();
    }

    /**
     * TIP_NONE means nothing is shown; setIsFull reads it to decide whether the back button may
     * appear.
     */
    private static final int TIP_NONE = 0;
    private static final int TIP_BUFFER = 1;
    private static final int TIP_ERROR = 2;
    private static final int TIP_REPLAY = 3;
    private static final int TIP_NET_CHANGE = 4;

    private final TextView backView;
    private final LinearLayout tipLayout;
    private final TextView messageView;
    private final TextView actionView;
    private int tipType = TIP_NONE;
    private boolean isFull;
    private OnBackClickListener onBackClickListener;
    private OnTipClickListener onTipClickListener;

    public TipsView(Context context) {
        super(context);
        tipLayout = new LinearLayout(context);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipLayout.setGravity(Gravity.CENTER);
        tipLayout.setBackgroundColor(0x99000000);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        tipLayout.addView(messageView);
        actionView = new TextView(context);
        actionView.setTextColor(Color.WHITE);
        actionView.setPadding(24, 12, 24, 12);
        tipLayout.addView(actionView);
        addView(tipLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backView = new TextView(context);
        backView.setText("返回");
        backView.setTextColor(Color.WHITE);
        backView.setPadding(16, 12, 16, 12);
        backView.setVisibility(GONE);
        addView(backView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is copied first because hideAll sets tipType to TIP_NONE, and the
                // checks below would otherwise never match.
                int type = tipType;
                hideAll();
                if (onTipClickListener == null) {
                    return;
                }
                // A buffer tip has no action button, so TIP_BUFFER reaches none of these branches
                // and no callback runs.
                if (type == TIP_ERROR) {
                    onTipClickListener.onRetry();
                } else if (type == TIP_REPLAY) {
                    onTipClickListener.onReplay();
                } else if (type == TIP_NET_CHANGE) {
                    onTipClickListener.onContinuePlay();
                }
            }
        });
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.onBackClick();
                }
            }
        });
        // Starting with hideAll leaves a new view with no tip and tipType TIP_NONE until a show
        // method runs.
        hideAll();
    }

    private void showTip(int type, String message, String action) {
        tipType = type;
        messageView.setText(message);
        actionView.setText(action);
        // A null action hides the button; only the buffer tip passes null.
        actionView.setVisibility(action == null ? GONE : VISIBLE);
        tipLayout.setVisibility(VISIBLE);
        // The back button follows the last setIsFull value, so it appears only over a tip in full
        // screen.
        backView.setVisibility(isFull ? VISIBLE : GONE);
    }

    public void showBufferLoadingTip() {
        showTip(TIP_BUFFER, "正在缓冲...", null);
    }

    public void hideBufferLoadingTip() {
        // Only a buffer tip is cleared here: if an error or network tip replaced it before loading
        // ended, that tip stays.
        if (tipType == TIP_BUFFER) {
            hideAll();
        }
    }

    public void showErrorTip(String msg) {
        showTip(TIP_ERROR, "播放出错：" + msg, "重试");
    }

    public void showReplayTip() {
        showTip(TIP_REPLAY, "播放结束", "重播");
    }

    public void showNetChangeTip() {
        showTip(TIP_NET_CHANGE, "当前为移动网络，继续播放将消耗流量", "继续播放");
    }

    public void hideAll() {
        tipType = TIP_NONE;
        tipLayout.setVisibility(GONE);
        backView.setVisibility(GONE);
    }

    /**
     * 全屏时提示层上有返回按钮
     */
    public void setIsFull(boolean isFull) {
        this.isFull = isFull;
        // Small screen always hides the back button; full screen shows it only while some tip is
        // up.
        backView.setVisibility(isFull && tipType != TIP_NONE ? VISIBLE : GONE);
    }

    public void setOnBackClickListener(OnBackClickListener l) {
        onBackClickListener = l;
    }

    public void setOnTipClickListener(OnTipClickListener l) {
        onTipClickListener = l;
    }
}
