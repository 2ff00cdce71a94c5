/*
 * Stand-in for RxTool's com.tamsiree.rxui.view.dialog.RxDialogSureCancel (not served by any
 * registry): a dialog with a logo, a title, a message and the buttons 确定 and 取消. The title
 * and logo stay hidden until they are set.
 */
package com.tamsiree.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RxDialogSureCancel extends Dialog {

    private final ImageView logoView;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView sureView;
    private final TextView cancelView;

    public RxDialogSureCancel(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(40, 40, 40, 40);
        logoView = new ImageView(context);
        logoView.setVisibility(View.GONE);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setVisibility(View.GONE);
        contentView = new TextView(context);
        contentView.setPadding(0, 24, 0, 24);
        LinearLayout buttons = new LinearLayout(context);
        sureView = button(context, "确定");
        cancelView = button(context, "取消");
        buttons.addView(sureView, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(cancelView, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(logoView);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private static TextView button(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 20, 0, 20);
        return view;
    }

    public void setLogo(int resId) {
        logoView.setImageResource(resId);
        logoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getSureView() {
        return sureView;
    }

    public TextView getCancelView() {
        return cancelView;
    }
}
