/*
 * Binds a list of course entries to RecyclerView rows. onCreateViewHolder inflates one
 * LinearLayout per row, and onBindViewHolder looks up the title, rating and count views by id on
 * every bind. It then fills those views from the entry at the given position.
 */
package com.valtador.education.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import com.valtador.education.R
import com.valtador.education.model.CourseModel

class SearchCourseAdapter(private val context: Context, private val myCourseList: ArrayList<CourseModel.DataListBean>) : RecyclerView.Adapter<SearchCourseAdapter.ViewHolder>() {

    class ViewHolder(val layout: LinearLayout) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_course, parent, false) as LinearLayout
        return ViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return myCourseList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tvTitle = holder.layout.findViewById<TextView>(R.id.tv_title_course)
        tvTitle.text = myCourseList[position].couName
        val ratingBar = holder.layout.findViewById<RatingBar>(R.id.courseRating)
        // Every row shows the same fixed rating of 4.0; no field of the entry is read for it.
        ratingBar.rating = 4.0f
        val peopleNum = holder.layout.findViewById<TextView>(R.id.peoplenum_course)
        // The count is coursewareNum followed by a fixed suffix, so 12 becomes "12" plus that
        // suffix.
        peopleNum.text = myCourseList[position].coursewareNum.toString() + "人参加"
    }
}
