/*
 * Exercises the personal list screens against the stub server. It covers invoice titles (add,
 * list, QR code, edit, delete, and refusal for another user or a bad token), each role's
 * collections, a supplier's bids, a buyer's purchase requests with paging, and loads that fail.
 * Tests seed rows either through the app's own screens or by writing Server tables directly under
 * the Server.class lock, then read the lists back. list and page wait until an adapter is set. row
 * binds adapter positions into a holder and joins their texts with "|". open taps a row and
 * returns one extra of the intent it started. toast consumes each expected message, so a later
 * wait cannot match it again.
 */
package com.valdedex.cailiaoyuan.menu.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;
import com.valdedex.cailiaoyuan.AppTest;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.HallTest;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.BuyerInfoActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.InquiryDeailActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.SupplyCommodityActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.CompanyActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.AddInvoiceActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.InvoiceActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.InvoiceDetailsActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyBidActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyBuyerActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionBuyerActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionBuyerStuffActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionSupplierActivity;
import com.valdedex.cailiaoyuan.menu.my.adapter.MyCollectionSupplierFragemntAdapter;
import com.valdedex.cailiaoyuan.ui.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

import stubserver.Server;

public class MyListsTest extends AppTest {

    /**
     * Extras come as key, value pairs: ("id", "101") puts "id" = "101" on an intent aimed at type
     * from the application context.
     */
    private static Intent intent(Class<?> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    /** The activity's list (R.id.recyclerView), once its first answer is shown. */
    private static RecyclerView list(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static void toast(String text) {
        // Resetting after the match clears the latest toast, so two expectations of the same text
        // in a row each need a new toast.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Brings the list screen back to the front, as when the user returns to it. */
    private static void comeBack(ActivityController<?> screen) {
        // Going through pause and stop before restart and resume replays a return to the list;
        // idle runs what was posted, and callers still wait for the reloaded rows.
        screen.pause().stop().restart().resume();
        idle();
    }

    private static String decode(ImageView code) throws Exception {
        // The cast holds only when the image view carries a BitmapDrawable; the pixels are copied
        // row by row with the bitmap width as the stride.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader the bitmap holds only the code, so it skips searching for
        // the code inside a larger image.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }

    @Test
    public void aUserAddsListsOpensWithItsQrCodeEditsAndDeletesAnInvoiceTitle() throws Exception {
        logIn("1");
        ActivityController<InvoiceActivity> screen = Robolectric.buildActivity(InvoiceActivity.class).setup();
        InvoiceActivity invoices = screen.get();
        RecyclerView list = list(invoices);
        // A new user has no invoice titles, so the first answer gives an empty list.
        assertEquals(0, list.getAdapter().getItemCount());

        click(invoices, R.id.img_button);
        AddInvoiceActivity add = next(invoices, AddInvoiceActivity.class);
        // Save is tried empty, then with only a name, which fixes the order of checks: name first,
        // then tax code.
        click(add, R.id.tv_conserve);
        toast("抬头名称不能为空");
        type(add, R.id.et_name, "华建集团");
        click(add, R.id.tv_conserve);
        toast("税号不能为空");
        type(add, R.id.ed_tax_code, "91110000123456789X");
        type(add, R.id.et_unit_address, "北京市朝阳区");
        // rb_unit picks the unit type, which shows as "单位" in the row and as the first line of the
        // QR text.
        click(add, R.id.rb_unit);
        click(add, R.id.tv_conserve);
        toast("添加成功");

        comeBack(screen);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("华建集团", text(list, 0, R.id.tv_name));
        assertEquals("单位", text(list, 0, R.id.tv_type));
        item(list, 0, R.id.layout_item).performClick();
        InvoiceDetailsActivity details = next(invoices, InvoiceDetailsActivity.class);
        ImageView code = details.findViewById(R.id.img_qr_code);
        waitUntil(() -> code.getDrawable() != null);
        // The QR text is a heading line followed by name, tax code and unit address, each ended by
        // \r\n.
        assertEquals("单位发票抬头\r\n名称：华建集团\r\n税号：91110000123456789X\r\n单位地址：北京市朝阳区\r\n", decode(code));

        click(details, R.id.bt_edit);
        AddInvoiceActivity edit = next(details, AddInvoiceActivity.class);
        // The edit screen fills its fields from a load, so the old name is awaited before it is
        // overwritten.
        waitUntil(() -> text(edit, R.id.et_name).equals("华建集团"));
        assertTrue(((RadioButton) edit.findViewById(R.id.rb_unit)).isChecked());
        assertEquals("北京市朝阳区", text(edit, R.id.et_unit_address));
        type(edit, R.id.et_name, "华建集团有限公司");
        click(edit, R.id.tv_conserve);
        toast("修改成功");

        // back in the list, the new name, one row and one divider
        comeBack(screen);
        waitUntil(() -> text(list, 0, R.id.tv_name).equals("华建集团有限公司"));
        assertEquals(1, list.getAdapter().getItemCount());
        // One decoration after two returns shows that a reload does not add another divider.
        assertEquals(1, list.getItemDecorationCount());
        item(list, 0, R.id.tv_delete).performClick();
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        // Confirming the dialog deletes at once: the count drops to 0 with no return to the
        // screen.
        toast("删除成功");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The list of the collection screen's page, after a click on its tab. */
    private static RecyclerView page(Activity screen, int tab, int page) {
        // The tab click must move the NoScrollViewPager to the given index; the cast below takes
        // the page fragment's root view as the list itself.
        click(screen, tab);
        NoScrollViewPager pager = screen.findViewById(R.id.pager_context);
        assertEquals(page, pager.getCurrentItem());
        RecyclerView list = (RecyclerView) ((MyCollectionSupplierFragemntAdapter) pager.getAdapter()).getItem(page).getView();
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** The row's texts, bound into one holder (so a second call reuses the first's views). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static String row(RecyclerView list, RecyclerView.ViewHolder holder, int position, int... ids) {
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(holder, position);
        // A TextView with no text adds an empty part, so "|螺纹钢|1" means the first id showed
        // nothing.
        StringJoiner texts = new StringJoiner("|");
        for (int id : ids) {
            texts.add(((TextView) holder.itemView.findViewById(id)).getText());
        }
        return texts.toString();
    }

    private static String row(RecyclerView list, int position, int... ids) {
        // Each call makes a fresh holder of view type 0; the other overload lets a caller bind two
        // positions into one holder.
        return row(list, list.getAdapter().createViewHolder(list, 0), position, ids);
    }

    /** Taps the list's row and gives the extra of the screen it starts. */
    private static String open(Activity screen, RecyclerView list, int position, int id, Class<?> type, String extra) {
        item(list, position, id).performClick();
        // getNextStartedActivity consumes the intent, so each open call sees only the activity its
        // own tap started.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return started.getStringExtra(extra);
    }

    @Test
    public void eachRoleSeesTheCompaniesAndPostsItCollectedInItsCollectionScreensAndOpensThem() {
        int[] company = {R.id.tv_title, R.id.tv_goods, R.id.tv_nature, R.id.tv_address};
        // a buyer collects a supplier and a supply post, a supplier a buyer and a purchase request
        for (String role : new String[]{"1", "2"}) {
            // Each role collects from the other: role "1" gets a post by a role "2" account and
            // company "101", role "2" the reverse and company "104".
            String other = role.equals("1") ? "2" : "1";
            String id = role.equals("1") ? "101" : "104";
            // post returns the new post's zb id, used to open it and to compare with the extras
            // below.
            String zb = post(account(other), other);
            Map<String, Object> user = logIn(role);
            CompanyActivity page = start(CompanyActivity.class, intent(CompanyActivity.class, "id", id));
            // The company page must have loaded before the collect click; afterwards its label
            // must read "已收藏".
            waitUntil(() -> !text(page, R.id.tv_company_name).isEmpty());
            click(page, R.id.layout_collect);
            waitUntil(() -> text(page, R.id.tv_collect).equals("已收藏"));
            // The buyer opens the other side's post through BuyerInfoActivity keyed by "id"; the
            // supplier opens the request through SupplyCommodityActivity keyed by "zb_id".
            Activity post = role.equals("1") ? start(BuyerInfoActivity.class, intent(BuyerInfoActivity.class, "id", zb))
                    : start(SupplyCommodityActivity.class, intent(SupplyCommodityActivity.class, "zb_id", zb));
            waitUntil(() -> post.findViewById(R.id.layout_collect).getVisibility() == View.VISIBLE);
            click(post, R.id.layout_collect);
            waitUntil(() -> text(post, R.id.tv_collect).equals("已收藏"));

            if (role.equals("2")) {
                // a finished request collected besides, for the 已中标 of its row
                String finished = post(account("1"), "1");
                synchronized (Server.class) {
                    // Marking the post state "1" and adding a post_collects row directly gives
                    // role "2" a second, finished collected request without using the screens.
                    Server.table("posts").stream().filter(p -> finished.equals(p.get("zb_id"))).forEach(p -> p.put("state", "1"));
                    Server.table("post_collects").add(new HashMap<>(Map.of("user_id", user.get("user_id"), "zb_id", finished)));
                }
            }

            Activity screen = role.equals("1") ? start(MyCollectionBuyerActivity.class) : start(MyCollectionSupplierActivity.class);
            // Page 0 holds collected companies; the tab that shows it differs by role.
            RecyclerView companies = page(screen, role.equals("1") ? R.id.tv_supplier : R.id.tv_buyer, 0);
            assertEquals(1, companies.getAdapter().getItemCount());
            assertEquals(role.equals("1") ? "钢材|螺纹钢、线材、型钢|有限责任公司|天津市东丽区津塘路18号"
                    : "钢材|房建、市政工程|国有企业|北京市朝阳区建国路88号", row(companies, 0, company));
            // The company row must open CompanyActivity with the same id that was collected.
            assertEquals(id, open(screen, companies, 0, R.id.layout_item, CompanyActivity.class, "id"));

            // Page 1 holds collected posts, reached through tv_bidding for both roles.
            RecyclerView posts = page(screen, R.id.tv_bidding, 1);
            if (role.equals("1")) {
                assertEquals("发布 " + zb, row(posts, 0, R.id.tv_title));
                assertEquals(zb, open(screen, posts, 0, R.id.layout_item, BuyerInfoActivity.class, "id"));
            } else {
                // 已中标 on the finished one's row only, also when its holder is reused
                assertEquals(2, posts.getAdapter().getItemCount());
                RecyclerView.ViewHolder holder = posts.getAdapter().createViewHolder(posts, 0);
                // Row 1, the finished request, shows "已中标"; binding row 0 into the same holder
                // must clear it, which leaves an empty first part.
                assertEquals("已中标|螺纹钢|1", row(posts, holder, 1, R.id.tv_is_bid, R.id.tv_material_name, R.id.tv_thumbs));
                assertEquals("|螺纹钢|1", row(posts, holder, 0, R.id.tv_is_bid, R.id.tv_material_name, R.id.tv_thumbs));
                assertEquals(zb, open(screen, posts, 0, R.id.layout_item_bidding, SupplyCommodityActivity.class, "zb_id"));
            }

            MyCollectionBuyerStuffActivity stuff = start(MyCollectionBuyerStuffActivity.class);
            RecyclerView all = list(stuff);
            // The stuff screen lists collected posts only: one for role "1", two for role "2"
            // counting the finished one.
            assertEquals(role.equals("1") ? 1 : 2, all.getAdapter().getItemCount());
            assertEquals("发布 " + zb, row(all, 0, R.id.tv_title));
            assertEquals(zb, role.equals("1") ? open(stuff, all, 0, R.id.layout_item, BuyerInfoActivity.class, "id")
                    : open(stuff, all, 0, R.id.layout_item, SupplyCommodityActivity.class, "zb_id"));
        }
    }

    @Test
    public void mySupplierBidsAreListedByStateAndOpenTheQuoteAndTheRequest() {
        Map<String, Object> buyer = account("1");
        // Quantities 10 and 5 at the typed price of 4000 give the totals checked below: 40000 for
        // lost and 20000 for won.
        String lost = post(buyer, "1", "Φ12", "10", "吨");
        String won = post(buyer, "1", "Φ16", "5", "吨");
        logIn("2");
        for (String zb : new String[]{lost, won}) {
            SupplyCommodityActivity request = start(SupplyCommodityActivity.class, intent(SupplyCommodityActivity.class, "zb_id", zb));
            RecyclerView rows = request.findViewById(R.id.inquiryRecyclerView);
            waitUntil(() -> rows.getAdapter() != null);
            ((TextView) item(rows, 0, R.id.ed_price)).setText("4000");
            click(request, R.id.tv_inquiry);
            toast("报价成功");
        }
        String xjid;
        synchronized (Server.class) {
            // The quote on won is found by gy_id and set to tstate "3" directly; its xjid is kept
            // to compare with the detail screen's extra.
            Map<String, Object> quote = Server.table("quotes").stream().filter(q -> won.equals(q.get("gy_id"))).findFirst().get();
            quote.put("tstate", "3");
            xjid = (String) quote.get("xjid");
        }

        // State "3" in the intent filters to the one quote just marked.
        MyBidActivity bids = start(MyBidActivity.class, intent(MyBidActivity.class, "title", "已中标", "dateType", "0", "state", "3"));
        assertEquals("已中标", text(bids, R.id.tv_title));
        RecyclerView list = list(bids);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("已中标|20000", row(list, 0, R.id.tv_init_type, R.id.tv_price));
        assertEquals(xjid, open(bids, list, 0, R.id.layout_inquiry_deail, InquiryDeailActivity.class, "xjid"));
        // One row, two targets: the row opens the quote detail by xjid, while tv_look opens the
        // request by zb_id.
        assertEquals(won, open(bids, list, 0, R.id.tv_look, SupplyCommodityActivity.class, "zb_id"));

        // An empty state lists both quotes; row 1 is the lost one, still "投标中" at 4000 × 10.
        bids = start(MyBidActivity.class, intent(MyBidActivity.class, "title", "全部", "dateType", "0", "state", ""));
        list = list(bids);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("投标中|40000", row(list, 1, R.id.tv_init_type, R.id.tv_price));
    }

    @Test
    public void myPurchaseRequestsAreListedByStateWithLoadMoreAndOpen() {
        Map<String, Object> buyer = logIn("1");
        String[] zb = new String[6];
        for (int i = 0; i < zb.length; i++) {
            // Six posts made in turn: the first page shows five, newest first, so row 0 is zb[5].
            zb[i] = post(buyer, "1", "Φ12", "10", "吨");
        }
        synchronized (Server.class) {
            // Only zb[0] is finished, so the "已完成" list below holds it alone.
            Server.table("posts").stream().filter(p -> zb[0].equals(p.get("zb_id"))).forEach(p -> p.put("state", "1"));
        }

        MyBuyerActivity mine = start(MyBuyerActivity.class, intent(MyBuyerActivity.class, "title", "我的采购", "state", ""));
        assertEquals("我的采购", text(mine, R.id.tv_title));
        RecyclerView list = list(mine);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("发布 " + zb[5], row(list, 0, R.id.tv_title));
        SmartRefreshLayout refresh = mine.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // Advancing the main looper's clock two seconds lets the refresh layout's animation end;
        // the load-more answer then appends the sixth post, zb[0], at position 5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("发布 " + zb[0], row(list, 5, R.id.tv_title));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A refresh brings back only the first page, five rows, and the divider count must stay
        // one.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(1, list.getItemDecorationCount());

        mine = start(MyBuyerActivity.class, intent(MyBuyerActivity.class, "title", "已完成", "state", "1"));
        RecyclerView finished = list(mine);
        assertEquals(1, finished.getAdapter().getItemCount());
        assertEquals(zb[0], open(mine, finished, 0, R.id.layout_item_bidding, SupplyCommodityActivity.class, "zb_id"));
    }

    @Test
    public void myBidsAndPurchasesStopTheSpinnerWhenALoadFailsAndLoadMoreAfterAFailedFirstLoad() {
        Map<String, Object> buyer = account("1");
        Map<String, Object> supplier = logIn("2");
        synchronized (Server.class) {
            for (int i = 0; i < 6; i++) {
                // Six quotes for the supplier, each on its own new buyer post, are inserted
                // directly.
                Server.table("quotes").add(new HashMap<>(Map.of("xjid", "q" + supplier.get("user_id") + i, "gy_id", post(buyer, "1"),
                        "gy_type", "cailiao", "user_id", supplier.get("user_id"), "tstate", "0", "price", "100", "supplement", "", "addtime", "1700000000")));
            }
        }
        for (String endpoint : new String[]{"Tendering/inquiryList", "Tendering/listpublish"}) {
            // A one-element array, because the lambda can capture only effectively final locals
            // and the screen is needed after it returns.
            Activity[] screen = new Activity[1];
            // While inside answering the endpoint's handler throws, so the first load, a refresh
            // and a load-more all fail; each must leave the layout at RefreshState.None, with no
            // spinner left running.
            answering(endpoint, r -> { throw new IllegalStateException("down"); }, () -> {
                screen[0] = endpoint.endsWith("inquiryList")
                        ? start(MyBidActivity.class, intent(MyBidActivity.class, "title", "全部", "dateType", "0", "state", ""))
                        : start(MyBuyerActivity.class, intent(MyBuyerActivity.class, "title", "我的采购", "state", ""));
                // The loading dialog closing marks the failed first load as done.
                waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
                SmartRefreshLayout refresh = screen[0].findViewById(R.id.refreshLayout);
                pull(refresh::autoRefresh);
                assertEquals(RefreshState.None, refresh.getState());
                pull(refresh::autoLoadMore);
                assertEquals(RefreshState.None, refresh.getState());
            });
            // Outside answering, a load-more on the screen whose first load failed must leave
            // exactly one row in its list.
            pull(((SmartRefreshLayout) screen[0].findViewById(R.id.refreshLayout))::autoLoadMore);
            assertEquals(1, ((RecyclerView) screen[0].findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        }
    }

    @Test
    public void anotherUsersInvoiceTitleAndAWrongTokenAreRefused() {
        Map<String, Object> owner = logIn("1");
        // The id is built from the owner's user_id, so it differs per user.
        String id = "fp" + owner.get("user_id");
        synchronized (Server.class) {
            Server.table("invoices").add(new HashMap<>(Map.of("id", id, "user_id", owner.get("user_id"), "cl_taitou", "1",
                    "cl_ttmingcheng", "张三", "cl_shuihao", "123", "cl_dwdizhi", "", "cl_dianhua", "", "cl_khyinhang", "", "cl_yhzhanghu", "")));
        }
        InvoiceActivity invoices = start(InvoiceActivity.class);
        RecyclerView list = list(invoices);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        // another user in the same screen: the delete is refused and the row stays
        logIn("1");
        item(list, 0, R.id.tv_delete).performClick();
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        toast("发票抬头不存在");
        assertEquals(1, list.getAdapter().getItemCount());
        // Opening the owner's title by id is refused in the details, the edit screen and its save,
        // and the QR image stays empty.
        InvoiceDetailsActivity details = start(InvoiceDetailsActivity.class, intent(InvoiceDetailsActivity.class, "id", id));
        toast("发票抬头不存在");
        assertNull(((ImageView) details.findViewById(R.id.img_qr_code)).getDrawable());
        AddInvoiceActivity edit = start(AddInvoiceActivity.class, intent(AddInvoiceActivity.class, "id", id));
        toast("发票抬头不存在");
        type(edit, R.id.et_name, "李四");
        type(edit, R.id.ed_tax_code, "456");
        click(edit, R.id.tv_conserve);
        toast("发票抬头不存在");
        synchronized (Server.class) {
            // The stored name is unchanged after the refused save.
            assertEquals("张三", Server.table("invoices").stream().filter(i -> id.equals(i.get("id"))).findFirst().get().get("cl_ttmingcheng"));
        }

        // With a token the server does not know, the list load is refused and no adapter is ever
        // set.
        sp().savaString("token", "wrong");
        InvoiceActivity refused = start(InvoiceActivity.class);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(((RecyclerView) refused.findViewById(R.id.recyclerView)).getAdapter());
    }
}
