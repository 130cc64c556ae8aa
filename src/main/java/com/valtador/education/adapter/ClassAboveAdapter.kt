/*
 * Adapts a list of strings to a RecyclerView, with one inflated TextView row per string and an
 * item count equal to the list size.
 */
package com.valtador.education.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.valtador.education.R

class ClassAboveAdapter(context: Context,
                        private val myDataset: ArrayList<String>) :
        RecyclerView.Adapter<ClassAboveAdapter.ViewHolder>() {

    class ViewHolder(val layout: TextView) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_class, parent, false) as TextView
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A TextView has no children, so this lookup can only find the row root itself, and only
        // when that root carries the label id.
        val tv = holder.layout.findViewById<TextView>(R.id.label)
        tv.text = myDataset[position]
    }

    override fun getItemCount() = myDataset.size
}
