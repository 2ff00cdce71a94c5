/*
 * Holds one record in the code, msg and data layout, whose data part repeats the buyer record
 * fields and adds price, xjid, tstate, supplement, create_time, gy_type, create_user_id and gy_id,
 * plus a list of PsBean entries. Each PsBean carries the five fields of InquiryBean plus
 * cl_gy_bid_id and cl_gy_bid_sp_id, so an InquiryBean can be filled from a PsBean by copying the
 * matching names, leaving those two out. There are no methods; unset references read as null and
 * code as 0.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.bean;

import java.util.List;

public class InquiryDeailBean {

    /**
     * Primitive, so an absent value reads as 0.
     */
    public int code;
    public String msg;
    /**
     * Null until assigned, so check it before reading any detail field.
     */
    public DataBean data;

    /**
     * Inner class, tied to an enclosing InquiryDeailBean instance.
     */
    public class DataBean {
        public String addtime;
        public String leixing;
        /**
         * Kept as a String, like cl_price further down; the two are separate fields and nothing
         * keeps them in step.
         */
        public String price;
        public String chandi;
        public String cailiaofenlei;
        public String cailiaopinpai;
        public String cailiaoguige;
        public String shuliang;
        public String jztime;
        public String cailiaodalei;
        public String cl_annex;
        public String beizhu;
        public String lianxiren;
        public String dizhi;
        public String dizhi_x;
        public String dizhi_y;
        public String adcode;
        public String zb_bh;
        public String token;
        public String xstate;
        /**
         * This record has no dstate or gstate, which the buyer beans declare next to xstate, so
         * code shared with those beans cannot read them here.
         */
        public String xjid;
        public String publishtype;
        public String tuijian;
        public String test;
        public String yuguzongjia;
        public String state;
        public String shyijian;
        public String xm_id;
        public String q_pl_num;
        public String pl_num;
        public String q_dz_num;
        public String dz_num;
        public String q_cl_num;
        public String cl_num;
        public String user_id;
        public String id;
        public String logo;
        public String cailiaoming;
        public String tstate;
        public String yjtime;
        public String zb_id;
        public String zhong_id;
        public String qitashuoming;
        public String hetong;
        public String word;
        public String cl_pass;
        public String cl_time;
        public String cl_role;
        public String cl_ppid;
        public String cl_cgzl;
        public String cl_xingbie;
        public String cl_renmingshu;
        public String cl_mingpian;
        public String cl_dengji;
        public String cl_name;
        public String cl_sfz_s;
        public String cl_sfz_f;
        public String cl_sfz_z;
        public String cl_qiyelogo;
        public String cl_qiyejianjie;
        public String cl_shxinyong;
        public String cl_shuiwuz;
        public String cl_shuiwuhao;
        public String cl_phone;
        public String cl_youxiang;
        public String cl_p_status;
        public String cl_diqu;
        public String cl_chenglinf;
        public String cl_kyingyeqixian;
        public String cl_jyingyeqixian;
        public String cl_jinyong;
        public String cl_q_status;
        public String cl_qiyeming;
        public String cl_qiyedengji;
        public String cl_qiyedizhi;
        public String cl_qiyelianxiren;
        public String cl_weituoshu;
        public String cl_qiyedizhi_y;
        public String cl_qiyedizhi_x;
        public String cl_jingyingfanwei;
        public String cl_yingyezhizhao;
        public String cl_yingyezhizhaoh;
        public String cl_faren;
        public String cl_zsname;
        public String cl_zuzhidaimaz;
        public String cl_jicaidh;
        public String cl_lianxifs;
        public String cl_sample;
        public String cl_zhaobiaodh;
        public String cl_zhucezijin;
        public String cl_qiyezizhizhengshu;
        public String cl_gyzhonglei;
        public String cl_zuzhidaima;
        public String supplement;
        public String create_time;
        public String gy_type;
        public String create_user_id;
        public String gy_id;
        public String cailiaopinlei;
        public String canshuzhibiao;
        public String cl_parent_id;
        public String cl_price;
        public String cl_q_adcode;
        public String cl_test;
        public String cl_users_set_id;
        public String cl_xuanchuantu;
        public String jiliangdanwei;

        /**
         * Null if never assigned and possibly empty, so check both before taking an element.
         */
        public List<PsBean> ps;

        /**
         * Inner class of DataBean; its cl_gy_bid_sp_* fields and cl_gycailiao_sp_id share names
         * with InquiryBean, which is a separate top-level type.
         */
        public class PsBean {

            public String cl_gy_bid_id;
            public String cl_gy_bid_sp_id;
            public String cl_gy_bid_sp_name;
            public String cl_gy_bid_sp_number;
            public String cl_gy_bid_sp_price;
            public String cl_gycailiao_sp_id;
            public String cl_gy_bid_sp_company;
        }
    }
}
