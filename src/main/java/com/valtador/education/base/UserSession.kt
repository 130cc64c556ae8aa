/*
 * Keeps the signed-in user's profile and session values in shared preferences under fixed string
 * keys, and sends the user to the login, course-details or face-detection screens. updateUserInfo
 * copies a server User into those keys. The avatar file path is only written later, when
 * loadHead's download finishes, so getUserAvatarFilePath can return "" or an older path until
 * then. Getters fall back to false, "" or 0 when a key has never been written.
 * autoCheckPerfectInfo decides where to go from the examine flag that updateUserInfo or setExamine
 * stored.
 */
package com.valtador.education.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.util.Log

import com.blankj.utilcode.util.ToastUtils
import com.valtador.education.activity.CourseDetailsActivity
import com.valtador.education.activity.LoginActivity
import com.valtador.education.model.User
import com.valtador.education.realnameauth.FaceDetectExpActivity
import com.valtador.education.utils.CommonUtil
import com.valtador.education.utils.PermissionUtils
import com.valtador.education.utils.SharedPreferencesUtils
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack

import okhttp3.Call

import java.io.File

class UserSession private constructor() {

    /**
     * The `!!` on userId, nickname, mobile and officeId throws NullPointerException at the first
     * null field, and the keys written before it, including the login flag, stay written.
     */
    fun updateUserInfo(context: Context, user: User) {
        setUserLogin(context, true)
        setUserId(context, user.userId!!)
        setNickname(context, user.nickname!!)
        setPhone(context, user.mobile!!)
        // The numeric score is stored as text, which is why getPoint returns a String.
        setPoint(context, user.score.toString())
        setUserAvatar(context, user.icon)
        // This starts a network download of the icon URL instead of storing a value directly.
        setUserAvatarFilePath(context, user.icon)
        setOfficeId(context, user.officeId!!)
        setExamine(context, user.examine)
    }

    //设置用户登录 变量信息
    fun setUserLogin(context: Context, b: Boolean) {
        SharedPreferencesUtils.put(context, "user_is_logined", b)
    }

    fun getUserLogin(context: Context): Boolean {
        // The stored value must be a Boolean, or this cast throws ClassCastException.
        return SharedPreferencesUtils.get(context, "user_is_logined", false) as Boolean
    }

    //    获取id、名称、账号
    fun setUserId(context: Context, userId: String) {
        SharedPreferencesUtils.put(context, "user_id", userId)
    }

    fun getUserId(context: Context): String {
        // toString is used here instead of a cast, so a non-String value under "user_id" still
        // yields text.
        return SharedPreferencesUtils.get(context, "user_id", "").toString()
    }

    fun setNickname(context: Context, nickname: String) {
        SharedPreferencesUtils.put(context, "user_nickname", nickname)
    }

    fun getNickname(context: Context): String {
        return SharedPreferencesUtils.get(context, "user_nickname", "") as String
    }

    fun setAccount(context: Context, account: String) {
        SharedPreferencesUtils.put(context, "user_account", account)
    }

    fun getAccount(context: Context): String {
        return SharedPreferencesUtils.get(context, "user_account", "") as String
    }

    fun goLoginPage(context: Context) {
        //前往登录页
        context.startActivity(Intent(context, LoginActivity::class.java))
    }

    //判断登录
    fun checkIfLogin(context: Context): Boolean {
        // Returns true with no side effect; otherwise it opens LoginActivity and returns false, so
        // callers should stop their action on false.
        if (getUserLogin(context)) {
            return true
        } else {
            goLoginPage(context)
            return false
        }
    }

    /**
     * An examine value of 1 opens course details, and 4 shows a "pending review" toast. Any other
     * value, including the default 0, goes to the face-detection flow.
     */
    fun autoCheckPerfectInfo(context: Activity, id: String?) {
        if (getExamine(context) == 1) {
            //可以进行人脸识别开启课程
            val intent = Intent(context, CourseDetailsActivity::class.java)
            // id may be null, in which case the extra is put as null.
            intent.putExtra("coursewareId", id)
            context.startActivity(intent)
        } else if (getExamine(context) == 4) {
            ToastUtils.showShort("完善信息已提交，正在审核中")
        } else {
            //完善信息
            if (!PermissionUtils.checkAndReqkPermission(context, PermissionUtils.needPermissions)) {
                return
            }
            // Face settings are applied before FaceDetectExpActivity starts.
            CommonUtil.setFaceConfig()
            // 进入开启人脸识别
            context.startActivity(Intent(context, FaceDetectExpActivity::class.java))
        }
    }

