/*
 * Finds places by keyword. search trims the input and asks Geocoder, with a Chinese locale, for up
 * to 20 matches. show runs on the UI thread, turns each Address into an AddressBean and fills the
 * list through AddressAdapter. From API 33 on, the listener form of getFromLocationName is used;
 * on older versions the blocking form runs on a new thread. A failed lookup ends the same way as
 * an empty one.
 */
package com.valdedex.cailiaoyuan.menu.publish.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tamsiree.rxkit.view.RxToast;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.base.BaseActivity;
import com.valdedex.cailiaoyuan.menu.publish.adapter.AddressAdapter;
import com.valdedex.cailiaoyuan.menu.publish.bean.AddressBean;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @Description:选择地址 按关键字用Android的Geocoder查找, 点选一行后AddressAdapter带AddressBean返回(resultCode 999)
 */
@ContentView(R.layout.activity_address)
public class AddressActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.ed_keyword)
    EditText ed_keyword;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_title.setText("选择地址");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 查找
     */
    @Event(R.id.tv_search)
    private void search(View view) {
        String keyword = ed_keyword.getText().toString().trim();
        // A keyword that is empty after trimming stops here, before any lookup.
        if (keyword.length() == 0) {
            RxToast.info("请输入地址关键字");
            return;
        }
        Geocoder geocoder = new Geocoder(this, Locale.CHINA);
        // TIRAMISU is API 33, which added the listener form. Its callbacks may arrive off the main
        // thread, so both go through runOnUiThread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(keyword, 20, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    runOnUiThread(() -> show(keyword, addresses));
                }

                @Override
                public void onError(@Nullable String errorMessage) {
                    // The error text is dropped. Passing null gives an empty list and the "not
                    // found" toast.
                    runOnUiThread(() -> show(keyword, null));
                }
            });
        } else {
            // The older call blocks on network I/O, so it has to run off the main thread.
            new Thread(() -> {
                List<Address> addresses;
                try {
                    addresses = geocoder.getFromLocationName(keyword, 20);
                } catch (IOException e) {
                    addresses = null;
                }
                // addresses is assigned in two places, so it is copied into an effectively final
                // local that the lambda can capture.
                List<Address> found = addresses;
                runOnUiThread(() -> show(keyword, found));
            }).start();
        }
    }

    private void show(String keyword, List<Address> addresses) {
        List<AddressBean> beans = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                AddressBean bean = new AddressBean();
                // When there is no feature name, the keyword serves as the name.
                bean.key = address.getFeatureName() != null ? address.getFeatureName() : keyword;
                // getMaxAddressLineIndex returns -1 when the Address has no lines; the name then
                // stands in as the address.
                bean.address = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : bean.key;
                // Coordinates are kept as text, so a longitude of 116.4 becomes "116.4".
                bean.longitude = String.valueOf(address.getLongitude());
                bean.latitude = String.valueOf(address.getLatitude());
                // A missing postal code becomes "", never null.
                bean.cityCode = address.getPostalCode() != null ? address.getPostalCode() : "";
                beans.add(bean);
            }
        }
        // The adapter is set even when nothing was found, which clears the previous results.
        recyclerView.setAdapter(new AddressAdapter(this, beans));
        if (beans.isEmpty()) {
            RxToast.info("没有找到该地址");
        }
    }

    /**
     * 返回
     */
    @Event(R.id.iv_back)
    private void back(View view) {
        finish();
    }
}
