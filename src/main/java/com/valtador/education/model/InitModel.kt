/*
 * Holds startup settings: switch flags as nullable Ints, and links, versions and text as nullable
 * Strings. Each property starts null and has a private setter, so only code inside this class can
 * assign it through that setter, and the class declares no such code.
 */
package com.valtador.education.model

class InitModel {
    /** 卡密充值支付开关(苹果&安卓) */
    var alipay_switch:Int?=null
        private set
    /** 引导页引导链接， 一般为course 层 */
    var detail:    String?=null
        private set
    var regAgreement:    String?=null
        private set
    var legalDeclaration:    String?=null
        private set
    /** 软件商店apk下载路径 */
    var apkurl:String?=null
        private set
    /** 软件商店上架版本 */
    var appstoreVersion:String?=null
        private set
    var aboutUs:String?=null
        private set
    /**  极光推送关闭开关 */
    var jpush_switch:Int?=null
        private set
    /** 是否依赖第三方登录 */
    var third_login_switch:Int?=null
        private set
    /** 是否打开分享 */
    var sharing_switch:Int?=null
        private set
    /** 分享链接 */
    var share_url:String?=null
        private set
    /** 官网 */
    var offcial_website:String?=null
        private set
    /** 客服电话 */
    var customer_phone:String?=null
        private set
    /** 请求更新接口 */
    var update_switch:Int?=null
        private set
    /** 微信、支付宝  支付、登录、分享通道开关(苹果&安卓) */
    var wx_switch:Int?=null
        private set
    /* { qn_switch} 七牛通道开关(苹果&安卓) */
    var qn_switch:Int?=null
        private set
    /** 大版本更新时，需要更新此值*/
    var apkversion:String?=null
        private set
}
