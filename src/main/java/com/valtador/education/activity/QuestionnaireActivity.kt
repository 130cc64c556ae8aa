/*
 * Two-tab questionnaire screen. It builds one QuestionnaireFragment page per tab and gives the
 * pages and titles to HomePageAdapter. It then binds that adapter to a ViewPager and a
 * SlidingTabLayout. The first tab, "待填写", gets newInstance(2), and the second gets newInstance(1).
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.valtador.education.R
import com.valtador.education.adapter.HomePageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.fragment.QuestionnaireFragment
import com.valtador.education.statusbar.StatusBarHelper
import java.util.ArrayList

/**
 * 问卷调查页
 */
class QuestionnaireActivity : BaseActivity<BasePresenter>() {
    override fun setLayoutId(): Int {
        return R.layout.activity_questionnaire
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        initFragments()
        // Titles and fragments must be added in the same order and count, because the adapter
        // pairs them by index.
        titleList.add("待填写")
        titleList.add("已填写")
        fragmentList.add(QuestionnaireFragment.newInstance(2))
        fragmentList.add(QuestionnaireFragment.newInstance(1))
        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        val homePageAdapter = HomePageAdapter(supportFragmentManager)
        homePageAdapter.setData(fragmentList, titleList)
        viewPager.adapter = homePageAdapter
        // Keeps the pages next to the current one alive instead of destroying them on swipe, so
        // both pages are kept.
        viewPager.offscreenPageLimit = 2
        val slidingTabLayout = findViewById<SlidingTabLayout>(R.id.question_sliding_tabs)
        // This is called after the adapter is attached, since the tabs are built from the pager's
        // adapter.
        slidingTabLayout.setViewPager(viewPager)
    }

    private fun initFragments() {
    }
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<String>()
}
