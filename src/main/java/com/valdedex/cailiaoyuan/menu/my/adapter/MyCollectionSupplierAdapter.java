/*
 * Binds a list of CollectionList records into supplier rows of a RecyclerView, one row per
 * element, and opens CompanyActivity with the record's id when a row is tapped. The adapter keeps
 * the very list object handed to its constructor. getItemCount, onBindViewHolder and the click
 * handler all read that shared list, and refresh grows it in place before asking for a full
 * rebind. The list must be non-null, since getItemCount calls size on it.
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
import com.valdedex.cailiaoyuan.menu.home.activity.CompanyActivity;
import com.valdedex.cailiaoyuan.menu.my.bean.CollectionListBean;

import java.util.List;

/**
 * @Description: 我的收藏供应商适配器
 */
public class MyCollectionSupplierAdapter extends RecyclerView.Adapter<MyCollectionSupplierAdapter.MyViewHolder>{
    /**
     * Shows collected suppliers. Each row opens CompanyActivity for that company's id.
     */
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Same object the caller passed in, not a copy; changes made on either side show up in the
     * rows after the next notify call.
     */
    private List<CollectionListBean.CollectionListData.CollectionList> mDatas;

    public MyCollectionSupplierAdapter(Context context,List<CollectionListBean.CollectionListData.CollectionList> list){
        mContext = context;
        mDatas = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyCollectionSupplierAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row layout params suited to the list.
        View view = inflater.inflate(R.layout.item_my_collection_supplier_item,parent,false);
        MyCollectionSupplierAdapter.MyViewHolder holder = new MyCollectionSupplierAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyCollectionSupplierAdapter.MyViewHolder holder, int position) {
        holder.tv_title.setText(mDatas.get(position).cailiaodalei);
        holder.tv_goods.setText(mDatas.get(position).cailiaoming);
        holder.tv_nature.setText(mDatas.get(position).cailiaofenlei);
        holder.tv_address.setText(mDatas.get(position).dizhi);


        // Tapping the row passes the company's id under the "id" extra.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, CompanyActivity.class);
                // Reads the position captured when this row was last bound; it matches the data
                // because refresh rebinds every row, which sets a new listener with the current
                // position.
                intent.putExtra("id",mDatas.get(position).id);
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout layout_item;//供应商条目布局
        ImageView img_logo;//供应商logo
        TextView tv_title;//供应商品类
        TextView tv_goods;//供应商商品
        TextView tv_nature;//供应商性质
        TextView tv_address;//供应商地址

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            layout_item = itemView.findViewById(R.id.layout_item);
            img_logo = itemView.findViewById(R.id.img_logo);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_goods = itemView.findViewById(R.id.tv_goods);
            tv_nature = itemView.findViewById(R.id.tv_nature);
            tv_address = itemView.findViewById(R.id.tv_address);
        }
    }

    /**
    * @描述: 刷新方法
     */
    public void refresh(List<CollectionListBean.CollectionListData.CollectionList> list){
        // Appends after the last existing row, e.g. 8 rows plus 4 new ones gives 12, with the new
        // items at positions 8 to 11; an empty list adds nothing but still rebinds, and a null
        // list makes addAll throw NullPointerException.
        int position = mDatas.size();
        mDatas.addAll(position,list);
        notifyDataSetChanged();
    }
}
