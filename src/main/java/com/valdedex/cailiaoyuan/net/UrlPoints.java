/*
 * Builds every server endpoint URL by appending a fixed path to one base address, LOCALHOST.
 * Because LOCALHOST comes from System.getProperty, none of these are compile-time constants: they
 * are computed once when UrlPoints is first loaded, and setting the property after that has no
 * effect. Each path begins with "/", so the base must not end with a slash, or every URL gets a
 * doubled "//". Most paths name a controller (app, Tendering, Comment, Order, Alipay, Wxpay,
 * Message) followed by an action.
 */
package com.valdedex.cailiaoyuan.net;

public class UrlPoints {
    /** The server's address: the setting cailiao.server (a Java system property), else the given one. */
public static final String LOCALHOST = System.getProperty("cailiao.server", "https://203.0.113.10");
    /**
     * IMAGE and B_IMAGE end with "/", so callers append a relative file path directly, such as
     * IMAGE + name.
     */
    public static final String IMAGE = LOCALHOST + "/cailiao/Image/";
    public static final String B_IMAGE = LOCALHOST + "/cailiao/";
    /**
     * Posted by ForgetMActivity with cl_phone and type 2; a successful reply carries the
     * session_id that WJMIMA later needs.
     */
    public static final String SMS = LOCALHOST + "/cailiao/index.php/Home/app/duanxin"; //发送短信
    public static final String REGISTER = LOCALHOST + "/cailiao/index.php/Home/app/register"; //注册不分类型
    public static final String LOGIN = LOCALHOST + "/cailiao/index.php/Home/app/login"; //登陆
    /**
     * The gh_ endpoints here and the cg_ endpoints further down share the same labels and differ
     * only in their path prefix.
     */
    public static final String GH_GRRZ = LOCALHOST + "/cailiao/index.php/Home/app/gh_grrz";//个人认证
    public static final String GH_QYRZ = LOCALHOST + "/cailiao/index.php/Home/app/gh_qyrz";//企业认证
    public static final String GH_ZLTX = LOCALHOST + "/cailiao/index.php/Home/app/gh_zltx";//商品资料填写
    public static final String GH_GMHY = LOCALHOST + "/cailiao/index.php/Home/app/gh_gmhy";//购买会员
    public static final String GET_USER = LOCALHOST + "/cailiao/index.php/Home/app/get_user"; //获取用户信息
    public static final String ADD_FP = LOCALHOST + "/cailiao/index.php/Home/app/add_fp"; //添加发票
    public static final String EDIT_FP = LOCALHOST + "/cailiao/index.php/Home/app/edit_fp"; //编辑发票
    public static final String EDIT_USER = LOCALHOST + "/cailiao/index.php/Home/app/edit_user"; //修改用户的名字和地址
    public static final String FP_LISTS = LOCALHOST + "/cailiao/index.php/Home/app/fp_lists"; //发票列表
    public static final String DETAIL_FP = LOCALHOST + "/cailiao/index.php/Home/app/detail_fp"; //发票详情
    public static final String DELETE_FP = LOCALHOST + "/cailiao/index.php/Home/app/delete_fp"; //删除发票
    public static final String CG_GRRZ = LOCALHOST + "/cailiao/index.php/Home/app/cg_grrz";//个人认证
    public static final String CG_QYRZ = LOCALHOST + "/cailiao/index.php/Home/app/cg_qyrz";//企业认证
    public static final String CG_ZLTX = LOCALHOST + "/cailiao/index.php/Home/app/cg_zltx";//商品资料填写
    public static final String GH_GMHYXX = LOCALHOST + "/cailiao/index.php/Home/app/gh_gmhyxx";//购买会员信息
    /**
     * Posted by ForgetMActivity with cl_name, cl_phone, cl_pass, cl_yzm and the session_id from
     * SMS.
     */
    public static final String WJMIMA = LOCALHOST + "/cailiao/index.php/Home/app/wjmima";//忘记密码
    public static final String MYCOLLECTLIST = LOCALHOST + "/cailiao/index.php/Home/app/mycollectlist";//我的收藏列表
    public static final String MYCOLLECT = LOCALHOST + "/cailiao/index.php/Home/app/mycollect";//我的收藏
    public static final String SYDIANZAN = LOCALHOST + "/cailiao/index.php/Home/app/sydianzan";//首页点赞
    /**
     * From here most endpoints move from the app controller to the Tendering controller.
     */
    public static final String BANNERLIST = LOCALHOST + "/cailiao/index.php/Home/Tendering/bannerList";//bannerList
    public static final String CGCAILIAO = LOCALHOST + "/cailiao/index.php/Home/Tendering/cgcailiao";//采购材料
    public static final String GYCAILIAO = LOCALHOST + "/cailiao/index.php/Home/Tendering/gycailiao";//供应材料
    public static final String XINWEN = LOCALHOST + "/cailiao/index.php/Home/Tendering/xinwen";//新闻
    public static final String ENTERPRISE = LOCALHOST + "/cailiao/index.php/Home/Tendering/enterprise";//企业推荐
    public static final String XINWENLIST = LOCALHOST + "/cailiao/index.php/Home/Tendering/xinwenList";//新闻列表
    public static final String ENTERPRISELIST = LOCALHOST + "/cailiao/index.php/Home/Tendering/enterpriseList";//企业推荐列表
    public static final String LISTPUBLISH = LOCALHOST + "/cailiao/index.php/Home/Tendering/listpublish";//发布列表
 public static final String PUBLISHDETAILS = LOCALHOST + "/cailiao/index.php/Home/Tendering/publishdetails";//发布详情
    /**
     * These _qy endpoints mirror MYCOLLECTLIST, MYCOLLECT and SYDIANZAN but sit under Tendering
     * instead of app.
     */
    public static final String MYCOLLECTLIST_QY = LOCALHOST + "/cailiao/index.php/Home/Tendering/mycollectList_qy";//我的收藏列表 企业版
    public static final String MYCOLLECT_QY = LOCALHOST + "/cailiao/index.php/Home/Tendering/mycollect_qy";//我的收藏 企业版
    public static final String SYDIANZAN_QY = LOCALHOST + "/cailiao/index.php/Home/Tendering/sydianzan_qy";//首页点赞 企业版
    public static final String INQUIRYDEAIL = LOCALHOST + "/cailiao/index.php/Home/Tendering/inquiryDeail";//询价详情
    public static final String INQUIRYLIST = LOCALHOST + "/cailiao/index.php/Home/Tendering/inquiryList";//询价列表
    public static final String INQUIRY = LOCALHOST + "/cailiao/index.php/Home/Tendering/inquiry";//产品询价
    /**
     * Comments go through their own Comment controller, not Tendering.
     */
    public static final String ADDCOMMENT = LOCALHOST + "/cailiao/index.php/Home/Comment/addComment";//提交评论
    public static final String COMMENT_LIST = LOCALHOST + "/cailiao/index.php/Home/Comment/comment_List";//评论列表
    public static final String UPDATEINQUIRYSTATE = LOCALHOST + "/cailiao/index.php/Home/Tendering/updateInquiryState";//修改询价状态
    public static final String CREATEORDER = LOCALHOST + "/cailiao/index.php/Home/Order/createOrder";//创建订单
    /**
     * The two signing endpoints share the action name autograph and differ only by controller,
     * Alipay or Wxpay.
     */
    public static final String AAUTOGRAPH = LOCALHOST + "/cailiao/index.php/Home/Alipay/autograph";//支付宝签名接口
    public static final String WAUTOGRAPH = LOCALHOST + "/cailiao/index.php/Home/Wxpay/autograph";//微信签名接口
    public static final String MESSAGELIST = LOCALHOST + "/cailiao/index.php/Home/Message/messageList";//目前消息列表
    public static final String BASEINFO = LOCALHOST + "/cailiao/index.php/Home/app/baseinfo";//基础信息
    public static final String SET_MESSAGE_LIST = LOCALHOST + "/cailiao/index.php/Home/Message/set_message_list";//是否开启消息通知
}
