/*
 * Exercises the home tab and the screens its entries open, for roles "1" and "2" and for guests,
 * against stub server data. Lists are read through row(), which binds a new holder for any
 * position so rows off screen can be checked, and through count(), which returns -1 before a list
 * has an adapter. home() waits for the banner, news and company sections. pull() drives
 * SmartRefreshLayout and waits for either a replaced adapter or a longer list. Failure tests
 * change an endpoint's answer inside answering blocks and check that spinners stop and taps start
 * nothing.
 */
package com.valdedex.cailiaoyuan.menu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;
import com.valdedex.cailiaoyuan.AppTest;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.BuyerInfoActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.CruxDataActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.DealListActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.GoodsActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.InquiryActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.SupplierInfoActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.SupplyCommodityActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.MsgAdapter;
import com.valdedex.cailiaoyuan.menu.home.activity.BiddingManageActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.CityActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.CompanyActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.DynamicActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.MoreCoActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.NewsActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.NewsListActivity;
import com.valdedex.cailiaoyuan.menu.home.adapter.InquiryAdapter;
import com.valdedex.cailiaoyuan.menu.home.adapter.InquiryListAdapter;
import com.valdedex.cailiaoyuan.menu.my.bean.InquiryListBean;
import com.valdedex.cailiaoyuan.menu.todotask.activity.MessageActivity;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import stubserver.Server;

public class HomeTest extends AppTest {

