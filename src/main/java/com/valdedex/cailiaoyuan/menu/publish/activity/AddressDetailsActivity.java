/*
 * Shows an address and its coordinates from the extras. openMap builds a geo: URI from the text on
 * screen and offers a chooser of apps to view it.
 */
package com.valdedex.cailiaoyuan.menu.publish.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * A place (extras cl_qiyedizhi the address, cl_qiyedizhi_x the longitude, cl_qiyedizhi_y the
 * latitude), and a map app to show it in.
 */
@ContentView(R.layout.activity_address_details)
public class AddressDetailsActivity extends BaseActivity {
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_address)
    TextView tv_address;
    @ViewInject(R.id.tv_location)
    TextView tv_location;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("位置详情");
        tv_address.setText(getIntent().getStringExtra("cl_qiyedizhi"));
        // Latitude comes first, as geo: URIs expect: y "31.2" and x "121.5" show "31.2, 121.5". A
        // missing extra prints as "null".
        tv_location.setText(getIntent().getStringExtra("cl_qiyedizhi_y") + ", " + getIntent().getStringExtra("cl_qiyedizhi_x"));
    }

    @Event(R.id.tv_map)
    private void openMap(View view) {
        // Removing the space turns the text into "geo:31.2,121.5". The address, encoded, goes in
        // the q query.
        Uri place = Uri.parse("geo:" + tv_location.getText().toString().replace(" ", "") + "?q=" + Uri.encode(tv_address.getText().toString()));
        // The chooser asks for an app on each tap instead of using a default.
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, place), null));
    }

    @Event(R.id.img_back)
    private void back(View view) {
        finish();
    }
}
