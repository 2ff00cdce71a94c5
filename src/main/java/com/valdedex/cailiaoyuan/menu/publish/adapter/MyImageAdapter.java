/*
 * Feeds a ViewPager one zoomable PhotoView per image URL, loaded through Tools.showGlide. Tapping
 * any page finishes the host activity. Returning POSITION_NONE makes notifyDataSetChanged rebuild
 * every page.
 */
package com.valdedex.cailiaoyuan.menu.publish.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.valdedex.cailiaoyuan.utils.Tools;
import com.luck.picture.lib.photoview.PhotoView;

import java.util.List;

/**
 * 图片轮播适配器
 */

public class MyImageAdapter extends PagerAdapter {
    private List<String> imageUrls;
    private Activity mContext;

    public MyImageAdapter(Activity ctx, List<String> images) {
        this.imageUrls = images;
        this.mContext = ctx;
    }

    /**
     * 设置要显示的item数目
     */
    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return imageUrls != null ? imageUrls.size() : 0;
    }

    /**
     * 对相应位置的item视图进行初始化并返回
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String imageUrl = imageUrls.get(position);
        //创建一个拥有缩放功能的ImageView
        PhotoView item = new PhotoView(mContext);
        Tools.showGlide(mContext, item, imageUrl);
        container.addView(item);
        // Tapping a page closes the whole viewer activity.
        item.setOnClickListener(v -> {
            mContext.finish();
        });
        return item;
    }

    /**
     * 判断对象是否生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * 销毁一个item
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Marks every page as changed, so the pager destroys and recreates all pages when the data
     * changes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
