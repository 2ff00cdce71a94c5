/*
 * Lists AddressBean entries, each row showing its key and address. Tapping a row returns that bean
 * as the "AddressBean" extra with result code 999 and finishes the host activity, so the context
 * passed in must be an Activity. The adapter keeps the caller's list itself, so refresh also grows
 * that list.
 */
package com.valdedex.cailiaoyuan.menu.publish.adapter;

import android.app.Activity;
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
import com.valdedex.cailiaoyuan.menu.publish.bean.AddressBean;

import java.util.List;

/**
 * @RecyclerView.ViewHolder MyViewHolder 为自己写的内部类，管理控件等
 */
public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {
    private List<AddressBean> mDatas;
    private Context mContext;//用于接收上下文

    //初始化布局填充器
    private LayoutInflater inflater;

    public AddressAdapter(Context context, List<AddressBean> beans) {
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
        View view = inflater.inflate(R.layout.item_address_item, parent, false);
        return new MyViewHolder(view);//通过MyViewHolder(view)绑定控件
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        //2、绑定viewholder,给item的每个listView设置数据，进行视图的逻辑判断（这个方法在滚屏的时候，会频繁运行，因此不建议进行耗时操作）
        holder.tv_key.setText(mDatas.get(position).key);
        holder.tv_address.setText(mDatas.get(position).address);

        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fails with a ClassCastException if the adapter was built with a context that is
                // not an Activity.
                Activity parameterActivity = (Activity) mContext;//转化为自己的Activity（持有Adapter的Activity）
                Intent intent = new Intent();
                // Putting the bean in an Intent extra requires AddressBean to be Serializable,
                // which matches how PublishFriendActivity reads it back with getSerializableExtra.
                intent.putExtra("AddressBean", mDatas.get(position));
                parameterActivity.setResult(999, intent);
                parameterActivity.finish();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();//返回item的数量
    }

    /**
     * 刷新函数，追加数据
     */
    public void refresh(List<AddressBean> datas) {
        // Appends to the end of the shared list and redraws every row; an empty list adds nothing.
        int startIndex = mDatas.size();
        mDatas.addAll(startIndex, datas);
        this.notifyDataSetChanged();
    }

    //自定义内部类viewHolder, viewholder，它是item的布局内容，相当于把所有的视图包起来了，
    //后面获取这些控件时，可以使用可以一个类中的全局变量开出去。
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_key, tv_address;
        LinearLayout layout_item;

        public MyViewHolder(View itemView) {
            //itemView:ImageView,TextView....
            //构造函数详解：super,获取真正已经转化的view对象！itemView:ImageView,TextView....
            super(itemView);
            //3，绑定视图
            //itemView，代表的是上面的view
            layout_item = itemView.findViewById(R.id.layout_item);
            tv_key = itemView.findViewById(R.id.tv_key);
            tv_address = itemView.findViewById(R.id.tv_address);
        }
    }
}
