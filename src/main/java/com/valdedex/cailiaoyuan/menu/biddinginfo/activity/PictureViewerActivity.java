/*
 * Shows one image. onCreate sets the page title and has Glide load the value of the "picture"
 * extra into img_picture, and the back button closes the activity.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_picture_viewer)
public class PictureViewerActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.img_picture)
    ImageView img_picture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("图片查看");

        // Glide loads asynchronously, so the image appears after onCreate returns.
        Glide.with(this).load(getIntent().getStringExtra("picture")).into(img_picture);
    }

    @Event(R.id.img_back)
    private void back(View v){
        finish();
    }
}
