/*
 * Shows two library pages, built from MyPublishLibraryFragment and LibraryListFragment, as tabs
 * over a ViewPager, with no presenter.
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.valtador.education.R
import com.valtador.education.adapter.MyLibraryTabAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.fragment.LibraryListFragment
import com.valtador.education.fragment.MyPublishLibraryFragment
import com.valtador.education.statusbar.StatusBarHelper

import java.util.ArrayList

class MyLibrayActivity : BaseActivity<BasePresenter>() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun setLayoutId(): Int {
        return R.layout.activity_my_library
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        fragments.add(MyPublishLibraryFragment())
        fragments.add(LibraryListFragment())
        // Titles are added after both fragments but in the same order, so index 0 and index 1 of
        // the two lists pair up.
        titles.add("我的发布")
        titles.add("我的收藏")

        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        val adapter = MyLibraryTabAdapter(supportFragmentManager)
        adapter.setData(fragments, titles)
        viewPager.adapter = adapter
        // With only two pages, a limit of two keeps both alive once created, so switching tabs
        // does not rebuild them.
        viewPager.offscreenPageLimit = 2
        findViewById<SlidingTabLayout>(R.id.lib_sliding_tabs).setViewPager(viewPager)
    }

}
