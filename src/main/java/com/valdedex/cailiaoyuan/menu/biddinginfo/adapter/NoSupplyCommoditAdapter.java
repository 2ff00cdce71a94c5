/*
 * Shows the product images for one record identified by zb_id, loading each stored path through
 * Glide with UrlPoints.IMAGE in front. A tap anywhere on a row leads to one of two outcomes: a
 * registration prompt, or a jump to BuyerInfoActivity. The choice reads the saved "user_id" when
 * the tap happens, not when the row is bound, so a change to that value while the list is on
 * screen affects the next tap. getImageBitmap is a separate helper that downloads and decodes one
 * image on the calling thread.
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
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.menu.biddinginfo.activity.BuyerInfoActivity;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * @Description : 未发货商品的图片适配器
 */
public class NoSupplyCommoditAdapter extends RecyclerView.Adapter<NoSupplyCommoditAdapter.SelectHolder> {
    private Context mContext;
    /**
     * Relative image paths. Each one is loaded as UrlPoints.IMAGE followed by the path.
     */
    private List<String> mediaDtoList;
    /**
     * One id serves every row, so a tap on any image sends the same value to BuyerInfoActivity
     * under the "id" extra.
     */
    private String zb_id;

    public NoSupplyCommoditAdapter(Context mContext, List<String> mediaDtoList, String zb_id) {
        this.mContext = mContext;
        this.mediaDtoList = mediaDtoList;
        this.zb_id = zb_id;
    }

    @Override
    public NoSupplyCommoditAdapter.SelectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoSupplyCommoditAdapter.SelectHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview, parent, false));
    }


    @Override
    public void onBindViewHolder(NoSupplyCommoditAdapter.SelectHolder holder, final int position) {

        Glide.with(mContext).load( UrlPoints.IMAGE + mediaDtoList.get(position)).into(holder.img_sample);

        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored "user_id" equal to "0" shows the registration dialog. Any other value
                // goes straight to the buyer page.
                if (SpUtils.getInstance(mContext).getString("user_id").equals("0")) {
                    final RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(mContext);
                    rxDialogSureCancel.getTitleView().setBackgroundResource(R.drawable.logo);
                    rxDialogSureCancel.setContent("您尚未注册，请先注册");
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming dismisses the dialog, overwrites the value stored under
                            // "token" with an empty string, then starts LoginActivity from the
                            // adapter's context.
                            rxDialogSureCancel.cancel();
                            SpUtils.getInstance(mContext).savaString("token","");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Cancel only dismisses the dialog. Nothing is stored and no screen
                            // opens.
                            rxDialogSureCancel.cancel();
                        }
                    });
                    rxDialogSureCancel.show();
                } else {
                    //跳转买家信息
                    Intent intent = new Intent(mContext, BuyerInfoActivity.class);
                    intent.putExtra("id", zb_id);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mediaDtoList.size();
    }

    /**
     * Opens a connection to url, reads the response body and decodes it with BitmapFactory, which
     * returns null when the bytes are not an image. A malformed URL or any I/O error is printed
     * and also yields null. The whole download runs on the thread that calls this method.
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

    /**
     * 自定义holder
     * */
    public class SelectHolder extends RecyclerView.ViewHolder {
        private ImageView img_sample;
        /**
         * The row's outer layout carries the click listener, so a tap on the image or around it
         * counts.
         */
        private LinearLayout layout_item;

        public SelectHolder(View view) {
            super(view);
            layout_item = view.findViewById(R.id.layout_item);
            img_sample = view.findViewById(R.id.img_sample);
        }
    }
}
