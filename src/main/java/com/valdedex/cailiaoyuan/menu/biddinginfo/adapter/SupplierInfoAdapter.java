/*
 * Backs a list of BuyerListData entries, inflating item_home_supplier_item for each row, and takes
 * its row count from that list. The holder keeps no references to the row's child views. refresh
 * appends new entries to the caller's list and redraws the whole view.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean;

import java.util.List;

/**
 * @Description : 供应商首页适配器
 */
public class SupplierInfoAdapter extends RecyclerView.Adapter<SupplierInfoAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Shared with the caller, not copied. getItemCount and refresh both work on this single list.
     */
    private List<BuyerListBean.BuyerData.BuyerListData> mDatas;

    public SupplierInfoAdapter(Context context, List<BuyerListBean.BuyerData.BuyerListData> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_supplier_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void refresh(List<BuyerListBean.BuyerData.BuyerListData> datas) {
        // Adding 3 entries to 4 gives 7 rows, with the new entries at positions 4 to 6.
        mDatas.addAll(mDatas.size(), datas);
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
