package com.valdedex.cailiaoyuan.menu.home.bean;

/**
 * 首页供应商列表的数据: the element type of HomeSupplierAdapter, which binds no member of it.
 */
public class MovieBean {
}
