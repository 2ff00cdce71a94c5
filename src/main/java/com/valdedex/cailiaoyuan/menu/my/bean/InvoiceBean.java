/*
 * Describes a response with a status code, a message and one InvoiceData record whose fields are
 * all strings.
 */
package com.valdedex.cailiaoyuan.menu.my.bean;

public class InvoiceBean {
    public int code;
    public String msg;
    public InvoiceData data;

    public class InvoiceData{
        public String id;
        public String cl_taitou;
        public String cl_ttmingcheng;
        public String cl_shuihao;
        public String cl_dwdizhi;
        public String cl_dianhua;
        public String cl_khyinhang;
        public String cl_yhzhanghu;
    }
}
