/*
 * Hosts the user's course pages in a ViewPager bound to a SlidingTabLayout, and has no presenter
 * of its own. init builds the fragments and their titles in matching order, hands both lists to
 * MyLibraryTabAdapter and binds the tab strip to the pager. The optional "from" extra can instead
 * open one page with the tab strip hidden and the toolbar retitled.
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment
import android.view.View

import com.flyco.tablayout.SlidingTabLayout
import com.valtador.education.R
import com.valtador.education.adapter.MyLibraryTabAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.fragment.MyCourseListFragment
import com.valtador.education.fragment.MyLiveFragment
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.widget.CustomToolbar
import com.valtador.education.widget.MainViewPager

import java.util.ArrayList

/**
 * @function:页签
 */

class MyCourseTabActivity : BaseActivity<BasePresenter>() {
    /**
     * Pages and their tab titles are kept in the same order, because the adapter receives them as
     * two parallel lists.
     */
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun setLayoutId(): Int {
        return R.layout.activity_my_course
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    /**
     * Pages: required courses (0, "bixiu"), electives (1), my live lessons (2, "live") and
     * collected courses (3).
     */
    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        val from = intent?.getStringExtra("from")
        fragments.add(MyCourseListFragment.newInstance(1))
        titles.add("必修课")
        fragments.add(MyCourseListFragment.newInstance(2))
        titles.add("选修课")
        fragments.add(MyLiveFragment.newInstance())
        titles.add("直播课")
        fragments.add(MyCourseListFragment.newInstance(MyCourseListFragment.SHOUCANG))
        titles.add("收藏")

        val viewPager = findViewById<MainViewPager>(R.id.viewpager)
        val adapter = MyLibraryTabAdapter(supportFragmentManager)
        adapter.setData(fragments, titles)
        viewPager.adapter = adapter
        // Keeps up to two pages on each side of the current one alive; on page 0, pages 1 and 2
        // stay created and page 3 is built only once the user moves closer to it.
        viewPager.offscreenPageLimit = 2
        findViewById<SlidingTabLayout>(R.id.sliding_tabs).setViewPager(viewPager)
        // Any other value, including a missing extra, leaves all four tabs visible with the pager
        // on page 0.
        if (from == "bixiu") {
            viewPager.currentItem = 0
            findViewById<SlidingTabLayout>(R.id.sliding_tabs).visibility = View.GONE
            findViewById<CustomToolbar>(R.id.custom_toolbar).setTitle("必修课")
            viewPager.setScanScroll(false)
        } else if (from == "live") {
            viewPager.currentItem = 2
            findViewById<SlidingTabLayout>(R.id.sliding_tabs).visibility = View.GONE
            findViewById<CustomToolbar>(R.id.custom_toolbar).setTitle("直播课")
            viewPager.setScanScroll(false)
        }

    }
}
