package com.galvovex.pgcm.activites.helper;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.galvovex.pgcm.activites.bean.ActivitesDetailsBean;
import com.galvovex.pgcm.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sign-up state of an event (活动) and its sign-up button.
 */
public final class ActivitesStatusHelper {
    /** The user may sign up. */
    public static final int STATE_SIGN_UP = 1;
    /** The user signed up and may cancel. */
    public static final int STATE_CANCEL = 2;
    /** Neither (ended, or no sign-ups). */
    public static final int STATE_NONE = 0;

    private ActivitesStatusHelper() {
    }

    /**
     * Sets the text and colour of the sign-up button from the event's detail and returns the state:
     * {@link #STATE_SIGN_UP}, {@link #STATE_CANCEL} or {@link #STATE_NONE}.
     */
    public static int bindSignUpState(ActivitesDetailsBean bean, TextView button, int color) {
        if (bean == null || bean.getInfo() == null) {
            return STATE_NONE;
        }
        ActivitesDetailsBean.InfoBean info = bean.getInfo();
        int state;
        String text;
        if (info.getActiveIsEnter() != 1) {
            state = STATE_NONE;
            text = "暂不报名";
        } else if (info.getIsEnter() == 1 && !isPast(info.getEndTime())) {
            state = STATE_CANCEL;
            text = "取消报名";
        } else if (isPast(info.getEndTime())) {
            state = STATE_NONE;
            text = "活动已结束";
        } else {
            state = STATE_SIGN_UP;
            text = info.getActiveType() == 2 && info.getActiveIntegral() > 0
                    ? "我要报名（" + info.getActiveIntegral() + "积分）" : "我要报名";
        }
        if (button != null) {
            button.setText(text);
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(button.getResources().getDisplayMetrics().density * 4);
            background.setColor(state == STATE_NONE ? 0xFFCCCCCC : color);
            button.setBackground(background);
            button.setEnabled(state != STATE_NONE);
        }
        return state;
    }

    /** Whether the time (yyyy-MM-dd HH:mm:ss, or yyyy-MM-dd) lies in the past; false when empty or unreadable. */
    public static boolean isPast(String time) {
        if (StringUtils.isEmpty(time)) {
            return false;
        }
        String pattern = time.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            Date date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
            return date != null && date.getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
