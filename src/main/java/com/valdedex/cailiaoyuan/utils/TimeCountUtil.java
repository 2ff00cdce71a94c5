package com.valdedex.cailiaoyuan.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The countdown on the SMS code button: it shows the seconds left and stays disabled until
 * the time is up.
 */
public class TimeCountUtil extends CountDownTimer {

    private final TextView textView;

    public TimeCountUtil(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setEnabled(false);
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText("重新获取");
    }
}
