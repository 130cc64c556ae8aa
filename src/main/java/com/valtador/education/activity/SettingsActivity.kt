/*
 * Settings screen that toggles push and a Wi-Fi flag, clears the image cache, opens the help,
 * feedback and about screens, logs the user out and offers an app update. init registers this
 * class as the click listener, and onClick routes each tap by view id. The switch states are kept
 * in SharedPreferences under "SP_KEY_PUSH" and "SP_KEY_WIFI". initSwitch reads them and switchPush
 * and switchWifi flip them. The update path runs from the version row to showUpdateDialog, then to
 * download, and installs the file only if matchesInstalledSignature accepts it.
 */
package com.valtador.education.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Toast
import cn.jpush.android.api.JPushInterface
import com.maning.updatelibrary.InstallUtils
import com.valtador.education.QizhiApplication
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.presenter.SystemPresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.utils.DeviceUtils
import com.valtador.education.utils.ImageFileCache
import com.valtador.education.utils.SharedPreferencesUtils
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.activity_settings.*

class SettingsActivity : BaseActivity<SystemPresenter>(), View.OnClickListener, IView {
    // Presenter replies are ignored here, including the one for logoutRecord.
    override fun <T> onGetDataSuccess(dataInfo: T) {

    }
    override fun onGetDataFail(msg: String) {

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun onClick(v: View?) {
        // v is assumed non-null; only the views registered in init send taps here.
        when (v!!.id) {
            R.id.iv_push_switch -> {
                switchPush()
            }
            R.id.iv_wifi_switch -> {
                switchWifi()
            }
            R.id.ll_clear_cache_layout -> {
                ImageFileCache.clearAllCache(this)
                // The cache size is read again after clearing, so the label shows the new total.
                tv_cache_size.setText(ImageFileCache.getTotalCacheSize(this))
                Toast.makeText(this, "已清理", Toast.LENGTH_SHORT).show()
            }
            R.id.ll_question_layout -> {
                startActivity(Intent(this, QuestionActivity::class.java))
            }
            R.id.ll_feedback_layout -> {
                startActivity(Intent(this, FeedbackActivity::class.java))
            }
            R.id.ll_version_layout -> {

                // The stored version defaults to "0", so without a stored value no dialog appears.
                // toInt throws if the stored text is not a number. For example, stored "12"
                // against installed 11 opens the dialog, while an equal or lower number does
                // nothing.
                if (SharedPreferencesUtils.get(this, "apk_version", "0").toString().toInt() > DeviceUtils.getVersionCode(this)) {
                    showUpdateDialog()
                }
            }
            R.id.ll_about_layout -> {
                startActivity(Intent(this, AboutActivity::class.java))
            }
            R.id.tv_quit -> { //退出登录
                // The logout record is sent with the user id before the next lines clear that id.
                val map = HashMap<String, Any>()
                map["userId"] = UserSession.getInstance().getUserId(this)
                mPresenter!!.logoutRecord(map)
                UserSession.getInstance().setUserId(this, "")
                UserSession.getInstance().setAccount(this, "")
                UserSession.getInstance().setUserLogin(this, false)
                JPushInterface.deleteAlias(this, 1)
                // finish comes before startActivity, and the login screen still opens because
                // finish only schedules the close.
                finish()
                startActivity(Intent(this, LoginActivity::class.java))

            }
        }
    }

    private fun switchPush() {
        // The default is true, so push counts as on until the first toggle. The stored value is
        // flipped first and the icon and push service then follow the new state: stored true
        // becomes false, the icon shows closed and push stops.
        val isPush = SharedPreferencesUtils.get(this, "SP_KEY_PUSH", true) as Boolean
        SharedPreferencesUtils.put(this, "SP_KEY_PUSH", !isPush)
        if (isPush) {
            iv_push_switch.setImageResource(R.mipmap.ic_switch_close)
            //关闭
            JPushInterface.stopPush(QizhiApplication.getInstance())
        } else {
            iv_push_switch.setImageResource(R.mipmap.ic_switch_open)
            //开启
            JPushInterface.resumePush(QizhiApplication.getInstance())
        }
    }

    private fun switchWifi() {
        // The default is false. Only the preference and the icon change here.
        val isWifi = SharedPreferencesUtils.get(this, "SP_KEY_WIFI", false) as Boolean
        SharedPreferencesUtils.put(this, "SP_KEY_WIFI", !isWifi)
        if (isWifi) {
            iv_wifi_switch.setImageResource(R.mipmap.ic_switch_close)
        } else {
            iv_wifi_switch.setImageResource(R.mipmap.ic_switch_open)
        }
    }

    private fun showVersionDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("当前已是最新版本")
        builder.setNegativeButton("关闭") { dialog, which ->
            //关闭
        }
        builder.show()

    }

