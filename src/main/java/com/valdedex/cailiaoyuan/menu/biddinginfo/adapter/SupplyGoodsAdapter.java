/*
 * Shows the photos of shipped goods, one image per relative path, and opens PictureViewerActivity
 * with the full URL when an image is tapped. Each bind loads UrlPoints.IMAGE plus the path through
 * Glide and rebuilds the click listener for that position. getImageBitmap is a standalone helper
 * that fetches and decodes one image synchronously.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.PictureViewerActivity;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 *@Description :发货商品的图片适配器
*/
public class SupplyGoodsAdapter extends RecyclerView.Adapter<SupplyGoodsAdapter.SelectHolder> {

    private Context mContext;
    /**
     * Paths without the host part. Both the Glide load and the viewer extra prepend
     * UrlPoints.IMAGE.
     */
    private List<String> mediaDtoList;

    public SupplyGoodsAdapter(Context mContext, List<String> mediaDtoList) {
        this.mContext = mContext;
        this.mediaDtoList = mediaDtoList;
    }

    @Override
    public SelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview, parent, false));
    }


    @Override
    public void onBindViewHolder(SelectHolder holder, final int position) {

        Glide.with(mContext).load(UrlPoints.IMAGE + mediaDtoList.get(position)).into(holder.img_sample);

        // Bound to the image view only. Each bind replaces the holder's previous listener, so a
        // recycled holder opens the picture of its current position.
        holder.img_sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击其中样品去进行全屏预览
                Intent intent = new Intent(mContext, PictureViewerActivity.class);
                // Passes the same full URL Glide used, so for "x.png" the viewer receives
                // UrlPoints.IMAGE followed by "x.png".
                intent.putExtra("picture", UrlPoints.IMAGE + mediaDtoList.get(position));
                mContext.startActivity(intent);

            }
        });


    }

    @Override
    public int getItemCount() {
        return mediaDtoList.size();
    }

    /**
     * Blocking fetch-and-decode. It returns the decoded bitmap, or null when decoding fails, the
     * URL cannot be parsed, or the connection or read throws an I/O error, which is only printed.
     */
    public Bitmap getImageBitmap(String url) {
        URL imgUrl = null;
        Bitmap bitmap = null;
        try {
            imgUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    //自定义holder
    public class SelectHolder extends RecyclerView.ViewHolder {
        private ImageView img_sample;

        public SelectHolder(View view) {
            super(view);
            img_sample = view.findViewById(R.id.img_sample);
        }
    }
}
