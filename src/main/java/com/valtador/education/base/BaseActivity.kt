/*
 * Base for screens that pair a layout with an optional presenter of type P. onCreate runs a fixed
 * order: window flags, swipe-back helper, RxBus registration, subclass layout, presenter, subclass
 * init, then entry in the activity stack. onDestroy undoes the RxBus and stack entries. Swipe-back
 * gesture setup waits for onPostCreate. One tip dialog serves the progress and tip methods, and
 * the page counter with givePageBack lets subclasses retry a failed load-more.
 */
package com.valtador.education.base

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.utils.StatusBarUtil
import com.valtador.education.widget.dialog_tip.TipLoadDialog

import me.imid.swipebacklayout.lib.SwipeBackLayout
import me.imid.swipebacklayout.lib.Utils
import me.imid.swipebacklayout.lib.app.SwipeBackActivityBase
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper

abstract class BaseActivity<P : BasePresenter> : FragmentActivity(), SwipeBackActivityBase, BaseView {
    /**
     * Built in onCreate, and every swipe-back method reads it, so none of them may run before
     * onCreate.
     */
    private lateinit var mHelper: SwipeBackActivityHelper

    lateinit var tipLoadDialog: TipLoadDialog
    /**
     * Next page to request, starting at 1. Example: at 3, givePageBack leaves 2 and returns true;
     * at 1 it stays 1 and returns false.
     */
    var CURRENT_PAGE = 1
    val PAGE_CAPACITY = 10

    /**
     * After a failed (or, where a screen says so, empty) page: a page after the first is given back,
     * so the next load-more asks for it again. True when it was such a later page.
     */
    fun givePageBack(): Boolean = (CURRENT_PAGE > 1).also { if (it) CURRENT_PAGE-- }

    protected var mContext: Context? = null

    protected var mPresenter: P? = null

    private lateinit var noDataStubView: View
    private lateinit var sysErrStubView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView, so the window flags are set before any
        // content is laid out.
        setTranslucentStatus()//透明状态栏
        super.onCreate(savedInstanceState)
        mHelper = SwipeBackActivityHelper(this)
        mHelper.onActivityCreate()
        Log.w("TAG", "--->" + this.localClassName)
        RxBus.get().register(this)//注册RxBus
        mContext = this
        // The layout is set before the presenter and init, so init can look up views.
        setContentView(setLayoutId())
        StatusBarUtil.transparencyBar(this)
        mPresenter = providerPresenter()
        // Runs after mPresenter is assigned, so subclasses may use it here; it is still null if
        // providerPresenter returned null.
        init()
        // Paired with removeActivity in onDestroy, so the stack holds only activities not yet
        // destroyed.
        ActivityStackManager.getInstance().addActivity(this)
    }

    /**
     * 初始化滑动返回
     */
    private fun initSwipeBack() {
        // enableSwipeBack is read only here, once per activity; later changes need another
        // setSwipeBackEnable call.
        setSwipeBackEnable(enableSwipeBack())
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT)
    }


    /**
     * 菊花
     */
    fun showProgress() {
        showTip(5, "加载中")
    }

    /**
     * 提示加载
     */
    fun showTip(iconType: Int, tipWord: String) {
        // One dialog is built on the first call and reused, so hideTip always reaches the one shown.
        if (!::tipLoadDialog.isInitialized) tipLoadDialog = TipLoadDialog(this@BaseActivity)
        // Message and icon are replaced on every call, so a second call while the dialog is open
        // changes its text without reopening it.
        tipLoadDialog.setNoShadowTheme().setMsgAndType(tipWord, iconType)
        if (!tipLoadDialog.isShowing) {
            tipLoadDialog.show()
        }
    }

    /**
     * 关闭菊花
     */
    fun hideProgress() {
        hideTip()
    }

    /**
     * 关闭提示
     */
    fun hideTip() {
        if (tipLoadDialog.isShowing) {
            tipLoadDialog.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        ActivityStackManager.getInstance().removeActivity(this)
    }

    /**
     * 设置透明状态栏
     */
    private fun setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Lets the content draw beneath the status bar, which is then made transparent.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    //必须传入布局id
    protected abstract fun setLayoutId(): Int

    protected abstract fun init()

    protected abstract fun providerPresenter(): P?

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        mHelper.onPostCreate()
        initSwipeBack()
    }

    override fun getSwipeBackLayout(): SwipeBackLayout {
        return mHelper.swipeBackLayout
    }


    override fun setSwipeBackEnable(enable: Boolean) {
        swipeBackLayout.setEnableGesture(enable)
    }

    override fun scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this)
        swipeBackLayout.scrollToFinishActivity()
    }

    /**
     * Inflates a new view on each call, using the list's parent for layout params but not
     * attaching it; the caller must place it, and the field keeps only the latest one.
     */
    fun getNoDataView(recyclerView: RecyclerView): View {
        val parent = recyclerView.parent as ViewGroup
        noDataStubView = layoutInflater.inflate(R.layout.layout_empty, parent,
                false)
        return noDataStubView
    }

    fun getErrorView(recyclerView: RecyclerView): View {
        val parent = recyclerView.parent as ViewGroup
        sysErrStubView = layoutInflater.inflate(R.layout.layout_error, parent,
                false)
        return sysErrStubView
    }

    /**
     * Subclasses return false to turn the left-edge swipe gesture off.
     */
    open fun enableSwipeBack(): Boolean {
        return true;
    }
}
