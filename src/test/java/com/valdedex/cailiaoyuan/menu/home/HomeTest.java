package com.valdedex.cailiaoyuan.menu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;
import com.valdedex.cailiaoyuan.AppTest;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.GoodsActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.BiddingManageActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.CityActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.DynamicActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.MoreCoActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.NewsActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.NewsListActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppTest {

    private static int count(Activity activity, int list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) activity.findViewById(list)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    private static String text(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder((RecyclerView.ViewHolder) holder, row);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private MainActivity home() {
        MainActivity main = start(MainActivity.class);
        waitUntil(() -> count(main, R.id.coRecyclerView) >= 0 && count(main, R.id.newsRecyclerView) >= 0
                && ((Banner) main.findViewById(R.id.banner)).getAdapter() != null);
        return main;
    }

    @Test
    public void homeShowsBannersNewsAndTheOtherRolesCompanies() {
        for (String role : new String[]{"1", "2", "guest"}) {
            if (role.equals("guest")) {
                sp().savaString("token", "0");
                sp().savaString("user_id", "0");
                sp().savaString("cl_role", "2");
            } else {
                logIn(role);
            }
            MainActivity main = home();
            assertEquals(3, ((Banner) main.findViewById(R.id.banner)).getRealCount());
            assertEquals(3, count(main, R.id.newsRecyclerView));
            assertEquals(3, count(main, R.id.coRecyclerView));
            RecyclerView companies = main.findViewById(R.id.coRecyclerView);
            assertEquals(role.equals("1") ? "宏远钢材有限公司" : "中建三局第六工程公司", text(companies, 0, R.id.tv_company_name));
            assertEquals("三季度钢材价格走势分析", text(main.findViewById(R.id.newsRecyclerView), 0, R.id.tv_news_title));
        }
    }

    @Test
    public void newsListRefreshesLoadsMoreAndOpensAnArticle() {
        logIn("1");
        MainActivity main = home();
        click(main, R.id.tv_news_more);
        NewsListActivity list = next(main, NewsListActivity.class);
        waitUntil(() -> count(list, R.id.recyclerView) == 5);
        ((SmartRefreshLayout) list.findViewById(R.id.refreshLayout)).autoLoadMore(0);
        waitUntil(() -> count(list, R.id.recyclerView) == 7);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, 6);
        holder.itemView.findViewById(R.id.layout_item).performClick();
        NewsActivity article = next(list, NewsActivity.class);
        android.webkit.WebView web = article.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("混凝土外加剂国家标准"));
    }

    @Test
    public void entriesOpenTheirScreensAndGuestsGetThePrompt() {
        logIn("1");
        MainActivity main = home();
        click(main, R.id.tv_home_publish);
        next(main, BiddingManageActivity.class);
        click(main, R.id.tv_home_city);
        next(main, CityActivity.class);
        click(main, R.id.tv_co_more);
        MoreCoActivity more = next(main, MoreCoActivity.class);
        waitUntil(() -> count(more, R.id.recyclerView) == 3);
        logIn("2");
        MainActivity supplier = home();
        click(supplier, R.id.tv_home_publish);
        next(supplier, DynamicActivity.class);
        click(supplier, R.id.tv_home_goods);
        assertEquals(GoodsActivity.class.getName(), shadowOf(supplier).getNextStartedActivity().getComponent().getClassName());
        sp().savaString("token", "0");
        sp().savaString("user_id", "0");
        MainActivity guest = home();
        click(guest, R.id.tv_home_publish);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RxDialogSureCancel);
        assertEquals(null, shadowOf(guest).getNextStartedActivity());
    }
}
