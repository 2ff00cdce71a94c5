/*
 * A response model for a paged or filtered list of records: a numeric code, a message, and a data
 * object that carries an int count plus a list of CoList entries. CoList has almost the same
 * String fields as CoBean.CoData, so code that shows both kinds of record reads matching names
 * from each. The nested classes are non-static inner classes two levels deep, so a CoList instance
 * needs an enclosing CoListData, which in turn needs an enclosing CoListBean.
 */
package com.valdedex.cailiaoyuan.menu.home.bean;

import java.util.List;

public class CoListBean {


    public int code;
    public String msg;
    public CoListData data;

    public class CoListData {
        /**
         * This count is a separate int from the size of cailiao, and nothing here keeps the two
         * equal. A caller that pages through results should decide which of the two it relies on.
         */
        public int count;
        /**
         * This list can be null or empty when no records are returned, so iterate over it only
         * after a null check.
         */
        public List<CoList> cailiao;

        /**
         * Every field here is a String, including the ones that the existing comments mark as
         * counts, so parse them before comparing them as numbers.
         */
        public class CoList {
            //形象图
            public String cl_xuanchuantu;
            //名字
            public String cl_name;
            //地区
            public String cl_diqu;
            public String cl_dengji;
            //类型
            public String cl_gyzhonglei;
            //求购数量
            public String q_cl_num;
            public String cl_zhucezijin;
            //点赞数量
            public String q_dz_num;
            public String cl_ppid;
            //名片
            public String cl_mingpian;
            //地址
            public String cl_qiyedizhi;
            public String tuijian;
            public String cl_shuiwuz;
            public String cl_time;
            public String test;
            public String cl_weituoshu;
            public String cl_chenglinf;
            public String cl_zsname;
            public String cl_youxiang;
            public String cl_zhaobiaodh;
            public String cl_zuzhidaima;
            public String cl_test;
            public String cl_xingbie;
            public String cl_yingyezhizhao;
            public String cl_yingyezhizhaoh;
            public String shyijian;
            public String cl_zuzhidaimaz;
            public String xm_id;
            public String cl_sfz_z;
            public String cl_lianxifs;
            public String cl_qiyezizhizhengshu;
            public String cl_kyingyeqixian;
            public String cl_qiyelianxiren;
            public String cl_shuiwuhao;
            public String cl_pass;
            public String cl_phone;
            public String cl_jinyong;
            public String logo;
            public String cl_cgzl;
            public String id;
            public String token;
            public String user_id;
            public String cl_role;
            public String cl_sfz_s;
            public String cl_qiyeming;
            public String cl_parent_id;
            public String cl_qiyelogo;
            public String cl_qiyejianjie;
            public String cl_qiyedengji;
            public String cl_sfz_f;
            public String cl_jingyingfanwei;
            public String cl_jicaidh;
            public String cl_jyingyeqixian;
            public String cl_renmingshu;
            public String cl_shxinyong;
            public String cl_faren;
            public String dstate;
            public String gstate;
            //评论数量
            public String q_pl_num;
            public String hetong;
        }
    }

}
