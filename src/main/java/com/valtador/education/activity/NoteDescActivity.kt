/*
 * Shows one course note taken from the intent extras (text, optional cover image, course name and
 * a public flag), lets the user switch it between public and private and remove the image, then
 * sends the edited note to CoursePresenter.editCoursewareNote. The switch and clear buttons change
 * the shared isOpen and image fields, and the save button reads them when tapped. The presenter
 * answers through onGetDataSuccess, which confirms and closes the screen, or onGetDataFail, which
 * shows the message.
 */
package com.valtador.education.activity

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.activity_note_desc.*
import java.util.HashMap

class NoteDescActivity : BaseActivity<CoursePresenter>(), IView {

    /**
     * Stays -1 when the intent has no "isOpen" extra.
     */
    var isOpen = -1
    var noteId = ""
    var content = ""
    var image = ""
    var couName = ""

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        isOpen = intent.getIntExtra("isOpen", -1)
        noteId = intent.getStringExtra("noteId")
        content = intent.getStringExtra("content")
        image = intent.getStringExtra("image")
        couName = intent.getStringExtra("couName")
        tv_content.setText(content)
        tv_from.setText("来自" + couName)
        if (TextUtils.isEmpty(image)) {
            image_layout.visibility = View.GONE
        } else {
            Glide.with(this).load(image).into(iv_cover)
        }
        setIcon()
        iv_switch.setOnClickListener {
            // Only 0 becomes 1; every other value, including the default -1, becomes 0.
            if (isOpen == 0) {
                isOpen = 1
            } else {
                isOpen = 0
            }
            setIcon()
        }
        btn_save.setOnClickListener {
            // Content is read from the text view at tap time, so typed edits are sent; after a
            // clear, image goes out as an empty string.
            var map = HashMap<String, Any>()
            map.put("noteId", noteId)
            map.put("content", tv_content.text.toString())
            map.put("isOpen", isOpen)
            map.put("image", image)
            mPresenter!!.editCoursewareNote(map)
        }
        // Clearing changes nothing on the server until save is tapped.
        iv_clear.setOnClickListener {
            image_layout.visibility = View.GONE
            image = ""
        }
    }

    /**
     * Only 1 shows the public state; 0 and -1 both show private.
     */
    private fun setIcon() {
        if (isOpen == 1) {
            iv_switch.setImageResource(R.mipmap.ic_switch_open)
            tv_open_label.setText("公开笔记")
        } else {
            iv_switch.setImageResource(R.mipmap.ic_switch_close)
            tv_open_label.setText("私密笔记")
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_note_desc
    }

    override fun providerPresenter(): CoursePresenter? {
        return CoursePresenter(this)
    }

    /**
     * Any result, whatever its type, is taken as a finished save.
     */
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onGetDataFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }
}
