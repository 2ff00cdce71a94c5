/*
 * Stand-in for RxTool's com.tamsiree.rxkit.RxDataTool (not served by any registry): only the
 * number check the app calls.
 */
package com.tamsiree.rxkit;

public class RxDataTool {

    /** True for a whole number written in digits, with an optional minus sign. */
    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d+");
    }
}
