package com.valtador.education.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import android.view.WindowManager
import com.alibaba.fastjson.JSON
import com.baidu.idl.face.platform.FaceSDKManager
import com.valtador.education.base.UserSession
import com.valtador.education.realnameauth.util.Config
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

object CommonUtil {
    /** Host of the face-comparison cloud (token and match). */
    private val FACE_API_URL = System.getProperty("face.api.url", "https://aip.baidubce.com")
    private val client by lazy { OkHttpClient() }

    /** "1" while the H5 exam page's address says an exam is running (its isExaming parameter). */
    fun getIsExaming(url: String?): String? = getUrlParam(url, "isExaming")

    /** The exam record id in the H5 exam page's address (its recordId parameter). */
    fun getUrlId(url: String?): String? = getUrlParam(url, "recordId")

    private fun getUrlParam(url: String?, name: String): String? =
            url?.let { Regex("[?&#]$name=([^&#]*)").find(it)?.groupValues?.get(1) }

    /** Keeps the screen on while the page is shown. */
    fun setScreenBright(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    fun base64ToBitmap(base64Data: String): Bitmap? {
        val bytes = Base64.decode(base64Data, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    fun isMobile(mobile: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(mobile)

    fun secToTime(time: Int): String = TimeUtil.secToTime(time)

    /**
     * Fetches an access token of the face-comparison cloud and stores it in the session
     * (UserSession.getAccess_token); the face match reads it from there.
     */
    fun initToken(context: Context, session: UserSession) {
        val body = FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("client_id", Config.apiKey)
                .add("client_secret", Config.secretKey)
                .build()
        val request = Request.Builder().url("$FACE_API_URL/oauth/2.0/token").post(body).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("CommonUtil", "initToken failed", e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    val token = JSON.parseObject(response.body()!!.string()).getString("access_token")
                    if (!token.isNullOrEmpty()) session.setAccess_token(context, token)
                } catch (e: Exception) {
                    Log.e("CommonUtil", "initToken failed", e)
                }
            }
        })
    }

    /** Face SDK settings for the face capture (quality thresholds, as AuthFaceActivity sets them). */
    fun setFaceConfig() {
        val config = FaceSDKManager.getInstance().faceConfig
        config.setBlurnessValue(0.5f)
        config.setBrightnessValue(40f)
        config.setCropFaceValue(400)
        config.setHeadPitchValue(10)
        config.setHeadRollValue(10)
        config.setHeadYawValue(10)
        config.setMinFaceSize(200)
        config.setNotFaceValue(0.6f)
        config.setOcclusionValue(0.5f)
        config.setCheckFaceQuality(true)
        config.setFaceDecodeNumberOfThreads(2)
        FaceSDKManager.getInstance().setFaceConfig(config)
    }
}
