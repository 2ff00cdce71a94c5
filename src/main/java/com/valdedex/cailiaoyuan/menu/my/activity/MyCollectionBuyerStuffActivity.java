/*
 * Shows the logged-in user's saved collection as a vertical list. The list comes from the
 * collection-list endpoint, which is sent the stored user_id. onCreate sets the title, sets up
 * pull-to-refresh and makes the first request, and each pull repeats that same request. Every
 * request shows a loading dialog that the user cannot cancel, and both the success and error
 * callbacks close it. A reply with code 200 replaces the adapter with a new one built from the
 * returned data.
 */
package com.valdedex.cailiaoyuan.menu.my.activity;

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
import com.valdedex.cailiaoyuan.menu.my.adapter.MyCollectionBuyerAdapter;
import com.valdedex.cailiaoyuan.menu.my.bean.CollectionBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_collection_stuff)
public class MyCollectionBuyerStuffActivity  extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    /**
     * Built again on every successful load instead of being updated in place, so each refresh
     * swaps in a new adapter instance.
     */
    MyCollectionBuyerAdapter mAdapter;

    /**
     * Calls super.onCreate first because the injected view fields are read right after it. The
     * refresh listener is set up before the first load, and it only triggers the loads that come
     * later.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("我的收藏");

        initdata();

        getListCollection();

    }

    private void initdata(){
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Asks the layout to end its refresh animation after 2000 ms, whenever the request
                // actually returns. The loading dialog is what follows the request itself.
                refreshLayout.finishRefresh(2000);

                getListCollection();
            }
        });
    }

    /**
     * Each call creates and shows its own dialog and posts only user_id, with no paging or offset
     * parameter, so every call asks for the list from the start.
     */
    private void getListCollection(){
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        // Back cannot close the dialog. Only dismiss() in onSuccess or onError removes it.
        rxDialog.setCancelable(false);
        rxDialog.show();

        RequestParams params = new RequestParams(UrlPoints.MYCOLLECTLIST);
        params.addBodyParameter("user_id",SpUtils.getInstance(this).getString("user_id"));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();

                // fastjson maps the body onto CollectionBean. Any code other than 200 shows msg as
                // a toast and leaves the rows already shown as they were.
                CollectionBean collectionBean = JSON.parseObject(result,CollectionBean.class);
                if (collectionBean.code == 200){
                    List<CollectionBean.CollectionData> data = collectionBean.data;
                    mAdapter = new MyCollectionBuyerAdapter(MyCollectionBuyerStuffActivity.this,data);
                    // Only add the divider once, a refresh reloads the list into the same view
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new DividerItemDecoration(MyCollectionBuyerStuffActivity.this,DividerItemDecoration.VERTICAL));
                    }
                    // The layout manager and adapter are set again on every successful load. The
                    // new adapter replaces the rows from the previous load.
                    recyclerView.setLayoutManager(new LinearLayoutManager(MyCollectionBuyerStuffActivity.this));
                    recyclerView.setAdapter(mAdapter);
                }else {
                    RxToast.info(collectionBean.msg);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                // A network or parse-stage failure shows one generic toast. The list is left
                // unchanged.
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

    /**
     * Bound by xUtils to the back icon. It closes the screen with no result.
     */
    @Event(R.id.iv_back)
    private void back(View v){
        finish();
    }
}
