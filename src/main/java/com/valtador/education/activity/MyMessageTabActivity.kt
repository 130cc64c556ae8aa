/*
 * Shows three MessageListFragment pages as tabs over a ViewPager, each built with its own type
 * string. It also tells the rest of the app to refresh user info whenever the screen pauses.
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager

import com.flyco.tablayout.SlidingTabLayout
import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.adapter.MyMessageTabAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.event.RefreshMyUserInfoEvent
import com.valtador.education.fragment.MessageListFragment
import com.valtador.education.statusbar.StatusBarHelper

import java.util.ArrayList

class MyMessageTabActivity : BaseActivity<BasePresenter>() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun setLayoutId(): Int {
        return R.layout.activity_message_tab
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        // Each fragment is created with the type string "1", "2" or "3", and the titles below
        // follow the same order.
        fragments.add(MessageListFragment.newInstance("1"))
        fragments.add(MessageListFragment.newInstance("2"))
        fragments.add(MessageListFragment.newInstance("3"))
        titles.add("任务提醒")
        titles.add("互动提醒")
        titles.add("平台通知")

        val viewPager = findViewById<ViewPager>(R.id.viewpager)
        val adapter = MyMessageTabAdapter(supportFragmentManager)
        adapter.setData(fragments, titles)
        viewPager.adapter = adapter
        // The limit of three exceeds the two pages that can be off screen at once, so all three
        // fragments are kept once created.
        viewPager.offscreenPageLimit = 3
        findViewById<SlidingTabLayout>(R.id.sliding_tabs).setViewPager(viewPager)
    }

    override fun onPause() {
        super.onPause()
        // Posted on every pause, including when another activity covers this one, not only when it
        // finishes; RxBus delivers the event to whatever subscribers are registered at that
        // moment.
        RxBus.get().post(RefreshMyUserInfoEvent())
    }
}
