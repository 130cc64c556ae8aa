package com.valtador.education.http

/**
 * 接口配置
 */
object APIConfig {
    // The system property "api.base.url" points the app at another backend (e.g. the local stand-in).
    val API_BASE_URL: String = System.getProperty("api.base.url", "http://203.0.113.10:8082/interface_app/phoneMobile/")
    val checkJoinExam = "$API_BASE_URL" + "checkJoinExam"
    const val updateAppVersion="https://apk-files.example/apk/version.json"
    const val UPDATE_HTML_NEW = "http://203.0.113.10:8082/interface_app/download/download.html#"
}
