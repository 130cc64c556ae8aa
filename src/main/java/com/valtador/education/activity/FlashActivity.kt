/*
 * Splash screen that starts an init request through SystemPresenter and, independently, moves to
 * MainActivity after two seconds. A successful init stores the apk url, detail and version in
 * shared preferences under fixed keys, and a failure only shows a toast.
 */
package com.valtador.education.activity

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.blankj.utilcode.util.ToastUtils
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.model.InitModel
import com.valtador.education.presenter.SystemPresenter
import com.valtador.education.utils.SharedPreferencesUtils
import com.valtador.education.view.InitView

class FlashActivity : BaseActivity<SystemPresenter>(), InitView {
    /**
     * Any message on the main looper opens MainActivity and finishes the splash, so Back does not
     * return to it.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            val intent = Intent(mContext, MainActivity().javaClass)
            startActivity(intent)
            finish()
        }
    }

    override fun init() {
        mPresenter!!.initProgram("2", "1")
        // The delay does not wait for the init request, so navigation happens after 2000 ms even
        // if the request is still pending or has failed.
        mHandler.sendEmptyMessageDelayed(0, 2000)
    }

    override fun providerPresenter(): SystemPresenter? {
        return SystemPresenter(this)
    }

    override fun setLayoutId(): Int = R.layout.activity_flash

    override fun onGetInitSuccess(initModel: InitModel) {
        SharedPreferencesUtils.put(this, "apk_url", initModel.apkurl)
        SharedPreferencesUtils.put(this, "apk_detail", initModel.detail)
        SharedPreferencesUtils.put(this, "apk_version", initModel.apkversion)
    }

    /**
     * Only a toast is shown; the scheduled navigation still runs.
     */
    override fun onGetInitFailed(msg: String) {
        ToastUtils.showLong(msg)
    }
}
