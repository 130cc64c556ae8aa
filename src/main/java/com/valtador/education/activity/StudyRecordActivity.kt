/*
 * Shows four study-record pages in a swipeable pager with a sliding tab strip above it. init
 * builds two parallel lists, one StudyRecordFragment per numeric type 1 to 4 and a matching tab
 * title, hands both to a HomePageAdapter, then binds the tab strip to the pager; no presenter is
 * used.
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment
import com.valtador.education.R
import com.valtador.education.adapter.HomePageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.fragment.StudyRecordFragment
import com.valtador.education.statusbar.StatusBarHelper
import kotlinx.android.synthetic.main.activity_study_record.*

class StudyRecordActivity:BaseActivity<BasePresenter>(){

    // Fragments and titles are paired by index, so both lists must be filled in the same order.
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        fragments.add(StudyRecordFragment.newInstance(1))
        fragments.add(StudyRecordFragment.newInstance(2))
        fragments.add(StudyRecordFragment.newInstance(3))
        fragments.add(StudyRecordFragment.newInstance(4))
        titles.add("考试信息")
        titles.add("课程信息")
        titles.add("培训信息")
        titles.add("学分记录")
        viewpager.adapter = HomePageAdapter(supportFragmentManager).apply {
            setData(fragments,titles)
        }
        // With four pages, a limit of 4 keeps every page retained instead of recreated when
        // swiping away.
        viewpager.offscreenPageLimit = 4
        study_sliding_tabs.setViewPager(viewpager)
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_study_record
    }
}
