/*
 * A response model for a list of banner entries: a numeric code, a message and a list of file
 * records, each held as plain public fields.
 */
package com.valdedex.cailiaoyuan.menu.home.bean;

import java.util.List;

public class BannerBean {


    public int code;
    public String msg;
    public List<BannerListData> data;

    /**
     * This is a non-static inner class, so each instance is tied to an enclosing BannerBean. The
     * banner field is typed Object, so its shape is left untyped.
     */
    public class BannerListData {
        public String file_size;
        public String file_ininame;
        public String banner_id;
        public String file_newname;
        public String file_filesrc;
        public String file_dir;
        public String time;
        public String addtime;
        public String sfxs;
        public Object banner;
    }
}
