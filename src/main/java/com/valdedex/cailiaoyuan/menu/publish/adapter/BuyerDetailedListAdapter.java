/*
 * Shows editable rows of name, quantity and unit for each DetailedListBean, and writes every edit
 * straight back into the matching bean in mDatas. The list is public so the owner can read the
 * edited beans after the user types. Each EditText keeps its current TextWatcher in its view tag,
 * so a recycled row drops its old watcher before getting a new one.
 */
package com.valdedex.cailiaoyuan.menu.publish.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.publish.bean.DetailedListBean;

import java.util.List;

/**
 * @RecyclerView.ViewHolder MyViewHolder 为自己写的内部类，管理控件等
 */
public class BuyerDetailedListAdapter extends RecyclerView.Adapter<BuyerDetailedListAdapter.MyViewHolder> {
    /**
     * Public and shared with the caller, so edits and removals made here show in the caller's
     * list.
     */
    public List<DetailedListBean> mDatas;
    private Context mContext;//用于接收上下文

    //初始化布局填充器
    private LayoutInflater inflater;

    public BuyerDetailedListAdapter(Context context, List<DetailedListBean> beans) {
        this.mContext = context;
        this.mDatas = beans;
        inflater = LayoutInflater.from(mContext);
    }

    //@NonNull限制入参值非null
    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //1、创建viewholder,主要是获取item视图，绑定item视图的控件
        //填充布局
        View view = inflater.inflate(R.layout.item_detailed_list_item, parent, false);
        return new MyViewHolder(view);//通过MyViewHolder(view)绑定控件
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //2、绑定viewholder,给item的每个listView设置数据，进行视图的逻辑判断（这个方法在滚屏的时候，会频繁运行，因此不建议进行耗时操作）
        holder.ed_goods_specs.setText(mDatas.get(position).cl_sp_name);//品名
        holder.ed_goods_price.setText(mDatas.get(position).cl_sp_number);//数量
        holder.ed_goods_unit.setText(mDatas.get(position).cl_sp_company);//单位
        // Removes by the position captured at bind time. notifyDataSetChanged then re-binds every
        // row, which refreshes each captured position.
        holder.img_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDatas.remove(position);
                notifyDataSetChanged();
            }
        });

        //换行复用时先移除之前绑定的监听
        holder.ed_goods_specs.removeTextChangedListener((TextWatcher) holder.ed_goods_specs.getTag());
        TextWatcher specsWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks up the row through getAdapterPosition instead of the captured position, so
                // the write lands on the bean the holder shows now. The set() call puts back the
                // same object it just changed.
                DetailedListBean detailedListBean = mDatas.get(holder.getAdapterPosition());//品名
                detailedListBean.cl_sp_name = holder.ed_goods_specs.getText().toString();
                mDatas.set(holder.getAdapterPosition(), detailedListBean);
            }
        };
        holder.ed_goods_specs.addTextChangedListener(specsWatcher);
        holder.ed_goods_specs.setTag(specsWatcher);

        holder.ed_goods_price.removeTextChangedListener((TextWatcher) holder.ed_goods_price.getTag());
        TextWatcher priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                DetailedListBean detailedListBean = mDatas.get(holder.getAdapterPosition());//数量
                detailedListBean.cl_sp_number = holder.ed_goods_price.getText().toString();
                mDatas.set(holder.getAdapterPosition(), detailedListBean);
            }
        };
        holder.ed_goods_price.addTextChangedListener(priceWatcher);
        holder.ed_goods_price.setTag(priceWatcher);

        holder.ed_goods_unit.removeTextChangedListener((TextWatcher) holder.ed_goods_unit.getTag());
        TextWatcher unitWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                DetailedListBean detailedListBean = mDatas.get(holder.getAdapterPosition());//单位
                detailedListBean.cl_sp_company = holder.ed_goods_unit.getText().toString();
                mDatas.set(holder.getAdapterPosition(), detailedListBean);
            }
        };
        holder.ed_goods_unit.addTextChangedListener(unitWatcher);
        holder.ed_goods_unit.setTag(unitWatcher);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 刷新函数，追加数据
     */
    public void refresh(List<DetailedListBean> datas) {
        // Appends after the current last item and rebuilds all rows; passing an empty list changes
        // nothing.
        int startIndex = mDatas.size();
        mDatas.addAll(startIndex, datas);
        this.notifyDataSetChanged();
    }

    //自定义内部类viewHolder, viewholder，它是item的布局内容，相当于把所有的视图包起来了，
    //后面获取这些控件时，可以使用可以一个类中的全局变量开出去。
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_cut;
        EditText ed_goods_specs, ed_goods_price, ed_goods_unit;

        /**
         * Looks up the delete icon and the three edit fields from item_detailed_list_item once, so
         * binding reuses them.
         */
        public MyViewHolder(View itemView) {
            //itemView:ImageView,TextView....
            //构造函数详解：super,获取真正已经转化的view对象！itemView:ImageView,TextView....
            super(itemView);
            //3，绑定视图
            //itemView，代表的是上面的view
            img_cut = itemView.findViewById(R.id.img_cut);
            ed_goods_specs = itemView.findViewById(R.id.ed_goods_specs);
            ed_goods_price = itemView.findViewById(R.id.ed_goods_price);
            ed_goods_unit = itemView.findViewById(R.id.ed_goods_unit);
        }
    }
}
