package com.valdedex.cailiaoyuan.menu.publish.bean;

/**
 * One row of a purchase request's spec list (材料规格).
 */
public class DetailedListBean {
    public String cl_sp_name;    //品名
    public String cl_sp_number;  //数量
    public String cl_sp_company; //单位
}
