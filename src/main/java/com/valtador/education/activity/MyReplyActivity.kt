/*
 * Puts "my questions" and "my answers" in a pager bound to a sliding tab strip, with a back button
 * and an edit toggle. Each edit tap flips isShowEdit, reads the current page and posts a
 * ShowEditEvent on RxBus for listeners. The button label then switches between 完成 (done) and 编辑
 * (edit).
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment
import android.view.View

import com.flyco.tablayout.listener.OnTabSelectListener
import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.adapter.HomePageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.event.ShowEditEvent
import com.valtador.education.fragment.MyQuestionListFragment
import com.valtador.education.fragment.MyReplyListFragment
import com.valtador.education.statusbar.StatusBarHelper

import kotlinx.android.synthetic.main.activity_my_reply.*

class MyReplyActivity : BaseActivity<BasePresenter>(), View.OnClickListener {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    // The page shown: a tab tap sets it, and each edit toggle reads it from the pager, which a
    // swipe turns without a tab tap. It starts at 0, the first page.
    private var index = 0
    // Starts false, meaning not editing. Each tap flips it, and the same value is posted and
    // chooses the label.
    private var isShowEdit = false

    // Called once from init. The lists are appended to and not cleared, so a second call would add
    // the pages again.
    private fun refreshView() {
        fragments.add(MyQuestionListFragment())
        fragments.add(MyReplyListFragment())
        titles.add("我的提问")
        titles.add("我的回答")
        val adapter = HomePageAdapter(supportFragmentManager)
        adapter.setData(fragments, titles)
        viewpager.adapter = adapter
        // A limit of 2 with only two pages keeps both fragments loaded.
        viewpager.offscreenPageLimit = 2
        //设置滑动TAB
        reply_sliding_tabs.setViewPager(viewpager)
        reply_sliding_tabs.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                index = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_my_reply
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        iv_back.setOnClickListener(this)
        tv_edit.setOnClickListener(this)
        refreshView()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_edit -> {
                isShowEdit = !isShowEdit
                index = viewpager.currentItem
                // The event carries the new state and the page: after a swipe to the answers page,
                // tapping edit posts (true, 1).
                RxBus.get().post(ShowEditEvent(isShowEdit, index))
                if (isShowEdit) {
                    tv_edit.text = "完成"
                }
                else {
                    tv_edit.text = "编辑"
                }
            }
        }
    }
}