    //    获取手机号、积分、单位id
    fun getPhone(context: Context): String {
        return SharedPreferencesUtils.get(context, "user_phone", "") as String
    }

    fun setPhone(context: Context, phone: String) {
        SharedPreferencesUtils.put(context, "user_phone", phone)
    }

    fun getPoint(context: Context): String? {
        return SharedPreferencesUtils.get(context, "user_point", "") as String
    }

    fun setPoint(context: Context, point: String) {
        SharedPreferencesUtils.put(context, "user_point", point)
    }

    fun getOfficeId(context: Context): String? {
        return SharedPreferencesUtils.get(context, "user_is_officeId", "") as String
    }

    fun setOfficeId(context: Context, officeId: String) {
        SharedPreferencesUtils.put(context, "user_is_officeId", officeId)
    }

    //  存储用户头像
    fun getUserAvatar(context: Context): String {
        return SharedPreferencesUtils.get(context, "user_avatar", "") as String
    }

    fun setUserAvatar(context: Context, avatar: String?) {
        SharedPreferencesUtils.put(context, "user_avatar", avatar)
    }

    // 获取用户头像文件绝对路径
    fun getUserAvatarFilePath(context: Context): String {
        return SharedPreferencesUtils.get(context, "user_avatar_path", "") as String
    }

    fun setUserAvatarFilePath(context: Context, avatar: String?) {
        // The file name is always "userIcon.png", so each download writes to the same file name
        // under the head directory.
        loadHead(context, avatar, "userIcon.png")
    }

    /**
     * 消息未读条目
     */
    fun setUnRedCount(context: Context, count: Int) {
        SharedPreferencesUtils.put(context, "SP_KEY_UNRED_MSG_COUNT", count)
    }

    fun getUnRedCount(context: Context): Int {
        // The stored value must be an Int; 0 is returned when nothing is stored.
        return SharedPreferencesUtils.get(context, "SP_KEY_UNRED_MSG_COUNT", 0) as Int
    }

    /**
     * 完善信息的审核标记
     */
    fun setExamine(context: Context, count: Int) {
        SharedPreferencesUtils.put(context, "USER_EXAMINE", count)
    }

    fun getExamine(context: Context): Int {
        return SharedPreferencesUtils.get(context, "USER_EXAMINE", 0) as Int
    }

    /**
     *获取Access_token值 */
    fun getAccess_token(context: Context): String {
        return SharedPreferencesUtils.get(context, "Access_token", "") as String
    }

    fun setAccess_token(context: Context, token: String?) {
        SharedPreferencesUtils.put(context, "Access_token", token)
    }

    /**
     *获取current_time值 */
    fun getCurrentTime(context: Context): String {
        return SharedPreferencesUtils.get(context, "current_time", "") as String
    }

    /**
     * Despite the parameter name, this value is stored under "current_time".
     */
    fun setCurrentTime(context: Context, token: String?) {
        SharedPreferencesUtils.put(context, "current_time", token)
    }

    fun loadHead(context: Context, url: String?, id: String?) {
        // Downloads go to a "head" folder at the root of external storage.
        val headPath = Environment.getExternalStorageDirectory().toString() + "/head/"
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(object : FileCallBack(headPath, id) {
                    // Only delegates to the base class; progress is not used.
                    override fun inProgress(progress: Float, total: Long, id: Int) {
                        super.inProgress(progress, total, id)
                    }

                    override fun onError(call: Call?, e: Exception, id: Int) {
                        // A failed download is only logged, and "user_avatar_path" keeps its
                        // previous value.
                        Log.e("cyc", "load--head--onError :" + e.message)
                    }

                    override fun onResponse(response: File, id: Int) {
                        Log.i("cyc", "load---head--onResponse :" + response.absolutePath)
                        // This runs asynchronously after loadHead returns, and it is the only
                        // place that writes "user_avatar_path".
                        SharedPreferencesUtils.put(context, "user_avatar_path", response.absolutePath)
                    }
                })
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so a single UserSession is created on first
         * access even when several threads call it.
         */
        private val INSTANCE by lazy { UserSession() }
        fun getInstance() = INSTANCE
    }

}
