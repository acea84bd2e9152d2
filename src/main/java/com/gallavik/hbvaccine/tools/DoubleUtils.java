/*
 * isFastDoubleClick returns true within 1000 ms of the last accepted click; only a false result
 * moves the static lastClickTime, which all callers share.
 */
package com.gallavik.hbvaccine.tools;

/**双击事件*/

public class DoubleUtils {
    private static long lastClickTime;
    private static final long TIME = 1000;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean quickFlag=false;
        if (time - lastClickTime < TIME) {
            quickFlag=true;
        } else {
            quickFlag=false;
            lastClickTime = time;
        }
        return quickFlag;
    }
}
