/*
 * Binds a list of invoice titles that the caller passes in. The adapter holds that same list
 * object, so a successful delete also removes the item from the caller's list. Each bind sets the
 * row's two texts and fresh click listeners that capture that row's item. Deleting runs from a
 * confirmation dialog through delete() to a DELETE_FP post; a 200 answer removes the item and
 * redraws the list, and the server's msg is toasted whatever the code.
 */
package com.valdedex.cailiaoyuan.menu.my.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valdedex.cailiaoyuan.R;
import com.valdedex.cailiaoyuan.menu.my.activity.InvoiceDetailsActivity;
import com.valdedex.cailiaoyuan.menu.my.bean.InvoiceListBean;
import com.valdedex.cailiaoyuan.net.UrlPoints;
import com.valdedex.cailiaoyuan.utils.SpUtils;
import com.tamsiree.rxkit.view.RxToast;
import com.tamsiree.rxui.view.dialog.RxDialogSureCancel;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @Description: 发票抬头适配器
 * Each row shows a title's name and type; tapping it opens InvoiceDetailsActivity with "id",
 * 删除 deletes it on the server after a confirmation and then drops the row.
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.MyViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The list is held as passed; it must not be null, since getItemCount reads its size.
     */
    private List<InvoiceListBean.InvoiceListData> mDatas;

    public InvoiceAdapter(Context context, List<InvoiceListBean.InvoiceListData> list) {
        mContext = context;
        mDatas = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself.
        return new MyViewHolder(inflater.inflate(R.layout.item_invoice_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The listeners capture the item rather than the position, so a click after other rows
        // were removed still acts on the right title.
        InvoiceListBean.InvoiceListData invoice = mDatas.get(position);
        holder.tv_name.setText(invoice.cl_ttmingcheng);
        // Only "1" shows 个人; any other value, null included, shows 单位.
        holder.tv_type.setText("1".equals(invoice.cl_taitou) ? "个人" : "单位");
        holder.layout_item.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, InvoiceDetailsActivity.class);
            intent.putExtra("id", invoice.id);
            mContext.startActivity(intent);
        });
        holder.tv_delete.setOnClickListener(view -> {
            RxDialogSureCancel rxDialogSureCancel = new RxDialogSureCancel(mContext);
            rxDialogSureCancel.setContent("确定删除该发票抬头？");
            rxDialogSureCancel.getSureView().setOnClickListener(v -> {
                // The dialog closes before the request starts, so the outcome shows only as a
                // toast.
                rxDialogSureCancel.cancel();
                delete(invoice);
            });
            rxDialogSureCancel.getCancelView().setOnClickListener(v -> rxDialogSureCancel.cancel());
            rxDialogSureCancel.show();
        });
    }

    /**
     * Removes the item by object rather than by index, because its position may have changed while
     * the request was out.
     */
    private void delete(InvoiceListBean.InvoiceListData invoice) {
        RequestParams params = new RequestParams(UrlPoints.DELETE_FP);
        params.addBodyParameter("token", SpUtils.getInstance(mContext).getString("token"));
        params.addBodyParameter("user_id", SpUtils.getInstance(mContext).getString("user_id"));
        params.addBodyParameter("id", invoice.id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                // getIntValue gives 0 when code is absent, so an answer without code counts as a
                // refusal instead of throwing.
                if (jsonObject.getIntValue("code") == 200) {
                    mDatas.remove(invoice);
                    // remove(Object) does not report the index, so the whole list is redrawn.
                    notifyDataSetChanged();
                }
                RxToast.info(jsonObject.getString("msg"));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                RxToast.error("删除失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the four views once per holder, so each bind only sets texts and listeners.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout_item;
        TextView tv_name;//抬头名称
        TextView tv_type;//抬头类型
        TextView tv_delete;//删除

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layout_item = itemView.findViewById(R.id.layout_item);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_delete = itemView.findViewById(R.id.tv_delete);
        }
    }
}
