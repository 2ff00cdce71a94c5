/*
 * Shows whatever web page the caller names: onCreate takes the address from the to_url intent
 * extra, has AgentWeb build a full-size web view inside layout_msg with a default progress
 * indicator, and loads it; tapping the back image closes the screen.
 */
package com.valdedex.cailiaoyuan.menu.todotask.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.just.agentweb.AgentWeb;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.layout_msg)
    LinearLayout layout_msg;

    @ViewInject(R.id.mWebView)
    WebView mWebView;

    @ViewInject(R.id.tv_title)
    TextView tv_title;

    AgentWeb  mAgentWeb;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No default address is supplied, so the page shown depends entirely on the caller's
        // to_url extra.
        String url=getIntent().getStringExtra("to_url");
        mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent( layout_msg,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()//
                .createAgentWeb()//
                .ready()//
                .go(url);
    }

    /**
     * Bound to the img_back view through the xUtils Event annotation; finish() closes this
     * activity.
     */
    @Event(R.id.img_back)
    private void back(View view){
        finish();
    }

}
