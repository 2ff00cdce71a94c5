/*
 * Holds a MovieBean list and shows one item_home_supplier_item row per entry without binding any
 * data, so every row displays the inflated layout as is. refresh appends to the constructor's list
 * in place and rebinds all rows.
 */
package com.valdedex.cailiaoyuan.menu.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.home.bean.MovieBean;

import java.util.List;

/**
 * 首页供应商列表Adapter
 */
public class HomeSupplierAdapter extends RecyclerView.Adapter<HomeSupplierAdapter.MyViewHolder> {


    private List<MovieBean> mDatas;
    private Context mContext;
    private LayoutInflater inflater;


    /**
     * Adapter的构造函数
     *
     * @param context Context上下文
     * @param datas   数据集
     */
    public HomeSupplierAdapter(Context context, List<MovieBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_supplier_item, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Binding is empty, so a row's content depends on neither position nor the MovieBean at it.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {


    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Keeps no view references, since binding reads none.
         */
        public MyViewHolder(View view) {
            super(view);

        }
    }

    //提供一个刷新的方法
    public void refresh(List<MovieBean> d) {
        // Appends d at the end of the shared list; the row count grows by d.size().
        int size = this.mDatas.size();
        this.mDatas.addAll(size, d);
        notifyDataSetChanged();
    }


}
