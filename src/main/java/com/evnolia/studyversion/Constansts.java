/*
 * Shared string constants: one key, a store name and a first-run flag name.
 */
package com.evnolia.studyversion;

public class Constansts {
    public static final String UM_KEY="YOUR_UMENG_APP_KEY";
    public static final String SP_NAME="as2048";
    public static final String SP_ISFIRST="isFirst";
}
