/*
 * Binds tender rows from BuyerListBean into item_biddinginfo_item cards and opens
 * SupplyCommodityActivity for the tapped row. The list given to the constructor is held by
 * reference: getItemCount reads its size, onBindViewHolder reads fields by position, and refresh
 * appends to that same list before asking RecyclerView to rebind everything. Binding works out a
 * status label from state and the yjtime deadline, joins the row's specs into one multi-line text,
 * and uses string flags to pick the certification label, the company name and the collect and like
 * icons.
 */
package com.valdedex.cailiaoyuan.menu.home.adapter;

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
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.BuyerListBean;
import com.valdedex.cailiaoyuan.utils.UtilDate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 招标信息列表Adapter
 */
public class BiddingManageAdapter extends RecyclerView.Adapter<BiddingManageAdapter.MyViewHolder> {


    /**
     * The caller's own list, not a copy; refresh grows it in place.
     */
    private List<BuyerListBean.BuyerData.BuyerListData> mDatas;
    private Context mContext;
    private LayoutInflater inflater;


    /**
     * Adapter的构造函数
     *
     * @param context Context上下文
     * @param datas   数据集
     */
    public BiddingManageAdapter(Context context, List<BuyerListBean.BuyerData.BuyerListData> datas) {
        this.mContext = context;
        this.mDatas = datas;
        // Built once here and reused for every row inflated in onCreateViewHolder.
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = inflater.inflate(R.layout.item_biddinginfo_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        //标题
        holder.tv_title.setText(mDatas.get(position).cailiaodalei);

        // A state of "1" shows the completed label; any other value goes on to the deadline check.
        if (mDatas.get(position).state.equals("1")) {
            holder.tv_is_bid.setText("已完成");
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date dt1 = null;
            try {
                // parse reads only the leading date, so a yjtime with a time after it still parses
                // to that day; text that can't be parsed leaves dt1 null.
                dt1 = format.parse(mDatas.get(position).yjtime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both sides are formatted as zero-padded yyyy-MM-dd, so string order matches calendar
            // order and the time of day drops out: yesterday's deadline sorts below today and
            // shows expired, while today or later stays open.
            if (dt1 != null) {
                // 截止日当天仍在采购中，次日起才算过期
                if (format.format(dt1).compareTo(format.format(new Date())) < 0) {
                    holder.tv_is_bid.setText("采购中 （已过期）");
                } else {
                    holder.tv_is_bid.setText("采购中");
                }
            } else {
                // A missing or unparseable deadline is shown as expired.
                holder.tv_is_bid.setText("采购中 （已过期）");
            }
        }
        //物料名称
        holder.tv_material_name.setText(mDatas.get(position).cailiaoming);
        //物料编号
        holder.tv_number.setText(mDatas.get(position).cailiaopinlei);

        //品牌
        holder.tv_brand.setText(mDatas.get(position).cailiaopinpai);

        //规格列表
        List<BuyerListBean.BuyerData.BuyerListData.SpBean> sp = mDatas.get(position).sp;
        // Joins each spec as "name number company", with \r\n between entries and none after the
        // last; two specs give "A 1 kg\r\nB 2 t", and an empty list gives an empty string.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < sp.size(); i++) {
            if (sp.size() == i + 1) {
                sb.append(sp.get(i).cl_sp_name + " " + sp.get(i).cl_sp_number + " " + sp.get(i).cl_sp_company);
            } else {
                sb.append(sp.get(i).cl_sp_name + " " + sp.get(i).cl_sp_number + " " + sp.get(i).cl_sp_company + "\r\n");
            }
        }
        holder.tv_norms.setText(sb.toString());

        //地址
        holder.tv_address.setText(mDatas.get(position).dizhi);
        //电话
        holder.tv_phone.setText(mDatas.get(position).cl_phone);

        //用户名
        holder.tv_username.setText(mDatas.get(position).cl_name);
        // The null check comes first so equals is never called on null. "2" shows the certified
        // label with cl_qiyeming; any other value, null included, shows the uncertified label with
        // cl_q_m.
        if (mDatas.get(position).cl_q_status != null) {
            if (mDatas.get(position).cl_q_status.equals("2")) {
                holder.img_prove.setText("企业已认证");
                //公司名字
                holder.tv_corporate_name.setText(mDatas.get(position).cl_qiyeming);
            } else {
                holder.img_prove.setText("企业未认证");
                //公司名字
                holder.tv_corporate_name.setText(mDatas.get(position).cl_q_m);
            }
        } else {
            holder.img_prove.setText("企业未认证");
            //公司名字
            holder.tv_corporate_name.setText(mDatas.get(position).cl_q_m);
        }

        //发布时间
        holder.tv_time.setText(UtilDate.longToDate(Long.parseLong(mDatas.get(position).addtime)));
        //浏览量
        holder.tv_see_num.setText("0");

        // dstate "1" selects idx_20_1 for the collect icon and anything else selects idx_20;
        // gstate does the same for the like icon below.
        if (mDatas.get(position).dstate.equals("1")) {
            holder.img_collect.setImageResource(R.mipmap.idx_20_1);
        } else {
            holder.img_collect.setImageResource(R.mipmap.idx_20);
        }
        if (mDatas.get(position).gstate.equals("1")) {
            holder.img_thumbs.setImageResource(R.mipmap.idx_19_1);
        } else {
            holder.img_thumbs.setImageResource(R.mipmap.idx_19);
        }

        //收藏量
        holder.tv_collect.setText(mDatas.get(position).dz_num);

        //点赞量
        holder.tv_thumbs.setText(mDatas.get(position).cl_num);

        // position is fixed when the row is bound. refresh only appends and then rebinds all rows,
        // so an existing row's index never changes under this listener.
        holder.layout_item_bidding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SupplyCommodityActivity.class);
                intent.putExtra("zb_id", mDatas.get(position).zb_id);
                intent.putExtra("user_id", mDatas.get(position).user_id);
                // dateType "2" and state "-1" are the same for every row; only zb_id and user_id
                // come from the data.
                intent.putExtra("dateType", "2");
                intent.putExtra("state", "-1");
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Tracks the shared list, so rows appended by refresh count at once.
        return mDatas.size();
    }


    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each view is looked up once per holder, so binding a recycled row does no findViewById
         * calls.
         */
        LinearLayout layout_item_bidding;
        TextView tv_title;
        TextView tv_is_bid;
        TextView tv_material_name;
        TextView tv_number;
        TextView tv_brand;
        TextView tv_norms;
        TextView tv_address;
        TextView tv_phone;
        TextView tv_corporate_name;
        ImageView img_logo;
        TextView tv_username;
        TextView img_prove;
        TextView tv_time;
        TextView tv_see_num;
        ImageView img_collect;
        TextView tv_collect;
        ImageView img_thumbs;
        TextView tv_thumbs;

        public MyViewHolder(View view) {
            super(view);
            layout_item_bidding = view.findViewById(R.id.layout_item_bidding);
            tv_title = view.findViewById(R.id.tv_title);
            tv_is_bid = view.findViewById(R.id.tv_is_bid);
            tv_material_name = view.findViewById(R.id.tv_material_name);
            tv_number = view.findViewById(R.id.tv_number);
            tv_brand = view.findViewById(R.id.tv_brand);
            tv_norms = view.findViewById(R.id.tv_norms);
            tv_address = view.findViewById(R.id.tv_address);
            tv_phone = view.findViewById(R.id.tv_phone);
            tv_corporate_name = view.findViewById(R.id.tv_corporate_name);
            img_logo = view.findViewById(R.id.img_logo);
            tv_username = view.findViewById(R.id.tv_username);
            img_prove = view.findViewById(R.id.img_prove);
            tv_time = view.findViewById(R.id.tv_time);
            tv_see_num = view.findViewById(R.id.tv_see_num);
            img_collect = view.findViewById(R.id.img_collect);
            tv_collect = view.findViewById(R.id.tv_collect);
            img_thumbs = view.findViewById(R.id.img_thumbs);
            tv_thumbs = view.findViewById(R.id.tv_thumbs);

        }
    }

    //提供一个刷新的方法
    public void refresh(List<BuyerListBean.BuyerData.BuyerListData> d) {
        // addAll at index size is an append to the constructor's list. notifyDataSetChanged then
        // rebinds every row, old ones too; an empty d adds nothing but still triggers the full
        // rebind.
        int size = this.mDatas.size();
        this.mDatas.addAll(size, d);
        notifyDataSetChanged();
    }


}
