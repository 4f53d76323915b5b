/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), which no registry serves: the account that
 * a platform has logged in. The stand-in logs no one in, so it holds no user.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    void removeAccount() {
        userId = null;
        userName = null;
    }
}
