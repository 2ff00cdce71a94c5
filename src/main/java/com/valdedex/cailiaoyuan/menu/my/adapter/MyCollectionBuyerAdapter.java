/*
 * Each bind copies four fields of the collected post into the row and sets a click listener that
 * captures that post, so the target screen is chosen at tap time. The list is held as the caller
 * passed it, with no copy and no changes made here.
 */
package com.valdedex.cailiaoyuan.menu.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.BuyerInfoActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.SupplyCommodityActivity;
import com.valdedex.cailiaoyuan.menu.my.bean.CollectionBean;

import java.util.List;

/**
 * @Description: 我的收藏(材料)适配器
 * Shows the collected posts in the row layout of the collected suppliers. A row opens the post:
 * a supply post (publishtype "2") in BuyerInfoActivity under "id", a purchase request in
 * SupplyCommodityActivity under "zb_id".
 */
public class MyCollectionBuyerAdapter extends RecyclerView.Adapter<MyCollectionBuyerAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<CollectionBean.CollectionData> mDatas;

    public MyCollectionBuyerAdapter(Context context, List<CollectionBean.CollectionData> list) {
        mContext = context;
        mDatas = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_my_collection_supplier_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        CollectionBean.CollectionData post = mDatas.get(position);
        // Each text comes straight from a field of the post; a null field shows as empty text.
        holder.tv_title.setText(post.cailiaodalei);
        holder.tv_goods.setText(post.cailiaoming);
        holder.tv_nature.setText(post.cailiaofenlei);
        holder.tv_address.setText(post.dizhi);
        holder.layout_item.setOnClickListener(view -> {
            Intent intent;
            // Only "2" opens BuyerInfoActivity; every other publishtype, null included, goes to
            // SupplyCommodityActivity.
            if ("2".equals(post.publishtype)) {
                intent = new Intent(mContext, BuyerInfoActivity.class);
                intent.putExtra("id", post.zb_id);
            } else {
                intent = new Intent(mContext, SupplyCommodityActivity.class);
                // SupplyCommodityActivity copies "zb_id" into "id" before its parent starts, so
                // both screens end up reading the same post id.
                intent.putExtra("zb_id", post.zb_id);
            }
            mContext.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // An empty list shows no rows; a null list cannot be used.
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_item;
        TextView tv_title;//材料大类
        TextView tv_goods;//材料名
        TextView tv_nature;//材料分类
        TextView tv_address;//地址

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_item = itemView.findViewById(R.id.layout_item);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_goods = itemView.findViewById(R.id.tv_goods);
            tv_nature = itemView.findViewById(R.id.tv_nature);
            tv_address = itemView.findViewById(R.id.tv_address);
        }
    }
}
