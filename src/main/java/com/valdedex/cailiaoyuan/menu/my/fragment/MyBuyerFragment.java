/*
 * Builds the "my" tab. onCreateView inflates the layout that getContentViewId chooses and keeps
 * the avatar and name views. It then wires each row id to a screen through open, and last calls
 * initRows for the role's own rows; a subclass replaces the layout and initRows together. onResume
 * shows the stored name at once, then posts GET_USER with the stored token and user_id and
 * replaces the name and the round avatar from the answer. Every id given to open must exist in the
 * inflated layout, because the result of findViewById is used directly.
 */
package com.valdedex.cailiaoyuan.menu.my.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.my.activity.BondManageActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.BuyerErpAeoActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.ContractManageActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.FeedbackActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.InvoiceActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyAEOActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyBuyerActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionBuyerActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.MyCollectionBuyerStuffActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.PersonalDataActivity;
import com.valdedex.cailiaoyuan.menu.my.activity.SystemSettingActivity;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.other.login.bean.LoginBean;
import com.valdedex.cailiaoyuan.utils.SpUtils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Tab 4 ("我的") of a buyer (role "1"): the user's avatar and name, which open the personal data,
 * and a row for each screen of menu/my. MySupplierFragment is this fragment with the supplier's
 * layout and rows.
 */
public class MyBuyerFragment extends Fragment {

    /**
     * Both are filled again on every onResume, not only when the view is created.
     */
    ImageView img_head;
    TextView tv_username;

    /**
     * MySupplierFragment overrides this. Its layout must still hold layout_head, the shared rows
     * and every id its own initRows opens.
     */
    protected int getContentViewId() {
        return R.layout.fragment_my_buyer;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        img_head = view.findViewById(R.id.img_head);
        tv_username = view.findViewById(R.id.tv_username);
        open(view, R.id.layout_head, PersonalDataActivity.class);
        open(view, R.id.tv_my_aeo, MyAEOActivity.class);
        open(view, R.id.tv_invoice, InvoiceActivity.class);
        open(view, R.id.tv_bond, BondManageActivity.class);
        open(view, R.id.tv_contract, ContractManageActivity.class);
        open(view, R.id.tv_feedback, FeedbackActivity.class);
        open(view, R.id.tv_setting, SystemSettingActivity.class);
        // Runs after the shared rows are wired, so an override only has to add the role's rows.
        initRows(view);
        return view;
    }

    /** The rows of the buyer only. */
    protected void initRows(View view) {
        open(view, R.id.tv_my_buyer, new Intent(getContext(), MyBuyerActivity.class)
                .putExtra("title", "我的采购").putExtra("state", ""));
        open(view, R.id.tv_collection, MyCollectionBuyerActivity.class);
        open(view, R.id.tv_collection_stuff, MyCollectionBuyerStuffActivity.class);
        open(view, R.id.tv_erp_aeo, BuyerErpAeoActivity.class);
    }

    /**
     * Opens the screen with a plain Intent that carries no extras.
     */
    protected void open(View view, int id, Class<?> screen) {
        open(view, id, new Intent(getContext(), screen));
    }

    /**
     * The one Intent built here is started on every tap, so extras put on it at creation apply to
     * each launch.
     */
    protected void open(View view, int id, Intent intent) {
        view.findViewById(id).setOnClickListener(v -> startActivity(intent));
    }

    /** The name and avatar, read again whenever the tab comes back (e.g. from the personal data). */
    @Override
    public void onResume() {
        super.onResume();
        // The cached name shows before the server answers. If the request fails or returns another
        // code, this name stays.
        tv_username.setText(SpUtils.getInstance(getContext()).getString("cl_name"));
        RequestParams params = new RequestParams(UrlPoints.GET_USER);
        params.addBodyParameter("token", SpUtils.getInstance(getContext()).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(getContext()).getString("user_id"));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LoginBean loginBean = JSON.parseObject(result, LoginBean.class);
                // isAdded skips the update when the answer arrives after the fragment has left its
                // activity. A code other than 200 leaves the views as they are.
                if (loginBean.code == 200 && isAdded()) {
                    tv_username.setText(loginBean.data.cl_name);
                    // A missing or empty logo keeps the current avatar. Otherwise the path is
                    // appended to UrlPoints.IMAGE, so logo "a/b.png" loads IMAGE + "a/b.png",
                    // cropped to a circle.
                    if (loginBean.data.logo != null && loginBean.data.logo.length() > 0) {
                        Glide.with(MyBuyerFragment.this).load(UrlPoints.IMAGE + loginBean.data.logo).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(img_head);
                    }
                }
            }

            // Network errors are ignored, and the name from preferences stays on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
