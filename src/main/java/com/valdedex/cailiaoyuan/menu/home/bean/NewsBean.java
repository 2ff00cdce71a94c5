/*
 * A response model for one item: a numeric code, a message and a single data object whose fields
 * are all Strings, including time values, which are kept as raw text.
 */
package com.valdedex.cailiaoyuan.menu.home.bean;

public class NewsBean {


    public int code;
    public String msg;
    public  NewsListData data;

    public class NewsListData{
        public String wenben;
        public String tuijian;
        public String addtime;
        //时间
        public String time;
        //标题
        public String biaoti;
         public String type;
        public String xw_id;
        public String laiyuan;
        //作者
        public String zuozhe;

    }
}
