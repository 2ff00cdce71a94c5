/*
 * Plain holder of five public strings, named like five of the seven fields of PsBean in
 * InquiryDeailBean.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.bean;

public class InquiryBean {

    public String cl_gy_bid_sp_name;
    public String cl_gy_bid_sp_number;
    public String cl_gy_bid_sp_price;
    public String cl_gycailiao_sp_id;
    public String cl_gy_bid_sp_company;
}
