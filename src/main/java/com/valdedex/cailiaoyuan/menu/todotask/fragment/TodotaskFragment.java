package com.valdedex.cailiaoyuan.menu.todotask.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.fragment.PageFragment;
import com.valdedex.cailiaoyuan.menu.todotask.adapter.SysTaskAdapter;
import com.valdedex.cailiaoyuan.menu.todotask.adapter.ToDoTaskAdapter;
import com.valdedex.cailiaoyuan.menu.todotask.bean.MessageListBean;
import com.valdedex.cailiaoyuan.menu.todotask.bean.SysListBean;
import com.valdedex.cailiaoyuan.net.UrlPoints;

import org.xutils.http.RequestParams;

import java.util.List;

/**
 * 待办 (tab 3): the user's messages, newest first (comments, quotes, chats and system messages);
 * the title's second tab lists only the system messages. Loaded anew whenever the tab is shown.
 */
public class TodotaskFragment extends PageFragment<Object> {

    /** Whether the system messages (type "3") are listed instead of all the messages. */
    private boolean system;
    private TextView tv_todo;
    private TextView tv_system;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_todotask;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv_todo = view.findViewById(R.id.tv_todo);
        tv_system = view.findViewById(R.id.tv_system);
        tv_todo.setOnClickListener(v -> list(false));
        tv_system.setOnClickListener(v -> list(true));
    }

    /**
     * The flag is set before initData, so the new request, the parse and the adapter all follow
     * it.
     */
    private void list(boolean system) {
        this.system = system;
        tv_todo.setAlpha(system ? 0.6f : 1f);
        tv_system.setAlpha(system ? 1f : 0.6f);
        initData();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the tab is shown again after being hidden.
        if (!hidden) {
            initData();
        }
    }

    @Override
    protected RequestParams params() {
        RequestParams params = new RequestParams(UrlPoints.MESSAGELIST);
        if (system) {
            params.addBodyParameter("type", "3");
        }
        return params;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected List<Object> rows(String result) {
        if (system) {
            SysListBean bean = JSON.parseObject(result, SysListBean.class);
            // A code other than 200 gives null. The raw List cast lets both bean types return as
            // List<Object>.
            return bean.code == 200 ? (List) bean.data.message : null;
        }
        MessageListBean bean = JSON.parseObject(result, MessageListBean.class);
        return bean.code == 200 ? (List) bean.data.message : null;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected RecyclerView.Adapter<?> adapter(List rows) {
        // Chosen by the same flag as rows, because each adapter expects the row type that its
        // matching bean produces.
        return system ? new SysTaskAdapter(getActivity(), rows) : new ToDoTaskAdapter(getActivity(), rows);
    }
}
