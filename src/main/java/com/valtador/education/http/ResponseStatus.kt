package com.valtador.education.http

import kotlin.jvm.JvmField

/**
 * 返回信息code配置
 */
object ResponseStatus {
    /*服务接口请求成功码*/
    const val SUCCESS = "000"

    /*未知错误*/
    @JvmField
    val UNKNOWN_ERROR = 1002

    /*服务器异常*/
    @JvmField
    val SERVER_ERROR = 1003

    /*网络异常 */
    @JvmField
    val NETWORK_ERROR = 1004

}
