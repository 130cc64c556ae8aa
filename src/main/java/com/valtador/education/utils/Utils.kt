package com.valtador.education.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File
import java.io.FileOutputStream

object Utils {
    /** The file that the last camera() shot is written to. */
    lateinit var mTempFile: File

    /** Writes the bitmap as JPEG to a new file in the cache folder. */
    fun getFileFromBitmap(context: Context, bitmap: Bitmap?): File {
        val file = File.createTempFile("tmp", ".jpg", context.cacheDir)
        FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file
    }

    /** Decodes an image file, sampled down so its longer side stays near 1024 px. */
    fun decodeFile(path: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= 1024) sample *= 2
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
    }

    /** Opens the camera for a photo into a new mTempFile; the result comes back as request 101. */
    fun camera(activity: Activity) {
        mTempFile = File(Environment.getExternalStorageDirectory(), "photo_" + System.currentTimeMillis() + ".jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, "com.zz.fileprovider", mTempFile))
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, 101)
    }
}
