/*
 * Holds a buyer record in the same code, msg and data layout as BuyerBean, as public fields with
 * no methods. The data object repeats most of BuyerBean's record fields but has no nested list and
 * no hetong field, and adds others such as cl_nashuiren, cl_fuwudiqu, leibie and sheng. The two
 * classes are separate types, so a BuyerBean.BuyerData cannot be assigned where a
 * BuyerInfoBean.BuyerData is expected, and values must be copied field by field.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.bean;

public class BuyerInfoBean {

    /**
     * Defaults to 0 when not set, since it is a primitive int.
     */
    public int code;
    public String msg;
    /**
     * Null until assigned, and no field of the record is reachable without it.
     */
    public BuyerData data;
    /**
     * Inner rather than static nested, so each instance is tied to an enclosing BuyerInfoBean and
     * cannot be created with new on its own.
     */
    public class BuyerData{
        /**
         * Every field is a String, so the caller must tell apart null, empty text and any content
         * it needs to parse.
         */
        public String addtime;
        public String leixing;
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
        public String dstate;
        public String gstate;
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
        public String yjtime;
        public String zb_id;
        public String zhong_id;
        public String qitashuoming;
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
        /**
         * Present here but absent from BuyerBean.BuyerData, so code moving values between the two
         * beans has nowhere to put it on that side.
         */
        public String cl_nashuiren;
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
        public String cl_fuwudiqu;
        public String cl_qiyeming;
        public String cl_qiyedengji;
        public String cl_qiyedizhi;
        public String cl_qiyedizhi_x;
        public String cl_qiyedizhi_y;
        public String cl_qiyelianxiren;
        public String cl_weituoshu;
        public String cl_jingyingfanwei;
        public String cl_yingyezhizhao;
        public String cl_yingyezhizhaoh;
        public String cl_faren;
        public String cl_hymingcheng;
        public String cl_zsname;
        public String cl_zuzhidaimaz;
        public String cl_gonghuolianxir;
        public String cl_gonghuolxfs;
        public String cl_gyzhonglei;
        public String cl_lianxifs;
        public String cl_sample;
        public String cl_shangnian;
        public String cl_zhucezijin;
        public String cl_shangpinlb;
        public String cl_zuzhidaima;
        public String cl_qiyexingzhi;
        public String leibie;
        public String sheng;
        public String cailiaopinlei;
        public String canshuzhibiao;
        public String cl_parent_id;
        public String cl_price;
        public String cl_q_adcode;
        public String cl_test;
        public String cl_users_set_id;
        public String cl_xuanchuantu;
        /**
         * Last field, and unlike BuyerBean there is no sp list after it, so nested entries cannot
         * be read from this type.
         */
        public String jiliangdanwei;
    }
}