    /**
     * Returns -1 while the list has no adapter, so callers can tell "not loaded" from an empty
     * list; home() waits for 0 or more.
     */
    private static int count(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** The list's row at the position, bound by its adapter. */
    private static View row(RecyclerView list, int position) {
        // Creates and binds a holder of view type 0 outside the layout, so any position can be
        // read whether or not it is on screen. The holder is never attached to the list.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        // Reads text under any view, such as a row returned by row().
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** MainActivity on the home tab, its banner, news and companies loaded. */
    private static MainActivity home() {
        MainActivity main = start(MainActivity.class);
        // All three sections are awaited before a test reads any of them.
        waitUntil(() -> count(main, R.id.coRecyclerView) >= 0 && count(main, R.id.newsRecyclerView) >= 0
                && ((Banner) main.findViewById(R.id.banner)).getAdapter() != null);
        return main;
    }

    /** Pulls the list down (again page 1, a new adapter) or up (the next page appended). */
    private static void pull(Activity activity, boolean down) {
        // The adapter is captured before pulling. A refresh is detected by a different adapter
        // object, and a load more by the same adapter growing past rows.
        RecyclerView.Adapter<?> before = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        int rows = before.getItemCount();
        SmartRefreshLayout layout = activity.findViewById(R.id.refreshLayout);
        if (down) {
            layout.autoRefresh(0);
        } else {
            layout.autoLoadMore(0);
        }
        waitUntil(() -> down ? ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() != before
                : before.getItemCount() > rows);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the layout's closing animation
        // Exactly one item decoration must remain, so repeated refreshes must not stack
        // decorations.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getItemDecorationCount());
    }

    @Test
    public void homeShowsBannersNewsAndTheOtherRolesCompanies() {
        // The guest case uses guest("2") and expects the same first company as role "2".
        for (String role : new String[]{"1", "2", "guest"}) {
            if (role.equals("guest")) {
                guest("2");
            } else {
                logIn(role);
            }
            MainActivity main = home();
            assertEquals(3, ((Banner) main.findViewById(R.id.banner)).getRealCount());
            assertEquals(3, count(main, R.id.newsRecyclerView));
            assertEquals(3, count(main, R.id.coRecyclerView));
            // Role "1" sees 宏远钢材有限公司 first; role "2" and the guest see 中建三局第六工程公司.
            assertEquals(role.equals("1") ? "宏远钢材有限公司" : "中建三局第六工程公司",
                    text(row(main.findViewById(R.id.coRecyclerView), 0), R.id.tv_company_name));
            assertEquals("三季度钢材价格走势分析", text(row(main.findViewById(R.id.newsRecyclerView), 0), R.id.tv_news_title));
        }
    }

    @Test
    public void newsListRefreshesLoadsMoreAndOpensAnArticle() {
        logIn("1");
        MainActivity main = home();
        click(main, R.id.tv_news_more);
        NewsListActivity list = next(main, NewsListActivity.class);
        // Trace: the first page holds 5, a refresh replaces it with 5 again, and load more appends
        // 2 for 7, so position 6 is the last article.
        waitUntil(() -> count(list, R.id.recyclerView) == 5);
        pull(list, true);
        assertEquals(5, count(list, R.id.recyclerView));
        pull(list, false);
        assertEquals(7, count(list, R.id.recyclerView));
        row(list.findViewById(R.id.recyclerView), 6).findViewById(R.id.layout_item).performClick();
        NewsActivity article = next(list, NewsActivity.class);
        WebView web = article.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The article's HTML is loaded with a base URL and must contain both its heading and its
        // body text.
        assertTrue(html, html.contains("<h3>混凝土外加剂标准修订</h3>") && html.contains("混凝土外加剂国家标准"));
    }

    @Test
    public void eachRoleBrowsesCompaniesAndUsesACompanysPage() {
        // Six extra companies, 企业0 to 企业5, alternate between roles "1" and "2" by i % 2, three for
        // each role.
        synchronized (Server.class) {
            for (int i = 0; i < 6; i++) {
                account(String.valueOf(1 + i % 2)).put("cl_qiyeming", "企业" + i);
            }
        }
        for (String role : new String[]{"1", "2"}) {
            // a buyer sees suppliers (the first seeded: 101) and their supply posts, a supplier buyers (104) and their open requests
            String other = role.equals("1") ? "2" : "1";
            // The post is made under the company's user id with the other role, so the company
            // page has one post to list.
            String company = role.equals("1") ? "101" : "104";
            String zb = post(Map.of("user_id", company), other, "Φ12", "10", "吨");
            logIn(role);
            MainActivity main = home();
            click(main, R.id.tv_co_more);
            MoreCoActivity more = next(main, MoreCoActivity.class);
            waitUntil(() -> count(more, R.id.recyclerView) == 5);
            pull(more, true);
            pull(more, false);
            int companies;
            synchronized (Server.class) {
                companies = (int) Server.table("users").stream()
                        .filter(u -> other.equals(u.get("cl_role")) && u.get("cl_qiyeming") != null).count();
            }
            // Pages hold 5, so after a refresh and one load more at most 10 rows show. With fewer
            // companies of the other role, all of them show.
            assertEquals(Math.min(10, companies), count(more, R.id.recyclerView));

            row(more.findViewById(R.id.recyclerView), 0).findViewById(R.id.layout_item).performClick();
            CompanyActivity page = next(more, CompanyActivity.class);
            // The first row is the first seeded company of the other role.
            String name = role.equals("1") ? "宏远钢材有限公司" : "中建三局第六工程公司";
            waitUntil(() -> text(page, R.id.tv_company_name).equals(name));
            RecyclerView list = page.findViewById(R.id.msgRecyclerView);
            waitUntil(() -> list.getAdapter() != null);
            // Buyers see the supply post's text in tv_content, and suppliers see the request's
            // text in tv_title.
            assertEquals("发布 " + zb, text(row(list, 0), role.equals("1") ? R.id.tv_content : R.id.tv_title));

            for (String[] toggle : new String[][]{{"layout_thumbs", "tv_thumbs", "已点赞", "点赞"}, {"layout_collect", "tv_collect", "已收藏", "收藏"}}) {
                int button = page.getResources().getIdentifier(toggle[0], "id", page.getPackageName());
                int label = page.getResources().getIdentifier(toggle[1], "id", page.getPackageName());
                // i runs 2 then 3: one tap shows the on label and the next the off label, so each
                // toggle ends switched off.
                for (int i = 2; i < 4; i++) {
                    click(page, button);
                    String expected = toggle[i];
                    waitUntil(() -> text(page, label).equals(expected));
                }
            }

            String message = "留言 " + zb;
            type(page, R.id.ed_msg, message);
            keyboard(page, true);
            click(page, R.id.bt_send);
            // The list must have switched to a MsgAdapter, with the new message as its first row.
            waitUntil(() -> list.getAdapter() instanceof MsgAdapter && count(page, R.id.msgRecyclerView) > 0
                    && text(row(list, 0), R.id.tv_context).equals(message));
            assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
            keyboard(page, false);

            click(page, R.id.layout_share);
            Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            // The share text starts with the company name, a CR LF and the contact label.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(name + "\r\n联系人:"));
            click(page, R.id.layout_my_msg);
            // Messaging passes the company's user id to MessageActivity as to_user_id.
            assertEquals(company, next(page, MessageActivity.class).getIntent().getStringExtra("to_user_id"));
        }

        // A guest's tap on a company starts nothing and shows a dialog. Confirming it leaves the
        // token empty and opens LoginActivity.
        guest("1");
        MainActivity main = home();
        click(main, R.id.tv_co_more);
        MoreCoActivity more = next(main, MoreCoActivity.class);
        waitUntil(() -> count(more, R.id.recyclerView) == 5);
        row(more.findViewById(R.id.recyclerView), 0).findViewById(R.id.layout_item).performClick();
        assertNull(shadowOf(more).getNextStartedActivity());
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getSureView().performClick();
        assertEquals("", sp().getString("token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myPurchasesAndMyPostsListTheUsersOwnPostsAndOpenThem() {
        // One request by another buyer and one by the logged-in buyer. The list must show only the
        // user's own, so it settles at 1 row.
        post(account("1"), "1", "Φ12", "10", "吨");
        String zb = post(logIn("1"), "1", "Φ16", "5", "吨");
        MainActivity main = home();
        assertEquals("我的采购", text(main, R.id.tv_home_publish));
        click(main, R.id.tv_home_publish);
        BiddingManageActivity purchases = next(main, BiddingManageActivity.class);
        waitUntil(() -> count(purchases, R.id.recyclerView) == 1);
        View request = row(purchases.findViewById(R.id.recyclerView), 0);
        assertEquals("发布 " + zb, text(request, R.id.tv_title));
        // the server's add times are seconds
        assertTrue(text(request, R.id.tv_time).startsWith(Calendar.getInstance().get(Calendar.YEAR) + "-"));
        request.findViewById(R.id.layout_item_bidding).performClick();
        SupplyCommodityActivity detail = next(purchases, SupplyCommodityActivity.class);
        // The detail is opened with the request's id as zb_id and dateType "2".
        assertEquals(zb, detail.getIntent().getStringExtra("zb_id"));
        assertEquals("2", detail.getIntent().getStringExtra("dateType"));

        // The same check for a supplier, whose entry reads 我的动态 and opens DynamicActivity.
        post(account("2"), "2");
        zb = post(logIn("2"), "2");
        main = home();
        assertEquals("我的动态", text(main, R.id.tv_home_publish));
        click(main, R.id.tv_home_publish);
        DynamicActivity posts = next(main, DynamicActivity.class);
        waitUntil(() -> count(posts, R.id.recyclerView) == 1);
        View supply = row(posts.findViewById(R.id.recyclerView), 0);
        assertEquals("发布 " + zb, text(supply, R.id.tv_content));
        supply.findViewById(R.id.layout_item_buyerinfo).performClick();
        assertEquals(zb, next(posts, BuyerInfoActivity.class).getIntent().getStringExtra("id"));
    }

    @Test
    public void theEntriesOpenTheirScreensTitledWithTheirNamesAndGuestsArePromptedForTheirOwnData() {
        // Each entry's view id is paired with the screen it must open, and the opened screen must
        // pass shows() with the entry's label text.
        Object[][] entries = {{R.id.tv_home_inquiry, InquiryActivity.class}, {R.id.tv_home_city, CityActivity.class},
                {R.id.tv_home_crux_data, CruxDataActivity.class}, {R.id.tv_home_deal_list, DealListActivity.class},
                {R.id.tv_home_goods, GoodsActivity.class}, {R.id.tv_home_supplier_info, SupplierInfoActivity.class}};
        for (String role : new String[]{"1", "2"}) {
            logIn(role);
            MainActivity main = home();
            // The inquiry entry's label depends on the role.
            assertEquals(role.equals("1") ? "招标管理" : "询价管理", text(main, R.id.tv_home_inquiry));
            for (Object[] entry : entries) {
                click(main, (int) entry[0]);
                @SuppressWarnings("unchecked")
                Activity screen = next(main, (Class<Activity>) entry[1]);
                assertTrue(shows(screen, text(main, (int) entry[0])));
            }
        }
        guest("1");
        MainActivity main = home();
        // For a guest, these three entries show a registration prompt and start nothing. Resetting
        // ShadowDialog first makes the checked dialog the one from this tap. The goods entry still
        // opens.
        for (int own : new int[]{R.id.tv_home_publish, R.id.tv_home_inquiry, R.id.tv_home_deal_list}) {
            ShadowDialog.reset();
            click(main, own);
            assertEquals("您尚未注册，请先注册", ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
            assertNull(shadowOf(main).getNextStartedActivity());
        }
        click(main, R.id.tv_home_goods);
        next(main, GoodsActivity.class);
    }

    @Test
    public void togglesRefuseAnUnknownCompanyOrOneOfTheWrongRoleAndAnUnknownArticleIsToldOf() {
        logIn("1");
        // Both "104", a company of the logged-in role, and an id with no company get the 企业不存在
        // toast from each toggle, and the like label stays off.
        for (String id : new String[]{"104", "nope"}) {
            CompanyActivity page = start(CompanyActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class).putExtra("id", id));
            for (int toggle : new int[]{R.id.layout_thumbs, R.id.layout_collect}) {
                // Reset so the wait sees this tap's toast and not an earlier one.
                ShadowToast.reset();
                click(page, toggle);
                waitUntil(() -> "企业不存在".equals(ShadowToast.getTextOfLatestToast()));
            }
            assertEquals("点赞", text(page, R.id.tv_thumbs));
        }
        start(NewsActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class).putExtra("id", "999"));
        // An unknown article id is answered with a toast.
        waitUntil(() -> "新闻不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theListsFinishTheirSpinnersOnAFailureAndLoadMoreAfterAFailedFirstLoad() {
        synchronized (Server.class) {
            for (int i = 0; i < 3; i++) {
                account("2").put("cl_qiyeming", "企业" + i);
            }
        }
        // each list with its role and endpoint; the server holds a second page of each
        Object[][] screens = {{BiddingManageActivity.class, "1", "Tendering/listpublish"}, {DynamicActivity.class, "2", "Tendering/listpublish"},
                {NewsListActivity.class, "1", "Tendering/xinwenList"}, {MoreCoActivity.class, "1", "Tendering/enterpriseList"}};
        // Each screen lists from its endpoint under a role, and six posts per user go beyond the
        // first page of 5.
        for (Object[] screen : screens) {
            Map<String, Object> user = logIn((String) screen[1]);
            for (int i = 0; i < 6; i++) {
                post(user, (String) screen[1]);
            }
            // A one-slot array lets the lambda below assign the activity while the variable stays
            // effectively final.
            Activity[] list = new Activity[1];
            answering((String) screen[2], r -> {
                throw new IllegalStateException("down");
            }, () -> {
                // Inside this block the endpoint answers by throwing, so the first load, a refresh
                // and a load more all fail. Each must leave the layout in state None, with no
                // spinner still running.
                ShadowToast.reset();
                list[0] = start((Class<Activity>) screen[0]);
                SmartRefreshLayout layout = list[0].findViewById(R.id.refreshLayout);
                waitUntil(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast())); // the first load
                pull(() -> layout.autoRefresh(0));
                assertEquals(screen[0] + " refresh", RefreshState.None, layout.getState());
                pull(() -> layout.autoLoadMore(0));
                assertEquals(screen[0] + " load more", RefreshState.None, layout.getState());
            });
            ((SmartRefreshLayout) list[0].findViewById(R.id.refreshLayout)).autoLoadMore(0);
            // Outside the block the endpoint answers again, and load more alone must fill the list
            // even though the first load failed.
            waitUntil(() -> count(list[0], R.id.recyclerView) > 0);
        }
    }

    @Test
    public void shareAndMessageWaitForTheCompanysDetails() {
        logIn("1");
        // Two failures are tried: the endpoint throwing, and an answer with code 201.
        for (Server.Endpoint answer : new Server.Endpoint[]{r -> {
            throw new IllegalStateException("down");
        }, r -> Map.of("code", 201, "msg", "x")}) {
            answering("Tendering/enterprise", answer, () -> {
                ShadowDialog.reset();
                CompanyActivity page = start(CompanyActivity.class,
                        new Intent(RuntimeEnvironment.getApplication(), CompanyActivity.class).putExtra("id", "101"));
                // The first shown dialog closing marks the failed load as done. Share and message
                // taps must then start no activity.
                waitUntil(() -> !ShadowDialog.getShownDialogs().get(0).isShowing());
                click(page, R.id.layout_share);
                click(page, R.id.layout_my_msg);
                assertNull(shadowOf(page).getNextStartedActivity());
            });
        }
    }

    @Test
    public void anInquiryRowOpensItsDetailFromItsOwnScreen() {
        // One inquiry row is parsed through the bean class, with xjid "5".
        List<InquiryListBean.InquiryData.InquiryListData> rows = JSON.parseObject("{\"code\":200,\"data\":{\"cailiao\":"
                + "[{\"xjid\":\"5\",\"addtime\":\"1700000000\",\"tstate\":\"0\",\"price\":\"12\"}]}}", InquiryListBean.class).data.cailiao;
        Activity activity = start(Activity.class);
        List<String> started = new ArrayList<>();
        ContextWrapper[] screens = new ContextWrapper[2];
        for (int i = 0; i < 2; i++) {
            String screen = "screen " + i;
            screens[i] = new ContextWrapper(activity) {
                @Override
                public void startActivity(Intent intent) {
                    // Each wrapper records its screen and the xjid extra instead of starting
                    // anything.
                    started.add(screen + " " + intent.getStringExtra("xjid"));
                }
            };
        }
        // the first screen's list, then a second screen's, then a tap on the first's row
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new InquiryAdapter(screens[0], rows));
        // An adapter built for a second screen must not redirect taps on the first screen's list.
        // Both taps, one for each adapter class, must be recorded as screen 0.
        new InquiryAdapter(screens[1], rows);
        row(list, 0).findViewById(R.id.layout_inquiry_deail).performClick();
        list.setAdapter(new InquiryListAdapter(screens[0], rows));
        new InquiryListAdapter(screens[1], rows);
        row(list, 0).findViewById(R.id.layout_inquiry_deail).performClick();
        assertEquals(List.of("screen 0 5", "screen 0 5"), started);
    }
}
