/*
 * Builds the home tab from three independent requests started in initData: the banner list, news
 * page 1 and company page 1. Each goes through post(), which adds the session fields and calls the
 * answer only while the fragment is added. The stored cl_role decides the label and target of the
 * first entry and which qy_type of company is requested. Every entry click goes through open(),
 * where only screens marked own ask MainActivity's isPower() first.
 */
package com.valdedex.cailiaoyuan.menu.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.MainActivity;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseFragment;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.CruxDataActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.DealListActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.GoodsActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.InquiryActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.SupplierInfoActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.BiddingManageActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.CityActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.DynamicActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.MoreCoActivity;
import com.valdedex.cailiaoyuan.menu.home.activity.NewsListActivity;
import com.valdedex.cailiaoyuan.menu.home.adapter.HomeAdapter;
import com.valdedex.cailiaoyuan.menu.home.adapter.ImageAdapter;
import com.valdedex.cailiaoyuan.menu.home.adapter.NewsAdapter;
import com.valdedex.cailiaoyuan.menu.home.bean.BannerBean;
import com.valdedex.cailiaoyuan.menu.home.bean.CoListBean;
import com.valdedex.cailiaoyuan.menu.home.bean.NewsListBean;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxkit.view.RxToast;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页 (tab 0), open to guests too: the banner, the first news and the first companies of the
 * other role, each with a "more" entry, and the entries to the home and market screens.
 */
public class HomeFragment extends BaseFragment {

    /**
     * Gets its adapter only after the banner list answers 200.
     */
    Banner banner;
    RecyclerView newsRecyclerView;
    RecyclerView coRecyclerView;
    /**
     * The news and the company requests both ask page 1 with this many rows; nothing here loads a
     * further page.
     */
    int pageSize = 3;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        banner = view.findViewById(R.id.banner);
        newsRecyclerView = view.findViewById(R.id.newsRecyclerView);
        coRecyclerView = view.findViewById(R.id.coRecyclerView);
        // Both lists need the same vertical layout and divider, so one loop sets them up.
        for (RecyclerView list : new RecyclerView[]{newsRecyclerView, coRecyclerView}) {
            list.setLayoutManager(new LinearLayoutManager(getActivity()));
            list.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        }
        // 我的采购 lists a buyer's purchase requests, 我的动态 a supplier's supply posts: each fits one role
        boolean buyer = SpUtils.getInstance(getActivity()).getString("cl_role").equals("1");
        ((TextView) view.findViewById(R.id.tv_home_publish)).setText(buyer ? "我的采购" : "我的动态");
        ((TextView) view.findViewById(R.id.tv_home_inquiry)).setText(buyer ? "招标管理" : "询价管理");
        // The target follows the same role test as the label, so a buyer's tap opens
        // BiddingManageActivity and any other role's tap opens DynamicActivity.
        open(view, R.id.tv_home_publish, buyer ? BiddingManageActivity.class : DynamicActivity.class, true);
        open(view, R.id.tv_home_inquiry, InquiryActivity.class, true);
        open(view, R.id.tv_home_deal_list, DealListActivity.class, true);
        open(view, R.id.tv_home_city, CityActivity.class, false);
        open(view, R.id.tv_home_crux_data, CruxDataActivity.class, false);
        open(view, R.id.tv_home_goods, GoodsActivity.class, false);
        open(view, R.id.tv_home_supplier_info, SupplierInfoActivity.class, false);
        open(view, R.id.tv_news_more, NewsListActivity.class, false);
        open(view, R.id.tv_co_more, MoreCoActivity.class, false);
    }

    /** A click on the view starts the screen; a guest gets the register prompt instead where the screen shows the user's own data. */
    private void open(View view, int id, Class<?> screen, boolean own) {
        view.findViewById(id).setOnClickListener(v -> {
            // The cast requires the host to be MainActivity. Screens with own false open without
            // calling isPower.
            if (!own || ((MainActivity) getActivity()).isPower()) {
                startActivity(new Intent(getActivity(), screen));
            }
        });
    }

    @Override
    protected void initData() {
        // The banner's adapter, lifecycle observer and indicator are set only on a 200 answer; any
        // other code leaves the banner empty with no message.
        post(new RequestParams(UrlPoints.BANNERLIST), result -> {
            BannerBean bean = JSON.parseObject(result, BannerBean.class);
            if (bean.code == 200) {
                // addBannerLifecycleObserver lets the banner follow this fragment's lifecycle.
                banner.setAdapter(new ImageAdapter(bean.data, getActivity()))
                        .addBannerLifecycleObserver(this)
                        .setIndicator(new CircleIndicator(getActivity()));
            }
        });

        RequestParams news = new RequestParams(UrlPoints.XINWENLIST);
        news.addBodyParameter("page", 1);
        news.addBodyParameter("size", pageSize);
        post(news, result -> {
            NewsListBean bean = JSON.parseObject(result, NewsListBean.class);
            if (bean.code == 200) {
                newsRecyclerView.setAdapter(new NewsAdapter(getActivity(), bean.data.xinwen));
            }
        });

        RequestParams companies = new RequestParams(UrlPoints.ENTERPRISELIST);
        companies.addBodyParameter("page", 1);
        companies.addBodyParameter("size", pageSize);
        // A stored role "1" asks for qy_type 2; any other stored role asks for qy_type 1.
        companies.addBodyParameter("qy_type", SpUtils.getInstance(getActivity()).getString("cl_role").equals("1") ? 2 : 1);
        post(companies, result -> {
            CoListBean bean = JSON.parseObject(result, CoListBean.class);
            if (bean.code == 200) {
                coRecyclerView.setAdapter(new HomeAdapter(getActivity(), bean.data.cailiao));
            }
        });
    }

    /**
     * A one-method callback, so each request in initData passes only its parsing step as a lambda.
     */
    private interface Answer {
        void on(String result);
    }

    /** Posts the request with the session's token and user_id; the answer goes to onAnswer while the fragment is still shown. */
    private void post(RequestParams params, Answer onAnswer) {
        // Added here so all three requests carry the session fields the same way.
        params.addBodyParameter("token", SpUtils.getInstance(getActivity()).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(getActivity()).getString("user_id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An answer that arrives after the fragment was removed is dropped, since the
                // handlers use getActivity() and the fragment's views.
                if (isAdded()) {
                    onAnswer.on(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors toast without the isAdded check, and each request toasts on its own, so
                // up to three toasts can appear.
                RxToast.error("获取失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
