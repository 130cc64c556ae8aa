/*
 * Application subclass that sets up app-wide services once per process and exposes itself as a
 * singleton. The companion object's init block runs when the class is first loaded, so the default
 * SmartRefreshLayout header and footer are registered before any refresh layout can be inflated.
 * onCreate then initialises AppUtils, the crash handler and JPush, and stores instance last.
 * Calling getInstance before onCreate has finished throws, because the lateinit property is still
 * unset.
 */
package com.valtador.education

import android.content.Context
import android.support.multidex.MultiDexApplication
import cn.jpush.android.api.JPushInterface
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.valtador.education.utils.AppUtils
import com.valtador.education.utils.CrashHandler

class QizhiApplication:MultiDexApplication(){

    override fun onCreate() {
        super.onCreate()
        AppUtils.init(this)
        CrashHandler.getInstance().init(applicationContext)
        JPushInterface.setDebugMode(true)
        JPushInterface.init(this)
        instance = this
    }

    companion object {
        private lateinit var instance: QizhiApplication
        fun getInstance() = instance
        /**
         * Both creators build Classics views with the Translate spinner style, which every
         * SmartRefreshLayout uses unless its own header or footer is set.
         */
        init {
            SmartRefreshLayout.setDefaultRefreshHeaderCreator(object : DefaultRefreshHeaderCreator {
                override fun createRefreshHeader(context: Context, layout: RefreshLayout): ClassicsHeader {
                    return ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate)
                }
            })

            SmartRefreshLayout.setDefaultRefreshFooterCreator(object : DefaultRefreshFooterCreator {
                override fun createRefreshFooter(context: Context, layout: RefreshLayout): ClassicsFooter {
                    return ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate)
                }
            })
        }
    }
}
