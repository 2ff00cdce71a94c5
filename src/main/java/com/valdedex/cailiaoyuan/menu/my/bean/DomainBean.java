/*
 * Pairs an icon drawable resource id with a title string for one display entry.
 */
package com.valdedex.cailiaoyuan.menu.my.bean;

/**
 * @Description: 我的经营领域
 */
public class DomainBean {
    public int img;//图标resId
    public String title;//标题

    public DomainBean(int img,String title){
        this.img = img;
        this.title = title;
    }
}
