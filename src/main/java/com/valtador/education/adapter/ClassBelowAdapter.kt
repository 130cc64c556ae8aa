/*
 * Binds each string of the list to one row inflated from the same item layout, with an item count
 * equal to the list size.
 */
package com.valtador.education.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.valtador.education.R

class ClassBelowAdapter(private val context: Context,
                        private val myDataset: ArrayList<String>) :
        RecyclerView.Adapter<ClassBelowAdapter.ViewHolder>() {

    class ViewHolder(val layout: TextView) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // create a new view
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_filter_class, parent, false) as TextView
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val tv = holder.layout.findViewById<TextView>(R.id.label)
        tv.text = myDataset[position]
    }

    override fun getItemCount() = myDataset.size
}
