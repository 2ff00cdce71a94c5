/*
 * Holds a list result: code and msg sit beside a data object that pairs an int count with a list
 * of BuyerListData records, and each record carries its own list of SpBean entries. Records mix
 * String and Object fields, and an Object field can hold any type, so a reader must test and cast
 * before using it as text. Nothing links count to the list's size, and unset references stay null,
 * so callers check data, cailiao and sp before iterating.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.bean;

import java.util.List;

public class BuyerListBean {

    /**
     * Reads 0 when never assigned.
     */
    public int code;
    public String msg;
    public BuyerData data;

    public class BuyerData {

        /**
         * Separate from cailiao.size(), and the class never compares them, so a count larger than
         * the list, or a non-empty list with count 0, is possible and must not be used as an index
         * bound.
         */
        public int count;
        /**
         * Null if never assigned, so iterate only after a null check.
         */
        public List<BuyerListData> cailiao;


        /**
         * Third level of inner classes: creating one with new needs a BuyerData instance, which in
         * turn needs a BuyerListBean.
         */
        public class BuyerListData {

            public String id;
            /**
             * Typed Object, unlike the String logo in BuyerBean; calling any method on it while
             * unset throws NullPointerException, so test for null first.
             */
            public Object logo;
            public String cailiaoming;
            public String yjtime;
            public String zb_id;
            public String zhong_id;
            public String qitashuoming;
            public Object hetong;
            public Object word;
            public String cl_pass;
            public String cl_time;
            public String cl_role;
            public String cl_ppid;
            public String cl_cgzl;
            public String cl_xingbie;
            public Object cl_renmingshu;
            public String cl_mingpian;
            public String cl_dengji;
            public String cl_name;
            public Object cl_sfz_s;
            public Object cl_sfz_f;
            public Object cl_sfz_z;
            public Object cl_qiyelogo;
            public Object cl_qiyejianjie;
            public Object cl_shxinyong;
            public Object cl_shuiwuz;
            public Object cl_shuiwuhao;
            public String cl_phone;
            public String cl_youxiang;
            public String cl_p_status;
            public Object cl_diqu;
            public Object cl_chenglinf;
            public Object cl_kyingyeqixian;
            public Object cl_jyingyeqixian;
            public String cl_jinyong;
            public String cl_q_status;
            public String addtime;
            public String leixing;
            public String chandi;
            public String cailiaofenlei;
            public String cailiaopinpai;
            public Object cailiaoguige;
            public Object shuliang;
            public Object jztime;
            public String cailiaodalei;
            public String cl_annex;
            public String beizhu;
            public Object lianxiren;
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
            public Object yuguzongjia;
            public String state;
            public Object shyijian;
            public String xm_id;
            public String q_pl_num;
            public String pl_num;
            public String q_dz_num;
            public String dz_num;
            public String q_cl_num;
            public String cl_num;
            public String user_id;
            public String cl_qiyedizhi;
            public String cl_qiyelianxiren;
            public String cl_weituoshu;
            public String cl_qiyedizhi_y;
            public String cl_qiyedizhi_x;
            public String cl_jingyingfanwei;
            public Object cl_yingyezhizhao;
            public Object cl_yingyezhizhaoh;
            public Object cl_faren;
            public Object cl_zsname;
            public Object cl_zuzhidaimaz;
            public Object cl_jicaidh;
            public Object cl_lianxifs;
            public String cl_sample;
            public Object cl_zhaobiaodh;
            public Object cl_zhucezijin;
            public Object cl_qiyezizhizhengshu;
            public Object cl_gyzhonglei;
            public Object cl_zuzhidaima;
            /**
             * Appears only in this list record, as do cl_q_m and ustate; the detail beans declare
             * none of the three.
             */
            public String jia;
            public String cailiaopinlei;
            public String canshuzhibiao;
            public String cl_parent_id;
            public Object cl_price;
            public String cl_q_adcode;
            public String cl_q_m;
            public Object cl_qiyedengji;
            public String cl_qiyeming;
            public String cl_test;
            public String cl_users_set_id;
            public Object cl_xuanchuantu;
            public Object jiliangdanwei;
            public String ustate;
            /**
             * Same five-field SpBean shape as in BuyerBean but a distinct type, so lists of the
             * two cannot be assigned to each other.
             */
            public List<SpBean> sp;


            public class SpBean {

                public String cl_gy_sp_id;
                public String cl_sp_gy_id;
                public String cl_sp_name;
                public String cl_sp_number;
                public String cl_sp_company;
            }
        }
    }
}
