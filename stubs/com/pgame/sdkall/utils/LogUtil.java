// Stand-in for the QY platform SDK (com.pgame.sdkall): its log.
package com.pgame.sdkall.utils;

import android.util.Log;

public class LogUtil {
    public static void log(String msg) {
        Log.d("LogUtil", msg);
    }
}
