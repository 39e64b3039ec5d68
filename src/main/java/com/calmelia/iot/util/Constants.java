/*
 * Holds app-wide values: intent extra keys and source flags, log tags, SMS limits and patterns,
 * debug switches and task codes. It also holds a few public mutable static fields that act as
 * global state shared across screens.
 */
package com.calmelia.iot.util;

import android.graphics.Bitmap;

public class Constants {

    /**
     * Public and non-final, so any class can change it at runtime, and every later reader sees
     * that write.
     */
    public static int netWarn = 100;

    /**
     * 跳转主界面标识
     */
    public static final int INTENT_FROM_MAIN = 1;

    /**
     * 跳转更多界面标识
     */

    public static final int INTENT_FROM_MORE = 2;
    /**
     * 跳转注册标记
     */
    public static final int INTENT_FROM_REGIST = 3;
    /**
     * 头像
     */
    public static Bitmap facebitmap = null;
    /**
     * 定义一个传递的全局国家号，86代表中国
     */
    public static String newtelephoneCountryNum = "+86";
    //---------跳转Activity间的参数声明-----------------//

    public static final String EXTRA_BIND_FROM_WHERE = "scancode_from";
    /**
     * Intent extra key under which a device is passed between Activities as a JSON string.
     */
    public static final String EXTRA_DEV_JSON = "dev_json";

    /**
     * These two keys pair a phone number with its country code when both are passed between
     * Activities.
     */
    public static final String EXTRA_SMSVALID_PHONE_NUM = "validate_phone_num";
    public static final String EXTRA_SMSVALID_PHONE_COUNTRY_CODE = "validate_phone_country_code";

    //---------Log获取的tag如下-------------------------//
    public static final String TAG_SMS = "SHARE_SDK_SMS";
    /**
     * Log tags for network traffic, one for sent data and one for received data.
     */
    public static final String TAG_SEND = "NET_SEND";
    public static final String TAG_RECV = "NET_RECV";

    /**
     * 短信请求的最大次数
     */
    public static final int SMS_REQ_MAX_TIMES = 5;


    /**
     * Must agree with the {4} in REGULAR_GET_CAPTCHA; changing one without the other makes the
     * pattern miss codes of the new length.
     */
    public static final int SMS_CAPTCHA_LENG = 4;

    /**
     * Matches a run of exactly four digits not touching other digits: in "code 12345" nothing
     * matches, while in "code 1234." the 1234 matches.
     */
    public static final String REGULAR_GET_CAPTCHA = "(?<!\\d)\\d{4}(?!\\d)";
    /**
     * Lazily matches an ASCII or full-width opening bracket up to the nearest closing one, so
     * "a(b)c(d)" gives "(b)" and "(d)" separately. The opening and closing kinds need not match
     * each other.
     */
    public static final String REGULAR_MATCH_BRACKET = "[\\(\\[\\{（【].*?[\\)\\]\\}）】]";

    /**
     * 耗时操作Dialog显示超时时间
     */
    public static final int TIMEOUT_PROGRESS_DIALOG_SHOW = 8000;


    /**
     * 界面的生命周期日志输出开关
     */
    public static final boolean DEBUG_FLAG_SHOW_ACTIVITY_LIFECYCLE = false;


    /**
     * 业务逻辑测试开关
     */
    public static final boolean DEBUG_FLAG_TEST_BIZ_LOGIC = false;

    /**
     * 导航逻辑测试开关
     */
    public static final boolean DEBUG_FLAG_TEST_NAVIGATE_LOGIC = false;

    /**
     * 界面管理测试开关
     */
    public static final boolean DEBUG_FLAG_TEST_ACTIVITY_MANAGER = false;

    /**
     * 请求任务Code定义，Code需要保证唯一性
     */
    public static int TASK_MAIN_GET = 0; // 获取信息
    /**
     * These codes are non-final ints whose uniqueness is kept by hand, so a new task needs an
     * unused value, 9 at present.
     */
    public static int TASK_MAIN_LOGOOUT = 1;// 注销
    public static int TASK_EDIT_NAME = 2;//编辑姓名
    public static int TASK_EMAIL_SEND = 3;//邮件发送
    public static int TASK_EMAIL_VALIDATE = 4;//验证邮件
    public static int TASK_EDIT_EMAIL = 5;//编辑邮件
    public static int TASK_EDIT_PWD = 6;//编辑密码
    public static int TASK_EDIT_PHONE = 7;//编辑手机号
    public static int TASK_EXIST_PHONE = 8;//判断手机号是否存在

    /**
     * 统一alpha渐进的百分比
     */
    public static  final int[] ALPHA_AIRQ = new int[] { 50, 75, 100, 125, 150, 175 };
}
