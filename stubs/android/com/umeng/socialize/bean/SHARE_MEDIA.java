/*
 * Stand-in for Umeng Share's com.umeng.socialize.bean.SHARE_MEDIA (not served by any registry):
 * the platforms that the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN_CIRCLE
}
