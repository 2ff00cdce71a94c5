/*
 * Shows picked photo paths as a grid. The screen supplies the list through setImageList and a
 * CallbackListener, and each tap is reported as add, delete or item. While fewer than max photos
 * are picked, one extra cell after the last photo acts as the add button; at max there is none.
 * The adapter only reports taps: the screen changes the list and calls setImageList again.
 */
package com.valdedex.cailiaoyuan.menu.publish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片九宫格: 每张图片带删除, 不足max张时最后一格为添加
 */
public class SelectGoodsPlotAdapter extends RecyclerView.Adapter<SelectGoodsPlotAdapter.MyViewHolder> {

    /** What the screen does on a cell: pick more photos, delete one, or show one. */
    public interface CallbackListener {
        void add();

        void delete(int position);

        void item(int position, List<String> list);
    }

    private final Context mContext;
    private final int max;
    /**
     * setImageList assigns the caller's list here without copying it, so the screen and the
     * adapter share one list object.
     */
    private List<String> mDatas = new ArrayList<>();
    /**
     * Must be set before any cell is tapped, because the click lambdas call it directly.
     */
    private CallbackListener listener;

    public SelectGoodsPlotAdapter(Context context, int max) {
        this.mContext = context;
        this.max = max;
    }

    /** The paths of the picked photos; called again after each change of the list. */
    public void setImageList(ArrayList<String> list) {
        mDatas = list;
        notifyDataSetChanged();
    }

    public void setListener(CallbackListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_select_plot, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // This index exists only when getItemCount has added the add cell.
        if (position == mDatas.size()) { //添加
            holder.img_plot.setImageResource(R.mipmap.add);
            holder.tv_delete.setVisibility(View.GONE);
            holder.img_plot.setOnClickListener(v -> listener.add());
            return;
        }
        Tools.showGlide(mContext, holder.img_plot, mDatas.get(position));
        // Visibility is reset in both branches because a recycled cell may earlier have been the
        // add cell.
        holder.tv_delete.setVisibility(View.VISIBLE);
        // getAdapterPosition is read at tap time, because the bound position goes stale once an
        // earlier photo is deleted.
        holder.tv_delete.setOnClickListener(v -> listener.delete(holder.getAdapterPosition()));
        holder.img_plot.setOnClickListener(v -> listener.item(holder.getAdapterPosition(), mDatas));
    }

    @Override
    public int getItemCount() {
        // With max 9, for example, 3 photos give 4 cells and 9 photos give 9.
        return mDatas.size() < max ? mDatas.size() + 1 : mDatas.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_plot;
        TextView tv_delete;

        MyViewHolder(View itemView) {
            super(itemView);
            img_plot = itemView.findViewById(R.id.img_plot);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
