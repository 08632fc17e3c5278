/*
 * Stand-in for ActiveAndroid's logger (com.activeandroid.util.Log), which no registry serves here: passes a
 * debug line to android.util.Log (a null message is logged as "null").
 */
package com.activeandroid.util;

public final class Log {

    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, String.valueOf(msg));
    }
}
