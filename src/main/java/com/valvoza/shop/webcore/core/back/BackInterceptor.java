package com.valvoza.shop.webcore.core.back;

/**
 * Gets the first say on a back event, before the web view steps back a page.
 */
public interface BackInterceptor {

    /**
     * 拦截返回事件
     * @return 返回 true 表示终止继续返回到上一个H5页面.
     */
    boolean intercept();

}
