/*
 * Pages through Bimp.selectBitmap in a ViewPager, starting at the "ID" extra, with a
 * "current/total" title. 删除 removes the shown picture from the shared list, so other screens using
 * Bimp see the change. When no picture is left, the screen closes; otherwise the pages are
 * rebuilt.
 */
package com.valtador.education.photo

import android.app.Activity
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.valtador.education.R

/**
 * Viewer of the picked pictures, opened at the extra "ID" (a position in Bimp.selectBitmap); 删除
 * removes the picture shown and closes the screen when none is left.
 */
class PhotoActivity : Activity() {
    private lateinit var pager: ViewPager
    private lateinit var titleView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)
        pager = findViewById(R.id.vp_photo)
        titleView = findViewById(R.id.tv_title)
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_delete).setOnClickListener {
            // The bound check keeps an empty or shrunken list from throwing.
            if (pager.currentItem < Bimp.selectBitmap.size) Bimp.selectBitmap.removeAt(pager.currentItem)
            if (Bimp.selectBitmap.isEmpty()) finish() else {
                pager.adapter!!.notifyDataSetChanged()
                showTitle()
            }
        }
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = Bimp.selectBitmap.size

            override fun isViewFromObject(view: View, obj: Any) = view === obj

            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
            // so a removed picture leaves the pager.
            override fun getItemPosition(obj: Any) = POSITION_NONE

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                Glide.with(this@PhotoActivity).load(Bimp.selectBitmap[position].imagePath).into(image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = showTitle()
        })
        // A missing extra opens the first picture.
        pager.currentItem = intent.getIntExtra("ID", 0)
        // This is called directly because a start at position 0 fires no page change.
        showTitle()
    }

    private fun showTitle() {
        // For example, the second of three pictures shows 2/3.
        titleView.text = "${pager.currentItem + 1}/${Bimp.selectBitmap.size}"
    }
}
