/*
 * Shows inquiry rows in a RecyclerView. Each InquiryListData fills a row with material name,
 * company, formatted add time, address, a status label, price and unit. Two tap targets start
 * other screens from the stored context: the look button opens SupplyCommodityActivity and the
 * rest of the row opens InquiryDeailActivity. refresh appends another page to the same list that
 * getItemCount reads.
 */
package com.valdedex.cailiaoyuan.menu.home.adapter;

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
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.InquiryDeailActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.SupplyCommodityActivity;
import com.valdedex.cailiaoyuan.menu.my.bean.InquiryListBean;
import com.valdedex.cailiaoyuan.utils.UtilDate;

import java.util.List;

public class InquiryAdapter extends RecyclerView.Adapter<InquiryAdapter.MyViewHolder> {

    /**
     * The context this adapter was created with. Clicks start activities from it.
     */
    private Context mContext;
    private List<InquiryListBean.InquiryData.InquiryListData> mDatas;
    private LayoutInflater inflater;

    public InquiryAdapter(Context context, List<InquiryListBean.InquiryData.InquiryListData> mDatas) {
        mContext = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }

    //创建缓存ViewHolder
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_inquiry_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.tv_item_name.setText(mDatas.get(position).cailiaoming);
        holder.tv_company_name.setText(mDatas.get(position).cl_name);
        // addtime is a numeric string parsed to a long before UtilDate formats it; a null or
        // non-numeric value makes parseLong throw NumberFormatException during binding.
        holder.tv_date_time.setText(UtilDate.longToDate(Long.parseLong(mDatas.get(position).addtime)));
        holder.tv_address.setText(mDatas.get(position).dizhi);
        // Maps tstate "0" to "4" onto the bidding-stage labels; any other value sets nothing,
        // leaving the label's existing text.
        if (mDatas.get(position).tstate.equals("0")) {
            holder.tv_init_type.setText("投标中");
        } else if (mDatas.get(position).tstate.equals("1")) {
            holder.tv_init_type.setText("开标议标");
        } else if (mDatas.get(position).tstate.equals("2")) {
            holder.tv_init_type.setText("议价中");
        } else if (mDatas.get(position).tstate.equals("3")) {
            holder.tv_init_type.setText("已中标");
        } else if (mDatas.get(position).tstate.equals("4")) {
            holder.tv_init_type.setText("未中标");
        }

        // Long prices get a smaller font: "12345.67" has 8 characters and is shown at 10sp, while
        // "1234.56" has 7 and stays at 14sp. Both branches set a size because holders are reused
        // across rows.
        if (mDatas.get(position).price.length() > 7) {
            holder.tv_price.setTextSize(10);
        } else {
            holder.tv_price.setTextSize(14);
        }
        holder.tv_price.setText(mDatas.get(position).price);
        holder.tv_unit.setText(mDatas.get(position).cailiao_company);

        // The row's gy_id is sent under the extra key zb_id.
        holder.tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SupplyCommodityActivity.class);
                intent.putExtra("zb_id", mDatas.get(position).gy_id);
                mContext.startActivity(intent);
            }
        });
        // A tap anywhere on the detail layout passes the row's inquiry id as the xjid extra.
        holder.layout_inquiry_deail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InquiryDeailActivity.class);
                intent.putExtra("xjid", mDatas.get(position).xjid);
                mContext.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up every row view once per holder, so binding only has to set values.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item_name, tv_look, tv_company_name, tv_date_time, tv_address, tv_price, tv_unit, tv_init_type;
        LinearLayout layout_inquiry_deail;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_item_name = itemView.findViewById(R.id.tv_item_name);
            tv_look = itemView.findViewById(R.id.tv_look);
            layout_inquiry_deail = itemView.findViewById(R.id.layout_inquiry_deail);
            tv_company_name = itemView.findViewById(R.id.tv_company_name);
            tv_date_time = itemView.findViewById(R.id.tv_date_time);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_init_type = itemView.findViewById(R.id.tv_init_type);
        }


    }

    /**
     * Inserting at index size is the same as appending, so existing rows stay and the new page
     * follows them. notifyDataSetChanged then rebinds the whole list, not just the added range.
     */
    public void refresh(List<InquiryListBean.InquiryData.InquiryListData> data) {
        //通过集合的addAll()方法将返回的新数据更新到旧数据中
        int start = mDatas.size();
        mDatas.addAll(start, data);
        //更新显示
        notifyDataSetChanged();
    }
}
