package com.valtador.education.realnameauth.util;

import java.util.HashMap;
import java.util.Map;

public class SystemApparm {

    public static final String APPKEY = "appKey";  // 分配给第三方的appKey
    public static final String APPKEY_VALUE = "002";

    public static final String SECRET = "secret";  // 平台颁发给第三方的密钥
    public static final String SECRET_VALUE = System.getProperty("dzzz.api.secret", "");

    public static final String VERSION = "v";   // 协议版本
    public static final String VERSION_VALUE =  "1.0";

    public static final String FORMAT = "format"; // 协议格式
    public static final String FORMAT_VALUE =  "JSON";

    public static final String TYPE = "type"; // 认证类型 为1
    public static final String TYPE_VALUE =  "1";

    /**
     * getSystemParams never sets this key. Each request has to put its own method name under it.
     */
    public static final String METHOD = "method"; // 接口方法名参数

    /**
     * Builds a new map on each call, so a caller can add METHOD or other entries without affecting
     * other callers. The fields are constants; the issued secret is not kept in the code but read
     * from the dzzz.api.secret setting.
     */
    public static Map<String,String> getSystemParams(){

        Map<String,String> systemParamsMap=new HashMap<String, String>();
        systemParamsMap.put(SystemApparm.APPKEY,SystemApparm.APPKEY_VALUE);
        systemParamsMap.put(SystemApparm.SECRET,SystemApparm.SECRET_VALUE);
        systemParamsMap.put(SystemApparm.VERSION,SystemApparm.VERSION_VALUE);
        systemParamsMap.put(SystemApparm.FORMAT,SystemApparm.FORMAT_VALUE);
        systemParamsMap.put(SystemApparm.TYPE,SystemApparm.TYPE_VALUE);

        return   systemParamsMap;
    }
}
