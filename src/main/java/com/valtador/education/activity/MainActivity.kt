/*
 * Hosts the app's five main pages in a ViewPager driven by a bottom RadioGroup. The pages go in
 * this order: home, training, tasks, discover and my centre. Checking a radio button picks the
 * page at that button's index in the tab list, so the fragment list and the tab list must stay in
 * the same order.
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment
import com.valtador.education.R
import com.valtador.education.adapter.MainPageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.fragment.FindFragment
import com.valtador.education.fragment.HomeFragment
import com.valtador.education.fragment.MyFragment
import com.valtador.education.fragment.TaskFragment
import com.valtador.education.fragment.TrainFragment
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主页：首页、培训、任务、发现、我的五个底部页签
 */
class MainActivity : BaseActivity<BasePresenter>() {

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun providerPresenter(): BasePresenter? = null

    override fun enableSwipeBack(): Boolean = false

    override fun init() {
        val fragments = arrayListOf<Fragment>(HomeFragment.newInstance(), TrainFragment.newInstance(), TaskFragment.newInstance(),
                FindFragment.newInstance(), MyFragment.newInstance())
        val adapter = MainPageAdapter(supportFragmentManager)
        adapter.setData(fragments)
        main_viewpager.adapter = adapter
        // A limit equal to the page count keeps all five fragments alive, so switching tabs never
        // rebuilds one.
        main_viewpager.offscreenPageLimit = fragments.size
        main_viewpager.setScanScroll(false)
        val tabs = listOf(rb_home, rb_train, rb_task, rb_find, rb_my)
        // An id not in tabs gives index -1.
        rg_main_tab.setOnCheckedChangeListener { _, checkedId ->
            main_viewpager.setCurrentItem(tabs.indexOfFirst { it.id == checkedId }, false)
        }
        // Checking the home button fires the listener above, which selects page 0.
        rb_home.isChecked = true
    }
}
