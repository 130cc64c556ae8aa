/*
 * Serves a fixed set of fragments and tab titles to a ViewPager. setData copies both lists, so
 * later edits to the caller's lists have no effect. It does not notify the pager, so it should run
 * before the adapter is attached.
 */
package com.valtador.education.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MyLibraryTabAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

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
        // Titles are indexed by the same position as fragments, so a titles list shorter than the
        // fragments list throws here.
        return titles[position]
    }
}
