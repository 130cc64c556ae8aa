/*
 * Shows the home screen as four swipeable child tabs under a sliding tab strip, plus a search box
 * at the top. initialize fills two index-aligned lists of pages and titles and hands both to the
 * pager adapter. The tab strip is bound after the adapter is set, since it reads the pages from
 * the pager. The @Subscribe handler lets an RxBus SwitchHomeTabEvent move the pager to another
 * tab.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment

import com.hwangjr.rxbus.annotation.Subscribe
import com.valtador.education.R
import com.valtador.education.activity.SearchActivity
import com.valtador.education.adapter.HomePageAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.SwitchHomeTabEvent
import com.valtador.education.utils.StatusBarUtil
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment() {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initialize() {
        StatusBarUtil.setStatusBarView(context, home_top_layout, true)
        fragments.add(RecommendFragment())
        fragments.add(LiveFragment())
        fragments.add(CourseFragment())
        fragments.add(HomeExamFragment())
        titles.add("精选")
        titles.add("直播")
        titles.add("课程")
        titles.add("考试")
        val homePageAdapter = HomePageAdapter(childFragmentManager)
        // Titles pair with pages by index, so position 1 is LiveFragment under "直播".
        homePageAdapter.setData(fragments, titles)
        viewpager.adapter = homePageAdapter
        // With four pages, a limit of 4 keeps every tab alive, so switching does not rebuild them.
        viewpager.offscreenPageLimit = titles.size
        tab_slid_layout.setViewPager(viewpager)

        et_top_search.setOnClickListener {
            // The search screen opens only when the login check passes.
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                val intent = Intent(context, SearchActivity::class.java)
                context!!.startActivity(intent)
            }
        }
    }

    @Subscribe
    fun switchToTab(event: SwitchHomeTabEvent) {
        // event.position is a pager index (0 to 3 in the order added), and the change is animated.
        viewpager.setCurrentItem(event.position, true)
    }

    companion object {
        fun newInstance(): HomeFragment {
            val args = Bundle()
            val fragment = HomeFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
