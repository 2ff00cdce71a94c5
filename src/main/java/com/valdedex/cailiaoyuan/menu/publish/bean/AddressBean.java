package com.valdedex.cailiaoyuan.menu.publish.bean;

import java.io.Serializable;

/**
 * A place found by AddressActivity, handed back to the screen that asked for it.
 */
public class AddressBean implements Serializable {
    public String key;       //名称
    public String address;   //详细地址
    public String longitude; //经度
    public String latitude;  //纬度
    public String cityCode;  //地区编码
}
