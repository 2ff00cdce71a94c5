/*
 * Binds CollectionList records into bidding-style rows of a RecyclerView, filling text views from
 * the record and choosing lit or unlit icons from flag strings. Tapping a row opens
 * SupplyCommodityActivity with the record's zb_id. Like the supplier adapter it works on the
 * caller's own list: getItemCount and binding read it, and refresh appends to it and rebinds all
 * rows. Several fields are read without a null check, so records reaching this adapter need dstate
 * and gstate set.
 */
package com.valdedex.cailiaoyuan.menu.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.SupplyCommodityActivity;
import com.valdedex.cailiaoyuan.menu.my.bean.CollectionListBean;
import com.valdedex.cailiaoyuan.utils.UtilDate;

import java.util.List;

/**
 * @Description: 我的收藏供应与竞价碎片适配器
 */
public class MyCollectionSupplierBiddingFragmentAdapter extends RecyclerView.Adapter<MyCollectionSupplierBiddingFragmentAdapter.MyViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The caller's list itself; refresh mutates it, so the owner sees the added items too.
     */
    private List<CollectionListBean.CollectionListData.CollectionList> mDatas;

    public MyCollectionSupplierBiddingFragmentAdapter(Context context, List<CollectionListBean.CollectionListData.CollectionList> list){
        mContext = context;
        mDatas = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_biddinginfo_item,parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tv_title.setText(mDatas.get(position).cailiaofenlei);
        holder.tv_is_bid.setText("");// cleared first: the row may be a reused one
        // state may be null; only the exact string "1" shows the won label, and any other value
        // leaves the label empty as cleared above.
        if(mDatas.get(position).state!=null){
            if(mDatas.get(position).state.equals("1")){
                holder.tv_is_bid.setText("已中标");
            }
        }
        holder.tv_material_name.setText(mDatas.get(position).cailiaoming);
        holder.tv_number.setText(mDatas.get(position).shuliang);
        holder.tv_unit.setText(mDatas.get(position).jiliangdanwei);
        holder.tv_total.setText(mDatas.get(position).yuguzongjia);
        holder.tv_username.setText(mDatas.get(position).cl_name);//发布者名
        if(mDatas.get(position).addtime!=null){
            // addtime is whole seconds as text; multiplying by 1000 gives milliseconds, e.g.
            // "1600000000" becomes 1600000000000 before formatting. Non-numeric text makes
            // parseLong throw NumberFormatException and aborts the bind.
            holder.tv_time.setText(UtilDate.longToDate(Long.parseLong(mDatas.get(position).addtime) * 1000));//发布时间
        }
        holder.tv_see_num.setText("0");//浏览方两个动态字段数据

        //判断收藏是否点亮
        if(mDatas.get(position).dstate.equals("1")){
            holder.img_collect.setImageResource(R.mipmap.idx_20_1);
        }else{
            holder.img_collect.setImageResource(R.mipmap.idx_20);
        }

        //判断点赞是否点亮
        if(mDatas.get(position).gstate.equals("1")){
            holder.img_thumbs.setImageResource(R.mipmap.idx_19_1);
        }else{
            holder.img_thumbs.setImageResource(R.mipmap.idx_19);
        }

        // Counts are shown as the received text, with no parsing or formatting.
        holder.tv_collect.setText(mDatas.get(position).dz_num);
        holder.tv_thumbs.setText(mDatas.get(position).cl_num);

        holder.layout_item_bidding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SupplyCommodityActivity.class);
                // The target screen gets the record's zb_id under the key "zb_id", not the row id;
                // the position used is the one from the latest bind.
                intent.putExtra("zb_id",mDatas.get(position).zb_id);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout_item_bidding;
        TextView tv_title;//采购信息品类
        TextView tv_is_bid;//采购信息是否中标
        TextView tv_material_name;//采购信息商品名称
        TextView tv_number;//采购信息数量
        TextView tv_unit;//采购信息计量单位
        TextView tv_total;//采购信息总金额
        ImageView img_logo;//采购信息发布者logo
        TextView tv_username;//采购信息企业名
        TextView tv_time;//采购信息发布时间
        TextView tv_see_num;//采购信息浏览数量
        ImageView img_collect;//采购信息收藏图标
        TextView tv_collect;//采购信息收藏数量
        ImageView img_thumbs;//采购信息点赞图标
        TextView tv_thumbs;//采购信息点赞数量

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_item_bidding = itemView.findViewById(R.id.layout_item_bidding);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_is_bid = itemView.findViewById(R.id.tv_is_bid);
            tv_material_name = itemView.findViewById(R.id.tv_material_name);
            tv_number = itemView.findViewById(R.id.tv_number);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_total = itemView.findViewById(R.id.tv_total);
            img_logo = itemView.findViewById(R.id.img_logo);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_see_num = itemView.findViewById(R.id.tv_see_num);
            img_collect = itemView.findViewById(R.id.img_collect);
            tv_collect = itemView.findViewById(R.id.tv_collect);
            img_thumbs = itemView.findViewById(R.id.img_thumbs);
            tv_thumbs = itemView.findViewById(R.id.tv_thumbs);
        }
    }

    /**
     * @描述: 刷新方法
     */
    public void refresh(List<CollectionListBean.CollectionListData.CollectionList> list){
        // Appends at the end, e.g. 20 rows plus 10 gives 30 with the new ones at 20 to 29, then
        // rebinds every row so each click listener captures a current position.
        int position = mDatas.size();
        mDatas.addAll(position,list);
        notifyDataSetChanged();
    }
}
