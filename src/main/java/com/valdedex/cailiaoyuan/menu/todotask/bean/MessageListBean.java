package com.valdedex.cailiaoyuan.menu.todotask.bean;

import java.util.List;

/**
 * Message list response. Every message field is a String, so type is compared as text and add_time
 * is parsed to a long by the adapter.
 */
public class MessageListBean {

    public int code;
    public String msg;

    public DataBean data;

    public class DataBean {

        public String limit;
        public int count;

        public List<MessageBean> message;

        public class MessageBean {

            public String cl_message_id;
            public String user_id;
            public String message_role;
            public String cl_ty_id;
            public String f_user_id;
            public String add_time;
            public String message_type;
            public String type;
            public String weitu;
            public String qy_type;
            public String cl_name;
            public String j_user_id;
            public String state;
        }

    }

}
