/*
 * Stand-in for ShareSDK (cn.sharesdk.framework), which no registry serves: it names the platforms the app
 * shares to and keeps their developer settings; the platforms themselves send nothing.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final HashMap<String, HashMap<String, Object>> devInfo = new HashMap<>();

    public static Platform getPlatform(String name) {
        for (Platform platform : getPlatformList()) {
            if (platform.getName().equals(name)) {
                return platform;
            }
        }
        return null;
    }

    public static Platform[] getPlatformList() {
        return new Platform[]{new Wechat(), new WechatMoments(), new QQ(), new QZone(), new SinaWeibo(),
                new Facebook(), new Email(), new ShortMessage()};
    }

    public static void setPlatformDevInfo(String name, HashMap<String, Object> info) {
        devInfo.put(name, info);
    }
}
