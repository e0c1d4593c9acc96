/*
 * Groups the app's fixed values: server base addresses, integer codes naming each kind of request,
 * the response markers, a form-handling flag and the keys used for local storage. Every
 * REQUEST_TYPE value differs from every other, so one code names exactly one request. The numbers
 * already taken fill 1–27, 101–111, 200–217 and 300–303, plus 400 and 420, and a new code must
 * avoid all of them.
 */
package com.peldenia.haveyou.util;

public  class Constants {

    /**
     * 请求地址 域名地址
     */
    public static final String BASE_URL = "https://api.app.example/web/";
    /**
     * Uploads use this separate base with its own port instead of BASE_URL.
     */
    public static final String UPLOAD = "https://203.0.113.10:8088/";

    /**
     * 请求类型
     */
    public static class REQUEST_TYPE {



            //公共模块
        public static final int UPLOAD_IMG1 = 108;   //头像上传
        public static final int GET_TOKEN = 109; //获取TOKEN
        public static final int UPLOAD_IMG2 = 110; //模块上传
        public static final int UPLOAD_IMG3 = 111; //自定义上传
        public static final int GET_VERIFICATION_CODE = 300;//获取验证码
        public static final int RESET_PASSWORD = 301;//重置密码

        /**
         * Values are not grouped by number: the 1–27 range is split between this block and the
         * later ones. Search the whole class for a number before reusing it.
         */
        public static final int GET_BULUO_LIST = 1;
        public static final int GET_HUIZHANG_LIST = 2;
        public static final int BULUO_CREATE = 3;
        public static final int GET_BULUO_HUIZHANG_LIST = 4;
        public static final int GET_BULUO_TIEZI_LIST = 5;
        public static final int GET_BULUO_TIEZI_PINLUN_LIST = 6;//部落贴子评论列表
        public static final int SEND_VERIFY = 103;               //获取验证码
        public static final int GET_WAIT_YOU_WRITE = 207;        //列表数据
        public static final int CHECK_GUANZHU = 203;
            //登录注册
        public static final int LOGIN = 101;           //登陆
        public static final int REGISTER = 102;        //注册

            //我的
        public static final int GET_NEAR_PEOPLE = 208;        //设置获取附近的人
        public static final int FAN_LIST = 302;        //粉丝列表
        public static final int FOLLOW_LIST = 303;        //关注的人列表
        public static final int DIANZAN_TUCAO = 215;        //点赞吐槽
        public static final int CHANGE_PWD = 12;               //修改密码
        public static final int CHECK_UPDATE = 13;             //检查升级
        public static final int FEEDBACK = 11;                 //反馈
        public static final int GET_NOTIFY_SET = 9;              //获取通知设置
        public static final int SET_NOTIFY = 10;              //设置要不要接收推送消息

            //个人信息
        public static final int UPDATE_USERINFO = 7;              //更新个人信息
        public static final int GET_USERINFO = 8;              //获取个人信息

            //吐槽
        public static final int GET_TUCAO_ZAN = 213; // 用户对吐槽进行点在
        public static final int GET_TUCAO_PINGLUN = 212;  //获取吐槽评论列
        public static final int TUCAO_PINLUN = 214;// 评论
        public static final int GUANZHU = 211;// 用户关注
        public static final int ZAN_TUCAO = 210; // 用户对吐槽点赞
        public static final int GET_TUCAOLIST = 209; // 获取吐槽列表

        public static final int GET_MYTRIBE = 200;
        public static final int GET_CARD_COLLECT = 201; // 获取名片收藏列表
        public static final int GET_TIEZI_DETAIL = 202; // 获取帖子详情（包括帖主的信息）
        public static final int SEARCH_HOPE = 204;
        public static final int SEARCH_TIEZI = 206; // 按关键字搜索贴子(标题)
        public static final int SEARCH_BAIKE = 205; // 搜索百科


            //百科
        public static final int CREATE_BAIKE = 18;      //写百科接口
        public static final int CREATE_BULUO_TIEZI = 19;  //创建部落贴子接口
        public static final int GET_SYS_MSG = 20;  //系统公告信息列表
        public static final int GET_BAIKE_PINGLUN = 21;   //获取百科评论列表
        public static final int GET_BAIKE_ZAN = 22;        //获取百科点赞列表
        public static final int GET_BAIKE_COLLECT = 420;    //获取百科的收藏
        public static final int JIAMI = 23;  //加密
        public static final int THIRD_LOGIN = 24;  //三方登录
        public static final int THIRD_BIND = 25;  //三方绑定
        public static final int BIND_ACCOUNT = 26;  //绑定账户
        public static final int CHECK_BIND = 27;  //检查绑定



        public static final int LIULAN_BULUO = 17;        //浏览部落
        public static final int GUANZHU_USER = 16;        //关注用户
        public static final int LOGOUT = 15;//退出登陆
        public static final int JUBAO = 14;//举报
        public static final int GET_HOPE_COLLECT = 400;
        public static final int BAIKE_MAX_ZAN = 104; //百科最大赞
        public static final int BAIKE_WAIT_WRITE = 105;
        public static final int GET_ADS = 106;
        public static final int GET_PICS = 107;
        public static final int GET_WIKI = 217;     //获取百科详情
        public static final int SUP_OPP_TUCAO= 216;  //支持 或者反对 一个吐槽
    }

    /**
     * 请求响应code
     */
    public static class RESPONSE_TYPE {
        /**
         * Failure is an int while success is a String, so each must be compared against a value of
         * the matching type.
         */
        public static final int STATUS_FAILED = 0;    //失败
        public static final String STATUS_SUCCESS = "success";  //成功
    }

    /**
     * 处理标识
     */
    public static class HANDLE_TYPE {
        public static final int LOGIN_VALUE_NOT_COMPLETE = 1;   //未填充完成
    }

    /**
     * 本地缓存键名
     */
    public static class SP_HELPER {
        /**
         * The stored key is the string is_first even though the constant is named IS_NOT_FIRST.
         * Read and write it only through this constant so that both sides use the same key.
         */
        public static final String IS_NOT_FIRST = "is_first";
        public static final String IS_LOGIN = "is_login";
        /**
         * Changing any of these key strings leaves values already saved under the old key
         * unreachable.
         */
        public static final String USER_INFO = "user_info";
    }











}
