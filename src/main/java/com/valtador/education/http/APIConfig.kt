package com.valtador.education.http

/**
 * 接口配置
 */
object APIConfig {
    const val API_BASE_URL = "http://203.0.113.10:8082/interface_app/phoneMobile/"
    const val checkJoinExam = "$API_BASE_URL" + "checkJoinExam"
    const val updateAppVersion="https://apk-files.example/apk/version.json"
    const val UPDATE_HTML_NEW = "http://203.0.113.10:8082/interface_app/download/download.html#"
}
