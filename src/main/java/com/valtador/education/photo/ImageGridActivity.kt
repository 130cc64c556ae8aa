/*
 * Shows the device's pictures, newest first, in a grid and lets the user mark some of them. Marks
 * live in checked until 完成 is tapped, which appends them to the shared Bimp.selectBitmap and
 * closes the screen. Back drops the marks. The limit counts pictures already in Bimp.selectBitmap
 * plus marked ones, and the 完成 label shows that total against Bimp.max.
 */
package com.valtador.education.photo

import android.app.Activity
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.valtador.education.R

/**
 * Album picker: the device's pictures, newest first; taps mark up to Bimp.max pictures in all, and
 * 完成 adds the marked ones to Bimp.selectBitmap.
 */
class ImageGridActivity : Activity() {
    /**
     * These are the picture file paths in query order; grid positions index this list.
     */
    private val paths = ArrayList<String>()
    /**
     * These are the paths marked on this visit, in the order they were tapped.
     */
    private val checked = ArrayList<String>()
    private lateinit var done: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_grid)
        // A themeColor of 0 keeps the layout's own bar colour.
        if (Bimp.themeColor != 0) {
            findViewById<View>(R.id.image_grid_bar).setBackgroundColor(ContextCompat.getColor(this, Bimp.themeColor))
        }
        done = findViewById(R.id.tv_done)
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        done.setOnClickListener {
            // Marked pictures are appended after those already picked, in tap order.
            for (path in checked) {
                Bimp.selectBitmap.add(ImageItem().apply { imagePath = path })
            }
            finish()
        }
        loadImages()
        val adapter = ImageAdapter()
        val grid = findViewById<GridView>(R.id.gv_images)
        grid.adapter = adapter
        grid.setOnItemClickListener { _, _, position, _ ->
            val path = paths[position]
            // Unmarking is always allowed; marking needs room left. For example, with max 3, one
            // picture already picked and two marked, a third tap only shows the toast.
            if (checked.contains(path)) {
                checked.remove(path)
            } else if (Bimp.selectBitmap.size + checked.size < Bimp.max) {
                checked.add(path)
            } else {
                Toast.makeText(this, "最多选择${Bimp.max}张图片", Toast.LENGTH_SHORT).show()
            }
            // The whole grid is redrawn so the frame and dimming follow the new marks.
            adapter.notifyDataSetChanged()
            showCount()
        }
        showCount()
    }

    private fun loadImages() {
        try {
            // Only the file path column is read, ordered by date added with the newest first.
            contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA),
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use {
                while (it.moveToNext()) {
                    // Rows with a null path are skipped.
                    it.getString(0)?.let { path -> paths.add(path) }
                }
            }
        } catch (e: SecurityException) {
            // Without read permission the grid stays empty and a toast says so.
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showCount() {
        done.text = "完成(${Bimp.selectBitmap.size + checked.size}/${Bimp.max})"
    }

    private inner class ImageAdapter : BaseAdapter() {
        override fun getCount() = paths.size

        override fun getItem(position: Int): Any = paths[position]

        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycled cells are reused, so padding and alpha are set again on every call.
            val image = convertView as? SquareImageView ?: SquareImageView(parent.context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            val marked = checked.contains(paths[position])
            // A marked picture gets a thick frame and is dimmed.
            val frame = if (marked) (4 * resources.displayMetrics.density).toInt() else 0
            // The padding uncovers the blue background as a border about 4 dp wide.
            image.setPadding(frame, frame, frame, frame)
            image.setBackgroundColor(0xFF2196F3.toInt())
            image.alpha = if (marked) 0.7f else 1f
            Glide.with(this@ImageGridActivity).load(paths[position]).into(image)
            return image
        }
    }
}
