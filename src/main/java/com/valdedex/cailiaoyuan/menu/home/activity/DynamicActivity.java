/*
 * Shows the current user's published entries as a paged list, fetched from the LISTPUBLISH
 * endpoint five at a time. onCreate sets up the pull-to-refresh header and the load-more footer,
 * then calls initData for the first page. A pull-down also calls initData, and a pull-up calls
 * addData for the next page. The two methods share the page counter and mAdapter: initData resets
 * page to 1 and builds a new adapter, while addData asks for page + 1 and moves page forward only
 * after a 200 response.
 */
package com.valdedex.cailiaoyuan.menu.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.BuyerInfoAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_dynamic)
public class DynamicActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(value = R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(value = R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Stays null until a successful initData or addData creates it. Each successful initData
     * replaces it, which drops any pages added by load-more.
     */
    BuyerInfoAdapter mAdapter;
    /**
     * Number of the last page loaded. It starts at 1 and goes back to 1 on every refresh. addData
     * asks for page + 1, so after a refresh and two load-mores, pages 2 and 3 are requested and
     * page ends at 3.
     */
    int page = 1;
    /**
     * Sent as "size" with every request and never changed.
     */
    int pageSize = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_title.setText("我的动态");


        //设置下拉刷新样式
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));

        //设置上拉加载更多样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        // These callbacks only start the requests. The spinner is stopped later by the HTTP
        // callbacks through finishRefresh or finishLoadMore.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                addData();//加载更多数据

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });


        // The first load runs the same path as a pull-down refresh.
        initData();
    }

    private void initData() {
        // Reset before the request is built, so this request and the next addData count from page
        // 1.
        page = 1;
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        // The dialog cannot be closed with Back; it is closed by dismiss in onSuccess or onError.
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams requestParams = new RequestParams(UrlPoints.LISTPUBLISH);
        // Role and user id are read from SpUtils on every call. dateType is always "1".
        requestParams.addBodyParameter("publishType", SpUtils.getInstance(this).getString("cl_role"));
        requestParams.addBodyParameter("dateType", "1");
        requestParams.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("size", pageSize);
        // The post runs asynchronously, and initData returns before any callback fires.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                rxDialog.dismiss();
                BuyerListBean buyerListBean = JSON.parseObject(s, BuyerListBean.class);
                // Only code 200 counts as success. Any other code keeps the current list but still
                // ends the refresh below.
                if (buyerListBean.code == 200) {
                    List<BuyerListBean.BuyerData.BuyerListData> list = buyerListBean.data.cailiao;
                    // A new adapter built from just this page replaces the old one, so the list
                    // shows page 1 only.
                    mAdapter = new BuyerInfoAdapter(DynamicActivity.this, list);
                    // The count check keeps repeated refreshes from stacking another divider
                    // decoration each time.
                    if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerItemDecoration(DynamicActivity.this, DividerItemDecoration.VERTICAL));
                    recyclerView.setLayoutManager(new LinearLayoutManager(DynamicActivity.this));
                    recyclerView.setAdapter(mAdapter);
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
                // Passing false marks the refresh as failed.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Requests the page after the current one and passes its rows to the adapter.
     */
    private void addData() {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();

        RequestParams requestParams = new RequestParams(UrlPoints.LISTPUBLISH);
        requestParams.addBodyParameter("publishType", SpUtils.getInstance(this).getString("cl_role"));
        requestParams.addBodyParameter("dateType", "1");
        requestParams.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        // Sends page + 1 without changing page, so a failed request leaves page as it was and the
        // next pull asks for the same page again. For example, with page 2 the request asks for 3;
        // on error page stays 2 and the retry asks for 3 again.
        requestParams.addBodyParameter("page", page + 1);
        requestParams.addBodyParameter("size", pageSize);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                rxDialog.dismiss();
                BuyerListBean buyerListBean = JSON.parseObject(s, BuyerListBean.class);
                if (buyerListBean.code == 200) {
                    // page advances on every 200 response, even when the returned list is empty.
                    page++;
                    List<BuyerListBean.BuyerData.BuyerListData> list = buyerListBean.data.cailiao;
                    if (mAdapter == null) { // 首次加载失败时还没有列表，照首次加载建立
                        // The adapter starts empty so that this first batch goes through the same
                        // refresh call as later batches.
                        mAdapter = new BuyerInfoAdapter(DynamicActivity.this, new ArrayList<>());
                        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerItemDecoration(DynamicActivity.this, DividerItemDecoration.VERTICAL));
                        recyclerView.setLayoutManager(new LinearLayoutManager(DynamicActivity.this));
                        recyclerView.setAdapter(mAdapter);
                    }
                    mAdapter.refresh(list);
                }
                // Ends the load-more animation for any parsed response, whether its code is 200 or
                // not.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * xUtils binds this method to clicks on iv_back.
     */
    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }

}
