/*
 * Holds app-wide constants: string keys, server endpoints, integer request codes, server result
 * codes and Chinese user-facing messages. IS_RECEIVE_HELPING is used as a boolean key in
 * SharedPreferencesUtil by the push popup handler. Most fields are static final. networkErrorMsg,
 * the result codes and the three status messages at the end are plain static and can be reassigned
 * at runtime.
 */
package com.renvatix.cpr.base;

/**
 * @ClassName: Constants
 * @Description: 常量定义
 */

public class Constants {
    /**
     * Ends with "token=", so a caller appends the token as that query parameter's value.
     */
    public static final String ws = "ws://service.example:28081/ws/websocket?token=";
    // 是否正在急救
    public static final String IS_HELPING = "isHelping";
    // 是否正在接收求救 0/false不在接收 1/true正在接收
    public static final String IS_RECEIVE_HELPING = "isReceiveHelping";
    // 是否发起过求救，0/false没有，1/true有
    public static final String IS_CALL_HELPING = "isCallHelping";
    // 是否上传过定位点
    public static final String isUploadLocation = "isUploadLocation";
    // 求救的userid
    public static final String CALL_USER_ID = "callUserId";
    // 求救的userMode
    public static final String CALL_USER_MODEL = "callUserModel";
    /**
     * Key name for the help request message.
     */
    public static final String CALL_HELP_MSG = "callHelpMsg";
    // 求救的用户区域范围
    public static final String CALL_USER_AREA_RANGE = "callUserAreaRange";
    // 求救的倒计时用户
    public static final String HELPER_DIC = "helperDic";
    // 最新关怀通知用户
    public static final String isInNewCare = "isInNewCare";
    // 求救通知用户
    public static final String isInSOSActivity = "isInSOSActivity";
    // 是否在重要消息界面
    public static final String isInImportantMsg = "isImportantMsg";
    // 是否更新用户信息
    public static final String IS_UPDATE_INFO = "isUpdataUserInfo";
    // 手环状态 true 连接成功
    public static final String isConnectBand = "isConnectBand";
    // 手环名称
    public static final String BandName = "bandName";
    // 手环地址
    public static final String BandAddress = "bandAddress";
    // 手环电量
    public static final String BandBattery = "bandBattery";
    // 当前体温数据
    public static final String CUR_TEMPERATURE = "curTemperature";
    // 当前体表温度
    public static final String SURFACE_TEMPERATURE = "surfaceTemperature";
    /**
     * Key strings for the minimum, middle and maximum rate values.
     */
    public static final String MinRate = "minRate";
    public static final String MiddleRate = "middleRate";
    public static final String MaxRate = "maxRate";

    // 步数数据
    public static final String LastStep = "lastStep";
    // 上次心率数据
    public static final String LastRate = "lastRate";
    // 上次心率测量日期
    public static final String LastRateDate = "lastRateDate";
    // 上次心率测量时间
    public static final String LastRateTime = "lastRateTime";
    // 步数数据所在日期
    public static final String LastStepDate = "lastStepDate";
    // 距离数据
    public static final String LastDistance = "lastDistance";
    // 卡路里数据
    public static final String LastCalories = "lastCalories";
    // 设置界面的点亮屏幕开关
    public static final String QuickViewEnable = "QuickViewEnable";
    // 设置界面的久坐提醒开关
    public static final String SedentaryReminderEnable = "SedentaryReminderEnable";
    // 当前是否正在测量
    public static final String IsMeasureRate = "isMeasureRate";
    // 测量中是否通知用户
    public static final String IsMeasureingSendNotifi = "isMeasureingSendNotifi";
    // 当前是否在测量
    public static final String MeasureRate = "measureRate";
    // 获取过睡眠数据的日期
    public static final String LastSleepDate = "lastSleepDate";
    // 获取过体温数据的日期
    public static final String LastTemperatureDate = "lastTemperatureDate";
    // APP是否刚开启
    public static final String IS_FIRST_LAUNCH = "isFirstLaunch";
    // 安全心率上限
    public static final String SAFE_RATE_MAX = "safeMaxRate";
    // 安全心率下限
    public static final String SAFE_RATE_MIN = "safeMinRate";
    // 是否更新了义工分享中的信息
    public static final String isUpdateShare = "isUpdateShare";
    // 是否同意相互关怀
    public static final String isAcceptCare = "isAgree";
    // 未读sos红点显示
    public static final String unreadSOS = "unreadSOS";
    // 未读CARE红点显示
    public static final String unreadCare = "unreadCare";
    // 图片裁剪
    public static final int PIC = 10010;
    /**
     * Follows PIC's 10010, so the two image request codes stay distinct and their results can be
     * told apart.
     */
    public static final int ZOOM_IMAGE = 10011;
    // 是否修改备注名
    public static final String isUpdateBackName = "isUpdateBackName";

    // 是否修改头像
    public static final String isUpdataAvatar = "isUpdataAvatar";
    // H5
    public static final String H5_URL_Service = "http://service.example/h5/index.html#/home_smw";
    /**
     * The four H5 pages share one path and differ only in the route after "#", which the page's
     * client-side router reads. Two use the named host and two use a numeric address.
     */
    public static final String H5_URL_Passport = "http://203.0.113.5/h5/index.html#/cpr";
    public static final String H5_URL_Secret = "http://service.example/h5/index.html#/secret_smw";
    public static final String H5_URL_Help = "http://203.0.113.5/h5/index.html#/help";
    public static final String couponCount = "couponCount";
    // 是否刷新通知界面未读消息
    public static final String isRefreshNotification = "isRefreshNotification";
    public static final String isRefreshWelfareCount = "isRefreshWelfareCount";
    /**
     * Empty string.
     */
    public static final String fileProvider = "";

    /**
     * Same host and port as the ws endpoint above, reached over plain HTTP.
     */
    public static final String BASE_URL = "http://service.example:28081";

    /**
     * Keys for sleep totals and the heart-rate list; each constant's value is the exact key text.
     */
    public static final String DEEP_SLEEP = "deepSleep";
    public static final String SHALLOW_TIME = "shallowTime";
    public static final String DEEP_TIME = "deepTime";
    public static final String SOBER_TIME = "soerTime";
    public static final String ALL_SLEEP_TIME = "allSleepTime";
    public static final String HEART_RATE_LIST = "heartrate_list";
    /**
     * Non-final, so any code can overwrite this message at runtime.
     */
    public static String networkErrorMsg = "网络错误，请重试";
    /**
     * Result codes are strings, so they are compared as text, not as numbers.
     */
    public static String resultCodeSuccess = "200";
    public static String resultCodeNoMoreData = "10010";
    public static String resultCodeFailed = "0";


    /**
     * helping and callingHelp hold identical text.
     */
    public static String helping = "您有正在进行中的急救，点击进入";
    public static String callingHelp = "您有正在进行中的急救，点击进入";
    public static String waitingHelp = "您有等待接收的求救，点击进入";
}
