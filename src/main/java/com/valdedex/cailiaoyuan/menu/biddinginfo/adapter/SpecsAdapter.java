/*
 * Read-only list of specification lines. Each row shows a name, quantity, unit and quoted price,
 * each with a fixed label in front. Binding only formats fields from the PsBean at the position.
 * refresh appends to the list shared with the caller and redraws every row.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.InquiryDeailBean;

import java.util.List;

/**
 * @Description : 规格报价列表适配器
 */
public class SpecsAdapter extends RecyclerView.Adapter<SpecsAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The caller's list itself, not a copy, so additions made through refresh are visible to the
     * caller as well.
     */
    private List<InquiryDeailBean.DataBean.PsBean> mDatas;

    public SpecsAdapter(Context context, List<InquiryDeailBean.DataBean.PsBean> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_specs, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Each text is a label followed by the raw field. A name of "A" shows as "规格:A", and
        // string concatenation renders a null field as "null".
        holder.tv_sp_name.setText("规格:"+mDatas.get(position).cl_gy_bid_sp_name);
        holder.tv_sp_num.setText("数量:"+mDatas.get(position).cl_gy_bid_sp_number);
        holder.tv_sp_com.setText("单位:"+mDatas.get(position).cl_gy_bid_sp_company);
        holder.tv_mon.setText("报价:"+mDatas.get(position).cl_gy_bid_sp_price);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void refresh(List<InquiryDeailBean.DataBean.PsBean> datas) {
        // Appends after the current last item. With 2 rows and 3 new items, the new items take
        // positions 2 to 4 and the count becomes 5.
        mDatas.addAll(mDatas.size(), datas);
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_sp_name;
        TextView tv_sp_num;
        TextView tv_sp_com;
        TextView tv_mon;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_sp_name = itemView.findViewById(R.id.tv_sp_name);
            tv_sp_num = itemView.findViewById(R.id.tv_sp_num);
            tv_sp_com = itemView.findViewById(R.id.tv_sp_com);
            tv_mon = itemView.findViewById(R.id.tv_mon);
        }
    }
}