    @SuppressLint("NewApi")
    private fun showUpdateDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("已检测到新版本")
        builder.setNegativeButton("取消") { dialog, which ->
        }
        builder.setPositiveButton("立即更新") { dialog, which ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val judge = applicationContext.packageManager.canRequestPackageInstalls()
                if (!judge) {
                    //获取未知来源应用安装权限
                    Toast.makeText(applicationContext, "请开启安装未知来源应用权限", Toast.LENGTH_SHORT).show()
                    val packageUri = Uri.parse("package:" + applicationContext.packageName)
                    val intent = Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
                    startActivityForResult(intent, 1500)
                }
            }
            // The download starts right away and does not wait for the settings screen to return.
            download()
            //更新
        }
        builder.show()
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)

        initSwitch()
        tv_quit.setOnClickListener(this)
        ll_about_layout.setOnClickListener(this)
        ll_feedback_layout.setOnClickListener(this)
        ll_question_layout.setOnClickListener(this)
        ll_version_layout.setOnClickListener(this)
        iv_push_switch.setOnClickListener(this)
        iv_wifi_switch.setOnClickListener(this)
        ll_clear_cache_layout.setOnClickListener(this)

        tv_version.setText(DeviceUtils.getVersionName(this) + "检查更新")
        tv_cache_size.setText(ImageFileCache.getTotalCacheSize(this))

    }

    // Uses the same defaults as the toggles, so a first launch shows push on and Wi-Fi off.
    private fun initSwitch() {
        val isPush = SharedPreferencesUtils.get(this, "SP_KEY_PUSH", true) as Boolean
        val isWifi = SharedPreferencesUtils.get(this, "SP_KEY_WIFI", false) as Boolean
        if (isPush) {
            iv_push_switch.setImageResource(R.mipmap.ic_switch_open)
        } else {
            iv_push_switch.setImageResource(R.mipmap.ic_switch_close)
        }
        if (isWifi) {
            iv_wifi_switch.setImageResource(R.mipmap.ic_switch_open)
        } else {
            iv_wifi_switch.setImageResource(R.mipmap.ic_switch_close)
        }
    }

    override fun providerPresenter(): SystemPresenter? {
        return SystemPresenter(this)
    }

    private fun download() {
        // InstallUtils downloads from the url stored under "apk_url" and reports progress through
        // the callback below.
        val url = SharedPreferencesUtils.get(this, "apk_url", "") as String
        InstallUtils.with(this)
                //必须-下载地址
                .setApkUrl(url)
                //非必须-下载回调
                .setCallBack(object : InstallUtils.DownloadCallBack {
                    override fun onStart() {

                    }

                    override fun onComplete(path: String) {
                        // The downloaded file is installed only when its package name and signer
                        // set match the running app. Otherwise the same failure toast is shown.
                        if (!matchesInstalledSignature(path)) {
                            Toast.makeText(applicationContext, "安装失败", Toast.LENGTH_SHORT).show()
                            return
                        }
                        InstallUtils.installAPK(applicationContext, path, object : InstallUtils.InstallCallBack {
                            override fun onSuccess() {
                                Toast.makeText(applicationContext, "正在安装程序", Toast.LENGTH_SHORT).show()
                            }

                            override fun onFail(e: Exception) {
                                Toast.makeText(applicationContext, "安装失败", Toast.LENGTH_SHORT).show()
                            }
                        })
                    }

                    override fun onLoading(total: Long, current: Long) {
                        if (total > 0 && current > 0) {
                            val progress = current * 100 / total
                        }
                    }

                    override fun onFail(e: Exception) {
                        Toast.makeText(applicationContext, "安装失败", Toast.LENGTH_SHORT).show()
                    }

                    override fun cancle() {
                    }
                })
                //开始下载
                .startDownload()

    }

    @Suppress("DEPRECATION")
    private fun matchesInstalledSignature(path: String): Boolean {
        val pm = applicationContext.packageManager
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, and that
        // rejects it.
        val archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES) ?: return false
        if (archive.packageName != applicationContext.packageName) return false
        val archiveSignatures = archive.signatures
        if (archiveSignatures == null || archiveSignatures.isEmpty()) return false
        val installed = pm.getPackageInfo(applicationContext.packageName, PackageManager.GET_SIGNATURES)
        // The signatures are compared as sets, so order does not matter but the members must match
        // exactly. For example, an archive signed by A alone, checked against an install signed by
        // A and B, returns false.
        return archiveSignatures.toSet() == installed.signatures.toSet()
    }

}
