/*
 * Registration screen that first requests an SMS code for the entered phone number and keeps the
 * session_id the server returns. It then checks the form and posts it with that session_id and the
 * role from the launching intent. On success it waits two seconds, opens the login screen and
 * finishes itself. onCreate builds two clickable text rows: one opens the agreement and privacy
 * pages in a web view, the other jumps to login. Each request runs through xUtils' async HTTP
 * behind a non-cancelable loading dialog that the success and error callbacks dismiss.
 */
package com.valdedex.cailiaoyuan.other.register.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.todotask.activity.WebViewActivity;
import com.valdedex.cailiaoyuan.net.BaseResultBean;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;
import com.valdedex.cailiaoyuan.utils.TimeCountUtil;
import com.tamsiree.rxkit.RxTextTool;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {
	@ViewInject(R.id.et_username)
	EditText et_username;
	@ViewInject(R.id.et_password)
	EditText et_password;
	@ViewInject(R.id.et_again_password)
	EditText et_again_password;
	@ViewInject(R.id.et_contact_name)
	EditText et_contact_name;
	@ViewInject(R.id.et_call_phone_number)
	EditText et_call_phone_number;
	@ViewInject(R.id.et_code)
	EditText et_code;
	@ViewInject(R.id.tv_code)
	TextView tv_code;
	@ViewInject(R.id.ck_treaty)
	CheckBox ck_treaty;
	@ViewInject(R.id.tv_treaty)
	TextView tv_treaty;
	@ViewInject(R.id.tv_login)
	TextView tv_login;
	/**
	 * Starts empty and changes only when an SMS request returns code 200; register sends whatever
	 * value it holds at that moment.
	 */
	String session_id="";
	String to_user_id;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets up the span text; the code and register buttons are bound through the @Event
		// annotations instead.
		treaty();
		login();

	}

	@Event(R.id.tv_code)
	private void verificationCode(View view) {
		String tel = et_call_phone_number.getText().toString().trim();
		// Only an empty number is rejected here, and the text is trimmed first, so whitespace
		// alone counts as empty.
		if (tel.length()==0){
			RxToast.error("手机号不能为空");
			return;
		}
		//开始倒计时
		TimeCountUtil timeCountUtil = new TimeCountUtil(tv_code, 60000, 1000);
		// The 60000 ms countdown with 1000 ms ticks starts before the request is sent, and neither
		// callback stops it, so it keeps running after a failed send.
		timeCountUtil.start();
		RxDialogShapeLoading rxDialog=new RxDialogShapeLoading(RegisterActivity.this);
		rxDialog.setLoadingText("拼命加载中.....");
		rxDialog.setCancelable(false);
		rxDialog.show();
		RequestParams params=new RequestParams(UrlPoints.SMS);
		params.addBodyParameter("cl_phone",tel);
		params.addBodyParameter("type",1);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				rxDialog.dismiss();
				BaseResultBean baseResultBean= JSON.parseObject(result,BaseResultBean.class);
				if (baseResultBean.code==200){
					RxToast.info("已发送");
					// The body is parsed a second time as a raw JSONObject just to read
					// session_id, after the first parse supplied code and msg.
					JSONObject jsoninfo=JSON.parseObject(result);
					session_id=jsoninfo.getString("session_id");
				}else{
					RxToast.info(baseResultBean.msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// onFinished is empty, so the dialog is dismissed here and in onSuccess, on each
				// path that reports a result.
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

	@Event(R.id.tv_register)
	private void register(View view) {
		//注册
		String phone=et_username.getText().toString().trim();
		// Fields are checked top to bottom; the first empty or mismatched one takes focus, shows
		// an inline error and ends the method, so only one error shows at a time.
		if (phone.length()==0){
			et_username.requestFocus();
			et_username.setError(Html.fromHtml("<font color=#E10979>用户名不能为空</font>"));
			return;
		}
		String password=et_password.getText().toString().trim();
		if (password.length()==0){
			et_password.requestFocus();
			et_password.setError(Html.fromHtml("<font color=#E10979>登录密码不能为空</font>"));
			return;
		}
		String again_password=et_again_password.getText().toString().trim();
		if (again_password.length()==0){
			et_again_password.requestFocus();
			et_again_password.setError(Html.fromHtml("<font color=#E10979>再次确认密码不能为空</font>"));
			return;
		}
		// Both values were trimmed, so passwords that differ only in leading or trailing spaces
		// pass as equal.
		if (!password.equals(again_password)){
			et_again_password.requestFocus();
			et_again_password.setError(Html.fromHtml("<font color=#E10979>两次密码不一样，请确认后再注册</font>"));
			return;
		}
		String call_name=et_contact_name.getText().toString().trim();
		if (call_name.length()==0){
			et_contact_name.requestFocus();
			et_contact_name.setError(Html.fromHtml("<font color=#E10979>联系人名称不能为空</font>"));
			return;
		}
		String call_phone=et_call_phone_number.getText().toString().trim();
		if (call_phone.length()==0){
			et_call_phone_number.requestFocus();
			et_call_phone_number.setError(Html.fromHtml("<font color=#E10979>手机号不能为空</font>"));
			return;
		}
		String code=et_code.getText().toString().trim();
		if (code.length()==0){
			et_code.requestFocus();
			et_code.setError(Html.fromHtml("<font color=#E10979>验证码不能为空</font>"));
			return;
		}
		// The agreement box is checked only after every field passes, and it gives a toast instead
		// of an inline error.
		if (!ck_treaty.isChecked()){
			RxToast.error("请阅读并同意条款");
			return;
		}
		final RxDialogShapeLoading rxDialog=new RxDialogShapeLoading(RegisterActivity.this);
		rxDialog.setLoadingText("拼命加载中.....");
		rxDialog.setCancelable(false);
		rxDialog.show();
		RequestParams params=new RequestParams(UrlPoints.REGISTER);
		// The username box's text is sent as cl_name, and the contact phone box's text as
		// cl_phone.
		params.addBodyParameter("cl_name",phone);
		params.addBodyParameter("cl_pass",password);
		// RoleActivity supplies "1" or "2" under this extra; if the extra is absent,
		// getStringExtra gives null.
		params.addBodyParameter("cl_role",getIntent().getStringExtra("role"));
		params.addBodyParameter("cl_phone",call_phone);
		params.addBodyParameter("cl_qiyelianxiren",call_name);
		params.addBodyParameter("cl_yzm",code);
		params.addBodyParameter("session_id",session_id);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				rxDialog.dismiss();
				BaseResultBean baseResultBean = JSON.parseObject(result,BaseResultBean.class);
				if (baseResultBean.code==200){
					RxToast.info("注册成功，即将跳转登录页面…");
					// Opens login 2000 ms after the toast, and finishing this activity keeps the
					// form out of the back stack.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Intent registerIntent=new Intent(RegisterActivity.this, LoginActivity.class);
							startActivity(registerIntent);
							RegisterActivity.this.finish();
						}
					}, 2000);
				}else{
					// On any non-200 code the server's own msg is shown, and the form stays filled
					// so it can be sent again.
					RxToast.error(baseResultBean.msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				rxDialog.dismiss();
				RxToast.error("注册失败");
			}

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});

	}

	private void treaty() {
		//用户协议》》》
		ClickableSpan userAgreementClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent userAgreementWebViewIntent=new Intent(RegisterActivity.this,WebViewActivity.class);

				// Both spans start the same web view activity and differ only in the to_url extra
				// they pass.
				userAgreementWebViewIntent.putExtra("to_url","http://www.portal-site.example/portal/yhxy.html");
				startActivity(userAgreementWebViewIntent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Overriding without calling super sets only the color, so the default link
				// underline is not drawn.
				ds.setColor(Color.parseColor("#56a2fb"));

			}
		};
		//隐私政策
		ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent privacyPolicyWebViewIntent=new Intent(RegisterActivity.this,WebViewActivity.class);
				privacyPolicyWebViewIntent.putExtra("to_url","http://www.portal-site.example/portal/yhys.html");
				startActivity(privacyPolicyWebViewIntent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#56a2fb"));

			}
		};

		// Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
		tv_treaty.setMovementMethod(LinkMovementMethod.getInstance());
		// Each setClickSpan applies to the text appended just before it, so only the two bracketed
		// titles respond to taps.
		RxTextTool.getBuilder("").setBold()
				.setAlign(Layout.Alignment.ALIGN_CENTER)
				.append("我已阅读并同意")
				.append("《用户协议》")
				.setClickSpan(userAgreementClickableSpan)
				.append("及")
				.append("《隐私政策》")
				.setClickSpan(privacyPolicyClickableSpan)
				.append("条款。").into(tv_treaty);
	}

	private void login() {
		//立即登陆》》》
		ClickableSpan loginClickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				//跳转登陆界面
				Intent loginIntent=new Intent(RegisterActivity.this,LoginActivity.class);
				startActivity(loginIntent);
				// Finishing here replaces the register screen with login instead of stacking login
				// on top.
				RegisterActivity.this.finish();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(Color.parseColor("#56a2fb"));

			}
		};


		tv_login.setMovementMethod(LinkMovementMethod.getInstance());
		RxTextTool.getBuilder("").setBold()
				.setAlign(Layout.Alignment.ALIGN_CENTER)
				.append("已有账户，")
				.append("立即登录")
				.setClickSpan(loginClickableSpan)
				.into(tv_login);
	}
}
