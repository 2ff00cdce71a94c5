/*
 * Shows a list of comment entries, one row per CommenBean, each with an avatar image and two text
 * lines. Rows are inflated once per holder and refilled on every bind from the list the caller
 * passed in. refresh appends more entries to that same list and redraws the whole view.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.menu.biddinginfo.bean.MsgBean;

import java.util.List;

/**
 * @Description : 留言板评论适配器
 */
public class MsgAdapter extends RecyclerView.Adapter<MsgAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Held by reference, not copied, so the caller's list is the one that refresh grows and
     * getItemCount measures.
     */
    private List<MsgBean.DataBean.CommenBean> mDatas;

    public MsgAdapter(Context context, List<MsgBean.DataBean.CommenBean> datas) {
        mContext = context;
        mDatas = datas;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_msg_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // The avatar URL is UrlPoints.IMAGE with the item's logo path appended. For a logo of
        // "a.png", Glide loads that prefix followed by "a.png".
        Glide.with(mContext).load(UrlPoints.IMAGE + mDatas.get(position).logo).into(holder.img_head);
        holder.tv_username.setText(mDatas.get(position).cl_name);
        // The second text line is filled from the item's role field.
        holder.tv_context.setText(mDatas.get(position).role);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public void refresh(List<MsgBean.DataBean.CommenBean> datas) {
        // Inserting at mDatas.size() appends. With 3 rows and 2 new items, the new items land at
        // positions 3 and 4 and the count becomes 5.
        mDatas.addAll(mDatas.size(), datas);
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_head;//用户头像
        TextView tv_username;//用户名
        TextView tv_context;//评论

        public MyViewHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_username = itemView.findViewById(R.id.tv_username);
            tv_context = itemView.findViewById(R.id.tv_context);
        }
    }
}
