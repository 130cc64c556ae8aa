/*
 * Base fragment that inflates a subclass layout in onCreateView and hands setup to initialize once
 * the view exists. It stays registered with RxBus from onCreate to onDestroy and uses the same tip
 * dialog and page-counter scheme as the activity base.
 */
package com.valtador.education.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.widget.dialog_tip.TipLoadDialog

abstract class BaseFragment : Fragment(), BaseView {
    lateinit var tipLoadDialog: TipLoadDialog
    var pView: View? = null

    var CURRENT_PAGE = 1
    /**
     * Fifteen items per page, unlike the ten used by activities.
     */
    val PAGE_CAPACITY = 15

    /**
     * After a failed (or, where a screen says so, empty) page: a page after the first is given back,
     * so the next load-more asks for it again. True when it was such a later page.
     */
    fun givePageBack(): Boolean = (CURRENT_PAGE > 1).also { if (it) CURRENT_PAGE-- }
    var mStatusBarView: View? = null

    private lateinit var noDataStubView: View
    private lateinit var sysErrStubView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept until onDestroy rather than onDestroyView, so events can arrive while no view
        // exists.
        RxBus.get().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container.
        pView = inflater.inflate(getContentViewLayoutId(), container, false)
        return pView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialize()
    }

    protected abstract fun initialize()

    protected abstract fun getContentViewLayoutId(): Int

    /**
     * Returns the current root view, or throws if onCreateView has produced none yet or it has
     * been destroyed.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")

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
        if (!::tipLoadDialog.isInitialized) tipLoadDialog = TipLoadDialog(context)
        // Uses the shadow theme, while the activity base uses the no-shadow one.
        tipLoadDialog.setShadowTheme().setMsgAndType(tipWord, iconType)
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
    }

    /**
     * Same as the activity version: a fresh, unattached view on each call.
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

}
