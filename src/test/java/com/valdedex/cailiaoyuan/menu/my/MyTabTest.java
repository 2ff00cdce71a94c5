/*
 * Checks tab 4 of the main screen for a buyer and a supplier. Each role is logged in, and entries
 * renames the user in the stub server's data, opens the tab and waits for the header to show that
 * name. It then clicks every entry row and collects the screens started, in click order. The
 * shared rows come first in that order, so role rows start at index 7 of the returned array.
 * Replacing the session token then leaves the tab without the supplier fragment, and a separate
 * test reads the feedback screen's confirmation dialog.
 */
package com.valdedex.cailiaoyuan.menu.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.my.activity.BondManageActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.BuyerErpAeoActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.ContractManageActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.ErpAeoActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.FeedbackActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.InvoiceActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MemberActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyAEOActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyBidActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyBiddingActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyBuyerActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionBuyerActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionBuyerStuffActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionSupplierActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionSupplierBiddingActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.PersonalDataActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.SupplierErpAeoActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.SupplierPersonalAeoActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.SystemSettingActivity;
import com.valdedex.cailiaoyuan.menu.my.fragment.MyBuyerFragment;
import com.valdedex.cailiaoyuan.menu.my.fragment.MySupplierFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Stream;

public class MyTabTest extends MyTest {

    /** Tab 4 of the main screen, for the session stored now. */
    private static MainActivity tab4() {
        MainActivity main = start(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bnve)).setSelectedItemId(4);
        // idle lets the tab switch run before callers look the fragment up by its class-name tag.
        idle();
        return main;
    }

    /**
     * A new user of the role, renamed on the server: tab 4 shows the server's name, and each row
     * (id, then the screen) starts its screen, which opens; the screens, in order.
     */
    private static Activity[] entries(Map<String, Object> user, Class<? extends Fragment> tab, Object... rows) {
        set(user, "cl_name", "名" + user.get("user_id"));
        MainActivity main = tab4();
        View view = main.getSupportFragmentManager().findFragmentByTag(tab.getName()).requireView();
        // Waiting on the server row's name, read under the Server.class lock, shows that the
        // header took its data from the server.
        waitUntil(() -> ((TextView) view.findViewById(R.id.tv_username)).getText().toString().equals(get(user, "cl_name")));
        // Seven id/screen pairs clicked on both role fragments; their screens land at indexes 0 to
        // 6, with the bond screen at 2.
        Object[] shared = {R.id.layout_head, PersonalDataActivity.class, R.id.tv_my_aeo, MyAEOActivity.class,
                R.id.tv_bond, BondManageActivity.class, R.id.tv_contract, ContractManageActivity.class,
                R.id.tv_feedback, FeedbackActivity.class, R.id.tv_setting, SystemSettingActivity.class,
                R.id.tv_invoice, InvoiceActivity.class};
        Object[] all = Stream.concat(Arrays.stream(shared), Arrays.stream(rows)).toArray();
        // Items alternate id then class, so the buyer's 22 items give 11 screens and the
        // supplier's 28 give 14.
        Activity[] opened = new Activity[all.length / 2];
        for (int i = 0; i < all.length; i += 2) {
            view.findViewById((Integer) all[i]).performClick();
            // Every click starts from the same main, and each next takes the screen just started;
            // i = 4 stores the bond screen in opened[2].
            opened[i / 2] = next(main, (Class<? extends Activity>) all[i + 1]);
        }
        assertEquals("保证金管理", text(opened[2], R.id.tv_title));
        return opened;
    }

    @Test
    public void eachRoleSeesItselfAndEveryEntryOpens() {
        Map<String, Object> buyer = logIn("1");
        // One post made on the server for this buyer gives the purchase list below its single row.
        post(buyer, "1");
        Activity[] opened = entries(buyer, MyBuyerFragment.class, R.id.tv_erp_aeo, BuyerErpAeoActivity.class,
                R.id.tv_my_buyer, MyBuyerActivity.class, R.id.tv_collection, MyCollectionBuyerActivity.class,
                R.id.tv_collection_stuff, MyCollectionBuyerStuffActivity.class);
        // Index 8 is the 7 shared screens plus the second buyer row, the MyBuyerActivity screen.
        Activity purchases = opened[8];
        assertEquals("我的采购", text(purchases, R.id.tv_title));
        RecyclerView list = purchases.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        opened = entries(logIn("2"), MySupplierFragment.class, R.id.tv_member, MemberActivity.class,
                R.id.tv_my_bidding, MyBiddingActivity.class, R.id.tv_erp_aeo, ErpAeoActivity.class,
                R.id.tv_personal_aeo, SupplierPersonalAeoActivity.class, R.id.tv_my_bid, MyBidActivity.class,
                R.id.tv_collection, MyCollectionSupplierActivity.class,
                R.id.tv_collection_bidding, MyCollectionSupplierBiddingActivity.class);
        // Index 13 is the seventh supplier row (collected biddings), 10 the fourth
        // (SupplierPersonalAeoActivity) and 11 the fifth (MyBidActivity).
        assertTrue(shows(opened[13], "收藏的竞价"));
        click(opened[10], R.id.tv_next);
        next(opened[10], SupplierErpAeoActivity.class);
        Intent bids = opened[11].getIntent();
        // The joined string expects dateType "0" and an empty state: title, space, "0", space, "".
        assertEquals("我的投标 0 ", text(opened[11], R.id.tv_title) + " " + bids.getStringExtra("dateType") + " " + bids.getStringExtra("state"));

        sp().savaString("token", "0");
        // With the token set to "0", a fresh tab 4 holds no supplier fragment.
        assertNull(tab4().getSupportFragmentManager().findFragmentByTag(MySupplierFragment.class.getName()));
    }

    @Test
    public void feedbackShowsItsConfirmation() {
        FeedbackActivity feedback = start(FeedbackActivity.class);
        click(feedback, R.id.bt_send);
        // Send is clicked with nothing typed, and the latest dialog is taken as the AlertDialog
        // whose message is checked.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("反馈成功，您的反馈意见我们会尽快处理，如有紧急意见，请拨打客服电话400 000 0000，请勿重复提交！",
                shadowOf(dialog).getMessage().toString());
    }
}
