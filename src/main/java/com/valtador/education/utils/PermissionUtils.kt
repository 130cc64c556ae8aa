package com.valtador.education.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

object PermissionUtils {
    /** Camera and storage, for the face capture and the certificate photos. */
    val needPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun hasPermissions(activity: Activity, permissions: Array<String>): Boolean =
            permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }

    /** Request code 0, which the screens check in onRequestPermissionsResult. */
    fun reqPermissions(activity: Activity, permissions: Array<String>) {
        ActivityCompat.requestPermissions(activity, permissions, 0)
    }

    /** True when all are granted; otherwise requests them and returns false. */
    fun checkAndReqkPermission(activity: Activity?, permissions: Array<String>): Boolean {
        if (activity == null) return false
        if (hasPermissions(activity, permissions)) return true
        reqPermissions(activity, permissions)
        return false
    }
}
