/*
 * Works out one device id per process, held in a static field, the first time an instance is
 * built, and generates a separate 8-digit numeric id. The id is read from the "device_id"
 * preference if present; otherwise it is derived from ANDROID_ID, the telephony device id or
 * DeviceCodeUtil's code. getDeviceId2 returns the static value.
 */
package com.galvovex.pgcm.common;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.util.DeviceCodeUtil;
import com.galvovex.pgcm.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class DeviceIdHelper {

    private static UUID deviceUuid;
    private static String deviceId;


    //android 获取一些唯一标识
    public DeviceIdHelper(Context context) {

        // Double-checked locking means only the first construction does any work; later instances
        // share the static result.
        if (deviceId == null) {
            synchronized (DeviceIdHelper.class) {
                if (deviceId == null) {

                    final SharedPreferences preferences = context.getSharedPreferences("device_id.xml", Context.MODE_PRIVATE);
                    final String id = preferences.getString("device_id", null);

                    if (id != null) {
                        // Use the ids previously computed and stored in the prefs file
                        deviceId = id;

                    } else {
                        String androidId = null;
                        // Before privacy consent, DeviceCodeUtil's code is used in place of
                        // ANDROID_ID.
                        if (!ReaderApplication.getInstace().isAgreePrivacy) {
                            androidId = DeviceCodeUtil.getDeviceCode(true);
                        } else {
                            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        }
                        try {
                            // For any ANDROID_ID other than this fixed value, a name-based UUID is
                            // derived from its UTF-8 bytes.
                            if (!"9774d56d682e549c".equals(androidId)) {
                                deviceUuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
                            } else if (Build.VERSION.SDK_INT < 29) {
                                if (ReaderApplication.getInstace().isAgreePrivacy && PackageManager.PERMISSION_GRANTED == ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                                    // This local variable shadows the static deviceId, so this
                                    // branch sets only deviceUuid; the static id is filled from it
                                    // below.
                                    final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                                            .getDeviceId();
                                    deviceUuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
                                } else {
                                    // Sets the static id directly, so the UUID step below is
                                    // skipped.
                                    deviceId = DeviceCodeUtil.getDeviceCode(true);
                                }
                            } else {
                                deviceId = DeviceCodeUtil.getDeviceCode(true);
                            }
                        } catch (UnsupportedEncodingException e) {
                            throw new RuntimeException(e);
                        }

                        // 尚无设备ID时由UUID生成
                        if (StringUtils.isEmpty(deviceId)) {
                            // A UUID string is 36 characters with 4 dashes, so this yields 32 hex
                            // characters.
                            deviceId = deviceUuid.toString().replace("-", "");
                        }
                    }
                }
            }
        }


    }

    public String getDeviceId2() {
        // Returns null if no instance was ever constructed.
        Logger2.debug("getDeviceId","getDeviceId:" + deviceId);
        return deviceId;
    }

    public static String[]  digits={"0","1","2","3","4","5","6","7","8","9"};
    /**
     * 把机器码前32位按每4位十六进制转成一位数字，最终转化成8位整型数
     * @return
     */
    public static int generateNumericId() {
        // Each of the first 8 groups of 4 hex characters is read as 0 to 65535 and reduced mod 10;
        // for example "00ff" is 255 and gives "5". The code must be at least 32 hex characters
        // long, and leading zeros vanish in the final int, so "01234567" becomes 1234567.
        StringBuffer result=new StringBuffer();
        String encodeStr = DeviceCodeUtil.getDeviceCode(false);
        for(int x=0;x<8;x++){
            String  temp=digits[Integer.parseInt(encodeStr.substring(x*4,x*4+4),16)%10];
            result.append(temp);
        }
        return Integer.parseInt(result.toString());
    }
}
