/*
 * Sends form-encoded POST requests through the xUtils HTTP client and hands the raw response text
 * to an ApiCallback. Both methods copy every map entry into the request body and post
 * asynchronously, so results arrive later through the callback. Only call parses the reply into
 * BaseResultBean to catch an expired login, which shows a toast and exits the application instead
 * of calling back. Errors become onFailure with a fixed local message, while cancellation and
 * completion are ignored.
 */
package com.valdedex.cailiaoyuan.net;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valdedex.cailiaoyuan.base.MyApplication;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApiCaller {
    private MyApplication myApp = MyApplication.getApplication();

    /**
     * 异步请求接口数据
     */
    public void call(final Context mContext, String url, Map<String, String> bodyParams, final ApiCallback callback) {
        // 请求参数
        RequestParams params = new RequestParams(url);
        // 表单数据
        if (bodyParams.size() > 0) {
            // Each entry becomes one form field, so an empty map posts a request with no fields.
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }

        // 异步请求接口数据
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    // An empty body calls neither onSuccess nor onFailure.
                    if (!result.isEmpty()) {
                        // 接收到返回结果，解析结果里的错误判断
                        BaseResultBean baseResultBean = JSON.parseObject(result, BaseResultBean.class);
                        // Only code 201 together with that exact msg stops the reply here; a 201
                        // with any other msg, or any other code, still reaches onSuccess, so
                        // callers must check the code themselves.
                        if (baseResultBean.code == 201 && baseResultBean.msg.equals("登陆失效")) {
                            Toast.makeText(mContext, "登陆失效,请重新登录", Toast.LENGTH_SHORT).show();
                            MyApplication.getApplication().exit();
                        } else {
                            callback.onSuccess(result);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // 网络请求错误
                if (throwable == null) {
                    // A missing throwable maps to "数据异常"; any real throwable maps to "网络连接中断".
                    callback.onFailure(null, "数据异常");
                } else {
                    callback.onFailure(throwable, "网络连接中断");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * 上传表单数据
     */
    public void upLoadJson(String url, Map<String, String> bodyParams, final ApiCallback callback) {
        // 请求参数
        RequestParams params = new RequestParams(url);

        // Unlike call, this accepts a null map and skips the BaseResultBean check, so a 201 reply
        // reaches onSuccess.
        if (bodyParams != null && !bodyParams.isEmpty()) {
            // 添加表单参数
            for (Map.Entry<String, String> entry : bodyParams.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }

        // 异步请求接口数据
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (callback != null) {
                    if (!result.isEmpty()) {
                        // 接收到返回结果
                        callback.onSuccess(result);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // 网络请求错误
                if (throwable == null) {
                    callback.onFailure(null, "数据异常");
                } else {
                    callback.onFailure(throwable, "网络连接中断");
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
