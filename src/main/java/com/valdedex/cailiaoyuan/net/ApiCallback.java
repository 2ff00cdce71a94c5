package com.valdedex.cailiaoyuan.net;

public abstract class ApiCallback {

    /**
     * 请求成功时，执行的业务处理
     *
     * @param result 请求成功返回的数据内容
     */
    protected abstract void onSuccess(String result);

    /**
     * 当请求失败，执行的业务处理
     *
     * @param error 网络返回的错误信息，可做日志记录输出分析
     * @param msg   本地的错误提示，可直接弹出这个msg，如Toast
     */
    protected abstract void onFailure(Throwable error, String msg);
}
