/*
 * Holds the identifiers that come back in a log upload response. In the code here, its fields are
 * only read by toString.
 */
package app.log;

public class StatisticsResult {
    private String channelType;
    private String deviceId;//设备id
    private String appVersion;//应用版本号
    private String areaId;//区域id;
    private String userId;//用户id

    @Override
    public String toString() {
        // The label begins with a different class name than this type, followed by the hex hash
        // code.
        return "LogBean@" + Integer.toHexString(hashCode())
                + "{channelType=" + channelType
                + ", deviceId='" + deviceId + '\''
                + ", appVersion='" + appVersion + '\''
                + ", areaId=" + areaId
                + ", userId='" + userId + '\'' + '}';
    }
}
