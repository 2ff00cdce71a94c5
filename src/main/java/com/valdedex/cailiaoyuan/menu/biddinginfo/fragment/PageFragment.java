package com.valdedex.cailiaoyuan.menu.biddinginfo.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseFragment;
import com.valdedex.cailiaoyuan.utils.SpUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

/**
 * A list that the server gives in pages of five: pull down to load it again, pull up for the next
 * page. The subclasses say what to ask for, how to read the answer and how to show the rows; the
 * layout holds refreshLayout and recyclerView.
 */
public abstract class PageFragment<T> extends BaseFragment {

    RefreshLayout refreshLayout;
    RecyclerView recyclerView;
    List<T> rows;
    int page = 1;
    int pageSize = 5;

    /** The request for the list, without the session and the paging fields. */
    protected abstract RequestParams params();

    /** The rows of the answer, or null when the server refused. */
    protected abstract List<T> rows(String result);

    protected abstract RecyclerView.Adapter<?> adapter(List<T> rows);

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        refreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()).setEnableHorizontalDrag(true));
        refreshLayout.setRefreshFooter(new BallPulseFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // while the first page has not come, pulling up asks for it again
                load(rows == null ? 1 : page + 1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                load(1);
            }
        });
    }

    @Override
    protected void initData() {
        load(1);
    }

    /** Asks for the page (1 the first), which replaces the rows (page 1) or is added after them. */
    protected void load(int which) {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(getActivity());
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        rxDialog.show();
        RequestParams params = params();
        params.addBodyParameter("token", SpUtils.getInstance(getActivity()).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(getActivity()).getString("user_id"));
        params.addBodyParameter("page", which);
        params.addBodyParameter("size", pageSize);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                List<T> more = rows(result);
                if (more == null) {
                    return;
                }
                page = which;
                if (which == 1) {
                    rows = more;
                    recyclerView.setAdapter(adapter(rows));
                } else {
                    rows.addAll(more);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                RxToast.error("获取失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                rxDialog.dismiss();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
