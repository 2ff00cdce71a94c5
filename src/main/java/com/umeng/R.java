package com.umeng;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}


        public static final int umeng_socialize_back_icon = 0x7f08017f;
        public static final int umeng_socialize_btn_bg = 0x7f080180;
        public static final int umeng_socialize_copy = 0x7f080181;
        public static final int umeng_socialize_copyurl = 0x7f080182;
        public static final int umeng_socialize_delete = 0x7f080183;
        public static final int umeng_socialize_edit_bg = 0x7f080184;
        public static final int umeng_socialize_menu_default = 0x7f080186;
        public static final int umeng_socialize_more = 0x7f080187;
        public static final int umeng_socialize_share_music = 0x7f080188;
        public static final int umeng_socialize_share_video = 0x7f080189;
        public static final int umeng_socialize_share_web = 0x7f08018a;
    }

    public static final class id {
        private id() {}
        public static final int progress_bar_parent = 0x7f090243;
        public static final int root = 0x7f090269;
        public static final int socialize_image_view = 0x7f090299;
        public static final int socialize_text_view = 0x7f09029a;
        public static final int umeng_back = 0x7f0903a5;
        public static final int umeng_del = 0x7f0903a6;
        public static final int umeng_image_edge = 0x7f0903a7;
        public static final int umeng_share_btn = 0x7f0903a8;
        public static final int umeng_share_icon = 0x7f0903a9;
        public static final int umeng_socialize_follow = 0x7f0903aa;
        public static final int umeng_socialize_follow_check = 0x7f0903ab;
        public static final int umeng_socialize_share_bottom_area = 0x7f0903ac;
        public static final int umeng_socialize_share_edittext = 0x7f0903ad;

        public static final int umeng_socialize_share_titlebar = 0x7f0903ae;
        public static final int umeng_socialize_share_word_num = 0x7f0903af;
        public static final int umeng_socialize_titlebar = 0x7f0903b0;
        public static final int umeng_title = 0x7f0903b1;
        public static final int umeng_web_title = 0x7f0903b2;
        public static final int webView = 0x7f0903c9;
    }

    public static final class layout {
        private layout() {}
        public static final int socialize_share_menu_item = 0x7f0c00f0;
        public static final int umeng_socialize_oauth_dialog = 0x7f0c00fc;
        public static final int umeng_socialize_share = 0x7f0c00fd;
    }


    public static final class string {
        private string() {}
        public static final int app_name = 0x7f100030;
        public static final int umeng_socialize_sharetodouban = 0x7f1000ba;
        public static final int umeng_socialize_sharetolinkin = 0x7f1000bb;
        public static final int umeng_socialize_sharetorenren = 0x7f1000bc;
        public static final int umeng_socialize_sharetosina = 0x7f1000bd;
        public static final int umeng_socialize_sharetotencent = 0x7f1000be;
        public static final int umeng_socialize_sharetotwitter = 0x7f1000bf;
    }

    public static final class style {
        private style() {}
        public static final int Theme_UMDefault = 0x7f1101bd;
        public static final int umeng_socialize_popup_dialog = 0x7f11025f;
    }
}
