/*
 * Decides whether a URL should be skipped by plain substring matching against a fixed public list
 * of path fragments.
 */
package com.valvoza.shop.webcore.core.util;

/**
 * 本地url过滤
 */

public class UrlFilter {
    /**
     * URL 中包含以下任一部分即视为匹配
     */
    public static String[] skipPatterns = {
            "pay/get_info_before_auth",
            "login_and_redirect",
            "pay/get_info_after_auth",
            "outLoginHint",
            "homepage/20",
            "goods/detail_404",
            "promo_code/poster",
            "goods/goods_detail/",
            "/inviteCard/",
            "diaryDetail",
            "/evaluation_wechat/examination/entranceList/",
            "/evaluation_wechat/courseExerciseList/",
            "/evaluation_wechat/customize_form/",
            "redeem_index?code_type=2",
            "redeem_index?code_type=1",
            "landing_material_app",
            "landing_thank_app",
            "is_redirect=1"
    };

    /**
     * A match only means that some fragment occurs anywhere in the string, including the query
     * string, as with is_redirect=1.
     */
    public static boolean matchesSkipPattern(String url) {
        boolean value = false;
        for (String filter : skipPatterns) {
            // Every pattern is checked even after a hit. For example, a URL ending in
            // goods/goods_detail/5 matches, and a null url throws.
            if (url.contains(filter)) {
                value = true;
            }
        }
        return value;
    }
}
