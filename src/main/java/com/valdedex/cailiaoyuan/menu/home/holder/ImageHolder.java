/*
 * A RecyclerView holder whose whole item view is a single ImageView, which it exposes for binding.
 */
package com.valdedex.cailiaoyuan.menu.home.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;


    public ImageHolder(@NonNull View itemView) {
        super(itemView);
        // The cast requires the item view itself to be an ImageView. Any other view type throws
        // ClassCastException when the holder is created.
        imageView = (ImageView) itemView;
    }
}
