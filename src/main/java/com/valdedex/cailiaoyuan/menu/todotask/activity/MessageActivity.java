/*
 * Opens a chat page in an embedded browser: onCreate reads the signed-in user's id from SpUtils
 * and the peer's id from the launching intent. It puts both into the query string of the chat URL
 * and hands that URL to AgentWeb, which builds its web view inside layout_msg with a progress
 * indicator and starts loading.
 */
package com.valdedex.cailiaoyuan.menu.todotask.activity;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.just.agentweb.AgentWeb;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 聊天
 */

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

    @ViewInject(R.id.layout_msg)
    LinearLayout layout_msg;

    @ViewInject(R.id.mWebView)
    WebView  mWebView;

    AgentWeb  mAgentWeb;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String user_id=SpUtils.getInstance(this).getString("user_id");
        String to_user_id=getIntent().getStringExtra("to_user_id");
        // Both ids go through Uri.encode so characters such as & or = stay inside their own
        // parameter; an id of a&b becomes a%26b instead of adding a stray parameter.
        String chatUrl="http://www.chat-host.example:55151/?user_id="+Uri.encode(user_id)+"&to_user_id="+Uri.encode(to_user_id);
        Log.i("BaseActivity.class", "聊天onCreate: "+chatUrl);
        // The page is attached to layout_msg, which must already be injected.
        mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent( layout_msg,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()//
                .createAgentWeb()//
                .ready()//
                .go(chatUrl);

    }


}
