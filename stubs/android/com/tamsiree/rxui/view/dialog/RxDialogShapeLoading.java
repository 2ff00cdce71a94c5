/*
 * Stand-in for RxTool's com.tamsiree.rxui.view.dialog.RxDialogShapeLoading (not served by any
 * registry): a dialog with a spinning progress bar and a line of text.
 */
package com.tamsiree.rxui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class RxDialogShapeLoading extends Dialog {

    private final TextView loadingText;

    public RxDialogShapeLoading(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setPadding(40, 40, 40, 40);
        root.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        root.addView(loadingText);
        setContentView(root);
    }

    public void setLoadingText(CharSequence text) {
        loadingText.setText(text);
    }
}
