/*
 * Lists inquiry lines, each with a read-only summary and an editable price, and writes every edit
 * straight back into the matching InquiryBean in mDatas. Each bind swaps the EditText's watcher.
 * The previous watcher is taken from the view's tag and removed, the bean's price is shown, and a
 * new watcher tied to the current position is attached and stored in the tag. The public list
 * therefore holds the edited prices for whoever reads it afterwards.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.InquiryBean;

import java.util.List;

//适配器
public  class OkInquiryAdapter extends RecyclerView.Adapter<OkInquiryAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Shared with the caller and public. afterTextChanged writes into its beans and refresh
     * appends to it.
     */
    public List<InquiryBean> mDatas;

    public OkInquiryAdapter(Context context, List<InquiryBean> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_ok_detailed_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // Name, number and company are joined by single spaces. For example, "Pipe", "10" and "m"
        // show as "Pipe 10 m".
        holder.tv_info.setText(mDatas.get(position).cl_gy_bid_sp_name+" "+mDatas.get(position).cl_gy_bid_sp_number+" "+mDatas.get(position).cl_gy_bid_sp_company);
        // A recycled row drops the watcher of the row it showed before and shows this row's price
        holder.ed_price.removeTextChangedListener((TextWatcher) holder.ed_price.getTag());
        holder.ed_price.setText(mDatas.get(position).cl_gy_bid_sp_price);
        // The watcher is created and attached only after setText, so filling in the stored price
        // does not trigger a write-back into any bean.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the field's whole current text into the bean at the bound position. set
                // then stores that same object back at its index.
                InquiryBean data = mDatas.get(position);
                data.cl_gy_bid_sp_price = holder.ed_price.getText().toString();
                mDatas.set(position, data);
            }
        };
        holder.ed_price.addTextChangedListener(watcher);
        // Kept in the tag so the next bind of this holder can find and remove exactly this
        // watcher.
        holder.ed_price.setTag(watcher);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void refresh(List<InquiryBean> datas) {
        mDatas.addAll(mDatas.size(), datas);
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_info;
        EditText ed_price;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_info = itemView.findViewById(R.id.tv_info);
            ed_price = itemView.findViewById(R.id.ed_price);
        }
    }
}
