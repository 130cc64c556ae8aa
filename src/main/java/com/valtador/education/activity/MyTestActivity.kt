/*
 * Shows three exam pages, online, history and resume after power loss, in a pager bound to a
 * sliding tab strip through MyMessageTabAdapter. It has no presenter, and all setup runs in init.
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment

import com.valtador.education.R
import com.valtador.education.adapter.MyMessageTabAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.fragment.TestContinueFragment
import com.valtador.education.fragment.TestHistoryFragment
import com.valtador.education.fragment.TestOnlineFragment
import com.valtador.education.statusbar.StatusBarHelper

import kotlinx.android.synthetic.main.activity_test.*

class MyTestActivity : BaseActivity<BasePresenter>() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun setLayoutId(): Int {
        return R.layout.activity_test
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        fragments.add(TestOnlineFragment())
        fragments.add(TestHistoryFragment())
        fragments.add(TestContinueFragment.newInstance())
        titles.add("在线考试")
        titles.add("历史考试")
        titles.add("断电续考")
        val adapter = MyMessageTabAdapter(supportFragmentManager)
        adapter.setData(fragments, titles)
        viewpager.adapter = adapter
        // With three pages and a limit of 2, every page lies within two places of the current one,
        // so all three stay loaded.
        viewpager.offscreenPageLimit = 2
        //设置滑动TAB
        test_sliding_tabs.setViewPager(viewpager)
    }

}
