/*
 * Reports user actions to Umeng analytics through MobclickAgent, one fixed event id per method;
 * the Context is passed through unchanged.
 */
package com.evnolia.studyversion.tools;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class StatUtils {
    public static void clickThreeCount(Context ct) {
        MobclickAgent.onEvent(ct, "three");
    }
    public static void clickFourCount(Context ct) {
        MobclickAgent.onEvent(ct, "four");
    }
    public static void clickFiveCount(Context ct) {
        MobclickAgent.onEvent(ct, "five");
    }
    public static void clickSixCount(Context ct) {
        MobclickAgent.onEvent(ct, "six");
    }
    public static void clickMrCount(Context ct) {
        MobclickAgent.onEvent(ct, "mr");
    }
    public static void clickShareCount(Context ct) {
        MobclickAgent.onEvent(ct, "share");
    }
    public static void clickReCount(Context ct) {
        MobclickAgent.onEvent(ct, "re");
    }
    public static void like(Context ct,String itemid) {
        // The item id goes along as the event label, so likes can be counted per item.
        MobclickAgent.onEvent(ct, "like", itemid);
    }
    public static void clickStartCount(Context ct) {
        MobclickAgent.onEvent(ct, "start");
    }
    public static void unLike(Context ct) {
        MobclickAgent.onEvent(ct, "unlike");
    }
    /**
     * Starts a timed event; staytime_end with the same name and id must follow for Umeng to record
     * the time between the two calls.
     */
    public static void staytime_begin(Context ct, String string, String id) {
        MobclickAgent.onEventBegin(ct, string,id);
    }
    public static void staytime_end(Context ct, String string, String id) {
        MobclickAgent.onEventEnd(ct, string,id);
    }
}
