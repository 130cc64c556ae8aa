/*
 * Supplies a view pager with fragments from one list that setData replaces whole. The page count
 * is the list size, and pages have no titles.
 */
package com.valtador.education.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MainPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
    private val fragments = arrayListOf<Fragment>()

    /**
     * Clearing first means repeated calls never stack duplicate pages.
     */
    fun setData(fragments: List<Fragment>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }
}
