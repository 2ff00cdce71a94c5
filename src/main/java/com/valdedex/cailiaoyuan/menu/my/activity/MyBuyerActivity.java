/*
 * Lists the user's own published entries from UrlPoints.LISTPUBLISH in a pull-to-refresh list,
 * five per page, through a BiddinginfoAdapter built with the extra argument "2". Both requests
 * send publishType 1 and dateType "1". The title and state filter come from the launching Intent,
 * and user_id comes from saved preferences. initData reloads page 1 and replaces the adapter,
 * while addData fetches the page after page and passes it to the adapter's refresh. The page field
 * is shared by the two: initData resets it and addData advances it.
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
import com.valdedex.cailiaoyuan.menu.biddinginfo.adapter.BiddinginfoAdapter;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_buyer)
public class MyBuyerActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    //适配器
    private BiddinginfoAdapter mAdapter;

    /**
     * Number of the last page loaded; initData resets it to 1 and each accepted addData reply
     * raises it by one.
     */
    int page = 1;
    int pageSize = 5;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText(getIntent().getStringExtra("title"));


        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // A pull-down reloads from the first page, and a pull-up fetches one more page.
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

    private void initData(){
        // Reset first, so a pull-down after several load-mores starts over and the next load-more
        // asks for page 2.
        page = 1;
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();

        RequestParams params = new RequestParams(UrlPoints.LISTPUBLISH);
        params.addBodyParameter("publishType", 1);
        params.addBodyParameter("dateType", "1");
        // The Intent must carry a state extra. An empty string leaves the state filter out of the
        // first-page request; any other value is sent as given.
        if (getIntent().getStringExtra("state").length()!=0){
            params.addBodyParameter("state",getIntent().getStringExtra("state"));
        }
        params.addBodyParameter("user_id",SpUtils.getInstance(this).getString("user_id"));
        params.addBodyParameter("page",page);
        params.addBodyParameter("size",pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                BuyerListBean buyerListBean = JSON.parseObject(result,BuyerListBean.class);
                if (buyerListBean.code==200){
                    // The data.cailiao list becomes the new adapter's content, so a refresh
                    // replaces every row.
                    List<BuyerListBean.BuyerData.BuyerListData> list = buyerListBean.data.cailiao;

                    mAdapter = new BiddinginfoAdapter(MyBuyerActivity.this,list,"2");
                    // The divider is added on the first successful load only, so later refreshes
                    // keep a single divider.
                    if (recyclerView.getItemDecorationCount() == 0) {
                        recyclerView.addItemDecoration(new DividerItemDecoration(MyBuyerActivity.this, DividerItemDecoration.VERTICAL));
                    }
                    recyclerView.setLayoutManager(new LinearLayoutManager(MyBuyerActivity.this));
                    recyclerView.setAdapter(mAdapter);
                }
                // The header stops for any parsed reply, even one with a non-200 code; onError
                // stops it flagged as failed.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void addData(){
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();

        RequestParams params = new RequestParams(UrlPoints.LISTPUBLISH);
        params.addBodyParameter("publishType", 1);
        params.addBodyParameter("dateType", "1");
        params.addBodyParameter("state", getIntent().getStringExtra("state"));
        params.addBodyParameter("user_id",SpUtils.getInstance(this).getString("user_id"));

        // Requests one past the last loaded page; page itself changes only once the reply is
        // accepted.
        params.addBodyParameter("page",page+1);
        params.addBodyParameter("size",pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                BuyerListBean buyerListBean = JSON.parseObject(result,BuyerListBean.class);
                if (buyerListBean.code==200){
                    // Advances on any 200 reply, even when the returned list is empty. From 1 it
                    // becomes 2, so the next load-more asks for page 3.
                    page++;
                    if (mAdapter == null) { // 首次加载失败时还没有列表，照首次加载建立
                        mAdapter = new BiddinginfoAdapter(MyBuyerActivity.this, new ArrayList<>(), "2");
                        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerItemDecoration(MyBuyerActivity.this, DividerItemDecoration.VERTICAL));
                        recyclerView.setLayoutManager(new LinearLayoutManager(MyBuyerActivity.this));
                        recyclerView.setAdapter(mAdapter);
                    }
                    mAdapter.refresh(buyerListBean.data.cailiao);
                }
                // The footer stops whatever the code was; onError ends it marked as failed.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Event(value = R.id.img_back)
    private void back(View v){
        this.finish();
    }
}
