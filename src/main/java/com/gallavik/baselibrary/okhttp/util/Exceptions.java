/*
 * Throws an IllegalArgumentException carrying the given message, so illegalArgument never returns
 * normally.
 */
package com.gallavik.baselibrary.okhttp.util;

public class Exceptions {
    public static void illegalArgument(String msg) {
        throw new IllegalArgumentException(msg);
    }
}
