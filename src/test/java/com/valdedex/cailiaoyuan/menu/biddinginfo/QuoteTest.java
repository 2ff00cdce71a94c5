/*
 * Covers the quote cycle of a purchase request: a supplier prices each spec row, the buyer awards
 * one of two quotes, and each party's lists are checked afterwards. Requests are opened from the
 * hall's first row or from InquiryActivity's two tabs. A screen counts as loaded only once a
 * marker view turns visible or non-empty. Server data is seeded and checked directly through
 * Server.table, inside synchronized (Server.class) at each access. quote() writes a complete quote
 * with its spec rows there, so the award test skips the quote form.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;
import com.valdedex.cailiaoyuan.AppTest;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.InquiryActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.InquiryDeailActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.SupplyCommodityActivity;
import com.valdedex.cailiaoyuan.menu.my.adapter.MyCollectionSupplierFragemntAdapter;
import com.valdedex.cailiaoyuan.ui.NoScrollViewPager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Server;

public class QuoteTest extends AppTest {

    /** The user opens the newest purchase request from the hall, loaded. */
    private static SupplyCommodityActivity openRequest() {
        // Taps the bidding area of the hall's first row and treats the purchase section turning
        // visible as the end of loading.
        MainActivity main = start(MainActivity.class);
        RecyclerView hall = HallTest.hall(main);
        item(hall, 0, R.id.layout_item_bidding).performClick();
        SupplyCommodityActivity request = next(main, SupplyCommodityActivity.class);
        waitUntil(() -> request.findViewById(R.id.layout_purchase).getVisibility() == View.VISIBLE);
        return request;
    }

    /**
     * Sets the price field of one spec row directly, without key events.
     */
    private static void price(RecyclerView rows, int row, String price) {
        ((TextView) item(rows, row, R.id.ed_price)).setText(price);
    }

    /** On a phone screen, a request without pictures: its quote rows start in the first screenful, where a list may cut rows. */
    @Test
    @Config(qualifiers = "w412dp-h915dp")
    public void aSupplierQuotesAPricePerSpecRowOnce() {
        Map<String, Object> buyer = account("1");
        // Three spec triples of name, quantity and unit. The detail lists them one per line in
        // this order, and the quote form gets one row for each.
        String zb = post(buyer, "1", "Φ12", "10", "吨", "Φ16", "5", "吨", "Φ20", "2", "吨");
        synchronized (Server.class) {
            // The last posts row is the request just made. Clearing its sample and annex leaves
            // the detail without pictures.
            Map<String, Object> post = Server.table("posts").get(Server.table("posts").size() - 1);
            post.put("cl_sample", "");
            post.put("cl_annex", "");
        }
        logIn("2");
        SupplyCommodityActivity request = openRequest();
        assertEquals("发布 " + zb, text(request, R.id.tv_content));
        assertEquals("螺纹钢", text(request, R.id.tv_material_name));
        assertEquals("Φ12 10 吨\nΦ16 5 吨\nΦ20 2 吨", text(request, R.id.tv_material_specs));

        RecyclerView rows = request.findViewById(R.id.inquiryRecyclerView);
        assertEquals("Φ12 10 吨", text(rows, 0, R.id.tv_info));
        price(rows, 0, "4000");
        price(rows, 1, "4100.5");
        click(request, R.id.tv_inquiry);
        // Row 2 still has no price, so the quote is refused with this toast.
        waitUntil(() -> "请填写每个规格的报价".equals(ShadowToast.getTextOfLatestToast()));
        price(rows, 2, "4200");
        click(request, R.id.tv_inquiry);
        waitUntil(() -> "报价成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, request.findViewById(R.id.layout_inquiry).getVisibility());
        synchronized (Server.class) {
            Map<String, Object> quote = Server.table("quotes").get(Server.table("quotes").size() - 1);
            assertEquals(zb, quote.get("gy_id"));
            // The stored price is the sum of quantity times unit price: 10 × 4000 + 5 × 4100.5 + 2
            // × 4200 = 40000 + 20502.5 + 8400 = 68902.5.
            assertEquals("68902.5", quote.get("price"));
            // The newest message goes to the buyer and points at the new quote through its xjid.
            Map<String, Object> message = Server.table("messages").get(Server.table("messages").size() - 1);
            assertEquals(buyer.get("user_id"), message.get("user_id"));
            assertEquals(quote.get("xjid"), message.get("cl_ty_id"));
        }

        // a second quote is refused; the hall's row says the supplier takes part
        click(request, R.id.tv_inquiry);
        // A further tap on the quote button is answered with the 您已报过价 toast.
        waitUntil(() -> "您已报过价".equals(ShadowToast.getTextOfLatestToast()));
        // The hall row's total shows the user's own participation and the count, separated by CR
        // LF.
        assertEquals("我已参加\r\n1人参加", text(HallTest.hall(start(MainActivity.class)), 0, R.id.tv_total));

        // the request's owner gets no quote form
        as(buyer);
        // As the owner, the request is opened directly by its id rather than from the hall.
        request = start(SupplyCommodityActivity.class, new android.content.Intent().putExtra("zb_id", zb));
        // An effectively final copy, because request is reassigned and the lambda below cannot
        // capture it.
        SupplyCommodityActivity own = request;
        waitUntil(() -> own.findViewById(R.id.layout_purchase).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, own.findViewById(R.id.layout_inquiry).getVisibility());
        assertEquals(View.GONE, own.findViewById(R.id.layout_collect).getVisibility());
    }

    /** A quote of the supplier at 4000 on each of the request's three spec rows of 10 吨, in the server's data. */
    private static String quote(Map<String, Object> supplier, String zb) {
        // The quote id joins the request value and the supplier's user id. Rows are copied into
        // HashMap because Map.of returns immutable maps. The total, 120000, is 3 rows × 10 × 4000.
        // The spec rows are named Φ10, Φ11 and Φ12, with ids ending _0 to _2.
        synchronized (Server.class) {
            String xjid = zb + "_by_" + supplier.get("user_id");
            Server.table("quotes").add(new HashMap<>(Map.of("xjid", xjid, "gy_id", zb, "gy_type", "cailiao",
                    "user_id", supplier.get("user_id"), "tstate", "0", "price", "120000", "supplement", "", "addtime", "1700000000")));
            for (int i = 0; i < 3; i++) {
                Server.table("quote_specs").add(new HashMap<>(Map.of("cl_gy_bid_id", xjid + "_" + i, "xjid", xjid, "cl_gycailiao_sp_id", zb + "_" + i,
                        "cl_gy_bid_sp_name", "Φ1" + i, "cl_gy_bid_sp_number", "10", "cl_gy_bid_sp_company", "吨", "cl_gy_bid_sp_price", "4000")));
            }
            return xjid;
        }
    }

    /** InquiryActivity's page (0: tab tv_inquiry, 1: tv_inquiry_manage), its first load shown. */
    private static RecyclerView page(InquiryActivity inquiries, int page) {
        // Switches pages by clicking the tab label and checks that the pager followed. It then
        // takes the list from the fragment the pager's adapter holds for that page, and waits for
        // the list's adapter to mark the first load.
        NoScrollViewPager pager = inquiries.findViewById(R.id.pager_context);
        click(inquiries, page == 0 ? R.id.tv_inquiry : R.id.tv_inquiry_manage);
        assertEquals(page, pager.getCurrentItem());
        RecyclerView list = ((MyCollectionSupplierFragemntAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    private static InquiryDeailActivity open(InquiryActivity inquiries, RecyclerView list, int row) {
        // A non-empty bid state label marks the detail as loaded.
        item(list, row, R.id.layout_inquiry_deail).performClick();
        InquiryDeailActivity quote = next(inquiries, InquiryDeailActivity.class);
        waitUntil(() -> !text(quote, R.id.tv_is_bid).isEmpty());
        return quote;
    }

    /** On a tablet the priced rows of a quote start in the first screenful. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    public void theBuyerAwardsAQuoteAndEachSideSeesTheOutcome() {
        // The request has three rows of 10 吨, matching the spec rows quote() writes.
        Map<String, Object> buyer = logIn("1");
        String zb = post(buyer, "1", "Φ10", "10", "吨", "Φ11", "10", "吨", "Φ12", "10", "吨");
        Map<String, Object> winner = account("2");
        Map<String, Object> loser = account("2");
        // Only the winner's quote id is kept, to match the award message later. The loser's quote
        // is added second.
        String won = quote(winner, zb);
        quote(loser, zb);

        // a supplier sees the own quote open
        as(winner);
        InquiryActivity inquiries = start(InquiryActivity.class);
        assertEquals("询价管理", text(inquiries, R.id.tv_title));
        // Tab 1 holds the supplier's own quotes, and before any award the quote reads 投标中.
        InquiryDeailActivity quote = open(inquiries, page(inquiries, 1), 0);
        assertEquals("投标中", text(quote, R.id.tv_is_bid));

        // the buyer: the quotes received, then the own requests; the award
        as(buyer);
        inquiries = start(InquiryActivity.class);
        assertEquals("招标管理", text(inquiries, R.id.tv_title));
        RecyclerView quotes = page(inquiries, 0);
        // Both quotes are listed with the later one first: the loser at 0 and the winner at 1.
        assertEquals(2, quotes.getAdapter().getItemCount());
        assertEquals(loser.get("cl_name"), text(quotes, 0, R.id.tv_company_name));
        assertEquals("投标中", text(quotes, 1, R.id.tv_init_type));
        assertEquals("120000", text(quotes, 1, R.id.tv_price));
        // The request tab holds the buyer's single request.
        assertEquals(1, page(inquiries, 1).getAdapter().getItemCount());
        InquiryDeailActivity award = open(inquiries, page(inquiries, 0), 1);
        assertEquals(winner.get("cl_name"), text(award, R.id.tv_company_name));
        // Spec row 2 takes its name from quote()'s loop: "Φ1" + 2.
        assertEquals("规格:Φ12", text(award.findViewById(R.id.spRecyclerView), 2, R.id.tv_sp_name));
        click(award, R.id.img_button);
        // The confirm dialog is the latest one shown. Its sure button sends the award, after which
        // the detail reads 已中标 and hides the button.
        RxDialogSureCancel sure = (RxDialogSureCancel) ShadowDialog.getLatestDialog();
        assertEquals("确定中标？", ((TextView) sure.getContentView()).getText().toString());
        sure.getSureView().performClick();
        waitUntil(() -> text(award, R.id.tv_is_bid).equals("已中标"));
        assertEquals(View.GONE, award.findViewById(R.id.img_button).getVisibility());
        synchronized (Server.class) {
            List<Map<String, Object>> messages = Server.table("messages");
            // The newest message goes to the winner and names the winning quote.
            assertEquals(winner.get("user_id"), messages.get(messages.size() - 1).get("user_id"));
            assertEquals(won, messages.get(messages.size() - 1).get("cl_ty_id"));
        }

        // the winner: the request and the quote marked won
        as(winner);
        inquiries = start(InquiryActivity.class);
        // Tab 0 marks the request as won, and tab 1 marks the quote.
        assertEquals("已中标", text(page(inquiries, 0), 0, R.id.tv_is_bid));
        assertEquals("已中标", text(page(inquiries, 1), 0, R.id.tv_init_type));

        // the loser: the quote lost; the finished request takes no more quotes
        as(loser);
        inquiries = start(InquiryActivity.class);
        // In tab 1 the loser's quote detail reads 未中标. Tab 0 then opens the request itself, whose
        // quote form stays hidden.
        assertEquals("未中标", text(open(inquiries, page(inquiries, 1), 0), R.id.tv_is_bid));
        item(page(inquiries, 0), 0, R.id.layout_item_bidding).performClick();
        SupplyCommodityActivity request = next(inquiries, SupplyCommodityActivity.class);
        waitUntil(() -> request.findViewById(R.id.layout_purchase).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, request.findViewById(R.id.layout_inquiry).getVisibility());
    }

    /** On a small screen the rows of the list are shown again in the cells of rows scrolled away. */
    @Test
    @Config(qualifiers = "w320dp-h480dp")
    public void onlyTheFinishedRequestIsMarkedWonAsTheListScrolls() {
        // Five requests by one buyer, each quoted by this supplier. Only the last gets state "1",
        // and it is expected first in the list.
        Map<String, Object> supplier = logIn("2");
        Map<String, Object> buyer = account("1");
        String zb = null;
        for (int i = 0; i < 5; i++) {
            zb = post(buyer, "1", "Φ10", "10", "吨");
            quote(supplier, zb);
        }
        synchronized (Server.class) {
            Server.table("posts").get(Server.table("posts").size() - 1).put("state", "1");
        }
        RecyclerView list = page(start(InquiryActivity.class), 0);
        assertEquals("已中标", text(list, 0, R.id.tv_is_bid));
        // Each 100-pixel step checks every row on screen. Position 0 must read 已中标 and each other
        // row an empty label, so a cell reused for another position must not keep the won mark.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 100);
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                assertEquals(list.getChildAdapterPosition(row) == 0 ? "已中标" : "", ((TextView) row.findViewById(R.id.tv_is_bid)).getText().toString());
            }
        }
    }
}
