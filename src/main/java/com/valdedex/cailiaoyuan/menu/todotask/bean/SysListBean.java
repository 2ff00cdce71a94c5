/*
 * Holds one page of the system-message response: a status code and msg, then data with the total
 * count and the rows that SysTaskAdapter shows; unlike MessageListBean it has no limit field.
 */
package com.valdedex.cailiaoyuan.menu.todotask.bean;

import java.util.List;

public class SysListBean {

    public int code;

    public String msg;

    public DataBean data;

    public class DataBean{

        public int count;

        public List<MessageBean> message;

        public class MessageBean{
            public String cl_message_id;
            public String message_role;
            public String qy_type;
            public String cl_ty_id;
            public String f_user_id;
            public String j_user_id;
            public String state;
            /**
             * Must be numeric text for Long.valueOf in SysTaskAdapter.
             */
            public String add_time;
            public String message_type;
            public String type;
        }
    }

}
