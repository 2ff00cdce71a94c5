/*
 * Robolectric tests of the to-do tab. Each test seeds the stub server, either through account,
 * post and comment flows driven in the detail screens or by writing message rows directly. It then
 * opens MainActivity, selects the tab, and checks the listed rows and which screen a tap on each
 * row opens. Rows are listed newest first, so the order in which messages are seeded fixes their
 * positions. Callers read the RecyclerView only after tab() returns, because the list counts as
 * loaded once its adapter is set.
 */
package com.valdedex.cailiaoyuan.menu.todotask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.valdedex.cailiaoyuan.AppTest;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.BuyerInfoActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.InquiryDeailActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.SupplyCommodityActivity;
import com.valdedex.cailiaoyuan.menu.todotask.activity.MessageActivity;
import com.valdedex.cailiaoyuan.menu.todotask.adapter.SysTaskAdapter;
import com.valdedex.cailiaoyuan.menu.todotask.fragment.TodotaskFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.Server;

public class TodoTest extends AppTest {

    /** The to-do tab's view, the tab chosen in MainActivity and its list loaded. */
    private static View tab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bnve)).setSelectedItemId(3);
        // Lets the fragment switch run before the fragment is looked up by its class-name tag; if
        // no fragment has that tag, the getView call throws a NullPointerException.
        idle();
        View tab = main.getSupportFragmentManager().findFragmentByTag(TodotaskFragment.class.getName()).getView();
        // A set adapter is taken as the sign that the list has loaded. The returned view is the
        // fragment's root, so callers look up the list and the refresh layout inside it.
        waitUntil(() -> ((RecyclerView) tab.findViewById(R.id.recyclerView)).getAdapter() != null);
        return tab;
    }

    /** A message for the user in the server's data, as the server's jobs leave them. */
    private static void message(Map<String, Object> to, Object from, String type, String text, String tyId) {
        // The append holds the Server.class lock, the same lock the tests take when they read the
        // table.
        synchronized (Server.class) {
            // Map.of rejects null values, so the user's user_id and from must be non-null; copying
            // into a HashMap leaves the stored row mutable. add_time is whole seconds since the
            // epoch, as a string.
            Server.table("messages").add(new HashMap<>(Map.of("user_id", to.get("user_id"), "f_user_id", from, "type", type,
                    "message_role", text, "cl_ty_id", tyId, "qy_type", "", "add_time", String.valueOf(System.currentTimeMillis() / 1000))));
        }
    }

    private static void tap(RecyclerView list, int row) {
        item(list, row, R.id.layout_item).performClick();
    }

    /** The user comments on the post from its detail screen (SupplyCommodityActivity or BuyerInfoActivity). */
    private static void comment(Activity post, String text) {
        // Waiting for tv_content to be filled makes sure the post's detail has loaded before the
        // comment is typed and sent.
        waitUntil(() -> !text(post, R.id.tv_content).isEmpty());
        type(post, R.id.ed_msg, text);
        click(post, R.id.bt_send);
        waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // Clearing the toast keeps this success toast from satisfying the next toast wait, which
        // would otherwise pass at once.
        ShadowToast.reset();
    }

    @Test
    public void aQuoteOnMyRequestIsListedAndOpensTheQuoteACommentOpensTheRequestForTheSuppliersInItsComments() {
        // The two logIn("2") calls give two different suppliers, first and supplier, and the later
        // assertions tell them apart.
        Map<String, Object> buyer = account("1");
        String zb = post(buyer, "1", "Φ12", "10", "吨");
        Intent open = new Intent().putExtra("zb_id", zb);
        Map<String, Object> first = logIn("2");
        comment(start(SupplyCommodityActivity.class, open), "有现货");
        as(buyer);
        comment(start(SupplyCommodityActivity.class, open), "几天到货");
        Map<String, Object> supplier = logIn("2");
        SupplyCommodityActivity request = start(SupplyCommodityActivity.class, open);
        comment(request, "可以送货吗");
        ((TextView) item(request.findViewById(R.id.inquiryRecyclerView), 0, R.id.ed_price)).setText("4000");
        // Quotes 4000 on the first inquiry row, then waits for the quote's success toast.
        click(request, R.id.tv_inquiry);
        waitUntil(() -> "报价成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Server.class) {
            // the owner's comment and the second supplier's are told to the first supplier alone
            assertEquals(List.of(first.get("user_id"), first.get("user_id")), Server.table("messages").stream()
                    .filter(m -> zb.equals(m.get("cl_ty_id"))).map(m -> m.get("user_id")).collect(Collectors.toList()));
        }

        // the request's owner: the quote alone
        as(buyer);
        MainActivity main = start(MainActivity.class);
        RecyclerView list = tab(main).findViewById(R.id.recyclerView);
        assertEquals(1, list.getAdapter().getItemCount());
        // The pattern ends with a space, so the row's time must be the date followed by a space,
        // not just any text starting with the date.
        String today = new SimpleDateFormat("yyyy-MM-dd ").format(new Date());
        assertEquals("询价", text(list, 0, R.id.tv_item_title));
        assertEquals(supplier.get("cl_name") + " 对您的采购「发布 " + zb + "」报价", text(list, 0, R.id.tv_item_content));
        assertTrue(text(list, 0, R.id.tv_item_time).startsWith(today));
        tap(list, 0);
        InquiryDeailActivity quote = next(main, InquiryDeailActivity.class);
        // Waits on the bid status, which appears once the quote detail has loaded, before the
        // company name is read.
        waitUntil(() -> text(quote, R.id.tv_is_bid).equals("投标中"));
        assertEquals(supplier.get("cl_name"), text(quote, R.id.tv_company_name));

        // the supplier who commented before: the comment, which opens the request
        as(first);
        main = start(MainActivity.class);
        list = tab(main).findViewById(R.id.recyclerView);
        // Two rows: the second supplier's comment first, then the owner's earlier one; only row 0
        // is checked.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("评论", text(list, 0, R.id.tv_item_title));
        assertEquals(supplier.get("cl_name") + " 评论了「发布 " + zb + "」：可以送货吗", text(list, 0, R.id.tv_item_content));
        tap(list, 0);
        SupplyCommodityActivity post = next(main, SupplyCommodityActivity.class);
        // A visible layout_purchase shows that the post opened as a purchase request.
        waitUntil(() -> post.findViewById(R.id.layout_purchase).getVisibility() == View.VISIBLE);
        assertEquals("发布 " + zb, text(post, R.id.tv_content));
    }

    @Test
    public void aBuyersCommentOpensTheSupplyPostAChatTheChatPageASystemMessageNothing() {
        String zb = post(account("2"), "2");
        // This supply post is opened through the id extra, where the request in the first test
        // used zb_id.
        Intent open = new Intent().putExtra("id", zb);
        Map<String, Object> me = logIn("1");
        comment(start(BuyerInfoActivity.class, open), "有发票吗");
        // A second logIn("1") gives a different buyer, whose comment is the one listed for me.
        Map<String, Object> buyer = logIn("1");
        comment(start(BuyerInfoActivity.class, open), "能便宜吗");
        as(me);
        // Type 2 from the buyer makes a chat row, and type 3 from user 0 a system row. Seeded
        // after the comments, they sort above them.
        message(me, buyer.get("user_id"), "2", "你好", "");
        message(me, "0", "3", "系统维护", "");
        MainActivity main = start(MainActivity.class);
        RecyclerView list = tab(main).findViewById(R.id.recyclerView);
        assertEquals(3, list.getAdapter().getItemCount());

        assertEquals("系统消息", text(list, 0, R.id.tv_item_title));
        // System rows use the icon_16 drawable, and tapping one starts no activity.
        assertEquals(R.mipmap.icon_16, shadowOf(((ImageView) item(list, 0, R.id.img_item_icon)).getDrawable()).getCreatedFromResId());
        tap(list, 0);
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals("聊天", text(list, 1, R.id.tv_item_title));
        tap(list, 1);
        MessageActivity chat = next(main, MessageActivity.class);
        // The chat page is the second child of layout_msg, and its URL carries both user ids.
        WebView page = (WebView) ((LinearLayout) chat.findViewById(R.id.layout_msg)).getChildAt(1);
        assertEquals("http://www.chat-host.example:55151/?user_id=" + me.get("user_id") + "&to_user_id=" + buyer.get("user_id"),
                shadowOf(page).getLastLoadedUrl());

        assertEquals(buyer.get("cl_name") + " 评论了「发布 " + zb + "」：能便宜吗", text(list, 2, R.id.tv_item_content));
        tap(list, 2);
        BuyerInfoActivity post = next(main, BuyerInfoActivity.class);
        waitUntil(() -> text(post, R.id.tv_content).equals("发布 " + zb));
    }

    @Test
    public void theListLoadsMoreReloadsWhenShownOrPulledAndTheSystemTabListsOnlySystemMessages() {
        Map<String, Object> me = logIn("1");
        // Six rows for me, all with cl_ty_id x; index 2 is type 3, a system message, and the rest
        // are type 1.
        for (int i = 0; i < 6; i++) {
            message(me, "1", i == 2 ? "3" : "1", "消息 " + i, "x");
        }
        MainActivity main = start(MainActivity.class);
        View tab = tab(main);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        // The first load brings only five of the six, newest first, so message 5 heads the list.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("消息 5", text(list, 0, R.id.tv_item_content));
        SmartRefreshLayout refresh = tab.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        // Advancing the main looper two seconds runs the delayed tasks that autoLoadMore queues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second page adds the sixth row; the system message counts here too, so the to-do
        // list holds all six.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Scrolling binds row 5, so the oldest message can be read from it.
        list.scrollToPosition(5);
        assertEquals("消息 0", text(list, 5, R.id.tv_item_content));

        message(me, "1", "1", "消息 6", "x");
        ((BottomNavigationView) main.findViewById(R.id.bnve)).setSelectedItemId(0);
        // Leaving for tab 0 and coming back reloads only the first page: five rows again, now
        // headed by message 6.
        tab(main);
        waitUntil(() -> list.getAdapter().getItemCount() == 5 && text(list, 0, R.id.tv_item_content).equals("消息 6"));
        message(me, "1", "1", "消息 7", "x");
        // A pull-to-refresh also reloads the first page, bringing message 7 to the top.
        refresh.autoRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> text(list, 0, R.id.tv_item_content).equals("消息 7"));

        // The system tab swaps in a SysTaskAdapter holding only the one type 3 row. The to-do tab
        // then swaps back to five rows under another adapter.
        tab.findViewById(R.id.tv_system).performClick();
        waitUntil(() -> list.getAdapter() instanceof SysTaskAdapter);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("消息 2", text(list, 0, R.id.tv_item_content));
        tab.findViewById(R.id.tv_todo).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 5 && !(list.getAdapter() instanceof SysTaskAdapter));
    }
}
