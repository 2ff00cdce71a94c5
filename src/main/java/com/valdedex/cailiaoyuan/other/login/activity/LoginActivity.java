/*
 * Runs the sign-in screen. On creation it asks for consent to the user agreement and privacy
 * policy unless an "is_check" value is already stored, builds the guest-role popup, fills in
 * remembered credentials and makes the register link clickable. Login, the register link and guest
 * login all check the same "is_check" value first and reopen the consent dialog when it is empty,
 * so nothing proceeds until the user agrees. A successful login posts name and password, writes
 * the returned profile fields into SpUtils under fixed keys and opens MainActivity. Guest login
 * writes fixed guest values instead, and the back key needs two presses to exit.
 */
package com.valdedex.cailiaoyuan.other.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.base.MyApplication;
import com.valdedex.cailiaoyuan.menu.todotask.activity.WebViewActivity;
import com.valdedex.cailiaoyuan.other.forget.activity.ForgetMActivity;
import com.valdedex.cailiaoyuan.other.login.bean.LoginBean;
import com.valdedex.cailiaoyuan.other.register.activity.RoleActivity;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxkit.RxTextTool;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout comes from the ContentView annotation; the ViewInject fields and Event methods are
 * bound to views of activity_login by id, so renaming an id there breaks the binding.
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.et_username)
    EditText et_username;
    @ViewInject(R.id.et_password)
    EditText et_password;
    @ViewInject(R.id.ck_forgetpwd)
    CheckBox ck_forgetpwd;
    @ViewInject(R.id.tv_register)
    TextView tv_register;

    /**
     * Both are created once in showPopwindow and then shared by visitor and onKeyDown, so
     * showPopwindow must run before either can use them.
     */
    private View contentView;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: the consent dialog is built first, showPopwindow sets the popup fields
        // that visitor needs, restorePassword fills the inputs, and register wires the sign-up
        // link.
        treaty();
        showPopwindow();
        restorePassword();
        register();
    }

    private void setWindowSize() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = metric.widthPixels*5; // 宽度
        params.alpha = 1f;
        params.dimAmount = 0.6f; // 设置窗口后面的暗淡程度, 范围为0-1
        getWindow().setAttributes(params);
    }

    private void treaty() {
        // An empty stored "is_check" means the user has not agreed yet; only the agree button
        // below ever writes it.
        String is_check = SpUtils.getInstance(LoginActivity.this).getString("is_check");
        if (is_check.length() <= 0) {
            RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(this);
            rxDialogSureCancel.setTitle("服务协议和隐私政策");
            rxDialogSureCancel.setLogo(R.mipmap.icon_45);
            // Not cancelable, so back or an outside tap cannot close it; only the two buttons do.
            rxDialogSureCancel.setCancelable(false);
            rxDialogSureCancel.setContent("为了更好地维护您的利益，我们对 《用户协议》及《隐私政策》进行了更新，特向您推送本提示,请仔细阅读并充分理解相关条款，特别是其中的隐私政策条款。");
            // This local contentView is the dialog's text view and hides the activity field of the
            // same name inside this method.
            TextView contentView = rxDialogSureCancel.getContentView();
            String content = contentView.getText().toString();
            System.out.println(content);
            rxDialogSureCancel.getSureView().setText("同意");

            rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saving "1" makes every later "is_check" test pass, so the dialog is not
                    // shown again on later launches.
                    SpUtils.getInstance(LoginActivity.this).savaString("is_check", "1");
                    rxDialogSureCancel.cancel();
                }
            });
            rxDialogSureCancel.getCancelView().setText("拒绝");

            rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rxDialogSureCancel.cancel();
                    // Refusing ends the whole process rather than just this screen.
                    System.exit(0);
                }
            });
            rxDialogSureCancel.show();
            // The text is read back from the dialog and rebuilt as a spannable copy. For the
            // content above, "《用户协议》" starts at index 16, so the first span covers 16 to 22;
            // "《隐私政策》" starts at 23 and covers 23 to 29. The fixed length 6 counts both brackets.
            SpannableString spanableInfo = new SpannableString(content);
            //ClickableSpan类似超链接
            int indexAgreement = content.indexOf("《用户协议》");
            int indexPrivacy = content.indexOf("《隐私政策》");


            // Tapping either span opens WebViewActivity with the page address in the "to_url"
            // extra, and updateDrawState colours the span blue.
            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent in = new Intent(LoginActivity.this, WebViewActivity.class);
                    in.putExtra("to_url", "http://www.app-portal.example/cailiao/yhxy.html");
                    startActivity(in);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                }
            }, indexAgreement, indexAgreement + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanableInfo.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Intent in = new Intent(LoginActivity.this, WebViewActivity.class);
                    in.putExtra("to_url", "http://www.app-portal.example/cailiao/yhys.html");
                    startActivity(in);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.BLUE);
                }
            }, indexPrivacy, indexPrivacy + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The dialog is already showing; setting the spanned text now replaces the plain text
            // in place.
            contentView.setText(spanableInfo);
            //必须设置MovementMethod，否则点击无效
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Event(R.id.btn_login)
    private void login(View view) {
        // Both fields are trimmed, so input made only of spaces counts as empty and gets the
        // inline error.
        String name = et_username.getText().toString().trim();
        if (name.length() == 0) {
            et_username.requestFocus();
            et_username.setError(Html.fromHtml("<font color=#E10979>用户名不能为空</font>"));
            return;
        }
        final String pass = et_password.getText().toString().trim();
        if (pass.length() == 0) {
            et_password.requestFocus();
            et_password.setError(Html.fromHtml("<font color=#E10979>密码不能为空</font>"));
            return;
        }
        // Even with valid input, no request is sent until consent is given; the dialog is reopened
        // instead.
        String is_check = SpUtils.getInstance(LoginActivity.this).getString("is_check");
        if (is_check.length() <= 0) {
            treaty();
            return;
        } else {
            // The loading dialog cannot be cancelled and is dismissed only in onSuccess or
            // onError.
            RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
            rxDialog.setLoadingText("拼命加载中.....");
            rxDialog.setCancelable(false);
            rxDialog.show();


            // The form posts cl_name and cl_pass to the LOGIN endpoint; the reply string is parsed
            // into LoginBean.
            RequestParams params = new RequestParams(UrlPoints.LOGIN);
            params.addBodyParameter("cl_name", name);
            params.addBodyParameter("cl_pass", pass);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    rxDialog.dismiss();
                    LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
                    // Only code 200 counts as success; any other code shows the server's msg as an
                    // error toast.
                    if (loginBean.code == 200) {
                        String cl_role = loginBean.data.cl_role;
                        String user_id = loginBean.data.user_id;
                        // Every profile field from data is stored under its own key so other
                        // screens can read it. cityCode is reset to empty on each login.
                        SpUtils.getInstance(LoginActivity.this).savaString("token", loginBean.data.token);
                        SpUtils.getInstance(LoginActivity.this).savaString("user_id", user_id);
                        SpUtils.getInstance(LoginActivity.this).savaString("cl_name", loginBean.data.cl_name);
                        SpUtils.getInstance(LoginActivity.this).savaString("cl_role", cl_role);
                        SpUtils.getInstance(LoginActivity.this).savaString("cl_parent_id", loginBean.data.cl_parent_id);
                        SpUtils.getInstance(LoginActivity.this).savaString("cl_test", loginBean.data.cl_test);
                        SpUtils.getInstance(LoginActivity.this).savaString("cl_phone", loginBean.data.cl_phone);
                        SpUtils.getInstance(LoginActivity.this).savaString("cl_time", loginBean.data.cl_time);
                        SpUtils.getInstance(LoginActivity.this).savaString("xm_id", loginBean.data.xm_id);
                        SpUtils.getInstance(LoginActivity.this).savaString("cl_jinyong", loginBean.data.cl_jinyong);
                        SpUtils.getInstance(LoginActivity.this).savaString("cl_ppid", loginBean.data.cl_ppid);
                        SpUtils.getInstance(LoginActivity.this).savaString("cl_dengji", loginBean.data.cl_dengji);
                        SpUtils.getInstance(LoginActivity.this).savaString("cl_p_status", loginBean.data.cl_p_status);


                        SpUtils.getInstance(LoginActivity.this).savaString("cl_q_status", loginBean.data.cl_q_status);

                        SpUtils.getInstance(LoginActivity.this).savaString("ci", loginBean.data.ci);
                        SpUtils.getInstance(LoginActivity.this).savaString("cityCode", "");


                        // Role "0" is reported as an identity error and the user stays on this
                        // screen. Roles "1" to "4" go to MainActivity; any other role stores the
                        // profile but does nothing further.
                        if (cl_role.equals("0")) {
                            RxToast.error("身份出错，请联系官网客服");
                        } else {
                            if (cl_role.equals("2") || cl_role.equals("1")) {
                                // The password is kept only when the remember box is checked;
                                // otherwise an empty value is saved, which stops restorePassword
                                // from filling the form next time.
                                if (ck_forgetpwd.isChecked()) {
                                    SpUtils.getInstance(LoginActivity.this).savaString("cl_pass", pass);
                                } else {
                                    SpUtils.getInstance(LoginActivity.this).savaString("cl_pass", "");
                                }
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            } else if (cl_role.equals("3") || cl_role.equals("4")) {
                                // Same rule as the branch above, written as one conditional
                                // expression.
                                SpUtils.getInstance(LoginActivity.this).savaString("cl_pass", ck_forgetpwd.isChecked() ? pass : "");
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);

                                finish();
                            }
                        }

                    } else {
                        RxToast.error(loginBean.msg);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network or parse failures close the loading dialog and show the exception
                    // message after the failure text.
                    rxDialog.dismiss();
                    RxToast.error("登录失败" + ex.getMessage());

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

    //记住密码,恢复上一次保存的密码
    private void restorePassword() {
        // A non-empty saved password means the user chose to remember it. The name comes from
        // "cl_name", which a login writes from the server reply. Guest login clears "cl_pass", so
        // nothing is filled after a guest session.
        String password = SpUtils.getInstance(this).getString("cl_pass");
        if (password.length() > 0) {
            ck_forgetpwd.setChecked(true);
            String name = SpUtils.getInstance(this).getString("cl_name");
            et_username.setText(name);
            et_password.setText(password);
        }


    }

    //跳转到注册
    private void register() {
        // Only the "立即注册" part is clickable. It goes to RoleActivity after the same consent check
        // used by login.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String is_check = SpUtils.getInstance(null).getString("is_check");
                if (is_check.length() <= 0) {
                    treaty();
                } else {
                    Intent intent = new Intent(LoginActivity.this, RoleActivity.class);
                    startActivity(intent);
                }

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#56a2fb"));
            }
        };
        // Without LinkMovementMethod the click span would draw but not respond to taps.
        tv_register.setMovementMethod(LinkMovementMethod.getInstance());

        // The builder appends the two pieces, centred and bold, and attaches clickSpan to the
        // second one before writing into tv_register.
        RxTextTool.getBuilder("").setBold().setAlign(Layout.Alignment.ALIGN_CENTER)

                .append("没有账户？").append("立即注册").setClickSpan(clickSpan)
                .into(tv_register);
    }

    @Event(R.id.btn_visitor_login)
    //游客登录
    private void visitor(View view) {
        // Guests also need consent first; otherwise the role popup slides up from the bottom.
        String is_check = SpUtils.getInstance(LoginActivity.this).getString("is_check");
        if (is_check.length() <= 0) {
            treaty();
        } else {
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }

    }


    //游客登录选择功能
    private void showPopwindow() {
        // The popup spans the full width and wraps its height.
        contentView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.pop, null);
        Button btSupplier = contentView.findViewById(R.id.bt_supplier);
        Button btBuyer = contentView.findViewById(R.id.bt_buyer);
        Button bt_cancel = contentView.findViewById(R.id.bt_cancel);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // A focusable popup takes key and touch input while shown. A background drawable is needed
        // for outside taps to reach the dismiss handling.
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setOutsideTouchable(true);

        popupWindow.setTouchable(true);
        // 设置动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Supplier guest: writes fixed guest values with role "2" and also passes "2" in the
        // "role" extra. The popup stays open and this activity is not finished, so back returns
        // here.
        btSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.getInstance(LoginActivity.this).savaString("token", "0");
                SpUtils.getInstance(LoginActivity.this).savaString("user_id", "0");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_name", "游客");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_pass", "");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_role", "2");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_parent_id", "0");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_test", "");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_phone", "");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_time", "");
                SpUtils.getInstance(LoginActivity.this).savaString("xm_id", "0");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_zsname", "");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_jinyong", "");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_ppid", "");


                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("role", "2");
                startActivity(intent);
            }
        });
        // Buyer guest: the same values as the supplier button, except role "1" in both the stored
        // key and the extra.
        btBuyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.getInstance(LoginActivity.this).savaString("token", "0");
                SpUtils.getInstance(LoginActivity.this).savaString("user_id", "0");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_name", "游客");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_pass", "");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_role", "1");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_parent_id", "0");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_test", "");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_phone", "");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_time", "");
                SpUtils.getInstance(LoginActivity.this).savaString("xm_id", "0");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_zsname", "");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_jinyong", "");
                SpUtils.getInstance(LoginActivity.this).savaString("cl_ppid", "");

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("role", "1");
                startActivity(intent);
            }
        });
        // Cancel only closes the popup; no stored values change.
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long clickedTime;

    //拦截返回键(监听返回键,双击退出系统)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 监听按键
            // While the guest popup is open, back closes only the popup and never counts toward
            // exiting.
            if (popupWindow != null && popupWindow.isShowing()) {
                // 隐藏窗口，如果设置了点击窗口外消失即不需要此方法
                popupWindow.dismiss();
                return true;
            }
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                long currentTime = System.currentTimeMillis();
                // Presses more than 2000 ms apart just reset the timer. For example, a hint at
                // 10000 and a second press at 11500 (1500 ms later) exits the app.
                if (currentTime - clickedTime > 2000) {//点击间隔
                    RxToast.info("再按一次退出应用");
                    clickedTime = currentTime;
                    return true;
                } else {
                    // Closes the application's tracked activities through MyApplication, then this
                    // one.
                    MyApplication.getApplication().exit();
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    //忘记密码
    @Event(R.id.tv_forgetpwd)
    private void forgetPassword(View view) {
        // Opens the password-recovery screen; unlike login and register, no consent check is made
        // here.
        startActivity(new Intent(LoginActivity.this, ForgetMActivity.class));
    }

    public void isCheck() {
    }
}
