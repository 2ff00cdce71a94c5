/*
 * Fills rows of the item_biddinginfo_item layout in a RecyclerView from a list of BuyerListData,
 * one record per row. The constructor keeps the caller's list itself, so onBindViewHolder,
 * getItemCount and refresh all read or grow that one list, and dateType is kept only to be passed
 * on when a row is opened. Each bind turns the record's status codes into labels and icons, joins
 * its specs into one block of text, and sets a click listener. That listener either asks a user
 * whose user_id is "0" to register, or opens SupplyCommodityActivity for the row's zb_id.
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
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean.BuyerData.BuyerListData.SpBean;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.valdedex.cailiaoyuan.utils.UtilDate;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BiddinginfoAdapter extends RecyclerView.Adapter<BiddinginfoAdapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The caller's own list, not a copy: refresh appends to it, so the caller sees the added rows
     * too, and rows are read from it by index at bind time and at click time.
     */
    private List<BuyerListData> mDatas;
    /**
     * Passed on unchanged as the "dateType" extra when a row opens SupplyCommodityActivity;
     * nothing in this adapter reads its value.
     */
    private String dateType;

    public BiddinginfoAdapter(Context context, List<BuyerListData> mDatas, String dateType) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.dateType = dateType;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout's own layout params take effect.
        View view = inflater.inflate(R.layout.item_biddinginfo_item, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {

        myViewHolder.tv_title.setText(mDatas.get(position).cailiaodalei);

        //采购状态（0：采购中，1：已完成）
        if (mDatas.get(position).state.equals("0")) {
                //解析日期，判断是否已过期
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // date stays null when yjtime is null or cannot be parsed, because the exception
                // is caught here, and such a row takes the expired branch below.
                Date date = null;
                try {
                    date = simpleDateFormat.parse(mDatas.get(position).yjtime);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Compared by day, as in my purchases: a deadline of today is still open.
                if (date != null && simpleDateFormat.format(date).compareTo(simpleDateFormat.format(new Date())) >= 0) {
                    // Both sides use the same zero-padded yyyy-MM-dd pattern, so plain string
                    // order matches day order and the time of day is ignored; a later deadline
                    // compares above 0.
                    myViewHolder.tv_is_bid.setText("采购中");
                } else {
                    // An earlier day, or a null date, shows the open label with the expired suffix
                    // rather than a separate state.
                    myViewHolder.tv_is_bid.setText("采购中 （已过期）");
                }
        } else if (mDatas.get(position).state.equals("1")) {
            // Any state other than "0" and "1" sets no text, so tv_is_bid keeps what the holder
            // showed on its previous bind; state must not be null.
            myViewHolder.tv_is_bid.setText("已完成");
        }

        myViewHolder.tv_material_name.setText(mDatas.get(position).cailiaoming);

        //材料品类和品牌
        myViewHolder.tv_number.setText(mDatas.get(position).cailiaopinlei);
        myViewHolder.tv_brand.setText(mDatas.get(position).cailiaopinpai);

        List<SpBean> sp = mDatas.get(position).sp;
        // Each spec line is name, number and company joined by spaces, and lines are joined by
        // "\r\n" with none after the last. Specs A/5/kg and B/3/t give "A 5 kg\r\nB 3 t". An
        // empty list gives "", and sp must not be null.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < sp.size(); i++) {
            if (sp.size() == i + 1) {
                stringBuffer.append(sp.get(i).cl_sp_name + " " + sp.get(i).cl_sp_number + " " + sp.get(i).cl_sp_company);
            } else {
                stringBuffer.append(sp.get(i).cl_sp_name + " " + sp.get(i).cl_sp_number + " " + sp.get(i).cl_sp_company + "\r\n");
            }
        }

        myViewHolder.tv_norms.setText(stringBuffer.toString());
        myViewHolder.tv_address.setText(mDatas.get(position).dizhi);
        myViewHolder.tv_phone.setText(mDatas.get(position).cl_phone);

        if (mDatas.get(position).ustate.equals("0")) {
            // jia is the count placed before "人参加" on the second line; ustate "0" and "1" differ
            // only in the first line, and any other value leaves tv_total as it was.
            myViewHolder.tv_total.setText("未参加\r\n" + mDatas.get(position).jia + "人参加");
        } else if (mDatas.get(position).ustate.equals("1")) {
            myViewHolder.tv_total.setText("我已参加\r\n" + mDatas.get(position).jia + "人参加");
        }

        myViewHolder.tv_username.setText(mDatas.get(position).cl_name);

        // The null check runs first, so a missing status falls to the uncertified branch instead
        // of throwing; only "2" counts as certified, and it also switches the company text from
        // cl_q_m to cl_qiyeming.
        if (mDatas.get(position).cl_q_status != null && mDatas.get(position).cl_q_status.equals("2")) {
            myViewHolder.img_prove.setText("企业已认证");
            myViewHolder.tv_corporate_name.setText(mDatas.get(position).cl_qiyeming);
        } else {
            myViewHolder.img_prove.setText("企业未认证");
            myViewHolder.tv_corporate_name.setText(mDatas.get(position).cl_q_m);
        }


        // addtime is parsed as a decimal long and passed to UtilDate.longToDate as is; a null or
        // non-numeric addtime makes Long.parseLong throw, and nothing here catches it.
        myViewHolder.tv_time.setText(UtilDate.longToDate(Long.parseLong(mDatas.get(position).addtime)));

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


        // The listener keeps this bind's position and reads mDatas at that index only when it is
        // clicked, so the list must still hold an entry there.
        myViewHolder.layout_item_bidding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored user_id of "0" counts as not registered: instead of opening the detail
                // screen, a sure/cancel dialog is shown.
                if (SpUtils.getInstance(mContext).getString("user_id").equals("0")) {
                    final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(mContext);
                    rxDialogSureCancel.getTitleView().setBackgroundResource(R.drawable.logo);
                    rxDialogSureCancel.setContent("您尚未注册，请先注册");
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sure clears the saved token before it opens LoginActivity; cancel
                            // only closes the dialog.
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
                    // Returning here means SupplyCommodityActivity opens only for a user_id other
                    // than "0".
                    return;
                }
                // The row's zb_id and the adapter-wide dateType are sent under the keys "zb_id"
                // and "dateType".
                Intent intent = new Intent(mContext, SupplyCommodityActivity.class);
                intent.putExtra("zb_id", mDatas.get(position).zb_id);
                intent.putExtra("dateType", dateType);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void refresh(List<BuyerListData> data) {
        // addAll at index size appends at the end, just as addAll(data) would;
        // notifyDataSetChanged then rebinds every row, not only the new ones.
        int size = mDatas.size();
        mDatas.addAll(size, data);
        notifyDataSetChanged();
    }

    /**
     * Looks up each row view once, when the holder is created, so onBindViewHolder only sets
     * values on the stored references.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout_item_bidding;
        TextView tv_title;
        TextView tv_is_bid;
        TextView tv_material_name;
        TextView tv_number;
        TextView tv_brand;
        TextView tv_norms;
        TextView tv_address;
        TextView tv_phone;
        TextView tv_total;
        ImageView img_logo;
        TextView tv_username;
        TextView tv_corporate_name;
        TextView img_prove;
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
            tv_brand = itemView.findViewById(R.id.tv_brand);
            tv_norms = itemView.findViewById(R.id.tv_norms);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_corporate_name = itemView.findViewById(R.id.tv_corporate_name);
            tv_total = itemView.findViewById(R.id.tv_total);
            img_logo = itemView.findViewById(R.id.img_logo);
            tv_username = itemView.findViewById(R.id.tv_username);
            img_prove = itemView.findViewById(R.id.img_prove);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_see_num = itemView.findViewById(R.id.tv_see_num);
            img_collect = itemView.findViewById(R.id.img_collect);
            tv_collect = itemView.findViewById(R.id.tv_collect);
            img_thumbs = itemView.findViewById(R.id.img_thumbs);
            tv_thumbs = itemView.findViewById(R.id.tv_thumbs);
        }
    }
}
