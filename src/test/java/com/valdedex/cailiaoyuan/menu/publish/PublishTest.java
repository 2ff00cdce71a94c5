/*
 * Drives the publish flows against the stub server. A buyer publishes a purchase request using a
 * specs sub-screen, an address search and photos, and a supplier publishes a supply post. The
 * tests then check the stored post, its spec rows, the uploaded files and both roles' lists.
 * Places shadows Geocoder so address searches answer from PLACES, pick answers the gallery intent
 * with new temp files, and returnResult hands a finished child's result to its parent. Further
 * tests cover the daily publish count, the spec list's JSON round trip, the form page being
 * emptied after a publish, the search's own messages and the nine-photo grid.
 */
package com.valdedex.cailiaoyuan.menu.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luck.picture.lib.PictureExternalPreviewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.tamsiree.rxui.view.dialog.RxDialogDate;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;
import com.valdedex.cailiaoyuan.AppTest;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.fragment.BiddinginfoFragment;
import com.valdedex.cailiaoyuan.menu.biddinginfo.fragment.BuyerInfoFragment;
import com.valdedex.cailiaoyuan.menu.publish.activity.AddressActivity;
import com.valdedex.cailiaoyuan.menu.publish.activity.BuyerDetailedListActivity;
import com.valdedex.cailiaoyuan.menu.publish.activity.PublishBuyerActivity;
import com.valdedex.cailiaoyuan.menu.publish.activity.PublishFriendActivity;
import com.valdedex.cailiaoyuan.menu.publish.bean.AddressBean;
import com.valdedex.cailiaoyuan.menu.publish.fragment.PublishBuyerFragment;
import com.valdedex.cailiaoyuan.menu.publish.fragment.PublishBuyerListFragment;
import com.valdedex.cailiaoyuan.menu.publish.fragment.PublishFriendListFragment;
import com.valdedex.cailiaoyuan.net.UrlPoints;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Json;
import stubserver.Server;

/**
 * The shadow is active for every test here, so each AddressActivity search goes through Places.
 */
@Config(shadows = PublishTest.Places.class)
public class PublishTest extends AppTest {

    /** What the Geocoder finds here: name, address line, longitude, latitude, postal code. */
    private static final String[][] PLACES = {
            {"国贸大厦", "北京市朝阳区建国门外大街1号", "116.458", "39.909", "100004"},
            {"国贸商城", "北京市朝阳区建国门外大街1号", "116.46", "39.91", "100004"},
            {"天津站", "天津市河北区新纬路1号", "117.21", "39.136", "300010"}};

