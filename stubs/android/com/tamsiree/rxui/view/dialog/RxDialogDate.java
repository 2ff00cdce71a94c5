/*
 * Stand-in for RxTool's com.tamsiree.rxui.view.dialog.RxDialogDate (not served by any registry):
 * a date dialog with year, month and day pickers (today at first), a check box that says
 * whether the day counts, and the buttons 确定 and 取消, which the caller wires.
 */
package com.tamsiree.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

public class RxDialogDate extends Dialog {

    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final CheckBox checkBoxDay;
    private final TextView sureView;
    private final TextView cancelView;

    public RxDialogDate(Context context) {
        super(context);
        Calendar today = Calendar.getInstance();
        year = picker(context, today.get(Calendar.YEAR), today.get(Calendar.YEAR) + 10, today.get(Calendar.YEAR));
        month = picker(context, 1, 12, today.get(Calendar.MONTH) + 1);
        day = picker(context, 1, 31, today.get(Calendar.DAY_OF_MONTH));
        checkBoxDay = new CheckBox(context);
        checkBoxDay.setText("日");
        checkBoxDay.setChecked(true);
        sureView = new TextView(context);
        sureView.setText("确定");
        sureView.setPadding(40, 20, 40, 20);
        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setPadding(40, 20, 40, 20);
        LinearLayout pickers = new LinearLayout(context);
        pickers.setGravity(Gravity.CENTER);
        pickers.addView(year);
        pickers.addView(month);
        pickers.addView(day);
        pickers.addView(checkBoxDay);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.addView(cancelView);
        buttons.addView(sureView);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pickers);
        root.addView(buttons);
        setContentView(root);
    }

    private static NumberPicker picker(Context context, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }

    public int getSelectorYear() {
        return year.getValue();
    }

    public int getSelectorMonth() {
        return month.getValue();
    }

    /** The chosen day, at most the last day of the chosen month. */
    public int getSelectorDay() {
        Calendar chosen = Calendar.getInstance();
        chosen.set(year.getValue(), month.getValue() - 1, 1);
        return Math.min(day.getValue(), chosen.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public CheckBox getCheckBoxDay() {
        return checkBoxDay;
    }

    public TextView getSureView() {
        return sureView;
    }

    public TextView getCancleView() {
        return cancelView;
    }
}
