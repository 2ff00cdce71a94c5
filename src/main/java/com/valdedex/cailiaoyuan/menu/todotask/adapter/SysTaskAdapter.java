/*
 * Feeds a RecyclerView with system messages from a SysListBean message list. Each row uses the
 * shared to-do item layout with a fixed icon and title, the message text and a formatted time, and
 * has no click action. The adapter keeps the caller's list object, so refresh appends new pages to
 * that same list and redraws.
 */
package com.valdedex.cailiaoyuan.menu.todotask.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.todotask.bean.SysListBean;
import com.valdedex.cailiaoyuan.utils.UtilDate;

import java.util.List;

public class SysTaskAdapter extends RecyclerView.Adapter<SysTaskAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * This is the same list object the caller passed in, not a copy, so items appended by refresh
     * also appear in the caller's list.
     */
    private List<SysListBean.DataBean.MessageBean> mDatas;
    private LayoutInflater inflater;

    public SysTaskAdapter(Context context,List<SysListBean.DataBean.MessageBean> datas) {
        this.mContext=context;
        this.mDatas=datas;
        inflater=LayoutInflater.from(mContext);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view=inflater.inflate(R.layout.item_todotask_item,viewGroup,false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int i) {
        myViewHolder.img_item_icon.setImageResource(R.mipmap.icon_16);
        myViewHolder.tv_item_title.setText("系统消息");
        myViewHolder.tv_item_content.setText(mDatas.get(i).message_role);
        // add_time must hold decimal digits; any other text makes Long.valueOf throw
        // NumberFormatException and the bind fails.
        myViewHolder.tv_item_time.setText(UtilDate.longToDate(Long.valueOf(mDatas.get(i).add_time)));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout_item;

        ImageView img_item_icon;

        TextView tv_item_title;

        TextView tv_item_content;

        TextView tv_item_time;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_item=itemView.findViewById(R.id.layout_item);
            img_item_icon=itemView.findViewById(R.id.img_item_icon);
            tv_item_title=itemView.findViewById(R.id.tv_item_title);
            tv_item_content=itemView.findViewById(R.id.tv_item_content);
            tv_item_time=itemView.findViewById(R.id.tv_item_time);
        }
    }

    /**
     * Inserting at index size appends: with 10 rows and a 5-item page, the new items land at 10 to
     * 14 and the count becomes 15. notifyDataSetChanged then rebinds every row, not just the new
     * ones.
     */
    public void refresh(List<SysListBean.DataBean.MessageBean> list){
        int total=mDatas.size();
        mDatas.addAll(total,list);
        notifyDataSetChanged();
    }


}
