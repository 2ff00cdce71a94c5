/*
 * A response model for a list of items: a numeric code, a message, and a data object that holds an
 * int count and a list of NewsList entries. NewsList has the same String fields as NewsBean's
 * data.
 */
package com.valdedex.cailiaoyuan.menu.home.bean;

import java.util.List;

public class NewsListBean {

    public int code;
    public String msg;
    public NewsListData data;

    public class NewsListData {
        /**
         * This count is stored apart from the list, and nothing here makes it match the list's
         * size.
         */
        public int count;
        public List<NewsList> xinwen;

        public class NewsList {
            public String wenben;
            public String tuijian;
            public String addtime;
            public String laiyuan;
            public String biaoti;
            public String type;
            public String xw_id;
            public String time;
            public String zuozhe;
        }
    }
}
