/*
 * Feedback screen whose send button shows a fixed confirmation dialog, and whose back image closes
 * the screen.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @ViewInject(R.id.bt_send)
    Button bt_send;

    @Event(R.id.bt_send)
    private void sendMsg(View view) {
        // The dialog text is constant. The positive button has a null listener, so tapping it just
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this);
        builder.setTitle("反馈结果");
        builder.setMessage("反馈成功，您的反馈意见我们会尽快处理，如有紧急意见，请拨打客服电话400 000 0000，请勿重复提交！");
        builder.setPositiveButton("知道了", null);
        builder.show();
    }

    @Event(R.id.img_back)
    private void back(View view) {
        finish();
    }
}
