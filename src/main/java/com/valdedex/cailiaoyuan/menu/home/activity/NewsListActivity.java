/*
 * Shows a paged news list with pull-to-refresh and pull-up load-more. onCreate sets up the refresh
 * layout's header, footer and one listener, then loads the first page through initData; a refresh
 * gesture calls initData again and a load-more gesture calls addData. Both post the stored token
 * and user_id, a page number and the page size to the same list endpoint through xUtils, behind a
 * loading dialog the user can't dismiss. The page field is the shared state: initData resets it to
 * 1 and rebuilds the adapter, while addData asks for the next page and advances the field only
 * when rows come back.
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
import com.valdedex.cailiaoyuan.menu.home.adapter.NewsAdapter;
import com.valdedex.cailiaoyuan.menu.home.bean.NewsListBean;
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

@ContentView(R.layout.activity_news_list)
public class NewsListActivity extends BaseActivity {

    @ViewInject(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    private NewsAdapter mAdapter;
    @ViewInject(R.id.tv_title)
    TextView tv_title;

    /**
     * Highest page already shown. It is 1 after initData, and addData asks for page + 1.
     */
    int page = 1;
    /**
     * Sent as the size body parameter on every request, first load and load-more alike.
     */
    int pageSize = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("新闻咨询");
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));
        // One listener serves both gestures, so the header and footer spinners are each stopped
        // only by the matching callback below.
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

        // First load when the screen opens, before any gesture.
        initData();
    }

    private void initData() {
        // Reset before the request, so even if this refresh fails the next load-more asks for page
        // 2 and not for a page after the ones shown earlier.
        this.page = 1;
        final RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        // Not cancellable, so it stays up until onSuccess or onError dismisses it.
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.XINWENLIST);//新闻列表
        params.addBodyParameter("token", SpUtils.getInstance(NewsListActivity.this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(NewsListActivity.this).getString("user_id"));
        params.addBodyParameter("page", page);
        params.addBodyParameter("size", this.pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Dismissed first so the dialog closes whatever the response code is.
                rxDialog.dismiss();
                NewsListBean bean = JSON.parseObject(result, NewsListBean.class);
                if (bean.code == 200) {
                    List<NewsListBean.NewsListData.NewsList> xinwen = bean.data.xinwen;
                    // A fresh adapter replaces the old one, so rows appended by earlier load-more
                    // calls disappear and the list shows only page 1 again.
                    mAdapter = new NewsAdapter(NewsListActivity.this, xinwen);
                    // RecyclerView keeps decorations across setAdapter, so this guard stops a new
                    // divider from stacking up on each refresh.
                    if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerItemDecoration(NewsListActivity.this, DividerItemDecoration.VERTICAL));
                    recyclerView.setLayoutManager(new LinearLayoutManager(NewsListActivity.this));
                    recyclerView.setAdapter(mAdapter);
                } else {
                    // On a non-200 code the server's msg is shown and the list keeps whatever it
                    // showed before.
                    RxToast.info(bean.msg);
                }
                // Called in both branches so the header spinner stops even when the code isn't
                // 200.
                refreshLayout.finishRefresh();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
                // The false argument tells the layout the refresh failed.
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


    /**
     * Loads the page after the current one. Trace: after initData page is 1, so this requests page
     * 2; five rows back sets page to 2 and the next pull requests 3; an error or an empty reply
     * leaves page at 1, so the next pull asks for page 2 again.
     */
    private void addData() {
        final RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = new RequestParams(UrlPoints.XINWENLIST);//新闻列表
        params.addBodyParameter("token", SpUtils.getInstance(NewsListActivity.this).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(NewsListActivity.this).getString("user_id"));
        // 请求下一页，只有成功拿到数据后才推进页码
        params.addBodyParameter("page", page + 1);
        params.addBodyParameter("size", this.pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                rxDialog.dismiss();
                NewsListBean bean = JSON.parseObject(result, NewsListBean.class);
                if (bean.code == 200) {
                    // An empty page adds nothing and leaves page unchanged, but the footer below
                    // still finishes normally.
                    if (bean.data.xinwen.size() > 0) {
                        if (mAdapter == null) { // 首次加载失败时还没有列表，照首次加载建立
                            mAdapter = new NewsAdapter(NewsListActivity.this, new ArrayList<>());
                            if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerItemDecoration(NewsListActivity.this, DividerItemDecoration.VERTICAL));
                            recyclerView.setLayoutManager(new LinearLayoutManager(NewsListActivity.this));
                            recyclerView.setAdapter(mAdapter);
                        }
                        // Only the new page's rows are passed to the adapter's refresh.
                        mAdapter.refresh(bean.data.xinwen);
                        // Advanced only after the rows are handed over, keeping page equal to the
                        // last page received.
                        page++;
                    }
                } else {
                    RxToast.info(bean.msg);
                }
                // Reached for both a 200 and a non-200 code; only onError reports failure to the
                // footer.
                refreshLayout.finishLoadMore();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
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

    /**
     * xUtils wires a click on tvLeft to this method; finish closes the screen.
     */
    @Event(R.id.tvLeft)
    private void back(View view) {
        finish();
    }

}
