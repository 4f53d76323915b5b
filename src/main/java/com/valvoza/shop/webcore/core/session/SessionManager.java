/*
 * Holds the current user's token in one process-wide instance that getInstance creates lazily. The
 * token stays null until setToken is called, and each call replaces it.
 */
package com.valvoza.shop.webcore.core.session;

/**
 * 记录当前用户的 Token
 * 通过单例模式保存
 */
public class SessionManager {
    // 唯一实例的引用
    private static SessionManager instance;

    private SessionManager() {
        // 私有构造函数，防止外部实例化
    }

    public static SessionManager getInstance() {
        // The second check inside the lock means that two threads racing here create only one
        // instance.
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager();
                }
            }
        }
        return instance;
    }

    private String token;

    public void setToken(String token) throws IllegalArgumentException {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
