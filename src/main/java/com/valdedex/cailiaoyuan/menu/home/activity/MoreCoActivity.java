/*
 * Lists recommended enterprises in a paged view, fetched from the ENTERPRISELIST endpoint five at
 * a time. Which enterprise type is asked for depends on the stored role. onCreate sets up refresh
 * and load-more, then calls initData for page 1. A pull-down calls initData again, and a pull-up
 * calls addData. Both methods share page and mAdapter: initData resets page and replaces the
 * adapter, while addData requests page + 1 and counts a page as loaded only when it returns rows.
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
import com.valdedex.cailiaoyuan.menu.home.adapter.HomeAdapter;
import com.valdedex.cailiaoyuan.menu.home.bean.CoListBean;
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

@ContentView(R.layout.activity_more_co)
public class MoreCoActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(value = R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(value = R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Null until the first successful load. Each successful initData replaces it.
     */
    private HomeAdapter mAdapter;

    /**
     * Last page that returned rows. Reset to 1 by initData and read as page + 1 by addData.
     */
    int page = 1;
    /**
     * Rows asked for per request.
     */
    int pageSize = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_title.setText("企业推荐");


        //设置下拉刷新样式
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));

        //设置上拉加载更多样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        // The listener only starts requests. The HTTP callbacks end the matching animation.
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


        initData();
    }

    private void initData() {
        // Reset before the request, so a following addData asks for page 2.
        page = 1;
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        // The loading dialog cannot be closed by the user, only by onSuccess or onError.
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams requestParams = new RequestParams(UrlPoints.ENTERPRISELIST);
        // The role is read once and used below to pick qy_type.
        String role = SpUtils.getInstance(this).getString("cl_role");
        // Token and user id come from SpUtils and are sent with every list request.
        requestParams.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        requestParams.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("size", pageSize);
        // A role of "1" asks for qy_type 2, and any other role asks for qy_type 1. For example, a
        // stored role "2" sends qy_type 1.
        if (role.equals("1")) {
            requestParams.addBodyParameter("qy_type", 2);
        } else {
            requestParams.addBodyParameter("qy_type", 1);
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                rxDialog.dismiss();
                CoListBean coListBean = JSON.parseObject(s, CoListBean.class);
                // Only code 200 builds the list. Other codes leave the view unchanged and show
                // nothing.
                if (coListBean.code == 200) {
                    List<CoListBean.CoListData.CoList> list = coListBean.data.cailiao;
                    // The new adapter holds only page 1, which discards rows added by earlier
                    // load-mores.
                    mAdapter = new HomeAdapter(MoreCoActivity.this, list);
                    // The count check stops each refresh from adding one more divider.
                    if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerItemDecoration(MoreCoActivity.this, DividerItemDecoration.VERTICAL));
                    recyclerView.setLayoutManager(new LinearLayoutManager(MoreCoActivity.this));
                    recyclerView.setAdapter(mAdapter);
                }
                // Ends the refresh for any parsed response.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
                // false marks the refresh as failed after the error toast.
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
     * Loads the next page and passes it to the existing adapter.
     */
    private void addData() {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();

        RequestParams requestParams = new RequestParams(UrlPoints.ENTERPRISELIST);
        String role = SpUtils.getInstance(this).getString("cl_role");
        requestParams.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        requestParams.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        // Asks for page + 1 but leaves page alone until rows arrive, so an empty or failed reply
        // means the next pull requests the same page.
        requestParams.addBodyParameter("page", page + 1);
        requestParams.addBodyParameter("size", pageSize);
        // Uses the same role-to-qy_type choice as initData, so every page comes from the same
        // list.
        if (role.equals("1")) {
            requestParams.addBodyParameter("qy_type", 2);
        } else {
            requestParams.addBodyParameter("qy_type", 1);
        }
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                rxDialog.dismiss();
                CoListBean coListBean = JSON.parseObject(s, CoListBean.class);
                if (coListBean.code == 200) {
                    // An empty page changes nothing, and page is not advanced. At the end of the
                    // list, each pull asks for the same page number again.
                    if (coListBean.data.cailiao.size() > 0) {
                        if (mAdapter == null) { // 首次加载失败时还没有列表，照首次加载建立
                            // The adapter starts empty so the first batch goes through refresh
                            // like the later ones.
                            mAdapter = new HomeAdapter(MoreCoActivity.this, new ArrayList<>());
                            if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerItemDecoration(MoreCoActivity.this, DividerItemDecoration.VERTICAL));
                            recyclerView.setLayoutManager(new LinearLayoutManager(MoreCoActivity.this));
                            recyclerView.setAdapter(mAdapter);
                        }
                        mAdapter.refresh(coListBean.data.cailiao);
                        // Advanced only after the rows were given to the adapter, so page counts
                        // pages actually shown.
                        page++;
                    }
                } else {
                    // A non-200 reply shows the server's msg text.
                    RxToast.info(coListBean.msg);
                }
                // Ends the load-more animation for any parsed response.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
                // false marks the load-more as failed.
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
     * Bound by xUtils to clicks on iv_back; closes the screen.
     */
    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }
}
