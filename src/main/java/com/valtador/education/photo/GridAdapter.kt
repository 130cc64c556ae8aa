/*
 * Adapts the shared Bimp.selectBitmap list to a grid. The grid shows one square cell per picked
 * picture, then a grey "add" cell while room is left under Bimp.max. Call update after
 * Bimp.selectBitmap changes.
 */
package com.valtador.education.photo

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * The picked pictures as square cells, then one "add" cell while fewer than Bimp.max are picked.
 */
class GridAdapter(context: Context?) : BaseAdapter() {

    fun update() {
        notifyDataSetChanged()
    }

    /**
     * For example, with max 3 and one picture picked, the grid has 2 cells: the picture and the
     * add cell. With three picked it has 3 cells and no add cell. With max 0 it shows nothing.
     */
    override fun getCount(): Int = Math.min(Bimp.selectBitmap.size + 1, Bimp.max)

    override fun getItem(position: Int): Any? = Bimp.selectBitmap.getOrNull(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new view is built for every cell; convertView is not reused.
        val image = SquareImageView(parent.context)
        if (position < Bimp.selectBitmap.size) {
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(parent.context).load(Bimp.selectBitmap[position].imagePath).into(image)
        } else {
            image.scaleType = ImageView.ScaleType.CENTER
            image.setBackgroundColor(0xFFEEEEEE.toInt())
            image.setImageResource(android.R.drawable.ic_input_add)
        }
        return image
    }
}

/** An ImageView as tall as it is wide. */
class SquareImageView(context: Context) : ImageView(context) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Passing the width spec as the height makes the view square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
