/*
 * Describes a response with a status code, a message and a list of short invoice records holding
 * only id, cl_taitou and cl_ttmingcheng.
 */
package com.valdedex.cailiaoyuan.menu.my.bean;

import java.util.List;

/**
 * @Description: 发票列表
 */
public class InvoiceListBean {
    public int code;
    public String msg;
    public List<InvoiceListBean.InvoiceListData> data;

    public class InvoiceListData{
        public String id;
        public String cl_taitou;
        public String cl_ttmingcheng;
    }
}
