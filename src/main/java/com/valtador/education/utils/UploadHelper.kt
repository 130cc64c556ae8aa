package com.valtador.education.utils

import android.util.Log
import com.valtador.education.http.RestClient
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import rx.schedulers.Schedulers

/**
 * Uploads an image to the backend's file endpoint and returns its URL. The callers wait for it,
 * so the request runs on the io scheduler while the caller blocks.
 */
object UploadHelper {
    fun uploadHead(path: String): String? = upload(path)

    fun uploadCertificate(path: String): String = upload(path) ?: ""

    fun uploadImage(path: String): String = upload(path) ?: ""

    private fun upload(path: String): String? {
        val file = File(path)
        val part = MultipartBody.Part.createFormData("file", file.name,
                RequestBody.create(MediaType.parse("image/*"), file))
        return try {
            RestClient.apiService.uploadFile(part).subscribeOn(Schedulers.io()).toBlocking().first().url
        } catch (e: Exception) {
            Log.e("UploadHelper", "upload failed: $path", e)
            null
        }
    }
}
