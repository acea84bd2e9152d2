/*
 * Parses decimal strings and sums them: s2I2S("2","3") returns "5", no arguments returns "0", and
 * non-numeric input throws NumberFormatException.
 */
package com.gallavik.hbvaccine.tools;

public class StringOperateUtil {

    public static Integer stringToInteger(String str) {

        return Integer.parseInt(str);

    }

    public static String integerToString(Integer integer) {
        return integer.toString();

    }

    public static String s2I2S(String ... strings) {

        Integer result = 0;
        for (String str:strings) {
            result+=stringToInteger(str);
        }
        return integerToString(result);

    }
}
