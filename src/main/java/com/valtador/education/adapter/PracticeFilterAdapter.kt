package com.valtador.education.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.event.PracticeFilterEvent
import com.valtador.education.model.PracticeFilterItem

/**
 * The adapter never changes selected itself. A tap only posts an event, so the tick moves after
 * the list is updated and rebound.
 */
class PracticeFilterAdapter(private val context: Context?, private val myDataset: ArrayList<PracticeFilterItem>) : RecyclerView.Adapter<PracticeFilterAdapter.ViewHolder>() {

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    class ViewHolder(val layout: LinearLayout) : RecyclerView.ViewHolder(layout)


    // Create new views (invoked by the layout manager)
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        // create a new view
        val layout = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_practice_filter, parent, false) as LinearLayout
        /**
         * The root of item_practice_filter must be a LinearLayout, or the cast above throws
         * ClassCastException.
         */
        return ViewHolder(layout)
    }

    // Replace the contents of a view (invoked by the layout manager)
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element

        if (myDataset[position].selected){
            (holder.layout.findViewById<ImageView>(R.id.iv_select)).visibility = View.VISIBLE
        }else{
            (holder.layout.findViewById<ImageView>(R.id.iv_select)).visibility = View.INVISIBLE

        }
        (holder.layout.findViewById<TextView>(R.id.tv_title)).text = myDataset[position].title
        // The listener keeps the position from bind time, so the index posted matches the data
        // only while rows are rebound after any change.
        holder.layout.findViewById<LinearLayout>(R.id.ll_item_layout).setOnClickListener {
            // The index is posted as a string, so the third row sends "2" and subscribers parse it
            // back.
            RxBus.get().post(PracticeFilterEvent(position.toString()))

        }
    }

    // Return the size of your dataset (invoked by the layout manager)
    override fun getItemCount() = myDataset.size
}
