/*
 * Binds news entries to rows that show a title (biaoti) and a type. Tapping a row starts
 * NewsActivity and passes the entry's xw_id in the "id" extra. refresh appends another page to the
 * backing list and redraws it.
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
import com.valdedex.cailiaoyuan.menu.home.activity.NewsActivity;
import com.valdedex.cailiaoyuan.menu.home.bean.NewsListBean;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.MyViewHolder> {

    /**
     * The context this adapter was created with; a tapped row opens its news from it.
     */
    private Context mContext;
    private List<NewsListBean.NewsListData.NewsList> mDatas;
    private LayoutInflater inflater;

    public NewsAdapter(Context context, List<NewsListBean.NewsListData.NewsList> mDatas) {
        mContext = context;
        this.mDatas = mDatas;
        inflater = LayoutInflater.from(context);
    }

    //创建缓存ViewHolder
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.item_news_item, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // Both values are set as given; a null biaoti or type shows as empty text.
        holder.tv_news_title.setText(mDatas.get(position).biaoti);
        holder.tv_news_type.setText(mDatas.get(position).type);
        // A new listener replaces the one left from the view's previous row, so the captured
        // position always matches the current bind.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsActivity.class);
                intent.putExtra("id", mDatas.get(position).xw_id);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Holds the row's title, type and clickable layout, found once per holder.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tv_news_title;
        TextView tv_news_type;
        LinearLayout layout_item;

        public MyViewHolder(View itemView) {
            super(itemView);
            layout_item = itemView.findViewById(R.id.layout_item);
            tv_news_title = itemView.findViewById(R.id.tv_news_title);
            tv_news_type = itemView.findViewById(R.id.tv_news_type);
        }

    }

    /**
     * Adds the new page after the existing entries; an empty page changes no data but still
     * triggers a full redraw.
     */
    public void refresh(List<NewsListBean.NewsListData.NewsList> data) {
        //通过集合的addAll()方法将返回的新数据更新到旧数据中
        int start = mDatas.size();
        mDatas.addAll(start, data);
        //更新显示
        notifyDataSetChanged();
    }
}
