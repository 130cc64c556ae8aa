/*
 * Lists courses by name in a RecyclerView, one LinearLayout row per course, and opens the course
 * details screen when a row's course layout is tapped.
 */
package com.valtador.education.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.valtador.education.R
import com.valtador.education.activity.CourseDetailsActivity
import com.valtador.education.model.CourseModel

class CourseAdapter(private val context: Context,
                    private val myCourseList: ArrayList<CourseModel.DataListBean>) : RecyclerView.Adapter<CourseAdapter.ViewHolder>() {

    class ViewHolder(val layout: LinearLayout) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        /**
         * The cast requires the item layout root to be a LinearLayout, which matches the
         * ViewHolder type.
         */
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_course, parent, false) as LinearLayout
        return ViewHolder(layout)
    }

    override fun getItemCount(): Int {
        return myCourseList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tvTitle = holder.layout.findViewById<TextView>(R.id.tv_title_course)
        tvTitle.text = myCourseList[position].couName

        // Each bind sets a new listener that replaces the old one, so a recycled row does not keep
        // a stale handler; the intent carries no extras.
        holder.layout.findViewById<LinearLayout>(R.id.ll_course_layout)
                .setOnClickListener {
                    val intent = Intent(context, CourseDetailsActivity::class.java)
                    context.startActivity(intent)
                }
    }


}
