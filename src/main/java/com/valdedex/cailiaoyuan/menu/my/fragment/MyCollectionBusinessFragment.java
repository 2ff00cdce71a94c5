/*
 * Lists the user's collections. initView sets up a vertical list with dividers. Each onResume
 * posts token, user_id and the role argument to url, with the role under the key roleName, and
 * sets a new adapter that adapter(result) builds. Subclasses change url and roleName in instance
 * initializers, which run before their constructor bodies, and override adapter to read their own
 * rows. A code other than 200 shows the server's msg, and a network error shows a fixed message;
 * in both cases the previous list stays.
 */
package com.valdedex.cailiaoyuan.menu.my.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseFragment;
import com.valdedex.cailiaoyuan.menu.my.adapter.MyCollectionSupplierAdapter;
import com.valdedex.cailiaoyuan.menu.my.bean.CollectionListBean;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxkit.view.RxToast;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description: 我的收藏 企业
 * The companies of the given role ("1" buyers, "2" suppliers) that the user collected, from
 * MYCOLLECTLIST_QY, reloaded whenever the page comes back. The other collection pages extend it
 * with their own source and rows.
 */
public class MyCollectionBusinessFragment extends BaseFragment {
    /** Where the list comes from, and the name under which the role goes there. */
    protected String url = UrlPoints.MYCOLLECTLIST_QY;
    protected String roleName = "qy_type";

    RecyclerView recyclerView;

    /**
     * onResume reads the role from the arguments, so a fragment built this way needs arguments set
     * before it resumes.
     */
    public MyCollectionBusinessFragment() {
    }

    /**
     * The role goes into the arguments rather than a field, so it is still there after the
     * fragment is re-created through the no-argument constructor.
     */
    public MyCollectionBusinessFragment(String role) {
        Bundle args = new Bundle();
        args.putString("role", role);
        setArguments(args);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_my_collection;
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onResume() {
        super.onResume();
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", SpUtils.getInstance(getContext()).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(getContext()).getString("user_id"));
        // For example, role "2" is sent as qy_type=2 here and as publishType=2 in the subclasses.
        params.addBodyParameter(roleName, getArguments().getString("role"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getIntValue("code") == 200) {
                    // Each resume replaces the adapter with a fresh one rather than updating the
                    // old one.
                    recyclerView.setAdapter(adapter(result));
                } else {
                    RxToast.info(jsonObject.getString("msg"));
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

            }
        });
    }

    /** The rows of a successful answer. */
    protected RecyclerView.Adapter<?> adapter(String result) {
        // Parses the whole answer again as CollectionListBean and shows data.cailiao. The code 200
        // check has already passed at this point.
        return new MyCollectionSupplierAdapter(getContext(), JSON.parseObject(result, CollectionListBean.class).data.cailiao);
    }
}
