/*
 * Checks a supplier's personal data screen, opened from tab 4's header. The screen fills its
 * fields from the server, saves edits and a picked avatar back to the server row and reloads the
 * name, which tab 4 then shows on return. A second test stores a stale token and expects a toast
 * and a start of LoginActivity.
 */
package com.valdedex.cailiaoyuan.menu.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.my.activity.PersonalDataActivity;
import com.valdedex.cailiaoyuan.menu.my.fragment.MySupplierFragment;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class PersonalDataTest extends MyTest {

    @Test
    public void editAndAvatarAreSavedAndReloaded() throws IOException {
        Map<String, Object> user = logIn("2");
        // A controller is used instead of start so main can be paused, stopped, restarted and
        // resumed around the child screen, as in real navigation.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((BottomNavigationView) main.get().findViewById(R.id.bnve)).setSelectedItemId(4);
        idle();
        View tab = main.get().getSupportFragmentManager().findFragmentByTag(MySupplierFragment.class.getName()).requireView();
        tab.findViewById(R.id.layout_head).performClick();
        main.pause().stop();
        PersonalDataActivity data = next(main.get(), PersonalDataActivity.class);
        // Waiting on a value only the server supplies confirms the load finished before the fields
        // are read.
        waitUntil(() -> text(data, R.id.ed_supply_type).equals("水泥"));
        assertEquals(user.get("cl_name") + " 天津 恒达建材", text(data, R.id.tv_username) + " "
                + text(data, R.id.et_choose_address) + " " + text(data, R.id.et_corporate_name));
        // The role-2 user opens with the supplier radio button checked.
        assertTrue(((RadioButton) data.findViewById(R.id.rb_supplier)).isChecked());

        type(data, R.id.ed_supply_type, "钢材");
        type(data, R.id.et_choose_address, "河北");
        type(data, R.id.et_corporate_name, "宏图建材");
        File avatar = pickPhoto(data, R.id.img_head);
        set(user, "cl_name", "新名字");
        // The name was changed only on the server just before saving, so seeing it afterwards
        // shows the screen reloaded from the server.
        click(data, R.id.btn_save);
        waitUntil(() -> toast("修改成功") && text(data, R.id.tv_username).equals("新名字"));
        assertEquals("钢材 河北 宏图建材", text(data, R.id.ed_supply_type) + " " + text(data, R.id.et_choose_address)
                + " " + text(data, R.id.et_corporate_name));
        assertEquals("钢材 河北 宏图建材", get(user, "cl_gyzhonglei") + " " + get(user, "cl_diqu") + " " + get(user, "cl_q_m"));
        // The uploaded avatar is fetched back by the file name stored in logo and must match the
        // picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(avatar.toPath()), served(get(user, "logo")));

        data.finish();
        // Returning to main lets tab 4 refresh; the header view captured before the child screen
        // must show the new name.
        main.restart().resume();
        waitUntil(() -> ((TextView) tab.findViewById(R.id.tv_username)).getText().toString().equals("新名字"));
    }

    @Test
    public void aStaleSessionIsSentToTheLogin() {
        logIn("1");
        // The token is replaced after logging in, so the screen starts with a stale session.
        sp().savaString("token", "stale");
        PersonalDataActivity data = start(PersonalDataActivity.class);
        waitUntil(() -> toast("登陆失效"));
        Intent login = shadowOf(data).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
