/*
 * Reads a photo's EXIF orientation as degrees and rotates bitmaps. The degrees from
 * readPictureDegree fit rotaingImageView's angle, so together they can turn a photo upright.
 */
package com.valtador.education.utils

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.IOException

object FileUtil {
    /** The rotation in degrees that the photo's EXIF orientation asks for. */
    fun readPictureDegree(path: String): Int {
        return try {
            // A missing tag and the flipped or transposed orientations all fall through to 0.
            when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // An unreadable file counts as not rotated.
            0
        }
    }

    fun rotaingImageView(angle: Int, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix()
        matrix.postRotate(angle.toFloat())
        // Builds a new, filtered, rotated bitmap. For 90 or 270 degrees the width and height swap.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }
}
