/*
 * Holds the code and msg fields fastjson maps from each reply.
 */
package com.valdedex.cailiaoyuan.net;

public class BaseResultBean {

    public int code;


    public String msg;
}
