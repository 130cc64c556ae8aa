/*
 * Supplies a ViewPager with fragments and tab titles set through setData. Each position indexes
 * both lists in parallel.
 */
package com.valtador.education.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

/**
 * 适配器
 */
class TrainPlanPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    /**
     * The given lists are copied into this adapter's own lists. No notifyDataSetChanged call is
     * made here.
     */
    fun setData(fragments: List<Fragment>, titles: List<String>) {
        this.fragments.clear()
        this.fragments.addAll(fragments)
        this.titles.clear()
        this.titles.addAll(titles)
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * titles needs at least as many entries as fragments, or this throws
     * IndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): String =titles[position]

}
