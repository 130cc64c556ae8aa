/*
 * Compile-time string constants: one file name and a set of key strings. As const vals they are
 * inlined into each caller, so a changed value reaches only code recompiled against it. All values
 * are distinct, so no two keys collide.
 */
package com.valtador.education.base

object Constants {

    const val SP_FILE_NAME = "qizhi.xml"
    const val SP_KEY_ISLOGINED = "user_is_logined"
    const val SP_KEY_USERID = "user_id"
    const val SP_KEY_NAME = "user_name"
    const val SP_KEY_PHONE = "user_phone"
    const val SP_KEY_ACCOUNT = "user_account"
    const val SP_KEY_POINT = "user_point"
    const val SP_KEY_OFFERID = "user_is_officeId"
    const val SP_KEY_NICKNAME = "user_nickname"
    const val SP_KEY_AVATAR = "user_avatar"
    const val SP_KEY_Access_token="Access_token"
    const val SP_KEY_PROBLEM_URL="SP_KEY+PROBLEM_URL"
    const val SP_KEY_CURRENT_TIME="current_time"
    const val SP_KEY_AVATAR_PATH="user_avatar_path"
    const val SP_KEY_APK_VERSION="apk_version"
    const val SP_KEY_DETAIL="apk_detail"
    const val SP_KEY_APKURL="apk_url"
    const val SP_KEY_WIFI="SP_KEY_WIFI" //是否允许使用wifi 读取

    const val SP_KEY_UNRED_MSG_COUNT="SP_KEY_UNRED_MSG_COUNT" //未读消息
    const val SP_KEY_PUSH="SP_KEY_PUSH"

    const val SP_KEY_EXAMINE="USER_EXAMINE"
}
