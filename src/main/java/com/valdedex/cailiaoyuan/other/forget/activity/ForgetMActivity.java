/*
 * Password-reset screen whose layout and views are injected by xUtils annotations. getCode asks
 * the server to text a verification code to the entered phone and keeps the session_id from a
 * successful reply. confirm validates the four inputs, posts them with that session_id to WJMIMA,
 * and on code 200 opens LoginActivity and closes this screen. The expected order is therefore
 * getCode before confirm, since session_id is only filled by a successful SMS reply and confirm
 * sends it as it stands. Both requests show a non-cancelable loading dialog that their onSuccess
 * and onError handlers dismiss.
 */
package com.valdedex.cailiaoyuan.other.forget.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.net.BaseResultBean;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;
import com.valdedex.cailiaoyuan.utils.TimeCountUtil;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_forget_m)
public class ForgetMActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.et_call_phone_number)
    EditText et_call_phone_number;
    @ViewInject(R.id.et_code)
    EditText et_code;
    @ViewInject(R.id.et_new_password)
    EditText et_new_password;
    @ViewInject(R.id.et_again_new_password)
    EditText et_again_new_password;
    @ViewInject(R.id.tv_code)
    TextView tv_code;
    /**
     * Written only by getCode on a code-200 reply and read by confirm; it lives as long as this
     * activity instance.
     */
    String session_id ="";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        tv_title.setText("忘记密码");
    }
    @Event(R.id.tv_sure)
    private void confirm(View view){
        // Checks run top to bottom and the first failure focuses its field, shows an inline error
        // and returns, so at most one error shows at a time. Trimming makes whitespace-only input
        // count as empty.
        final String cl_phone = et_call_phone_number.getText().toString().trim();
        if (cl_phone.length() == 0) {
            et_call_phone_number.requestFocus();
            et_call_phone_number.setError(Html.fromHtml("<font color=#E10979>手机号不能为空</font>"));
            return;
        }
        String code = et_code.getText().toString().trim();
        if (code.length() == 0) {
            et_code.requestFocus();
            et_code.setError(Html.fromHtml("<font color=#E10979>验证码不能为空</font>"));
            return;
        }

        final String password = et_new_password.getText().toString().trim();
        if (password.length() == 0) {
            et_new_password.requestFocus();
            et_new_password.setError(Html.fromHtml("<font color=#E10979>登录密码不能为空</font>"));
            return;
        }

        String pasagain = et_again_new_password.getText().toString().trim();
        if (pasagain.length() == 0 ) {
            et_again_new_password.requestFocus();
            et_again_new_password.setError(Html.fromHtml("<font color=#E10979>再次确认密码不能为空</font>"));
            return;
        }
        // Both values are trimmed first, so "abc " and "abc" count as the same password.
        if(!password.equals(pasagain)){
            et_again_new_password.requestFocus();
            et_again_new_password.setError(Html.fromHtml("<font color=#E10979>两次密码不一样，请确认后再注册</font>"));
            return;
        }
        // Being non-cancelable, the dialog blocks back presses until a callback dismisses it.
        final RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(ForgetMActivity.this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params=new RequestParams(UrlPoints.WJMIMA);
        // The phone number is sent twice, as both cl_name and cl_phone.
        params.addBodyParameter("cl_name",cl_phone);
        params.addBodyParameter("cl_phone",cl_phone);
        params.addBodyParameter("cl_pass",password);
        params.addBodyParameter("cl_yzm",code);
        params.addBodyParameter("session_id",session_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
              rxDialog.dismiss();
                BaseResultBean baseResultBean = JSON.parseObject(result, BaseResultBean.class);
                // Only code 200 counts as success; any other code shows the server's msg as an
                // error toast and keeps the form open.
                if (baseResultBean.code == 200) {
                    Intent intent = new Intent(ForgetMActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    RxToast.error(baseResultBean.msg);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dialog is dismissed before the toast so a failed network call leaves the
                // form usable again.
                rxDialog.dismiss();
                RxToast.error("确认失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    @Event(R.id.tv_code)
    private void  getCode(View view){
        String cl_phone = et_call_phone_number.getText().toString().trim();
        // Only emptiness is checked here, not the number's format, and the error comes as a toast
        // rather than an inline field error.
        if (cl_phone.equals("")) {
            RxToast.error("手机号不能为空");
            return;
        } else {
            // The countdown starts before the request is sent, so it runs even when sending fails;
            // its arguments are 60000 and 1000.
            new TimeCountUtil(tv_code, 60000, 1000).start();
            final RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(ForgetMActivity.this);
            rxDialog.setLoadingText("拼命加载中.....");
            rxDialog.setCancelable(false);
            rxDialog.show();
            RequestParams paramsSms = new RequestParams(UrlPoints.SMS);
            paramsSms.addBodyParameter("cl_phone", cl_phone);
            paramsSms.addBodyParameter("type", 2);
            x.http().post(paramsSms, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    rxDialog.dismiss();
                    BaseResultBean baseResultBean = JSON.parseObject(result, BaseResultBean.class);
                    if (baseResultBean.code == 200) {
                        RxToast.info("已发送");
                        // The raw JSON is parsed a second time because BaseResultBean has no
                        // session_id field.
                        session_id = JSON.parseObject(result).getString("session_id");
                    } else {
                        // A non-200 reply shows the server's msg as an info toast and leaves
                        // session_id unchanged.
                        RxToast.info(baseResultBean.msg);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    rxDialog.dismiss();
                    RxToast.error("发送失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
    @Event(R.id.iv_back)
    private void back(View view){
        // Closes the screen without sending any request.
        finish();
    }
}
