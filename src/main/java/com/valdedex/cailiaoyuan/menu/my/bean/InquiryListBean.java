/*
 * Describes an inquiry-list response: status code, message, and a data block with a count and the
 * cailiao list of InquiryListData records. The record shares most field names with
 * CollectionListBean.CollectionList but adds price, the q_ counts, status strings, create_time and
 * several cl_ fields, and lacks dstate and gstate. Many fields are typed Object rather than
 * String, so a reader must check the runtime type before casting and cannot call String methods on
 * them directly.
 */
package com.valdedex.cailiaoyuan.menu.my.bean;

import java.util.List;

/**
 * @Description: 我的询价类
 */
public class InquiryListBean {
    public int code;
    public String msg;
    public InquiryData data;


    public class InquiryData{
        /**
         * A separate number from cailiao's size; nothing here ties the two together.
         */
        public int count;
        /**
         * Records of this response; null unless filled, since no initializer is given.
         */
        public List<InquiryData.InquiryListData> cailiao;

        /**
         * Non-static inner class, so each record is tied to an enclosing InquiryData instance.
         */
        public class InquiryListData{
            public String id;
            public String tuijian;
            public String xstate;
            public String state;
            public String test;
            /**
             * Object typed: whatever value fills it keeps its own runtime type, so use instanceof
             * or toString before treating it as text.
             */
            public Object word;
            public Object shyijian;
            public Object leibie;
            public String cailiaoming;
            public String leixing;
            public String cailiaofenlei;
            public String cailiaodalei;
            public String cailiaopinlei;
            public String cailiaopinpai;
            public String cailiaoguige;
            public String jiliangdanwei;
            public String shuliang;
            /**
             * Object here while price below is String, so the two cannot be handled the same way
             * without a type check.
             */
            public Object yuguzongjia;
            public String price;
            public String yjtime;
            public String qitashuoming;
            public Object sheng;
            public String dizhi;
            public String chandi;
            public Object lianxiren;
            public String canshuzhibiao;
            public String cl_cgzl;
            public Object jztime;
            public String user_id;
            /**
             * Text, unlike create_time further down, which is Object; only this one can go to
             * Long.parseLong directly.
             */
            public String addtime;
            public String xm_id;
            public String zhong_id;
            public String zb_id;
            public String zb_bh;
            public String token;
            public String logo;
            public String beizhu;
            public String dz_num;
            public String pl_num;
            public String publishtype;
            public String cl_num;
            public String cl_diqu;
            public Object cl_fuwudiqu;
            public String cl_gyzhonglei;
            public Object cl_shangpinlb;
            public Object cl_ppid;
            public Object cl_zhucezijin;
            public String cl_role;
            public String cl_jinyong;
            public Object cl_xuanchuantu;
            public String cl_name;
            public String cl_qiyeming;
            public String cl_qiyedizhi;
            public Object cl_qiyejianjie;
            public Object cl_qiyelogo;
            public String cl_parent_id;
            public String cl_qiyelianxiren;
            public String cl_phone;
            public Object cl_lianxifs;
            public String cl_pass;
            public Object cl_gonghuolianxir;
            public Object cl_gonghuolxfs;
            public Object cl_faren;
            public Object cl_qiyedengji;
            public String cl_renmingshu;
            public String cl_jingyingfanwei;
            public String cl_test;
            public Object cl_zuzhidaima;
            public Object cl_zuzhidaimaz;
            public Object cl_yingyezhizhao;
            public Object cl_yingyezhizhaoh;
            public String cl_jyingyeqixian;
            public Object cl_kyingyeqixian;
            public Object cl_nashuiren;
            public Object cl_shuiwuhao;
            public Object cl_shuiwuz;
            public Object cl_shxinyong;
            public Object cl_qiyexingzhi;
            public Object cl_chenglinf;
            public Object cl_zsname;
            public Object cl_shangnian;
            public String cl_dengji;
            public String cl_youxiang;
            public String cl_annex;
            public String cl_time;
            public String cl_sample;
            public Object cl_mingpina;
            public String cailiao_company;
            public String q_dz_num;
            public String q_pl_num;
            public String q_cl_num;
            public String cl_p_status;
            /**
             * Status flags kept as strings; compare with equals, not ==, as the adapters do for
             * their flags.
             */
            public String cl_q_status;
            public String tstate;
            public Object create_time;
            public String supplement;
            public String create_user_id;
            public String xjid;
            public String gy_id;
            public String gy_type;
            public String cl_hymingcheng;
            public String cl_sfz_z;
            public String cl_sfz_f;
            public String cl_sfz_s;
            public String cl_weituoshu;
            public String cl_xingbie;
        }
    }
}
