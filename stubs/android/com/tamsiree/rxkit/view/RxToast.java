/*
 * Stand-in for RxTool's com.tamsiree.rxkit.view.RxToast (not served by any registry): plain
 * Android toasts, an error one and an info one.
 */
package com.tamsiree.rxkit.view;

import android.widget.Toast;

import com.tamsiree.rxkit.RxTool;

public class RxToast {

    public static void error(String message) {
        Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void info(String message) {
        Toast.makeText(RxTool.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