    /** Android's Geocoder, answering from PLACES the names that hold the keyword. */
    @Implements(Geocoder.class)
    public static class Places {
        /**
         * Matches by substring of the place name in table order: "国贸" gives the first two places,
         * "天津" only the third, "上海" none.
         */
        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener listener) {
            List<Address> found = new ArrayList<>();
            for (String[] place : PLACES) {
                // The size check caps the result at max; a max of 1 with "国贸" yields only 国贸大厦.
                if (place[0].contains(name) && found.size() < max) {
                    Address address = new Address(Locale.CHINA);
                    address.setFeatureName(place[0]);
                    address.setAddressLine(0, place[1]);
                    // Longitude and latitude are parsed from the strings and come back on the post
                    // as dizhi_x and dizhi_y; the postal code comes back as adcode.
                    address.setLongitude(Double.parseDouble(place[2]));
                    address.setLatitude(Double.parseDouble(place[3]));
                    address.setPostalCode(place[4]);
                    found.add(address);
                }
            }
            // The listener is called at once on the caller's thread, also with an empty list,
            // after which the screen toasts that nothing was found.
            listener.onGeocode(found);
        }
    }

    /** The publish tab of the main screen, opened with the centre button, its list shown empty, and its publish entry. */
    private static <T extends Activity> T openPublish(ActivityController<MainActivity> main, Class<? extends Fragment> tab, Class<T> screen) {
        // The centre button shows the role's publish tab; a new user has no posts, so its list
        // must be empty once the adapter is set.
        click(main.get(), R.id.fab);
        Fragment fragment = main.get().getSupportFragmentManager().findFragmentByTag(tab.getName());
        assertTrue(fragment.isVisible());
        assertEquals(0, list(main.get(), tab, 0).getAdapter().getItemCount());
        fragment.requireView().findViewById(R.id.tv_publish).performClick();
        // Main is paused and stopped as real navigation would do, so a later restart and resume
        // make the tab reload its list.
        main.pause().stop();
        return next(main.get(), screen);
    }

    /** The list of the tab in the main screen, once it holds at least that many rows. */
    private static RecyclerView list(MainActivity main, Class<? extends Fragment> tab, int rows) {
        RecyclerView list = main.getSupportFragmentManager().findFragmentByTag(tab.getName()).requireView().findViewById(R.id.recyclerView);
        // Waits for the adapter as well as the count; a rows value of 0 only waits for the
        // adapter.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= rows);
        return list;
    }

    /** The list of tab 1 (newest first) in the main screen of a new user of the role, once it holds that many rows. */
    private static RecyclerView hall(String role, Class<? extends Fragment> tab, int rows) {
        // Logs in the role in a new main screen, where item id 1 is tab 1.
        logIn(role);
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bnve)).setSelectedItemId(1);
        idle();
        return list(main, tab, rows);
    }

    /** Hands what the finished child screen set as its result to the screen that started it. */
    private static void returnResult(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        // The shadow finds the request code by the intent the parent started, which is the child's
        // own intent, and delivers the child's result code and result intent.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // idle runs what onActivityResult posts before the caller reads the form.
        idle();
    }

    private static RecyclerView.ViewHolder row(Activity activity, int recyclerId, int position) {
        return row((RecyclerView) activity.findViewById(recyclerId), position);
    }

    private static RecyclerView.ViewHolder row(RecyclerView recycler, int position) {
        // Measuring with unspecified specs and laying out at 1000 by 5000 binds the rows; without
        // a layout, findViewHolderForAdapterPosition returns null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 5000);
        return recycler.findViewHolderForAdapterPosition(position);
    }

    /** Searches the keyword in AddressActivity, opened from the view, and picks the row. */
    private static AddressBean place(Activity from, int viewId, String keyword, int pick) {
        // Granted before the click, so any location check the address screen makes on start
        // already sees both permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(from, viewId);
        AddressActivity address = next(from, AddressActivity.class);
        type(address, R.id.ed_keyword, keyword);
        click(address, R.id.tv_search);
        // Positions follow Places' table order among the matches: "国贸" with pick 1 chooses 国贸商城.
        row(address, R.id.recyclerView, pick).itemView.performClick();
        returnResult(from, address);
        // The bean is read from the child's shadow, where it remains after returnResult.
        return (AddressBean) shadowOf(address).getResultIntent().getSerializableExtra("AddressBean");
    }

    /**
     * Time of the last selector click in milliseconds, shared by all tests; at 0 the first click
     * never waits.
     */
    private static long lastSelector;

    /** Clicks the view that opens PictureSelector, which opens nothing within 800 ms of its last opening. */
    private static void selectorClick(View view) {
        // 810 leaves 10 ms over the 800 ms guard; a last click 500 ms ago gives a wait of 310 ms.
        long wait = lastSelector + 810 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of clicking early.
                throw new AssertionError(e);
            }
        }
        view.performClick();
        lastSelector = System.currentTimeMillis();
    }

    /** Taps the grid's add cell and answers the gallery it opens with new photo files; their paths. */
    private static List<String> pick(Activity activity, int gridId, int count) throws IOException {
        RecyclerView grid = activity.findViewById(gridId);
        // While the grid holds fewer than nine photos, its last item is the add cell.
        selectorClick(row(activity, gridId, grid.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.img_plot));
        // Robolectric records the started gallery intent without running it, so the intent is
        // taken from the shadow and answered by hand.
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.getComponent().getClassName());
        List<LocalMedia> media = new ArrayList<>();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each file holds its own name, so no two photos share bytes and assertServed can tell
            // them apart by order.
            File file = File.createTempFile("photo", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            Files.write(file.toPath(), ("photo " + file.getName()).getBytes(StandardCharsets.UTF_8));
            LocalMedia picked = new LocalMedia();
            picked.setPath(file.getPath());
            // Both the plain and the Android Q path point at the temp file, so either one read
            // gives the same bytes.
            picked.setAndroidQToPath(file.getPath());
            media.add(picked);
            paths.add(file.getPath());
        }
        // putIntentResult builds the selector's result intent, delivered as RESULT_OK to the
        // intent the tap started.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(media));
        idle();
        return paths;
    }

    private static List<Map<String, Object>> postsOf(Object userId) {
        // Uses the Server.class lock, the same monitor the tests hold when they change server
        // rows; the maps added are the live rows.
        synchronized (Server.class) {
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Map<String, Object> post : Server.table("posts")) {
                // userId.equals needs a non-null id of the same type as the stored one.
                if (userId.equals(post.get("user_id"))) {
                    posts.add(post);
                }
            }
            return posts;
        }
    }

    /** The stored file, as the server serves it back. */
    private static byte[] served(String name) throws IOException {
        // Reads the whole response body from the stub server's image URL for the stored name.
        try (InputStream in = new URL(UrlPoints.IMAGE + name).openStream()) {
            return in.readAllBytes();
        }
    }

    private static void assertServed(String storedNames, List<String> paths) throws IOException {
        // The post stores its file names comma-joined in upload order, and the i-th name must
        // serve the bytes of the i-th picked file. An empty string splits into one empty name, so
        // every call here passes at least one path.
        String[] names = storedNames.split(",");
        assertEquals(paths.size(), names.length);
        for (int i = 0; i < names.length; i++) {
            assertArrayEquals(Files.readAllBytes(new File(paths.get(i)).toPath()), served(names[i]));
        }
    }

    private static void clickForToast(Activity activity, int id, String toast) {
        // Clearing first keeps a toast with the same text from an earlier click from satisfying
        // the wait.
        ShadowToast.reset();
        click(activity, id);
        waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void buyerPublishesAPurchaseRequestWithSpecsPlaceDateAndPhotos() throws IOException {
        Map<String, Object> user = logIn("1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PublishBuyerActivity form = openPublish(main, PublishBuyerListFragment.class, PublishBuyerActivity.class);
        assertEquals("发布", text(form, R.id.tv_title));

        // each required field, in the order the form checks them, with what it says while empty
        Object[][] fields = {
                {R.id.ed_material, "钢筋采购", "标题不能为空"},
                {R.id.ed_material_name, "螺纹钢", "材料名不能为空"},
                {R.id.ed_material_type, "钢材", "材料品类不能为空"}};
        // Each click reports the first empty field as an error on it; filling that field moves the
        // next click on to the next field.
        for (Object[] field : fields) {
            click(form, R.id.bt_publish);
            assertEquals(field[2], ((EditText) form.findViewById((int) field[0])).getError().toString());
            type(form, (int) field[0], (String) field[1]);
        }
        // With the three texts set, missing specs are reported by a toast, not a field error.
        clickForToast(form, R.id.bt_publish, "材料规格不能为空");

        click(form, R.id.layout_material_specs);
        BuyerDetailedListActivity specs = next(form, BuyerDetailedListActivity.class);
        // Row i gets spec HRB400 Φ(12 + 4i), price 20 + i and unit 吨, so row 1 is Φ16 at 21.
        for (int i = 0; i < 2; i++) {
            click(specs, R.id.tv_add);
            RecyclerView.ViewHolder row = row(specs, R.id.recyclerView, i);
            ((EditText) row.itemView.findViewById(R.id.ed_goods_specs)).setText("HRB400 Φ" + (12 + i * 4));
            ((EditText) row.itemView.findViewById(R.id.ed_goods_price)).setText(String.valueOf(20 + i));
            ((EditText) row.itemView.findViewById(R.id.ed_goods_unit)).setText("吨");
        }
        click(specs, R.id.bt_sure);
        returnResult(form, specs);
        // Rows come back joined by \r\n, with names in the left column and prices in the centre
        // one.
        assertEquals("HRB400 Φ12\r\nHRB400 Φ16", text(form, R.id.tv_material_specs_left));
        assertEquals("20\r\n21", text(form, R.id.tv_material_specs_center));
        clickForToast(form, R.id.bt_publish, "详细地址不能为空");

        // Pick 1 of "国贸" is 国贸商城, whose 116.46, 39.91 and 100004 are checked on the post below.
        AddressBean place = place(form, R.id.layout_material_full_address, "国贸", 1);
        assertEquals("北京市朝阳区建国门外大街1号", text(form, R.id.ed_material_full_address));

        click(form, R.id.img_material_time);
        RxDialogDate date = (RxDialogDate) ShadowDialog.getLatestDialog();
        // Confirming the date dialog unchanged writes today's date, with the month made 1-based
        // and no part zero-padded.
        date.getSureView().performClick();
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH),
                text(form, R.id.ed_material_time));
        assertFalse(date.isShowing());

        type(form, R.id.ed_select_type, "建筑钢材");
        type(form, R.id.ed_material_brand, "沙钢");
        type(form, R.id.ed_material_remarks, "含运费");
        // Two goods photos go to cl_sample and one sample photo to cl_annex, as checked below.
        List<String> goods = pick(form, R.id.recycler_buyer_up_goods, 2);
        List<String> samples = pick(form, R.id.recycler_buyer_up_sample, 1);
        clickForToast(form, R.id.bt_publish, "发布成功");
        // Advances the main looper 1.5 s so the form's delayed finish runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(form.isFinishing());

        List<Map<String, Object>> posts = postsOf(user.get("user_id"));
        // The buyer has exactly the one post just published.
        assertEquals(1, posts.size());
        Map<String, Object> post = posts.get(0);
        // canshuzhibiao is expected empty, and yjtime must equal the date the form shows.
        String[][] expected = {{"publishtype", "1"}, {"state", "0"}, {"cailiaodalei", "钢筋采购"}, {"cailiaofenlei", "建筑钢材"},
                {"cailiaopinlei", "钢材"}, {"cailiaoming", "螺纹钢"}, {"cailiaopinpai", "沙钢"}, {"beizhu", "含运费"},
                {"dizhi", "北京市朝阳区建国门外大街1号"}, {"dizhi_x", "116.46"}, {"dizhi_y", "39.91"}, {"adcode", "100004"},
                {"yjtime", text(form, R.id.ed_material_time)}, {"canshuzhibiao", ""}};
        for (String[] field : expected) {
            // The field name serves as the failure message.
            assertEquals(field[0], field[1], post.get(field[0]));
        }
        // The returned bean's key is the picked place's feature name.
        assertEquals("国贸商城", place.key);
        assertServed((String) post.get("cl_sample"), goods);
        assertServed((String) post.get("cl_annex"), samples);
        synchronized (Server.class) {
            List<String> rows = new ArrayList<>();
            for (Map<String, Object> spec : Server.table("specs")) {
                // Spec rows belong to the post through a cl_sp_gy_id equal to its zb_id, and they
                // stay in the order they were entered.
                if (post.get("zb_id").equals(spec.get("cl_sp_gy_id"))) {
                    rows.add(spec.get("cl_sp_name") + "/" + spec.get("cl_sp_number") + "/" + spec.get("cl_sp_company"));
                }
            }
            assertEquals(List.of("HRB400 Φ12/20/吨", "HRB400 Φ16/21/吨"), rows);
        }

        // back on the tab, the request is in the buyer's own list, and first in a supplier's tab 1
        main.restart().resume();
        // Restarting main lets the buyer's list reload; a supplier logged in afterwards sees the
        // request first in tab 1.
        RecyclerView own = list(main.get(), PublishBuyerListFragment.class, 1);
        assertEquals(1, own.getAdapter().getItemCount());
        assertEquals("钢筋采购", text(own, 0, R.id.tv_title));
        assertEquals("钢筋采购", text(hall("2", BiddinginfoFragment.class, 1), 0, R.id.tv_title));
    }

    @Test
    public void supplierPublishesASupplyPostWithPlaceAndPhotos() throws IOException {
        Map<String, Object> user = logIn("2");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PublishFriendActivity form = openPublish(main, PublishFriendListFragment.class, PublishFriendActivity.class);
        // Content is checked first, then location.
        clickForToast(form, R.id.bt_publish, "内容不能为空");
        type(form, R.id.ed_content, "现货供应P.O 42.5水泥");
        clickForToast(form, R.id.bt_publish, "所在位置不能为空");
        type(form, R.id.ed_remarks, "量大从优");
        // Pick 0 of "天津" is 天津站, at 117.21, 39.136 with postal code 300010.
        place(form, R.id.layout_location, "天津", 0);
        assertEquals("天津市河北区新纬路1号", text(form, R.id.tv_location));
        List<String> photos = pick(form, R.id.mRecyclerView, 3);

        clickForToast(form, R.id.bt_publish, "发布成功");
        // After the publish, the stored ci reads "2", as does the server row's ci checked below.
        assertEquals("2", sp().getString("ci"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(form.isFinishing());

        Map<String, Object> post = postsOf(user.get("user_id")).get(0);
        // A supply post stores an empty material name and an empty annex; its three photos go to
        // cl_sample.
        String[][] expected = {{"publishtype", "2"}, {"cailiaodalei", "现货供应P.O 42.5水泥"}, {"beizhu", "量大从优"},
                {"dizhi", "天津市河北区新纬路1号"}, {"dizhi_x", "117.21"}, {"dizhi_y", "39.136"}, {"adcode", "300010"},
                {"cailiaoming", ""}, {"cl_annex", ""}};
        for (String[] field : expected) {
            assertEquals(field[0], field[1], post.get(field[0]));
        }
        assertServed((String) post.get("cl_sample"), photos);
        synchronized (Server.class) {
            assertEquals("2", user.get("ci"));
        }

        // back on the tab, the post is in the supplier's own list; one published meanwhile shows when the
        // centre button is pressed on the tab, and one more when the tab comes back
        main.restart().resume();
        assertEquals("现货供应P.O 42.5水泥", text(list(main.get(), PublishFriendListFragment.class, 1), 0, R.id.tv_content));
        // post creates a post on the server only; its content is "发布 " followed by the returned
        // value.
        String pressed = post(user, "2");
        // Pressing the centre button while the tab is shown reloads the list, with the new post
        // first.
        click(main.get(), R.id.fab);
        assertEquals("发布 " + pressed, text(list(main.get(), PublishFriendListFragment.class, 2), 0, R.id.tv_content));
        String zb = post(user, "2");
        BottomNavigationView tabs = main.get().findViewById(R.id.bnve);
        // Leaving for item 0 and coming back to item 2 reloads the list again, now with three
        // rows.
        tabs.setSelectedItemId(0);
        tabs.setSelectedItemId(2);
        idle();
        assertEquals("发布 " + zb, text(list(main.get(), PublishFriendListFragment.class, 3), 0, R.id.tv_content));
        // A buyer's tab 1 lists newest first: the last server post is at 0 and the form's post at
        // 2.
        RecyclerView hall = hall("1", BuyerInfoFragment.class, 3);
        assertEquals("发布 " + zb, text(hall, 0, R.id.tv_content));
        // Scrolled first, so row 2 is bound before it is read.
        hall.scrollToPosition(2);
        assertEquals("现货供应P.O 42.5水泥", text(hall, 2, R.id.tv_content));
    }

    @Test
    public void theDailyCountStopsASupplierBelowLevelThree() {
        Map<String, Object> user = logIn("2");
        // Started directly, since the count checks below only need content and a place.
        PublishFriendActivity form = start(PublishFriendActivity.class);
        type(form, R.id.ed_content, "钢管");
        place(form, R.id.layout_location, "天津", 0);

        // used up as the app knows it: it says so and sends nothing
        sp().savaString("ci", "0");
        // With a stored ci of "0" the app refuses by itself, giving a toast and no dialog; both
        // are reset so the checks see only this click.
        ShadowDialog.reset();
        ShadowToast.reset();
        click(form, R.id.bt_publish);
        assertEquals("今天的发布次数已用完", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // used up on the server only (the app's count is from the last login): the server refuses
        synchronized (Server.class) {
            user.put("ci", "0");
        }
        // The app's ci is 1 but the server row's is 0, so the loading dialog shows and the
        // server's refusal comes back as the same toast.
        sp().savaString("ci", "1");
        clickForToast(form, R.id.bt_publish, "今天的发布次数已用完");
        assertTrue(ShadowDialog.getLatestDialog() instanceof RxDialogShapeLoading);
        assertFalse(form.isFinishing());
        assertTrue(postsOf(user.get("user_id")).isEmpty());

        // a new day gives the count back
        synchronized (Server.class) {
            // A ci_day in the past makes the server give the count back, so the publish succeeds
            // and the app stores ci "2".
            user.put("ci_day", "2000-01-01");
        }
        clickForToast(form, R.id.bt_publish, "发布成功");
        assertEquals("2", sp().getString("ci"));

        // level 3 publishes without a count
        synchronized (Server.class) {
            user.put("cl_dengji", "3");
        }
        // At level "3" on both the server and the app, the publish still goes through with the
        // app's ci at 0, and ci reads "2" again, for two posts in all.
        sp().savaString("cl_dengji", "3");
        sp().savaString("ci", "0");
        clickForToast(form, R.id.bt_publish, "发布成功");
        assertEquals("2", sp().getString("ci"));
        assertEquals(2, postsOf(user.get("user_id")).size());
    }

    @Test
    public void theSpecListComesBackAsJsonAndAnEmptyOneClearsTheSpecs() {
        logIn("1");
        PublishBuyerActivity form = start(PublishBuyerActivity.class);
        click(form, R.id.layout_material_specs);
        BuyerDetailedListActivity specs = next(form, BuyerDetailedListActivity.class);
        // The first opening passes an empty string as json, not null.
        assertEquals("", specs.getIntent().getStringExtra("json"));
        String[][] rows = {{"A", "1", "吨"}, {"B", "2", "米"}, {"C", "3", "根"}};
        for (int i = 0; i < rows.length; i++) {
            click(specs, R.id.tv_add);
            int[] ids = {R.id.ed_goods_specs, R.id.ed_goods_price, R.id.ed_goods_unit};
            for (int j = 0; j < 3; j++) {
                ((EditText) row(specs, R.id.recyclerView, i).itemView.findViewById(ids[j])).setText(rows[i][j]);
            }
        }
        click(specs, R.id.bt_sure);
        returnResult(form, specs);
        assertEquals("A\r\nB\r\nC", text(form, R.id.tv_material_specs_left));

        // again: the rows come back in; the first removed, a new one added shows empty and takes what is typed
        click(form, R.id.layout_material_specs);
        specs = next(form, BuyerDetailedListActivity.class);
        // When reopened, the rows come back in from the form's json, and row 1 is B.
        assertEquals("B", ((EditText) row(specs, R.id.recyclerView, 1).itemView.findViewById(R.id.ed_goods_specs)).getText().toString());
        // Removing row 0 drops A, so the added row sits at position 2 and must not show a recycled
        // value.
        row(specs, R.id.recyclerView, 0).itemView.findViewById(R.id.img_cut).performClick();
        click(specs, R.id.tv_add);
        EditText added = row(specs, R.id.recyclerView, 2).itemView.findViewById(R.id.ed_goods_specs);
        assertEquals("", added.getText().toString());
        added.setText("D");
        click(specs, R.id.bt_sure);
        assertEquals(List.of("B", "C", "D"), names(shadowOf(specs).getResultIntent().getStringExtra("json")));
        returnResult(form, specs);
        // D has no price, so the centre column reads 2, 3 and an empty last entry: "2\r\n3\r\n".
        assertEquals("2\r\n3\r\n", text(form, R.id.tv_material_specs_center));

        // a long list scrolled: rows shown again in other cells keep their own values
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < 30; i++) {
            // Thirty objects with only cl_sp_name, R0 to R29:
            // [{"cl_sp_name":"R0"},{"cl_sp_name":"R1"},...].
            json.append(i == 0 ? "" : ",").append("{\"cl_sp_name\":\"R").append(i).append("\"}");
        }
        // Started on its own, so its result never reaches the form, which keeps B, C and D.
        specs = start(BuyerDetailedListActivity.class, new Intent(form, BuyerDetailedListActivity.class).putExtra("json", json + "]"));
        RecyclerView list = specs.findViewById(R.id.recyclerView);
        // Scrolling a 400 px viewport to the end and back makes cells recycle, and each row must
        // keep its own name when rebound.
        for (int position : new int[]{29, 0}) {
            list.scrollToPosition(position);
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 400);
        }
        click(specs, R.id.bt_sure);
        List<String> names = names(shadowOf(specs).getResultIntent().getStringExtra("json"));
        for (int i = 0; i < 30; i++) {
            assertEquals("R" + i, names.get(i));
        }

        // back without confirming keeps the rows
        click(form, R.id.layout_material_specs);
        specs = next(form, BuyerDetailedListActivity.class);
        click(specs, R.id.iv_back);
        // iv_back finishes the child, and the form still shows the last confirmed rows B, C and D.
        returnResult(form, specs);
        assertEquals("B\r\nC\r\nD", text(form, R.id.tv_material_specs_left));

        // all removed: "[]" comes back and the form has no specs again
        click(form, R.id.layout_material_specs);
        specs = next(form, BuyerDetailedListActivity.class);
        for (int i = 0; i < 3; i++) {
            // Each removal shifts the next row to position 0.
            row(specs, R.id.recyclerView, 0).itemView.findViewById(R.id.img_cut).performClick();
        }
        click(specs, R.id.bt_sure);
        // With every row removed, the result json is "[]", not an empty string.
        assertEquals("[]", shadowOf(specs).getResultIntent().getStringExtra("json"));
        returnResult(form, specs);
        assertEquals("", text(form, R.id.tv_material_specs_left));
        type(form, R.id.ed_material, "a");
        type(form, R.id.ed_material_name, "b");
        type(form, R.id.ed_material_type, "c");
        // The address is still empty, yet specs are reported first: an empty spec list counts as
        // none.
        clickForToast(form, R.id.bt_publish, "材料规格不能为空");
    }

    /** The purchase form as a page (PublishBuyerFragment) is emptied after a publish: the next one asks for specs again. */
    @Test
    public void theFormPageAsksForSpecsAgainAfterAPublish() {
        logIn("1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the page at once, so its views can be found on the host right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PublishBuyerFragment()).commitNow();
        // Round one adds a spec and publishes; round two fills everything but the specs, so the
        // specs toast shows the page cleared them.
        for (String toast : new String[]{"发布成功", "材料规格不能为空"}) {
            type(host, R.id.ed_material, "钢筋采购");
            type(host, R.id.ed_material_name, "螺纹钢");
            type(host, R.id.ed_material_type, "钢材");
            place(host, R.id.layout_material_full_address, "国贸", 0);
            if (toast.equals("发布成功")) {
                click(host, R.id.layout_material_specs);
                BuyerDetailedListActivity specs = next(host, BuyerDetailedListActivity.class);
                click(specs, R.id.tv_add);
                ((EditText) row(specs, R.id.recyclerView, 0).itemView.findViewById(R.id.ed_goods_specs)).setText("Φ12");
                click(specs, R.id.bt_sure);
                returnResult(host, specs);
            }
            clickForToast(host, R.id.bt_publish, toast);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<String> names(String json) {
        List<String> names = new ArrayList<>();
        // Json.parse gives a list of maps, and each row's cl_sp_name is taken, or null where a row
        // has none.
        for (Object row : (List<Object>) Json.parse(json)) {
            names.add((String) ((Map<String, Object>) row).get("cl_sp_name"));
        }
        return names;
    }

    @Test
    public void theAddressSearchListsThePlacesOfTheKeyword() {
        logIn("2");
        PublishFriendActivity form = start(PublishFriendActivity.class);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        click(form, R.id.layout_location);
        AddressActivity address = next(form, AddressActivity.class);
        // An empty keyword is refused before any search.
        clickForToast(address, R.id.tv_search, "请输入地址关键字");
        type(address, R.id.ed_keyword, "上海");
        // "上海" matches no place, so the shadow answers with an empty list.
        clickForToast(address, R.id.tv_search, "没有找到该地址");
        type(address, R.id.ed_keyword, "国贸");
        click(address, R.id.tv_search);
        RecyclerView list = address.findViewById(R.id.recyclerView);
        // Two of the three places contain "国贸".
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder second = row(address, R.id.recyclerView, 1);
        assertEquals("国贸商城", ((TextView) second.itemView.findViewById(R.id.tv_key)).getText().toString());
        assertEquals("北京市朝阳区建国门外大街1号", ((TextView) second.itemView.findViewById(R.id.tv_address)).getText().toString());
        second.itemView.performClick();
        AddressBean bean = (AddressBean) shadowOf(address).getResultIntent().getSerializableExtra("AddressBean");
        // cityCode holds the postal code, and the bean's longitude and latitude join as 116.46 and
        // 39.91.
        assertEquals("国贸商城|116.46|39.91|100004", bean.key + "|" + bean.longitude + "|" + bean.latitude + "|" + bean.cityCode);
        returnResult(form, address);
        assertEquals("北京市朝阳区建国门外大街1号", text(form, R.id.tv_location));

        // back from the search leaves the place as it was
        click(form, R.id.layout_location);
        address = next(form, AddressActivity.class);
        click(address, R.id.iv_back);
        returnResult(form, address);
        assertEquals("北京市朝阳区建国门外大街1号", text(form, R.id.tv_location));
    }

    @Test
    public void photosAreAddedUpToNineDeletedAndPreviewed() throws IOException {
        logIn("2");
        PublishFriendActivity form = start(PublishFriendActivity.class);
        RecyclerView grid = form.findViewById(R.id.mRecyclerView);
        List<String> photos = pick(form, R.id.mRecyclerView, 8);
        // Eight photos plus the add cell make nine items.
        assertEquals(9, grid.getAdapter().getItemCount());
        photos.addAll(pick(form, R.id.mRecyclerView, 1));
        assertEquals("nine photos and no add cell", 9, grid.getAdapter().getItemCount());

        row(form, R.id.mRecyclerView, 2).itemView.findViewById(R.id.tv_delete).performClick();
        // idle lets the removal settle, and the list of paths drops index 2 the same way.
        idle();
        photos.remove(2);
        assertEquals("eight photos and the add cell", 9, grid.getAdapter().getItemCount());
        // Position 8 is the add cell again, which shows no delete button.
        assertEquals(View.GONE, row(form, R.id.mRecyclerView, 8).itemView.findViewById(R.id.tv_delete).getVisibility());

        // Tapping a photo, not the add cell, opens the preview; selectorClick makes sure the 800
        // ms guard after the last pick has passed.
        selectorClick(row(form, R.id.mRecyclerView, 4).itemView.findViewById(R.id.img_plot));
        Intent preview = shadowOf(form).getNextStartedActivity();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // previewSelectList holds the grid's photos, whose paths must equal the remaining eight in
        // order.
        List<LocalMedia> shown = preview.getParcelableArrayListExtra("previewSelectList");
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : shown) {
            paths.add(media.getPath());
        }
        assertEquals(photos, paths);
        // The preview starts at the tapped position 4.
        assertEquals(4, preview.getIntExtra("position", -1));
    }
}
