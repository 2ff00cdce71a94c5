/*
 * Shows records in the same item_biddinginfo_item layout as BiddinginfoAdapter, but binds fewer
 * fields: the cailiaofenlei title, a "已中标" label, material name, user name, posting time, and the
 * collect and thumbs state. It keeps and grows the caller's list in the same way. A row click
 * opens SupplyCommodityActivity with only the zb_id, without any registration check.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.adapter;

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
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean.BuyerData.BuyerListData;
import com.valdedex.cailiaoyuan.utils.UtilDate;

import java.util.List;

public class InquiryAdapter extends RecyclerView.Adapter<InquiryAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The caller's list itself, not a copy; refresh appends to it, and rows are read from it by
     * index.
     */
    private List<BuyerListData> mDatas;

    public InquiryAdapter(Context context, List<BuyerListData> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates the same layout as BiddinginfoAdapter, so the holder looks up the same view
        // ids; views this adapter never sets keep whatever the layout gives them.
        View view = inflater.inflate(R.layout.item_biddinginfo_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        // State "1" shows the label; any other value clears it, as the layout starts. state must
        // not be null.
        myViewHolder.tv_title.setText(mDatas.get(position).cailiaofenlei);

        //是否中标（1：已中标）
        if (mDatas.get(position).state.equals("1")) {
            myViewHolder.tv_is_bid.setText("已中标");
        } else {
            myViewHolder.tv_is_bid.setText("");
        }

        myViewHolder.tv_material_name.setText(mDatas.get(position).cailiaoming);

        myViewHolder.tv_username.setText(mDatas.get(position).cl_name);
        // addtime is parsed and multiplied by 1000 before UtilDate.longToDate, so a stored 1700
        // becomes 1700000; a null or non-numeric value throws from Long.parseLong.
        myViewHolder.tv_time.setText(UtilDate.longToDate(Long.parseLong(mDatas.get(position).addtime) * 1000));

        // Always 0; no record field feeds the view count.
        myViewHolder.tv_see_num.setText("0");

        //收藏状态（1：已收藏）
        if (mDatas.get(position).dstate.equals("1")) {
            myViewHolder.img_collect.setImageResource(R.mipmap.idx_20_1);
        } else {
            myViewHolder.img_collect.setImageResource(R.mipmap.idx_20);
        }

        //点赞状态（1：已赞）
        if (mDatas.get(position).gstate.equals("1")) {
            myViewHolder.img_thumbs.setImageResource(R.mipmap.idx_19_1);
        } else {
            myViewHolder.img_thumbs.setImageResource(R.mipmap.idx_19);
        }

        myViewHolder.tv_collect.setText(mDatas.get(position).dz_num);
        myViewHolder.tv_thumbs.setText(mDatas.get(position).cl_num);


        myViewHolder.layout_item_bidding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No user_id check and no dateType extra here: SupplyCommodityActivity gets only
                // the zb_id of the record at the position captured when the row was bound.
                Intent intent = new Intent(mContext, SupplyCommodityActivity.class);
                intent.putExtra("zb_id", mDatas.get(position).zb_id);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Appends to the shared list at its end and redraws every row, not only the added ones.
     */
    public void refresh(List<BuyerListData> data) {
        int size = mDatas.size();
        mDatas.addAll(size, data);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's views once per holder, so each later bind reuses these references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout_item_bidding;
        TextView tv_title;
        TextView tv_is_bid;
        TextView tv_material_name;
        TextView tv_number;
        TextView tv_unit;
        TextView tv_total;
        ImageView img_logo;
        TextView tv_username;
        TextView tv_time;
        TextView tv_see_num;
        ImageView img_collect;
        TextView tv_collect;
        ImageView img_thumbs;
        TextView tv_thumbs;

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
}
