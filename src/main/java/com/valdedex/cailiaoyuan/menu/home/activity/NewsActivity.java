/*
 * Shows one news item in a WebView, fetched from the XINWEN endpoint by the "id" passed in the
 * launching Intent. onCreate sets up the WebView and the refresh layout, then calls initData.
 * initData builds a small HTML page from the reply and loads it as a string. Pull-down and pull-up
 * both fetch the same item again; there is no paging state.
 */
package com.valdedex.cailiaoyuan.menu.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.home.bean.NewsBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.scwang.smart.refresh.footer.BallPulseFooter;
import com.scwang.smart.refresh.header.BezierRadarHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogShapeLoading;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_news)
public class NewsActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(value = R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @ViewInject(value = R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tv_title.setText("新闻详情");
        // JavaScript is enabled so that scripts in the article body can run.
        webView.getSettings().setJavaScriptEnabled(true);
        //使用WebView加载显示url
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links clicked in the page open in this same WebView. Returning true tells the
                // WebView the app has handled the URL.
                webView.loadUrl(url);
                return true;
            }
        });

        //设置下拉刷新样式
        refreshLayout.setRefreshHeader(new BezierRadarHeader(this).setEnableHorizontalDrag(true));

        //设置上拉加载更多样式
        refreshLayout.setRefreshFooter(new BallPulseFooter(this).setSpinnerStyle(SpinnerStyle.Scale));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                initData();
                // Called right after initData starts its asynchronous request, so the footer stops
                // before the reply arrives.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
                // Like load-more, the header is closed at once, without waiting for the request
                // result.
                refreshLayout.finishRefresh();
            }
        });


        initData();

    }

    /**
     * Fetches the article each time it is called; nothing from an earlier call is kept.
     */
    private void initData() {
        RxDialogShapeLoading rxDialog = new RxDialogShapeLoading(this);
        rxDialog.setLoadingText("拼命加载中.....");
        rxDialog.setCancelable(false);
        // The dialog cannot be cancelled by the user; only the HTTP callbacks dismiss it.
        rxDialog.show();
        RequestParams requestParams = new RequestParams(UrlPoints.XINWEN);
        requestParams.addBodyParameter("token", SpUtils.getInstance(this).getString("token"));
        requestParams.addBodyParameter("user_id", SpUtils.getInstance(this).getString("user_id"));
        // The id comes from the launching Intent's "id" string extra.
        requestParams.addBodyParameter("id",getIntent().getStringExtra("id"));

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                rxDialog.dismiss();
                NewsBean newsBean = JSON.parseObject(s, NewsBean.class);
                // On code 200 the article is rendered; any other code only shows the server's msg.
                if (newsBean.code == 200) {
                    StringBuffer sb = new StringBuffer();// 定义一个StringBuffer接收数据
                    sb.append("<html><head><meta http-equiv='content-type' content='text/html; charset=utf-8'>");
                    sb.append("<meta charset='utf-8'  content='1'></head><body>");
                    // The title is escaped with TextUtils.htmlEncode so characters such as < and &
                    // show as text.
                    sb.append("<h3>" + (newsBean.data.biaoti == null ? null : TextUtils.htmlEncode(newsBean.data.biaoti)) + "</h3>");
                    // The body is appended unescaped, so HTML in wenben renders as markup.
                    sb.append(newsBean.data.wenben);
                    sb.append("</body></html>");
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    // The page is loaded from a string with a null base URL, as text/html in
                    // utf-8, matching the meta charset written above.
                    webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
                } else {
                    RxToast.info(newsBean.msg);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                rxDialog.dismiss();
                RxToast.error("获取失败");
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
     * Bound by xUtils to clicks on iv_back.
     */
    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }
}
