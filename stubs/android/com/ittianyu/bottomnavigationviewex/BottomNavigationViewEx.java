/*
 * Stand-in for com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx (not served by any
 * registry): material's BottomNavigationView with the three switches the app turns off, mapped
 * on what material 1.4 offers.
 */
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shifting items: only the selected one shows its label; off shows every label. */
    public BottomNavigationViewEx enableItemShiftingMode(boolean enable) {
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_SELECTED : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** Shifting menu: items move sideways when selected; off keeps them in place. */
    public BottomNavigationViewEx enableShiftingMode(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        return this;
    }

    /** Off keeps the selected label at the size of the others. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        if (!enable) {
            setItemTextAppearanceActive(com.google.android.material.R.style.TextAppearance_AppCompat_Caption);
            setItemTextAppearanceInactive(com.google.android.material.R.style.TextAppearance_AppCompat_Caption);
        }
        return this;
    }
}
