/*
 * Shows two MyShareFileListFragment pages, built with argument 1 and argument 2, under a sliding
 * tab strip. It has no presenter, and all setup runs in init.
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment

import com.valtador.education.R
import com.valtador.education.adapter.HomePageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.fragment.MyShareFileListFragment
import com.valtador.education.statusbar.StatusBarHelper

import kotlinx.android.synthetic.main.activity_my_share_file.*

/**
 * 分享资料-个人中心
 */
class MyShareFileActivity : BaseActivity<BasePresenter>() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun setLayoutId(): Int {
        return R.layout.activity_my_share_file
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        fragments.add(MyShareFileListFragment.newInstance(1))//上传资料
        fragments.add(MyShareFileListFragment.newInstance(2))//收藏的文档
        titles.add("上传的文件")
        titles.add("收藏的文件")
        val adapter = HomePageAdapter(supportFragmentManager)
        adapter.setData(fragments, titles)
        viewpager.adapter = adapter
        // The limit of 4 is above the page count of 2, so both pages stay loaded once created.
        viewpager.offscreenPageLimit = 4
        //设置滑动TAB
        share_sliding_tabs.setViewPager(viewpager)
    }
}
