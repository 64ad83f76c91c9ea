/*
 * Stand-in for Umeng analytics' MobclickAgent (the served SDK fails the JVM's bytecode verifier):
 * keeps the page statistics here, each page (the context's class) and how long it stayed resumed,
 * logged when it pauses.
 */
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    private static final Map<String, Long> resumedAt = new HashMap<>();

    public static void onResume(Context context) {
        resumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static void onPause(Context context) {
        String page = context.getClass().getName();
        Long since = resumedAt.remove(page);
        if (since != null) {
            Log.i("MobclickAgent", page + " stayed " + (SystemClock.elapsedRealtime() - since) + " ms");
        }
    }
}
