/*
 * Feeds a ViewPager fragments and tab titles held in two parallel lists, which setData replaces
 * together.
 */
package com.valtador.education.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MyTrainListPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
    private val fragments = java.util.ArrayList<Fragment>()
    private val titles = java.util.ArrayList<String>()
    /**
     * Clears and refills both lists. A position indexes each list, so a titles list shorter than
     * fragments makes getPageTitle throw for the trailing pages.
     */
    fun setData(fragments: List<Fragment>, titles: List<String>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        this.titles.clear()
        this.titles.addAll(titles)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): String {
        return titles[position]
    }


}
