/*
 * Shows a paged list of the current user's published entries from the LISTPUBLISH endpoint, with
 * pull-to-refresh and pull-up loading. onCreate sets up the refresh layout and runs the first
 * load. Pull-down calls initData, which resets page to 1 and builds a new adapter from the first
 * page. Pull-up calls addData, which asks for the next page and passes the rows to
 * mAdapter.refresh. The two share page, pageSize and mAdapter, and both filter by the role and
 * user id stored in SpUtils.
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
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean;
import com.valdedex.cailiaoyuan.menu.home.adapter.BiddingManageAdapter;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_bidding_manage)
public class BiddingManageActivity extends BaseActivity {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    BiddingManageAdapter mAdapter;
    /**
     * The last page that loaded. initData sets it to 1, and addData raises it only after a
     * non-empty page arrives.
     */
    int page = 1;
    /**
     * Rows asked for per request. With page 3 loaded, the next pull-up asks for page 4 with size
     * 5.
     */
    int pageSize = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("我的采购");
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));//调整下拉样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // Each path must end with finishRefresh or finishLoadMore, on success and on error, or the
        // header or footer animation keeps running.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                addData();
            }
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });
        // The first load goes through the same path as a pull-down refresh, so the list starts at
        // page 1.
        initData();
    }

    /**
     * Loads page 1 and replaces the whole list with it.
     */
    private void initData(){
        // Reset before the request, so a later addData asks for page 2 even after many pages were
        // loaded.
        page = 1;
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        // The dialog can't be dismissed by the user and closes only in onSuccess or onError.
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.LISTPUBLISH);
        // Both loaders send the same filters: the stored cl_role as publishType, dateType 1 and
        // the stored user_id. This keeps the pages in one sequence.
        params.addBodyParameter("publishType", SpUtils.getInstance(this).getString("cl_role"));
        params.addBodyParameter("dateType", "1");
        params.addBodyParameter("user_id",SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("page",page);
        params.addBodyParameter("size",pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                BuyerListBean bean = JSON.parseObject(result,BuyerListBean.class);
                // A code other than 200 leaves the current list as it is but still ends the
                // refresh as successful.
                if(bean.code == 200){
                    // A fresh adapter replaces the old one, so any rows added by earlier pull-ups
                    // are dropped.
                    mAdapter = new BiddingManageAdapter(BiddingManageActivity.this,bean.data.cailiao);
                    // add the divider only once, not again on every refresh
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new DividerItemDecoration(BiddingManageActivity.this, DividerItemDecoration.VERTICAL));
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(BiddingManageActivity.this));
                    recyclerView.setAdapter(mAdapter);
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
                // Passing false marks the refresh as failed. page stays at 1 even though nothing
                // loaded.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }

    /**
     * Loads the page after the last loaded one and hands its rows to the adapter.
     */
    private void addData(){
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.LISTPUBLISH);
        params.addBodyParameter("publishType", SpUtils.getInstance(this).getString("cl_role"));
        params.addBodyParameter("dateType", "1");
        params.addBodyParameter("user_id",SpUtils.getInstance(this).getString("user_id"));
        // Asks for page+1 without changing page yet, so a failed request leaves the counter
        // unchanged.
        params.addBodyParameter("page",page+1);
        params.addBodyParameter("size",pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                BuyerListBean bean = JSON.parseObject(result,BuyerListBean.class);
                if(bean.code == 200){
                    // An empty page changes nothing. The next pull-up asks for the same page
                    // again.
                    if(bean.data.cailiao.size()>0){
                        if (mAdapter == null) { // 首次加载失败时还没有列表，照首次加载建立
                            mAdapter = new BiddingManageAdapter(BiddingManageActivity.this, new ArrayList<>());
                            if (recyclerView.getItemDecorationCount() == 0) {
                                recyclerView.addItemDecoration(new DividerItemDecoration(BiddingManageActivity.this, DividerItemDecoration.VERTICAL));
                            }
                            recyclerView.setLayoutManager(new LinearLayoutManager(BiddingManageActivity.this));
                            recyclerView.setAdapter(mAdapter);
                        }
                        mAdapter.refresh(bean.data.cailiao);
                        // Advance only after rows arrive. With page 1 loaded, this request fetched
                        // page 2, and page becomes 2.
                        page = page+1;
                    }
                }
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
                // Passing false marks the pull-up as failed. page was not advanced, so a retry
                // asks for the same page.
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }
    /**
     * xUtils binds this handler to clicks on iv_back, and it closes the screen.
     */
    @Event(R.id.iv_back)
    private void back(View view){
        finish();
    }
}
