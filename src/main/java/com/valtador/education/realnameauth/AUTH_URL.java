/*
 * Constant service addresses and method names for real-name, face and news calls; only the two
 * host values do any runtime work, read from system properties when the class loads.
 */
package com.valtador.education.realnameauth;

public final class AUTH_URL {
    /**
     * Read once when the class loads; the default applies when the property is unset, and later
     * property changes are not seen.
     */
    public static final String FACE_HOST = System.getProperty("face.api.url", "https://aip.baidubce.com");
    public static final String DZZZ_HOST = System.getProperty("dzzz.api.host", "https://api.edu-backend.example");
    public static final String URL = "https://api.service-host.example/dzzz/api?method=";
    public static final String payment_Initialization = "pm.realname.initialize";
    public static final String check_payment = "pm.realname.query";
    public static final String isFace="pm.realname.isFace";



    /**
     * These are fixed strings and are not built from FACE_HOST, so setting face.api.url does not
     * change them.
     */
    public static final String Access_Token="https://aip.baidubce.com/oauth/2.0/token";
    public static final String faceset_add="https://aip.baidubce.com/rest/2.0/face/v3/faceset/user/add";
    public static final String faceset_updat="https://aip.baidubce.com/rest/2.0/face/v3/faceset/user/update";
    public static final String face_match="https://aip.baidubce.com/rest/2.0/face/v3/match";

    //新闻列表
    public static final String news_list = "pm.news.list";
    //异常信息收集
    public static final String error_logs = "pm.error.logs";

    public static final String host = "dm-51.data.aliyun.com";
    public static final String path = "/rest/160601/ocr/ocr_idcard.json";

}
