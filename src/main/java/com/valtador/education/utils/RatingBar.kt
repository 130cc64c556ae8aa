/*
 * Five ImageViews are created and added while the stars property initializes, and each tap handler
 * keeps its own index. setStar paints the stars. The listener hears only taps, not setStar calls.
 */
package com.valtador.education.utils

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Five stars in a row; while clickable, tapping a star rates up to it and reports the rating.
 */
class RatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    enum class StepSize { Full }

    fun interface OnRatingChangeListener {
        fun onRatingChange(ratingCount: Float)
    }

    private var onRatingChangeListener: OnRatingChangeListener? = null
    /**
     * This is declared before the init block, so the stars already exist when init calls setStar.
     */
    private val stars = List(5) { i ->
        ImageView(context).apply {
            setOnClickListener {
                // Clickability is checked at tap time, so toggling isClickable turns rating on and
                // off.
                if (this@RatingBar.isClickable) {
                    setStar(i + 1f)
                    onRatingChangeListener?.onRatingChange(i + 1f)
                }
            }
            this@RatingBar.addView(this)
        }
    }

    init {
        setStar(0f)
    }

    /**
     * A star is lit when its index is below the rating. For example, 2.5 lights three stars and 0
     * lights none.
     */
    fun setStar(rating: Float) {
        stars.forEachIndexed { i, star ->
            star.setImageResource(if (i < rating) android.R.drawable.star_big_on else android.R.drawable.star_big_off)
        }
    }

    // Whole stars only.
    fun setStepSize(stepSize: StepSize) {
    }

    fun setOnRatingChangeListener(listener: OnRatingChangeListener) {
        onRatingChangeListener = listener
    }
}
