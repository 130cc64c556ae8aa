/*
 * Feeds a view pager with fragments and tab titles kept in two parallel lists, which setData
 * replaces together. getItem, getCount and getPageTitle read them by position. The count comes
 * from fragments alone, so titles shorter than fragments make getPageTitle throw
 * IndexOutOfBoundsException.
 */
package com.valtador.education.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class TaskPageAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()


    fun setData(fragments: List<Fragment>, titles: List<String>){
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
