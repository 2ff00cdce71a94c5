/*
 * Holds a code, a msg and a data part that pairs a count with a list of CommenBean entries;
 * nothing in the class ties count to the list's size.
 */
package com.valdedex.cailiaoyuan.menu.biddinginfo.bean;

import java.util.List;

public class MsgBean {

    public int code;
    public String msg;
    public DataBean data;

    public class DataBean {

        public int count;
        /**
         * Null when unset, so check it before iterating.
         */
        public List<CommenBean> commen;

        public class CommenBean {

            public String cl_name;
            public String logo;
            public String user_id;
            public String type;
            public String role;
            public String cl_comment_id;
            public String cl_ty_id;
            public String parent_id;
            public String add_time;
        }
    }
}
