/*
 * Extends a face detection screen so that a finished capture shows a result dialog and, once the
 * user confirms, hands the captured image on as Base64 text. onDetectCompletion stores the image
 * in base64Image and calls showMessageDialog. The dialog's confirm button reads that field, starts
 * PerfectInformationActivity with it under the extra key "base64Image" when it is non-empty, and
 * then finishes this activity. On a timeout status the dialog is shown with no image stored, so
 * confirming just closes the screen.
 */
package com.valtador.education.realnameauth

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.baidu.idl.face.platform.FaceStatusEnum
import com.baidu.idl.face.platform.ui.FaceDetectActivity
import com.valtador.education.activity.PerfectInformationActivity
import com.valtador.education.realnameauth.view.DefaultDialog
import java.util.HashMap

class FaceDetectExpActivity : FaceDetectActivity() {

    /**
     * Built on the first showMessageDialog call and reused by every later one.
     */
    private var mDefaultDialog: DefaultDialog? = null
    /**
     * Set only on a successful capture. It stays null otherwise, so the confirm button skips the
     * hand-off.
     */
    private var base64Image: String? = null

    override fun onDetectCompletion(
        status: FaceStatusEnum?,
        message: String?,
        base64ImageMap: HashMap<String, String>?
    ) {
        super.onDetectCompletion(status, message, base64ImageMap)
        if (status === FaceStatusEnum.OK && mIsCompletion) {
            // The dialog is shown before base64Image is filled in below. This works because the
            // button reads the field only when it is clicked.
            showMessageDialog("人脸图像采集", "采集成功")
            base64ImageMap!!.run {
                // Keeps the last image of the map
                for ((_, v) in this) {
                    base64Image = v
                }
                Log.i("cyc", "base64ImageMap size == $size")
            }
        } else if (status === FaceStatusEnum.Error_DetectTimeout ||
            status === FaceStatusEnum.Error_LivenessTimeout ||
            status === FaceStatusEnum.Error_Timeout
        ) {
            showMessageDialog("人脸图像采集", "采集超时")
        }
    }

    private fun showMessageDialog(title: String, message: String) {
        if (mDefaultDialog == null) {
            val builder = DefaultDialog.Builder(this)
            builder.setTitle(title).setMessage(message)
                .setNegativeButton("确认") { dialogInterface, _ ->
                    mDefaultDialog?.let {
                        it.dismiss()
                    }

                    // An empty or null value means no successful capture, as after a timeout, so
                    // the screen just closes.
                    if (!TextUtils.isEmpty(base64Image)) {
                        val intent = Intent(this, PerfectInformationActivity::class.java)
                        intent.putExtra("base64Image", base64Image)
                        startActivity(intent)
                    }
                    finish()
                }
            mDefaultDialog = builder.create()
            mDefaultDialog?.setCancelable(true)
        }
        mDefaultDialog?.let {
            it.dismiss()
        }
        mDefaultDialog?.show()
    }


    override fun finish() {
        super.finish()
    }
}
