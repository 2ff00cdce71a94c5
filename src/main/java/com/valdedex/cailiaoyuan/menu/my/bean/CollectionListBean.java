package com.valdedex.cailiaoyuan.menu.my.bean;

import java.util.List;

/**
 * Describes a response holding a status code, a message and a data block with a count plus the
 * cailiao list of CollectionList records, which is what both collection adapters take and bind. Of
 * the fields the adapters read, id and zb_id go out as Intent extras, and state, dstate and gstate
 * are compared with "1". addtime is parsed as seconds, and the others are set straight as text.
 */
public class CollectionListBean {
    public int code;
    public String msg;
    public CollectionListData data;

    public class CollectionListData{
        /**
         * Stored apart from cailiao; the adapters size their rows from the list, so count has no
         * effect on what is shown.
         */
        public int count;
        /**
         * The list handed to an adapter's constructor or refresh; refresh copies these references
         * onto the adapter's list.
         */
        public List<CollectionListData.CollectionList> cailiao;

        /**
         * Non-static inner class nested two deep, so each instance belongs to a
         * CollectionListData, which belongs to a CollectionListBean.
         */
        public class CollectionList{
            public String id;
            public String tuijian;
            public String xstate;
            /**
             * May be null; the bidding adapter shows its won label only for "1".
             */
            public String state;
            public String test;
            public String word;
            public String shyijian;
            public String leibie;
            public String cailiaoming;
            public String leixing;
            public String cailiaofenlei;
            public String cailiaodalei;
            public String cailiaopinlei;
            public String cailiaopinpai;
            public String cailiaoguige;
            public String jiliangdanwei;
            public String shuliang;
            public String yuguzongjia;
            public String yjtime;
            public String qitashuoming;
            public String sheng;
            public String dizhi;
            public String chandi;
            public String lianxiren;
            public String canshuzhibiao;
            public String cl_cgzl;
            public String jztime;
            public String user_id;
            /**
             * Unix seconds as decimal text; the bidding adapter multiplies by 1000, and a
             * non-numeric value throws there.
             */
            public String addtime;
            public String xm_id;
            public String zhong_id;
            public String zb_id;
            public String zb_bh;
            public String token;
            public String logo;
            /**
             * Must be non-null for the bidding adapter, which calls equals on it and on gstate;
             * "1" lights the icon.
             */
            public String dstate;
            public String gstate;
            public String beizhu;
            public String dz_num;
            public String pl_num;
            public String publishtype;
            public String cl_num;
            public String cl_diqu;
            public String cl_fuwudiqu;
            public String cl_gyzhonglei;
            public String cl_shangpinlb;
            public String cl_ppid;
            public String cl_zhucezijin;
            public String cl_role;
            public String cl_jinyong;
            public String cl_xuanchuantu;
            public String cl_name;
            public String cl_qiyeming;
            public String cl_qiyedizhi;
            public String cl_qiyejianjie;
            public String cl_qiyelogo;
            public String cl_parent_id;
            public String cl_qiyelianxiren;
            public String cl_phone;
            public String cl_lianxifs;
            public String cl_pass;
            public String cl_gonghuolianxir;
            public String cl_gonghuolxfs;
            public String cl_faren;
            public String cl_qiyedengji;
            public String cl_renmingshu;
            public String cl_jingyingfanwei;
            public String cl_test;
            public String cl_zuzhidaima;
            public String cl_zuzhidaimaz;
            public String cl_yingyezhizhao;
            public String cl_yingyezhizhaoh;
            public String cl_jyingyeqixian;
            public String cl_kyingyeqixian;
            public String cl_nashuiren;
            public String cl_shuiwuhao;
            public String cl_shuiwuz;
            public String cl_shxinyong;
            public String cl_qiyexingzhi;
            public String cl_chenglinf;
            public String cl_zsname;
            public String cl_shangnian;
            public String cl_dengji;
            public String cl_youxiang;
            public String cl_annex;
            public String cl_time;
            public String cl_sample;
        }
    }
}
