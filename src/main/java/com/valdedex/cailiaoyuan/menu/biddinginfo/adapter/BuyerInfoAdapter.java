/*
 * Fills rows of item_buyerinfo_item from a list of BuyerListData. Each row shows a circle-cropped
 * logo, certification and level blocks, a nested three-column grid built from the record's
 * samples, and collect and thumbs icons. The adapter keeps the caller's list itself, reads a row
 * by index at bind and click time, and grows the list through refresh. Every bind makes a new
 * NoSupplyCommoditAdapter for the row's nested RecyclerView from the comma-separated cl_sample
 * field and the record's zb_id. A click either asks a user whose user_id is "0" to register or
 * opens BuyerInfoActivity for that zb_id.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.BuyerInfoActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean.BuyerData.BuyerListData;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;
import com.valdedex.cailiaoyuan.ui.NenoTextview;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;

import java.util.ArrayList;
import java.util.List;

public class BuyerInfoAdapter extends RecyclerView.Adapter<BuyerInfoAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private List<BuyerListData> mDatas;
    /**
     * Replaced on every bind, so it refers only to the nested adapter of the row bound last; each
     * row's RecyclerView keeps its own instance.
     */
    NoSupplyCommoditAdapter mAdapter;

    public BuyerInfoAdapter(Context context, List<BuyerListData> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_buyerinfo_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        // The image URL is UrlPoints.IMAGE with the record's logo appended; if loading fails,
        // icon_51 is shown, and into() clears any earlier Glide request on the same ImageView, so
        // a recycled holder does not receive a late logo.
        Glide.with(mContext)
                .load(UrlPoints.IMAGE+mDatas.get(position).logo)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.icon_51))
                .into(myViewHolder.img_logo);

        myViewHolder.tv_username.setText(mDatas.get(position).cl_name);
        myViewHolder.tv_content.setText(mDatas.get(position).cailiaodalei);

        // split drops trailing empty strings but keeps inner ones, so the loop below filters them
        // out. For example, "a,,b," splits to a, "", b and leaves a and b, while an empty
        // cl_sample yields one empty string and so an empty list. cl_sample must not be null.
        String[] ss = mDatas.get(position).cl_sample.split(",");

        List<String> list = new ArrayList<>();
        for (int i = 0; i < ss.length; i++) {
            if (ss[i].length() > 0) {
                list.add(ss[i]);
            }
        }
        // A new nested adapter and a new three-column GridLayoutManager are set on every bind, so
        // the grid shows this row's samples even when the holder was recycled.
        mAdapter = new NoSupplyCommoditAdapter(mContext, list, mDatas.get(position).zb_id);
        myViewHolder.mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        myViewHolder.mRecyclerView.setAdapter(mAdapter);
        // Only a non-null "2" counts as certified, which also picks cl_qiyeming over cl_q_m for
        // the company text.
        if (mDatas.get(position).cl_q_status != null && mDatas.get(position).cl_q_status.equals("2")) {
            myViewHolder.img_prove.setText("企业已认证");
            myViewHolder.tv_aeo_name.setText(mDatas.get(position).cl_qiyeming);
        } else {
            myViewHolder.img_prove.setText("企业未认证");
            myViewHolder.tv_aeo_name.setText(mDatas.get(position).cl_q_m);
        }

        // Level 1 shows the name block, 2 adds the business-scope block, and 3 also calls
        // setIsBoo(true) on both texts. Both blocks start hidden and plain, so a recycled holder
        // keeps nothing an earlier row turned on. cl_dengji must not be null.
        myViewHolder.layout_aeo_name.setVisibility(View.GONE);
        myViewHolder.layout_aeo_lb.setVisibility(View.GONE);
        myViewHolder.tv_aeo_name.setIsBoo(false);
        myViewHolder.tv_aeo_lb.setIsBoo(false);
        if (mDatas.get(position).cl_dengji.equals("1")) {
            myViewHolder.layout_aeo_name.setVisibility(View.VISIBLE);
        } else if (mDatas.get(position).cl_dengji.equals("2")) {
            // Levels 2 and 3 fill tv_aeo_lb from cl_jingyingfanwei; level 1 leaves that text as it
            // was, but its block stays hidden.
            myViewHolder.tv_aeo_lb.setText(mDatas.get(position).cl_jingyingfanwei);
            myViewHolder.layout_aeo_name.setVisibility(View.VISIBLE);
            myViewHolder.layout_aeo_lb.setVisibility(View.VISIBLE);
        } else if (mDatas.get(position).cl_dengji.equals("3")) {
            myViewHolder.tv_aeo_lb.setText(mDatas.get(position).cl_jingyingfanwei);
            myViewHolder.layout_aeo_name.setVisibility(View.VISIBLE);
            myViewHolder.layout_aeo_lb.setVisibility(View.VISIBLE);
            myViewHolder.tv_aeo_name.setIsBoo(true);
            myViewHolder.tv_aeo_lb.setIsBoo(true);
        }

        // The view count always shows 0; no record field feeds it.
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

        myViewHolder.layout_item_buyerinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user_id of "0" gets the register dialog and the row does not open: sure clears
                // the saved token and opens LoginActivity, and cancel only closes the dialog.
                if (SpUtils.getInstance(mContext).getString("user_id").equals("0")) {
                    final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(mContext);
                    rxDialogSureCancel.getTitleView().setBackgroundResource(R.drawable.logo);
                    rxDialogSureCancel.setContent("您尚未注册，请先注册");
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSureCancel.cancel();
                            SpUtils.getInstance(mContext).savaString("token", "");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rxDialogSureCancel.cancel();
                        }
                    });
                    rxDialogSureCancel.show();
                    return;
                }
                // The record's zb_id is sent under the key "id".
                Intent intent = new Intent(mContext, BuyerInfoActivity.class);
                intent.putExtra("id", mDatas.get(position).zb_id);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Appends the new records to the shared list and rebinds every row, which also builds each
     * row's nested sample adapter again.
     */
    public void refresh(List<BuyerListData> data) {
        int size = mDatas.size();
        mDatas.addAll(size, data);
        notifyDataSetChanged();
    }

    /**
     * Stores the row's views once per holder; tv_aeo_name and tv_aeo_lb are typed as NenoTextview
     * so that setIsBoo can be called on them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout_item_buyerinfo;
        ImageView img_logo;
        TextView img_prove;
        TextView tv_username;
        TextView tv_content;
        LinearLayout layout_aeo_name;
        NenoTextview tv_aeo_name;
        LinearLayout layout_aeo_lb;
        NenoTextview tv_aeo_lb;
        RecyclerView mRecyclerView;
        TextView tv_see_num;
        ImageView img_collect;
        TextView tv_collect;
        ImageView img_thumbs;
        TextView tv_thumbs;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            layout_item_buyerinfo = itemView.findViewById(R.id.layout_item_buyerinfo);
            img_logo = itemView.findViewById(R.id.img_logo);
            img_prove = itemView.findViewById(R.id.img_prove);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_content = itemView.findViewById(R.id.tv_content);
            layout_aeo_name = itemView.findViewById(R.id.layout_aeo_name);
            tv_aeo_name = itemView.findViewById(R.id.tv_aeo_name);
            layout_aeo_lb = itemView.findViewById(R.id.layout_aeo_lb);
            tv_aeo_lb = itemView.findViewById(R.id.tv_aeo_lb);
            mRecyclerView = itemView.findViewById(R.id.mRecyclerView);
            tv_see_num = itemView.findViewById(R.id.tv_see_num);
            img_collect = itemView.findViewById(R.id.img_collect);
            tv_collect = itemView.findViewById(R.id.tv_collect);
            img_thumbs = itemView.findViewById(R.id.img_thumbs);
            tv_thumbs = itemView.findViewById(R.id.tv_thumbs);
        }
    }
}
