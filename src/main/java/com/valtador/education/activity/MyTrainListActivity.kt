/*
 * Hosts four training-list tabs over a ViewPager: all, not started, started and ended. Each tab is
 * a TrainListFragment given a status filter, and a title-bar button opens
 * MyTrainApplyListActivity. Fragments and titles are built in matching order and handed together
 * to MyTrainListPageAdapter. The SlidingTabLayout is bound to the pager only after the adapter is
 * set, so its tabs come from those titles.
 */
package com.valtador.education.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.valtador.education.R
import com.valtador.education.adapter.MyTrainListPageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.fragment.TrainListFragment
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.widget.SlidingTabLayout

/**
 * 作用：培训列表（全部、未开始、已开始、已结束）Tab切换
 */
class MyTrainListActivity : BaseActivity<BasePresenter>() {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        findViewById<TextView>(R.id.right_btn).setOnClickListener {
            val intent = Intent(this, MyTrainApplyListActivity::class.java)
            startActivity(intent)
        }
        findViewById<SlidingTabLayout>(R.id.sliding_tabs).apply {
            setCustomTabColorizer(object : SlidingTabLayout.TabColorizer {
                override fun getIndicatorColor(position: Int): Int {
                    return R.color.md_grey_900
                }

                override fun getDividerColor(position: Int): Int {
                    return R.color.md_white_1000
                }
            })
            // Filters pair with the titles below by index: "" with 全部, and "0", "1", "2" with the
            // next three in order.
            fragments.apply {
                add(TrainListFragment.newInstance(""))
                add(TrainListFragment.newInstance("0"))
                add(TrainListFragment.newInstance("1"))
                add(TrainListFragment.newInstance("2"))
            }
            titles.apply {
                add("全部")
                add("未开始")
                add("已开始")
                add("已结束")
            }
            this@MyTrainListActivity.findViewById<ViewPager>(R.id.viewpager).adapter = MyTrainListPageAdapter(supportFragmentManager).apply {
                setData(fragments, titles)
            }
            // With four pages, a limit of 4 keeps every fragment alive rather than recreating
            // off-screen ones as tabs change.
            this@MyTrainListActivity.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 4
            setViewPager(this@MyTrainListActivity.findViewById(R.id.viewpager))
        }

    }

    override fun setLayoutId(): Int {
        return R.layout.activity_train_list
    }

    /**
     * No presenter is created; this screen loads no data itself and leaves that to its fragments.
     */
    override fun providerPresenter(): BasePresenter? {
        return null
    }
}
