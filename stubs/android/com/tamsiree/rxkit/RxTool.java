/*
 * Stand-in for RxTool's com.tamsiree.rxkit.RxTool (not served by any registry): holds the
 * application context that the other RxTool stand-ins use.
 */
package com.tamsiree.rxkit;

import android.content.Context;

public class RxTool {

    private static Context context;

    public static void init(Context context) {
        RxTool.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("请先调用init()方法");
        }
        return context;
    }
}
