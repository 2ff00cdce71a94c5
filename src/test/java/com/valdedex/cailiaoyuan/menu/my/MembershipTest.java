/*
 * Tests the membership purchase screen reached from MyAEOActivity against the stub server. open
 * follows that path and waits for the tiers. buttons joins the three card buttons into one string.
 * orders filters the server's orders table by user while holding the Server.class lock. The tests
 * check the tier prices and the unpaid orders that each payment choice creates, and that a payment
 * Alipay reports as successful still grants no tier. They also check how the buttons follow
 * cl_users_set_id and hui_time, and that a buyer has no membership row.
 */
package com.valdedex.cailiaoyuan.menu.my;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.alipay.sdk.app.PaidPayTask;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.my.activity.MyAEOActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.SupplierBuyVipActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Server;

public class MembershipTest extends MyTest {

    /** Membership, opened from MyAEOActivity, once the tiers are shown. */
    private static SupplierBuyVipActivity open() {
        MyAEOActivity aeo = start(MyAEOActivity.class);
        click(aeo, R.id.layout_vip);
        SupplierBuyVipActivity vip = next(aeo, SupplierBuyVipActivity.class);
        // Waiting for the third tier's title means the tier answer is bound before any card is
        // read.
        waitUntil(() -> text(vip, R.id.tv_vip3_title).equals("高级会员"));
        return vip;
    }

    /** The three cards' buttons: 购买, 续费 or 升级. */
    private static String buttons(SupplierBuyVipActivity vip) {
        // Joined with no separator: a non-member reads "购买购买购买", a tier-2 member with time left
        // "购买续费升级".
        return text(vip, R.id.tv_vip1_icon) + text(vip, R.id.tv_vip2_icon) + text(vip, R.id.tv_vip3_icon);
    }

    private static List<Map<String, Object>> orders(Map<String, Object> user) {
        // Reading under the Server.class monitor, which the other direct table accesses in these
        // tests also take, keeps the scan from overlapping their changes.
        synchronized (Server.class) {
            List<Map<String, Object>> orders = new ArrayList<>();
            for (Map<String, Object> order : Server.table("orders")) {
                // Matching on user_id leaves out the orders of other users, so index 0 is this
                // user's first order.
                if (order.get("user_id").equals(user.get("user_id"))) {
                    orders.add(order);
                }
            }
            return orders;
        }
    }

    private static void assertOrder(Map<String, Object> order, String tier, String amount) {
        assertEquals(tier, order.get("users_set_id"));
        assertEquals(amount, order.get("total_amount"));
        // Every order checked must keep state "0": none of these flows marks an order paid.
        assertEquals("0", order.get("state"));
    }

    @Test
    public void alipayAndWechatOrdersAreSignedAndStayUnpaid() {
        Map<String, Object> user = logIn("2");
        SupplierBuyVipActivity vip = open();
        assertEquals("中级会员 1年 1980", text(vip, R.id.tv_vip2_title) + " " + text(vip, R.id.tv_vip2_time) + " " + text(vip, R.id.tv_vip2_money));
        assertEquals("购买购买购买", buttons(vip));

        click(vip, R.id.layout_vip2);
        click(vip, R.id.layout_buy);
        // With the payment stub not set to pay, Alipay reports failure, yet one tier-2 order at
        // 1980 is stored.
        waitUntil(() -> toast("支付失败"));
        assertEquals(1, orders(user).size());
        assertOrder(orders(user).get(0), "2", "1980");

        click(vip, R.id.layout_wechatpay);
        click(vip, R.id.layout_vip3);
        click(vip, R.id.layout_buy);
        // WeChat shows no toast here, so the test waits for the second order and for the loading
        // dialog to close.
        waitUntil(() -> orders(user).size() == 2 && !ShadowDialog.getLatestDialog().isShowing());
        assertOrder(orders(user).get(1), "3", "2980");
        // Neither order changes the user's tier field, which stays empty.
        assertEquals("", get(user, "cl_users_set_id"));
    }

    @Test
    public void aPaymentAlipayConfirmsShowsSuccessYetMakesNoMember() {
        Map<String, Object> user = logIn("2");
        SupplierBuyVipActivity vip = open();
        // set(true) makes the Alipay call report success; the finally clears it even when the wait
        // fails, so later tests start with a non-paying stub.
        PaidPayTask.set(true);
        try {
            click(vip, R.id.layout_buy);
            waitUntil(() -> toast("支付成功"));
        } finally {
            PaidPayTask.set(false);
        }
        // With no card clicked, the first tier is bought at 980.
        assertOrder(orders(user).get(0), "1", "980");
        SupplierBuyVipActivity again = open();
        assertEquals("购买购买购买", buttons(again));
    }

    @Test
    public void theCardsRenewUpgradeOrBuyUntilTheMembershipRunsOutAndBuyersHaveNone() {
        // hui_time holds Unix seconds, so the millisecond clock is divided by 1000; now + 86400 is
        // one day ahead, now - 1 already past.
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> user = logIn("2");
        set(user, "cl_users_set_id", "2", "hui_time", String.valueOf(now + 86400));
        assertEquals("购买续费升级", buttons(open()));
        set(user, "hui_time", String.valueOf(now - 1));
        assertEquals("购买购买购买", buttons(open()));

        // Role "1" is a buyer, and its MyAEOActivity hides the membership row.
        logIn("1");
        MyAEOActivity aeo = start(MyAEOActivity.class);
        assertEquals(View.GONE, aeo.findViewById(R.id.layout_vip).getVisibility());
    }
}
