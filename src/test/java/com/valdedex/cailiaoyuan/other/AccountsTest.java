/*
 * Robolectric tests of the login, consent, visitor, registration and password-reset screens. They
 * check what each flow stores in the sp() preferences, which screen opens next, and which field
 * errors or toasts appear. Most tests go through agreedLogin, which presets the consent flag; only
 * the two agreement tests start LoginActivity bare, so its dialog appears. Registration and reset
 * read the SMS code the stub server sent through smsCode, and both end by logging in with the new
 * credentials.
 */
package com.valdedex.cailiaoyuan.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;
import com.valdedex.cailiaoyuan.AppTest;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.todotask.activity.WebViewActivity;
import com.valdedex.cailiaoyuan.other.forget.activity.ForgetMActivity;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;
import com.valdedex.cailiaoyuan.other.register.activity.RegisterActivity;
import com.valdedex.cailiaoyuan.other.register.activity.RoleActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.Server;

public class AccountsTest extends AppTest {

    private LoginActivity agreedLogin() {
        // Stores is_check as "1", the value that confirming the agreement dialog stores, so the
        // login screen opens already agreed.
        sp().savaString("is_check", "1");
        return start(LoginActivity.class);
    }

    private LoginActivity logIn(String name, String pass, boolean remember) {
        LoginActivity login = agreedLogin();
        type(login, R.id.et_username, name);
        type(login, R.id.et_password, pass);
        ((CheckBox) login.findViewById(R.id.ck_forgetpwd)).setChecked(remember);
        // Resetting first means the wait below ends only on a toast from this attempt. The wait
        // also ends when the activity finishes, which is how a successful login shows.
        ShadowToast.reset();
        click(login, R.id.btn_login);
        waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void agreeingStoresTheConsentAndTheLinksOpenTheTexts() {
        LoginActivity login = start(LoginActivity.class);
        RxDialogSureCancel dialog = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) dialog.getContentView().getText();
        // The agreement text holds two clickable spans, checked in the same order as pages.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        String[] pages = {"http://www.app-portal.example/cailiao/yhxy.html", "http://www.app-portal.example/cailiao/yhys.html"};
        for (int i = 0; i < 2; i++) {
            // Each link starts WebViewActivity with its page in to_url. Starting that intent shows
            // the page loaded into the WebView at child 0 of layout_msg.
            links[i].onClick(dialog.getContentView());
            Intent intent = shadowOf(login).getNextStartedActivity();
            assertEquals(pages[i], intent.getStringExtra("to_url"));
            WebViewActivity web = start(WebViewActivity.class, intent);
            WebView page = (WebView) ((LinearLayout) web.findViewById(R.id.layout_msg)).getChildAt(0);
            assertEquals(pages[i], shadowOf(page).getLastLoadedUrl());
        }
        // Confirming stores is_check as "1" and dismisses the dialog.
        dialog.getSureView().performClick();
        assertEquals("1", sp().getString("is_check"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void refusingTheAgreementExits() {
        start(LoginActivity.class);
        RxDialogSureCancel dialog = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        // The manager allows every permission but turns an exit into a SecurityException that
        // carries the status. This way the refusal's exit call can be observed without ending the
        // test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.getCancelView().performClick();
            // Reached only if the cancel click returns without exiting; as an AssertionError, it
            // is not caught below.
            throw new AssertionError("did not exit");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps the exit override from outliving
            // this test.
            System.setSecurityManager(before);
        }
        // Refusing leaves the consent flag unset, which reads back as an empty string.
        assertEquals("", sp().getString("is_check"));
    }

    @Test
    public void logInStoresTheSessionAndRemembersThePassword() {
        // With remember checked, a successful login stores user_id, cl_role, cl_phone, ci and a
        // 32-character token.
        LoginActivity login = logIn("supplier", "123456", true);
        assertTrue(login.isFinishing());
        assertEquals("2", sp().getString("user_id"));
        assertEquals("2", sp().getString("cl_role"));
        assertEquals("13800000002", sp().getString("cl_phone"));
        assertEquals("3", sp().getString("ci"));
        assertEquals(32, sp().getString("token").length());
        MainActivity main = next(login, MainActivity.class);
        assertFalse(main.isFinishing());
        // Bottom menu item 1 is titled by role; the visitor test shows this title for role 2.
        assertEquals("招采信息", ((BottomNavigationView) main.findViewById(R.id.bnve)).getMenu().getItem(1).getTitle().toString());

        // A fresh login screen refills the remembered name and password and keeps the box checked.
        LoginActivity again = start(LoginActivity.class);
        assertTrue(((CheckBox) again.findViewById(R.id.ck_forgetpwd)).isChecked());
        assertEquals("supplier", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void logInRefusesEmptyFieldsAndShowsTheServersMessage() {
        LoginActivity login = agreedLogin();
        // Empty fields are caught before any request, username first and then password, each
        // marked with an error on its field.
        click(login, R.id.btn_login);
        assertEquals("用户名不能为空", ((EditText) login.findViewById(R.id.et_username)).getError().toString());
        type(login, R.id.et_username, "buyer");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", ((EditText) login.findViewById(R.id.et_password)).getError().toString());

        // A wrong password shows the server's message as a toast, keeps the screen open and stores
        // no token.
        login = logIn("buyer", "wrong", false);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals("", sp().getString("token"));
    }

    @Test
    public void visitorsLogInAsSupplierOrBuyer() {
        // Each pair is the role picked in the visitor popup and the title that bottom menu item 1
        // must then show.
        String[][] choices = {{"2", "招采信息"}, {"1", "建材大厅"}};
        for (String[] choice : choices) {
            LoginActivity login = agreedLogin();
            click(login, R.id.btn_visitor_login);
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(choice[0].equals("2") ? R.id.bt_supplier : R.id.bt_buyer).performClick();
            // Visitors get token and user_id "0", with cl_role set to the chosen role.
            assertEquals("0", sp().getString("token"));
            assertEquals("0", sp().getString("user_id"));
            assertEquals(choice[0], sp().getString("cl_role"));
            MainActivity main = next(login, MainActivity.class);
            assertEquals(choice[1], ((BottomNavigationView) main.findViewById(R.id.bnve)).getMenu().getItem(1).getTitle().toString());
        }
    }

    @Test
    public void registerThenLogInWithTheNewAccount() {
        LoginActivity login = agreedLogin();
        // The register link is a clickable span inside tv_register's text, so the test calls the
        // span's onClick rather than clicking the view.
        Spanned link = (Spanned) ((TextView) login.findViewById(R.id.tv_register)).getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(login.findViewById(R.id.tv_register));
        RoleActivity role = next(login, RoleActivity.class);
        // Choosing buyer stores cl_role "1" before the form opens.
        click(role, R.id.btn_buyer);
        assertEquals("1", sp().getString("cl_role"));
        RegisterActivity register = next(role, RegisterActivity.class);

        String name = "new_buyer";
        String phone = "13900000001";
        // each check of the form, in its order, with the field it marks
        Object[][] checks = {
                {R.id.et_username, name, "用户名不能为空"},
                {R.id.et_password, "pw1", "登录密码不能为空"},
                {R.id.et_again_password, "pw2", "再次确认密码不能为空"},
                {R.id.et_again_password, "pw1", "两次密码不一样，请确认后再注册"},
                {R.id.et_contact_name, "王五", "联系人名称不能为空"},
                {R.id.et_call_phone_number, phone, "手机号不能为空"},
                {R.id.et_code, "000000", "验证码不能为空"}};
        // Each register click, with the row's field still empty or wrong, must mark that field
        // with the row's error; typing the row's value then moves the check on. The again-password
        // field appears twice: pw2 clears the empty check but fails the match check, then pw1
        // passes it. The code 000000 only fills the field, and the server rejects it later.
        for (Object[] check : checks) {
            click(register, R.id.tv_register);
            EditText marked = register.findViewById((int) check[0]);
            assertEquals(check[2], marked.getError().toString());
            type(register, (int) check[0], (String) check[1]);
        }
        click(register, R.id.tv_register);
        // With every field filled, the unchecked treaty box is reported by a toast rather than a
        // field error.
        assertEquals("请阅读并同意条款", ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.ck_treaty)).setChecked(true);
        click(register, R.id.tv_register);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Requesting a code disables the button and shows a countdown until the server confirms it
        // was sent.
        click(register, R.id.tv_code);
        TextView codeButton = register.findViewById(R.id.tv_code);
        assertFalse(codeButton.isEnabled());
        assertTrue(codeButton.getText().toString().endsWith("秒后重新获取"));
        waitUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        // smsCode reads the code the stub server sent to this phone, which the server then
        // accepts.
        type(register, R.id.et_code, smsCode(phone));
        click(register, R.id.tv_register);
        waitUntil(() -> "注册成功，即将跳转登录页面…".equals(ShadowToast.getTextOfLatestToast()));
        // Advancing two seconds lets the delayed return to the login screen run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(register.isFinishing());
        next(register, LoginActivity.class);

        assertTrue(logIn(name, "pw1", false).isFinishing());
        assertEquals("1", sp().getString("cl_role"));
        // The server's users table now holds the new account with its contact name.
        assertTrue(Server.table("users").stream().anyMatch(user -> name.equals(user.get("cl_name")) && "王五".equals(user.get("cl_qiyelianxiren"))));
    }

    @Test
    public void resetTheForgottenPasswordThenLogIn() {
        LoginActivity login = agreedLogin();
        click(login, R.id.tv_forgetpwd);
        ForgetMActivity forget = next(login, ForgetMActivity.class);
        assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.tv_title)).getText().toString());
        // Account 1's phone receives the reset code. Its name with the new password then logs in
        // as the same user_id.
        Map<String, Object> user = account("1");
        String phone = (String) user.get("cl_phone");
        type(forget, R.id.et_call_phone_number, phone);
        click(forget, R.id.tv_code);
        waitUntil(() -> "已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(forget, R.id.et_code, smsCode(phone));
        type(forget, R.id.et_new_password, "newpass");
        type(forget, R.id.et_again_new_password, "newpass");
        click(forget, R.id.tv_sure);
        waitUntil(forget::isFinishing);
        next(forget, LoginActivity.class);

        assertTrue(logIn((String) user.get("cl_name"), "newpass", false).isFinishing());
        assertEquals(user.get("user_id"), sp().getString("user_id"));
    }
}
