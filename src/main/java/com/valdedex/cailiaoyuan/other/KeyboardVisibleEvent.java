/*
 * Carries one flag telling whether the soft keyboard is now shown.
 */
package com.valdedex.cailiaoyuan.other;

/**
 * 软键盘开关事件
 */
public class KeyboardVisibleEvent {
    public boolean isVisible;

    public KeyboardVisibleEvent(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
