/*
 * Lists a training's attached files as a vertical chain of rows joined by dashed lines.
 * RecyclerView asks onCreateViewHolder for row views and onBindViewHolder to fill them for each
 * position. Tapping a row opens FileViewActivity2 with that file's path. The adapter holds the
 * given list itself, so the count and the bound rows follow whatever that list contains.
 */
package com.valtador.education.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.valtador.education.R
import com.valtador.education.activity.FileViewActivity2
import com.valtador.education.model.TrainFilesModel

/**
 * 培训数据
 */
class TrainDataAdapter(var context: Context, private val myDataset: ArrayList<TrainFilesModel.TrainFileItemBean>) :RecyclerView.Adapter<TrainDataAdapter.ViewHolder>() {

    /**
     * 自定义一个ViewHolder
     */
    class ViewHolder(val layout: LinearLayout): RecyclerView.ViewHolder(layout)

    /**
     * The row is inflated with attachToRoot false, so RecyclerView attaches it itself. The cast
     * needs item_train_data's root to be a LinearLayout, or it throws ClassCastException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_train_data,parent,false) as LinearLayout
        return ViewHolder(layout)
    }

    /**
     * Each view is found by id on every bind, since ViewHolder keeps only the root layout.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var tv_title = holder.layout.findViewById<TextView>(R.id.tv_title)
        tv_title.text = myDataset[position].enclosureName

        // The first row hides its upper dash and the last row its lower dash, so the connector
        // runs only between items. A single item hides both; a reused row shows them again.
        when(position){
            0 -> {
                holder.layout.findViewById<View>(R.id.dash_line_up).visibility = View.INVISIBLE
            }
            else -> holder.layout.findViewById<View>(R.id.dash_line_up).visibility = View.VISIBLE
        }

        if(position == myDataset.size - 1){
            holder.layout.findViewById<View>(R.id.dash_line_down).visibility = View.INVISIBLE
        } else {
            holder.layout.findViewById<View>(R.id.dash_line_down).visibility = View.VISIBLE
        }

        val ll_click_layout = holder.layout.findViewById<LinearLayout>(R.id.click_layout)
        // The lambda keeps the position from bind time and reads myDataset when the row is tapped.
        // It sends enclosurePath under the "fileUrl" extra.
        ll_click_layout.setOnClickListener {
            val i = Intent(context,FileViewActivity2::class.java)
            i.putExtra("fileUrl",myDataset[position].enclosurePath)
            context.startActivity(i)
        }
    }

    /**
     * The count reads the list passed to the constructor, so changes to that list show after a
     * notify call.
     */
    override fun getItemCount(): Int {
        return myDataset.size
    }
}
