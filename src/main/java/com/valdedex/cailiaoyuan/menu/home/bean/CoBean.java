/*
 * A response model for a single record: a numeric code, a message and one CoData object that holds
 * the record's fields. Every field in CoData is a String, including the ones the existing comments
 * mark as counts, so a caller must parse those values before doing arithmetic or numeric
 * comparisons on them. CoData has no methods, and nothing here checks or fills in defaults, so any
 * field can be null when the source leaves it out.
 */
package com.valdedex.cailiaoyuan.menu.home.bean;

public class CoBean {


    public int code;
    public String msg;
    /**
     * This holds a single object rather than a list. Compare CoListBean, which wraps its records
     * in a list with a separate count.
     */
    public CoData data;

    /**
     * This is a non-static inner class, so creating a CoData requires an enclosing CoBean
     * instance.
     */
    public class CoData{

        public String cl_ppid;
        //形象图
        public String cl_xuanchuantu;
        /**
         * Flag-like values such as this one are kept as strings, so a check on them compares text,
         * for example "1", and not numbers.
         */
        public String tuijian;
        //求购数量
        public String q_cl_num;
        //订单数量
        public String dstate;
        //评论数量
        public String q_pl_num;
        //点赞数量
        public String q_dz_num;
        //是否关注
        public String gstate;
        public String cl_time;
        public String cl_test;
        public String cl_role;
        public String cl_zhucezijin;
        public String cl_qiyelianxiren;
        public String user_id;
        public String logo;
        public String cl_lianxifs;
        public String cl_renmingshu;
        public String cl_shuiwuz;
        public String cl_weituoshu;
        public String test;
        public String cl_jingyingfanwei;
        public String cl_xingbie;
        public String cl_zuzhidaimaz;
        public String cl_sfz_z;
        public String cl_shxinyong;
        public String shyijian;
        public String cl_qiyedizhi;
        public String cl_jyingyeqixian;
        public String cl_youxiang;
        public String cl_yingyezhizhao;
        public String cl_yingyezhizhaoh;
        public String xm_id;
        public String cl_parent_id;
        public String cl_kyingyeqixian;
        public String cl_faren;
        public String cl_qiyezizhizhengshu;
        public String cl_chenglinf;
        public String cl_cgzl;
        public String cl_phone;
        public String cl_pass;
        //类型
        public String cl_gyzhonglei;
        //电话
        public String cl_jicaidh;
        public String cl_jinyong;
        public String id;
        //名片
        public String cl_mingpina;
        //昵称
        public String cl_name;
        public String token;
        public String cl_qiyeming;
        public String cl_qiyejianjie;
        public String hetong;
        public String cl_sfz_s;
        public String cl_qiyelogo;
        //名称
        public String cl_zsname;
        public String cl_sfz_f;
        public String cl_shuiwuhao;
        public String cl_zuzhidaima;
        public String cl_zhaobiaodh;
        public String cl_qiyedengji;
        public String cl_dengji;
        //地区
        public String cl_diqu;
    }
}
