/*
 * Feeds a banner carousel with pictures: each BannerListData item becomes a full-size,
 * center-cropped ImageView, and Glide loads its image from UrlPoints.B_IMAGE joined with the
 * item's file_dir. updateData swaps the list contents in place and redraws.
 */
package com.valdedex.cailiaoyuan.menu.home.adapter;

import com.valdedex.cailiaoyuan.net.UrlPoints;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valdedex.cailiaoyuan.menu.home.bean.BannerBean;
import com.valdedex.cailiaoyuan.menu.home.holder.ImageHolder;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<BannerBean.BannerListData, ImageHolder> {

    private Context mContext;
    public ImageAdapter(List<BannerBean.BannerListData> mDatas, Context mContext) {
        super(mDatas);
        this.mContext = mContext;
    }

    /**
     * Empties the list the banner already holds and refills it from data, so the base adapter
     * keeps working on the same list object.
     */
    public void updateData(List<BannerBean.BannerListData> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, BannerBean.BannerListData data, int position, int size) {
        // Plain concatenation with no separator added, so file_dir has to supply any path part the
        // base lacks.
        String imgUrl = UrlPoints.B_IMAGE + data.file_dir;
        Glide.with(mContext).load(imgUrl).into(holder.imageView);

    }
}
