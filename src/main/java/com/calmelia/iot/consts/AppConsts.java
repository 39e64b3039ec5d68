/*
 * Holds fixed web addresses the app uses: a device detail page that expects the device mac
 * appended, the app download, and the share icon.
 */
package com.calmelia.iot.consts;

public class AppConsts {
    /** 设备详情页，末尾拼接设备mac */
    public static final String URL_DEV_DETAIL = "http://api.device-portal.example/h5/device/";
    /** 应用下载地址 */
    public static final String URL_DOWNLOAD_APK = "http://api.device-portal.example/download/app.apk";
    /** 分享图标 */
    public static final String URL_SHARE_ICON = "http://api.device-portal.example/static/share_icon.png";
}
