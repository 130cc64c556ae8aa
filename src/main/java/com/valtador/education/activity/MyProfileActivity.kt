/*
 * Shows the signed-in user's profile and lets them replace the avatar or open the phone and
 * password screens. init wires the click rows and calls initData, which asks the presenter for the
 * user; onGetDataSuccess stores the User, fills the views and saves it to UserSession. An avatar
 * change runs from a bottom sheet to the camera or gallery, then onActivityResult uploads the
 * image and passes the returned path to modifyIcon. modifySuccess then reloads the profile.
 * cameraFile must be set by chooseFromCamera before the camera result arrives.
 */
package com.valtador.education.activity

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.StrictMode
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast

import com.bumptech.glide.Glide
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.User
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.utils.UploadHelper
import com.valtador.education.utils.Utils
import com.valtador.education.view.ProfileView
import com.valtador.education.widget.BottomSheetLayout

import kotlinx.android.synthetic.main.activity_my_profile.*
import kotlinx.android.synthetic.main.layout_department.view.*

import java.io.File

class MyProfileActivity : BaseActivity<UserPresenter>(), View.OnClickListener, ProfileView {
    /**
     * These course-photo and perfect-info callbacks of ProfileView stay empty; this screen asks
     * the presenter only for getUserInfo and modifyIcon.
     */
    override fun onAddCoursePhotoRecordFail(msg: String) {
    }

    override fun onAddCoursePhotoRecordSuccess() {

    }

    override fun onPerfectUserInfoSuccess() {

    }

    override fun onPerfectUserInfoFail(msg: String) {

    }
    /**
     * Last profile returned by the presenter; it stays null until the first successful fetch.
     */
    private var user: User? = null

    /**
     * Once the presenter accepts the new icon, the profile is fetched again, so the screen and the
     * stored session show the new avatar.
     */
    override fun modifySuccess() {
        initData()
    }

    override fun modifyFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onGetDataFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * The generic payload is cast to User, and the views and UserSession are refreshed only when
     * the result is non-null.
     */
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        user = dataInfo as User
        user?.let {
            refreshView(user)
            //更新用户信息
            UserSession.getInstance().updateUserInfo(this, user!!)
        }
    }

    /**
     * Sends the uploaded image path with the session's user id; the outcome returns through
     * modifySuccess or modifyFail. A null path throws here, inside the caller's try block, so it
     * is only printed.
     */
    private fun modifyIcon(icon: String?) {
        val map = HashMap<String, Any>()
        map["userId"] = UserSession.getInstance().getUserId(this)
        map["icon"] = icon!!
        mPresenter!!.modifyIcon(map)
    }

    private fun refreshView(user: User?) {
        if (null != user) {
            // An empty icon leaves the avatar the view already shows.
            if (!TextUtils.isEmpty(user.icon)) {
                Glide.with(this).load(user.icon).into(ic_avatar)
            }
            tv_user_name.text = user.nickname
            tv_sex.text = getSex(user.sex)
            tv_work_id.text = user.workNumber
            tv_birthday.text = user.birthday
            tv_id_number.text = user.idNumber
            tv_education.text = user.education
            tv_phone_number.text = user.mobile
            try {
                // The role fields are parallel comma lists: postName "A,B" with levelName "L1,L2"
                // gives two rows, and row i takes the i-th item of each list. A shorter or null
                // list throws, the catch prints it, and any rows already added stay.
                val postNames = user.postName?.split(",")
                val levelName = user.levelName?.split(",")
                val workThingArray = user.jobName?.split(",")
                val companyArray = user.company?.split(",")
                val departArray = user.departmentName?.split(",")
                // A reload (after the icon change) fills the rows afresh instead of adding them again.
                ll_more_layout.removeAllViews()
                postNames?.iterator()?.withIndex()?.forEach {
                    val view = LayoutInflater.from(this).inflate(R.layout.layout_department, null)
                    view.tv_position.text = postNames[it.index]
                    view.tv_level.text = levelName!![it.index]
                    view.tv_work_thing.text = workThingArray!![it.index]
                    view.tv_company.text = companyArray!![it.index]
                    view.tv_department.text = departArray!![it.index]
                    ll_more_layout.addView(view)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * 0 maps to 男 (male); any other value, null included, maps to 女 (female).
     */
    private fun getSex(sex:Int?): String {
        return when (sex) {
            0 -> {
                "男"
            }
            else -> "女"
        }
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_my_profile
    }

    override fun providerPresenter(): UserPresenter? {
        return UserPresenter(this)
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        ll_avatar_layout.setOnClickListener(this)
        ll_phone_layout.setOnClickListener(this)
        ll_pwd_layout.setOnClickListener(this)
        initData()
    }

    /**
     * The result comes back through onGetDataSuccess or onGetDataFail.
     */
    private fun initData() {
        mPresenter!!.getUserInfo(UserSession.getInstance().getUserId(this))
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_avatar_layout -> {
                showChoosePortraitDialog()
            }
            R.id.ll_phone_layout -> {
                startActivity(Intent(this, ModifyMobileActivity::class.java))
            }
            R.id.ll_pwd_layout -> {
                val intent = Intent(this, ModifyPasswordActivity::class.java)
                startActivity(intent)
            }
        }
    }

    private fun showChoosePortraitDialog() {
        val sheetLayout = BottomSheetLayout(this)
        sheetLayout.setTextList("拍摄", "从相册选取")
        sheetLayout.show()
        sheetLayout.setOnItemClickListener(object : BottomSheetLayout.OnItemClickListener {
            override fun onItemClick(index: Int, text: String?) {
                if (index == 0) {
                    chooseFromCamera()
                }
                else if (index == 1) {
                    chooseFromGallery()
                }
            }
        })
    }

    /**
     * Request codes that tell the camera result from the gallery result in onActivityResult.
     */
    companion object {
        private val CAMERA_CODE = 1
        private val GALLERY_CODE = 2
    }

    /**
     * 拍照获取图片
     */
    private var cameraFile:File? = null
    /**
     * The photo is written to a fixed tmp.jpg at the external storage root, so each capture
     * replaces the last. The file is kept in cameraFile for onActivityResult.
     */
    private fun chooseFromCamera() {
        //放宽 VmPolicy，允许传递 file:// Uri
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        cameraFile = File(Environment.getExternalStorageDirectory().toString() + "/" + "tmp.jpg")
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        val uri = Uri.fromFile(cameraFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(intent, CAMERA_CODE)
    }
    private fun chooseFromGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        startActivityForResult(intent, GALLERY_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A photo counts as taken when the camera reports it and the file exists at the path given
        // to the camera.
        if (requestCode == CAMERA_CODE) {
            if (resultCode == RESULT_OK && cameraFile!!.exists()) {
                try {
                    // The path returned by the upload becomes the user's icon.
                    val path = UploadHelper.uploadHead(cameraFile!!.absolutePath)
                    modifyIcon(path)
                } catch (e1: Exception) {
                    e1.printStackTrace()
                }
            }
        } else if (requestCode == GALLERY_CODE) {
            // The gallery result is used whenever data is present. The chosen image is decoded to
            // a bitmap and written to a file, because uploadHead takes a file path.
            if (data != null) {
                val uri = data.data
                try {
                    val b = MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    val file = Utils.getFileFromBitmap(this, b)
                    val path = UploadHelper.uploadHead(file.absolutePath)
                    modifyIcon(path)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }
}
