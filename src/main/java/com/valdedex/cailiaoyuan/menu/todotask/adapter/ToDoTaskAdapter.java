/*
 * Lists the user's pending messages of four kinds in a RecyclerView and sends a tap on a row to
 * the screen for that kind. The type field, a string from "0" to "3", picks the title and icon
 * when binding and the target activity when clicked. Comments and inquiries pass cl_ty_id, while
 * chats pass f_user_id as the peer id that MessageActivity reads. Like SysTaskAdapter, it keeps
 * the caller's list, and refresh appends pages to it.
 */
package com.valdedex.cailiaoyuan.menu.todotask.adapter;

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
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.BuyerInfoActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.InquiryDeailActivity;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.SupplyCommodityActivity;
import com.valdedex.cailiaoyuan.menu.todotask.activity.MessageActivity;
import com.valdedex.cailiaoyuan.menu.todotask.bean.MessageListBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.valdedex.cailiaoyuan.utils.UtilDate;

import java.util.List;

public class ToDoTaskAdapter extends RecyclerView.Adapter<ToDoTaskAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * This is the caller's own list object; refresh grows it in place, so the caller's list grows
     * too.
     */
    private List<MessageListBean.DataBean.MessageBean> mDatas;
    private LayoutInflater inflater;

    public ToDoTaskAdapter(Context context,List<MessageListBean.DataBean.MessageBean> datas) {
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
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        // equals is called on the type field itself, so a null type throws NullPointerException. A
        // value outside "0" to "3" sets neither title nor icon, so a recycled row keeps whatever
        // it showed before.
        if(mDatas.get(position).type.equals("0")){
            myViewHolder.tv_item_title.setText("评论");
            myViewHolder.img_item_icon.setImageResource(R.mipmap.icon_68);
        }else if(mDatas.get(position).type.equals("1")){
            myViewHolder.tv_item_title.setText("询价");
            myViewHolder.img_item_icon.setImageResource(R.mipmap.icon_67);
        }else if(mDatas.get(position).type.equals("2")){
            myViewHolder.tv_item_title.setText("聊天");
            myViewHolder.img_item_icon.setImageResource(R.mipmap.icon_69);
        }else if(mDatas.get(position).type.equals("3")){
            myViewHolder.tv_item_title.setText("系统消息");
            myViewHolder.img_item_icon.setImageResource(R.mipmap.icon_16);
        }
        myViewHolder.tv_item_content.setText(mDatas.get(position).message_role);
        // add_time must be numeric text, or Long.valueOf throws NumberFormatException while
        // binding.
        myViewHolder.tv_item_time.setText(UtilDate.longToDate(Long.valueOf(mDatas.get(position).add_time)));
        // A fresh listener replaces the old one on each bind, so a recycled row never keeps the
        // previous row's action; it reads the row at the captured position when clicked.
        myViewHolder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mDatas.get(position).type.equals("0")){
                    // Only comments with an empty qy_type open a screen; any other qy_type makes
                    // the tap do nothing.
                    if(mDatas.get(position).qy_type.equals("")){//点击评论
                        // cl_role "1" opens BuyerInfoActivity and every other role opens
                        // SupplyCommodityActivity. Each receives cl_ty_id under the key it reads.
                        if(SpUtils.getInstance(mContext).getString("cl_role").equals("1")){
                            Intent intent=new Intent(mContext, BuyerInfoActivity.class);
                            intent.putExtra("id",mDatas.get(position).cl_ty_id);
                            mContext.startActivity(intent);
                        }else{
                            Intent intent=new Intent(mContext, SupplyCommodityActivity.class);
                            intent.putExtra("zb_id",mDatas.get(position).cl_ty_id);
                            mContext.startActivity(intent);
                        }

                    }
                }else if(mDatas.get(position).type.equals("1")){//点击询价
                    Intent intent=new Intent(mContext, InquiryDeailActivity.class);
                    intent.putExtra("xjid",mDatas.get(position).cl_ty_id);
                    mContext.startActivity(intent);
                }else if(mDatas.get(position).type.equals("2")){//点击聊天
                    Intent intent=new Intent(mContext, MessageActivity.class);
                    intent.putExtra("to_user_id",mDatas.get(position).f_user_id);
                    mContext.startActivity(intent);
                }else if(mDatas.get(position).type.equals("3")){//点击系统消息

                }
            }
        });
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
     * Appends at the end (index equals size) and redraws all rows; a null list makes addAll throw
     * NullPointerException.
     */
    public void refresh(List<MessageListBean.DataBean.MessageBean> list){
        int total=mDatas.size();
        mDatas.addAll(total,list);
        notifyDataSetChanged();
    }


}
