/*
 * Drives the certification screens under Robolectric against the stub server's user record.
 * certify logs a role in and resets one status field, then walks from a row of MyAEOActivity
 * through a profile form and a photo upload screen. It then checks the stored fields, the uploaded
 * bytes and the mark shown after returning. The two looping tests run that path for the personal
 * and enterprise kinds with roles "1" and "2". The last test checks the order of each form's
 * refusals and the icon that two status values give. address must run on a form that already
 * exists, since it clicks the form's address row and feeds a result back into it.
 */
package com.valdedex.cailiaoyuan.menu.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.my.activity.BuyerFillInActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.BuyerPersonalAeoActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyAEOActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.SupplierErpAeoActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.SupplierFillInActivity;
import com.valdedex.cailiaoyuan.menu.publish.activity.AddressActivity;
import com.valdedex.cailiaoyuan.menu.publish.bean.AddressBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

public class CertificationTest extends MyTest {

    /** Asks the form for an address: AddressActivity opens (location granted) and hands one back. */
    private static void address(Activity form) {
        // Both location permissions are granted on the application shadow before the click, so the
        // form takes its path through AddressActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(form, R.id.rl_address);
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
        AddressBean place = new AddressBean();
        place.address = "北京市朝阳区建国门外大街1号";
        place.longitude = "116.458";
        place.latitude = "39.909";
        place.cityCode = "110105";
        // The bean comes back under the "AddressBean" extra with request code 999; the form must
        // copy place.address into et_address, as checked next.
        shadowOf(form).receiveResult(intent, 999, new Intent().putExtra("AddressBean", place));
        assertEquals(place.address, text(form, R.id.et_address));
    }

    /**
     * A new user of the role, with no certification of that kind, opens it in MyAEOActivity, fills
     * in the company profile, sends three photos, and comes back to that MyAEOActivity, "under review".
     */
    private static void certify(String role, int row, Class<? extends Activity> form, int formNext,
                                Class<? extends Activity> papers, int papersNext, String state, int mark, String... files) throws IOException {
        // logIn returns the stub server's record for the new user; set and get below write and
        // read its fields directly.
        Map<String, Object> user = logIn(role);
        set(user, state, "0");
        // The screen is built through a controller rather than start, so it can be paused and
        // stopped while the form is on top, and restarted at the end as a return.
        ActivityController<MyAEOActivity> screen = Robolectric.buildActivity(MyAEOActivity.class).setup();
        MyAEOActivity aeo = screen.get();
        // With the status field just set to "0" the mark must be hidden; waiting for GONE also
        // means the status answer arrived before the row is clicked.
        waitUntil(() -> aeo.findViewById(mark).getVisibility() == View.GONE);
        click(aeo, row);
        Activity profile = next(aeo, form);
        // Pausing and stopping mimics the screen going behind the form; the later
        // restart().resume() then replays coming back to it.
        screen.pause().stop();
        type(profile, R.id.ed_username, "刘联系");
        type(profile, R.id.et_company_name, "联系建材有限公司" + role);
        type(profile, R.id.et_mail, "liu@example.com");
        type(profile, R.id.et_main_business, "钢材、水泥");
        address(profile);
        click(profile, formNext);
        // A started activity is the sign that the profile save was answered; only then are the
        // server fields read.
        waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        // The company name carries the role, so the two loop passes write distinct names to their
        // separate users.
        assertEquals("联系建材有限公司" + role, get(user, "cl_qiyeming"));
        assertEquals("116.458", get(user, "cl_qiyedizhi_x"));
        assertEquals("钢材、水泥", get(user, "cl_jingyingfanwei"));
        Activity upload = next(profile, papers);
        // pickPhoto returns the file it fed into each image slot; the files are kept in slot order
        // to line up with files[i].
        File[] photos = {pickPhoto(upload, R.id.img_id_front), pickPhoto(upload, R.id.img_id_back), pickPhoto(upload, R.id.img_group)};
        click(upload, papersNext);
        // The upload screen finishing marks the end of the submission, so the toast and stored
        // photos are checked only after it.
        waitUntil(upload::isFinishing);
        assertTrue(toast("提交成功，请等待审核"));
        for (int i = 0; i < 3; i++) {
            // files names the user fields holding each photo in the same order as photos; served
            // gives back the stored bytes for a byte-for-byte comparison.
            assertArrayEquals(Files.readAllBytes(photos[i].toPath()), served(get(user, files[i])));
        }
        assertEquals(MyAEOActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        screen.restart().resume();
        // After the return the mark must be visible and show icon_62, where before it was hidden.
        waitUntil(() -> aeo.findViewById(mark).getVisibility() == View.VISIBLE && icon(aeo, mark) == R.mipmap.icon_62);
    }

    @Test
    public void personalForBothRoles() throws IOException {
        // Each role runs the whole flow with its own freshly logged-in user.
        for (String role : new String[]{"1", "2"}) {
            certify(role, R.id.layout_personal, BuyerFillInActivity.class, R.id.tv_next_step, BuyerPersonalAeoActivity.class,
                    R.id.bt_next_step, "cl_p_status", R.id.img_p_aeo, "cl_sfz_z", "cl_sfz_f", "cl_sfz_s");
        }
    }

    @Test
    public void enterpriseForBothRoles() throws IOException {
        for (String role : new String[]{"1", "2"}) {
            certify(role, R.id.layout_enterprise, SupplierFillInActivity.class, R.id.tv_next, SupplierErpAeoActivity.class,
                    R.id.tv_next, "cl_q_status", R.id.img_q_aeo, "cl_mingpian", "cl_weituoshu", "cl_renmingshu");
        }
    }

    /** Clicks the button and expects the message, and no next screen. */
    private static void refused(Activity activity, int button, String message) {
        click(activity, button);
        assertTrue(message, toast(message));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aMissingFieldOrPhotoIsNamedAndEachStateHasItsMark() throws IOException {
        Map<String, Object> user = logIn("2");
        set(user, "cl_p_status", "3", "cl_q_status", "2");
        // With cl_p_status "3" and cl_q_status "2", the personal mark must become icon_64 and the
        // enterprise mark icon_63.
        MyAEOActivity aeo = start(MyAEOActivity.class);
        waitUntil(() -> icon(aeo, R.id.img_p_aeo) == R.mipmap.icon_64);
        assertEquals(R.mipmap.icon_63, icon(aeo, R.id.img_q_aeo));

        // Each refusal fixes the order of the form's checks: name, then address, then main
        // materials; filling one field moves the message to the next.
        BuyerFillInActivity person = start(BuyerFillInActivity.class);
        refused(person, R.id.tv_next_step, "姓名不能为空");
        type(person, R.id.ed_username, "刘联系");
        refused(person, R.id.tv_next_step, "地址不能为空");
        address(person);
        refused(person, R.id.tv_next_step, "主营材料不能为空");
        SupplierFillInActivity company = start(SupplierFillInActivity.class);
        refused(company, R.id.tv_next, "公司名称不能为空");

        // The personal upload asks for the front ID photo first; once it is picked, it asks for
        // the back.
        BuyerPersonalAeoActivity id = start(BuyerPersonalAeoActivity.class);
        refused(id, R.id.bt_next_step, "请上传身份证正面");
        pickPhoto(id, R.id.img_id_front);
        refused(id, R.id.bt_next_step, "请上传身份证反面");
        SupplierErpAeoActivity papers = start(SupplierErpAeoActivity.class);
        refused(papers, R.id.tv_next, "请上传名片");
        // None of the refused steps may change the stored enterprise status.
        assertEquals("2", get(user, "cl_q_status"));
    }
}
