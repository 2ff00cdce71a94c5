/*
 * Edits a list of spec rows. onCreate parses the "json" extra into DetailedListBean items for
 * BuyerDetailedListAdapter. tv_add hands adapter.refresh a single empty row. bt_sure serializes
 * adapter.mDatas back into "json" and sets RESULT_OK. Back finishes without a result, so the
 * caller keeps its own list.
 */
package com.valdedex.cailiaoyuan.menu.publish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.publish.adapter.BuyerDetailedListAdapter;
import com.valdedex.cailiaoyuan.menu.publish.bean.DetailedListBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description:材料规格清单 收到和返回的都是JSON字符串extra "json"(空清单返回"[]")
 */
@ContentView(R.layout.activity_buyer_detailed_list)
public class BuyerDetailedListActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    BuyerDetailedListAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("材料规格");
        String json = getIntent().getStringExtra("json");
        // A missing or empty extra starts an empty list. A non-empty extra must be a JSON array of
        // rows.
        List<DetailedListBean> list = TextUtils.isEmpty(json) ? new ArrayList<>() : JSON.parseArray(json, DetailedListBean.class);
        adapter = new BuyerDetailedListAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 添加一行
     */
    @Event(R.id.tv_add)
    private void add(View view) {
        adapter.refresh(Collections.singletonList(new DetailedListBean()));
    }

    /**
     * 确定, 带回清单
     */
    @Event(R.id.bt_sure)
    private void sure(View view) {
        Intent intent = new Intent();
        // Whatever the adapter holds at this moment goes back, rows left blank included.
        intent.putExtra("json", JSON.toJSONString(adapter.mDatas));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 返回, 不带回
     */
    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }
}
