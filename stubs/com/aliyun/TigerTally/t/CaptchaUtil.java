package com.aliyun.TigerTally.t;

import java.util.UUID;

/**
 * Stand-in for the captcha helper of Aliyun's TigerTally SDK (native, not served). genericNt7(0) makes a trace
 * id, genericNt7(1) gives the built-in captcha page (a plain slider that talks to the app through the TTJsBridge
 * object), genericNt6 keeps the last verification for the risk SDK.
 */
public class CaptchaUtil {

    static String lastSessionId;
    static String lastNc;
    static String lastToken;

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
            + "<style>body{margin:0;font-family:sans-serif;text-align:center}#t{font-size:17px;margin:16px 0 4px}"
            + "#d{color:#666;font-size:13px}#s{width:85%;margin:20px 0}#id{color:#999;font-size:11px}</style></head>"
            + "<body><div id=\"t\">请完成安全验证</div><div id=\"d\">拖动滑块到最右边</div>"
            + "<input id=\"s\" type=\"range\" min=\"0\" max=\"100\" value=\"0\"><div id=\"id\"></div><script>"
            + "var t=document.getElementById('t'),d=document.getElementById('d'),s=document.getElementById('s'),"
            + "id=document.getElementById('id');"
            + "function ttSetOption(json){var o=JSON.parse(json);if(o.titleText)t.textContent=o.titleText;"
            + "if(o.descText)d.textContent=o.descText;if(o.slideColor)s.style.accentColor=o.slideColor;"
            + "id.textContent=o.hideTraceId?'':o.traceId;}"
            + "ttSetOption(TTJsBridge.getOption());"
            + "function r(){return Math.random().toString(36).slice(2);}"
            + "s.onchange=function(){if(s.value<100){s.value=0;TTJsBridge.onFailed('slide not finished');}"
            + "else{TTJsBridge.onSuccess(r(),r(),r()+r());}};"
            + "</script></body></html>";

    public static String genericNt7(int what) {
        if (what == 1) {
            return PAGE;
        }
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void genericNt6(String sessionId, String nc, String token) {
        lastSessionId = sessionId;
        lastNc = nc;
        lastToken = token;
    }
}
