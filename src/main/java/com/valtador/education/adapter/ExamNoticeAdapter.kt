/*
 * Shows exam notices with a plain RecyclerView.Adapter rather than BaseQuickAdapter. Each row is
 * an item_exam_notice LinearLayout whose text_exam_notice TextView shows one DataInfoBean's
 * content. The row count follows the size of the given list.
 */
package com.valtador.education.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.valtador.education.R
import com.valtador.education.model.ExamModel

class ExamNoticeAdapter(private val myData: ArrayList<ExamModel.DataInfoBean>) :
        RecyclerView.Adapter<ExamNoticeAdapter.ViewHolder>() {

    class ViewHolder(val layout: LinearLayout) : RecyclerView.ViewHolder(layout)


    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_exam_notice, parent, false) as LinearLayout
        return ViewHolder(layout)
    }

    override fun getItemCount() = myData.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The TextView is looked up on every bind because the holder keeps only the layout.
        val textView = holder.layout.findViewById<TextView>(R.id.text_exam_notice)
        textView.text = myData[position].content
    }
}
