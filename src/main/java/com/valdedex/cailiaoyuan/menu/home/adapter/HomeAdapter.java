/*
 * Binds company rows from CoListBean into item_home_item cards, loading each company's round image
 * with Glide and filling contact, address, scope and count fields. A tap opens CompanyActivity
 * with the row's id, unless the stored user_id is "0", in which case a register prompt appears
 * whose confirm button clears the stored token and opens LoginActivity. The constructor's list is
 * shared by reference, and refresh appends to it and rebinds all rows.
 */
package com.valdedex.cailiaoyuan.menu.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.menu.home.activity.CompanyActivity;
import com.valdedex.cailiaoyuan.menu.home.bean.CoListBean;
import com.valdedex.cailiaoyuan.other.login.activity.LoginActivity;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;

import java.util.List;

/**
 * 首页企业列表Adapter
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {


    /**
     * The caller's own list; refresh appends to it in place.
     */
    private List<CoListBean.CoListData.CoList> mDatas;
    private Context mContext;
    private LayoutInflater inflater;


    /**
     * Adapter的构造函数
     *
     * @param context Context上下文
     * @param datas   数据集
     */
    public HomeAdapter(Context context, List<CoListBean.CoListData.CoList> datas) {
        this.mContext = context;
        this.mDatas = datas;
        // Inflater created once and reused by onCreateViewHolder.
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_home_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        //公司头像
        Glide.with(mContext).load(UrlPoints.IMAGE + mDatas.get(position).cl_mingpian).apply(RequestOptions.bitmapTransform(new CircleCrop()).error(R.mipmap.icon_51)).into(holder.img_log);

        //公司名字
        holder.tv_company_name.setText(mDatas.get(position).cl_qiyeming);

        //联系人名字
        holder.tv_username.setText(mDatas.get(position).cl_name);
        //电话
        holder.tv_call_phone_number.setText(mDatas.get(position).cl_phone);
        //地址
        holder.tv_address.setText(mDatas.get(position).cl_qiyedizhi);
        //经营范围
        holder.tv_material.setText(mDatas.get(position).cl_jingyingfanwei);

        //浏览次数
        holder.tv_see_num.setText("0");

        // dstate "1" picks idx_20_1 for the collect icon and other values pick idx_20; gstate does
        // the same for the like icon.
        if (mDatas.get(position).dstate.equals("1")) {
            holder.img_collect.setImageResource(R.mipmap.idx_20_1);
        } else {
            holder.img_collect.setImageResource(R.mipmap.idx_20);
        }
        if (mDatas.get(position).gstate.equals("1")) {
            holder.img_thumbs.setImageResource(R.mipmap.idx_19_1);
        } else {
            holder.img_thumbs.setImageResource(R.mipmap.idx_19);
        }

        //收藏数
        holder.tv_collect.setText(mDatas.get(position).q_dz_num);
        //点赞数
        holder.tv_thumbs.setText(mDatas.get(position).q_cl_num);


        // The login check runs at tap time rather than bind time, so a user_id saved after the row
        // was bound takes effect without a rebind.
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact string "0" triggers the prompt; any other stored user_id opens
                // the company page.
                if (SpUtils.getInstance(mContext).getString("user_id").equals("0")) {
                    RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(mContext);
                    // The dialog's title view gets the logo drawable as its background.
                    rxDialogSureCancel.getTitleView().setBackgroundResource(R.drawable.logo);
                    rxDialogSureCancel.setContent("您尚未注册，请先注册");
                    rxDialogSureCancel.getSureView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is closed first, then "" is stored under token before
                            // LoginActivity starts.
                            rxDialogSureCancel.cancel();
                            SpUtils.getInstance(mContext).savaString("token", "");
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }
                    });
                    rxDialogSureCancel.getCancelView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel only closes the dialog and keeps the stored values.
                            rxDialogSureCancel.cancel();
                        }
                    });
                    rxDialogSureCancel.show();
                } else {
                    Intent intent = new Intent(mContext, CompanyActivity.class);
                    // The row's id is the only extra CompanyActivity receives.
                    intent.putExtra("id", mDatas.get(position).id);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Follows the shared list, so appended rows count at once.
        return mDatas.size();
    }


    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so rebinding a recycled row skips findViewById.
         */
        LinearLayout layout_item;
        ImageView img_log;
        TextView tv_company_name;
        TextView tv_username;
        TextView tv_call_phone_number;
        TextView tv_address;
        TextView tv_material;
        TextView tv_see_num;
        ImageView img_collect;
        TextView tv_collect;
        ImageView img_thumbs;
        TextView tv_thumbs;
        LinearLayout layout_share;

        public MyViewHolder(View view) {
            super(view);
            layout_item = view.findViewById(R.id.layout_item);
            img_log = view.findViewById(R.id.img_log);
            tv_company_name = view.findViewById(R.id.tv_company_name);
            tv_username = view.findViewById(R.id.tv_username);
            tv_call_phone_number = view.findViewById(R.id.tv_call_phone_number);
            tv_address = view.findViewById(R.id.tv_address);
            tv_material = view.findViewById(R.id.tv_material);
            tv_see_num = view.findViewById(R.id.tv_see_num);
            img_collect = view.findViewById(R.id.img_collect);
            tv_collect = view.findViewById(R.id.tv_collect);
            img_thumbs = view.findViewById(R.id.img_thumbs);
            tv_thumbs = view.findViewById(R.id.tv_thumbs);
            layout_share = view.findViewById(R.id.layout_share);
        }
    }

    //提供一个刷新的方法
    public void refresh(List<CoListBean.CoListData.CoList> d) {
        // addAll at index size appends the new rows; notifyDataSetChanged then rebinds every row,
        // and an empty d still triggers that rebind.
        int size = this.mDatas.size();
        this.mDatas.addAll(size, d);
        notifyDataSetChanged();
    }


}
