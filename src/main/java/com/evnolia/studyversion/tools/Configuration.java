/*
 * Keeps app-wide settings as static fields, so every class reads and writes the same values; the
 * non-final fields can change at run time.
 */
package com.evnolia.studyversion.tools;

public class Configuration {
    public static Boolean isMr = true;
    public static int sound = 0;
    public static int type = 0;
    public static final String APPID = "YOUR_APP_ID";  // 替换成自己的appid。
    /**
     * Null until some code assigns an array.
     */
    public static String[] items;  // 选择的item。
    public static final String AIMENG = "YOUR_AIMENG_KEY";  // 替换成自己的key。
    public static final String ADS_APP_ID = "YOUR_ADS_APP_ID";  // 替换成自己的mobAppId。
    public static boolean isAds = true;
    public static final String BannerPosID= "YOUR_BANNER_POS_ID";//广告banner 位ID
    public static final String InterteristalPosID= "YOUR_INTERSTITIAL_POS_ID";//广告插屏位ID
}
