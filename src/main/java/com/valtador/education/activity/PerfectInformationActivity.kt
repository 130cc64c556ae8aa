/*
 * Collects a user's profile on one screen. The head image arrives as a Base64 intent extra; at
 * start it is shown, written to a file and uploaded. The user picks a gender and a person category
 * from bottom sheets and adds certificate photos to a grid backed by the shared Bimp.selectBitmap
 * list. Saving uploads every photo, joins the returned URLs and hands a map to
 * UserPresenter.perfectUserInfo, whose callbacks hide the progress indicator and show a toast. The
 * `type` field tells onActivityResult how to treat a returned result.
 */
package com.valtador.education.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.event.RefreshMyUserInfoEvent
import com.valtador.education.photo.Bimp
import com.valtador.education.photo.GridAdapter
import com.valtador.education.photo.ImageGridActivity
import com.valtador.education.photo.ImageItem
import com.valtador.education.photo.PhotoActivity
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.realnameauth.view.DefaultDialog
import com.valtador.education.utils.CommonUtil
import com.valtador.education.utils.PermissionUtils
import com.valtador.education.utils.StatusBarUtil
import com.valtador.education.utils.UploadHelper
import com.valtador.education.utils.Utils
import com.valtador.education.view.ProfileView
import com.valtador.education.widget.BottomSheetLayout
import com.valtador.education.widget.GridViewUnextend
import com.valtador.education.widget.alert.Alert
import java.io.ByteArrayOutputStream

class PerfectInformationActivity : BaseActivity<UserPresenter>(), ProfileView, View.OnClickListener {
    var updateNum: Int = 0
    /**
     * "0" for 男 (male) and "1" for 女 (female), set in showGenderDialog and sent as "sex"; it stays
     * "0" if the dialog is never used.
     */
    var sex = "0"
    /**
     * Row index into titles, kept as a string; the default "0" means the first category when the
     * user never picks one.
     */
    var typePeople = "0"
    private lateinit var base64Image: String

    /**
     * Holds the uploaded certificate URLs, each followed by a comma. saveData clears it before
     * uploading, and an empty result stops the save.
     */
    private val fileUrl = StringBuilder()
    /**
     * Filled in init from UploadHelper.uploadHead; when it is non-null, saveData also sends it
     * through modifyIcon.
     */
    var headUrl: String? = null
    lateinit var mAdapter: GridAdapter
    lateinit var mAlert: Alert
    private var mDefaultDialog: DefaultDialog? = null


    /**
     * Set to 1 in init and to 2 when the add-photo alert opens or saveData runs. Only result 101
     * with type 2 changes any state.
     */
    var type: Int = 0

    override fun providerPresenter() = UserPresenter(this)

    override fun init() {

        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
        findViewById<TextView>(R.id.tv_sex).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_people_kinds).setOnClickListener(this)
        findViewById<Button>(R.id.btn_save_info).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_head).setOnClickListener(this)

        // The launching Intent must carry "base64Image". The steps below decode it to a bitmap,
        // show it in iv_head, write it to a file and upload that file.
        base64Image = intent.getStringExtra("base64Image")

        type = 1

        var bitmap = CommonUtil.base64ToBitmap(base64Image)
        findViewById<ImageView>(R.id.iv_head).setImageBitmap(bitmap)
        var file = Utils.getFileFromBitmap(this, bitmap)
        headUrl = UploadHelper.uploadHead(file.absolutePath)
        initPhotoGrid()

    }

    private fun initPhotoGrid() {
        // Selections are shared through Bimp, so the list is cleared here to start this screen
        // empty. The limit of 20 and the theme color are set for the picker screens.
        Bimp.selectBitmap.clear()
        Bimp.max = 20
        Bimp.themeColor = R.color.toolbar_bg
        // Bottom alert with 拍照 (take photo) and 从相册选取 (choose from album). Row 0 calls
        // Utils.camera; any other row opens ImageGridActivity with a slide animation.
        mAlert = Alert(mContext)
                .builder(Alert.Type.BOTTOM)
                .addItem("拍照")
                .addItem("从相册选取")
                .setOnItemClickListener(object : Alert.OnAlertItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                        if (0 == position) {
                            Utils.camera(this@PerfectInformationActivity)
                        } else {
                            startActivity(Intent(mContext, ImageGridActivity::class.java))
                            overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out)
                        }
                    }
                })

        mAdapter = GridAdapter(mContext)
        val mGridViewUnextend = findViewById<GridViewUnextend>(R.id.gvn_add_gridview)
        mGridViewUnextend.adapter = mAdapter
        mGridViewUnextend.selector = ColorDrawable(Color.TRANSPARENT)
        mGridViewUnextend.onItemClickListener = object : android.widget.AdapterView.OnItemClickListener {
            override fun onItemClick(parent: android.widget.AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A position equal to the list size is treated as the add cell. For example, with
                // 3 photos, positions 0–2 open PhotoActivity with that "ID", and position 3 opens
                // the alert only if the permission check passes.
                if (position == Bimp.selectBitmap.size) {
                    if (PermissionUtils.checkAndReqkPermission(this@PerfectInformationActivity, PermissionUtils.needPermissions)) {
                        type = 2
                        mAlert.show()
                    }
                } else {
                    val intent = Intent(mContext, PhotoActivity::class.java)
                    intent.putExtra("ID", position)
                    startActivity(intent)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the grid so that changes to Bimp.selectBitmap made while another screen or a
        // result was in front become visible.
        mAdapter.update()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_perfect_infomation
    }

    override fun onClick(v: View?) {
        // v!! throws on a null view. A tap on iv_head falls into an empty branch and does nothing.
        when (v!!.id) {
            R.id.btn_save_info -> {
                saveData()
            }
            R.id.tv_sex -> {
                showGenderDialog()
            }
            R.id.tv_people_kinds -> {
                showPersonKindsDialog()
            }
            R.id.iv_head -> {
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored whatever their request code.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            101 -> {
                if (type == 1) {
                } else if (type == 2) {
                    // camera shot taken for the certificate photo grid
                    val imageItem = ImageItem()
                    // Stores the path of Utils.mTempFile; the grid shows the new item on the next
                    // onResume.
                    imageItem.imagePath = Utils.mTempFile.path
                    Bimp.selectBitmap.add(imageItem)
                }
            }
            102 -> {
                if (type == 1) {
                }
            }
        }
    }

    /**
     * Encodes the bitmap as PNG. PNG is lossless, so Android ignores the quality value of 100.
     */
    private fun getByteData(bitmap: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        //压缩位图
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
        //压缩后的图片转化为byte数组
        val datas = baos.toByteArray()
        baos.close()
        return datas
    }

    private fun showGenderDialog() {
        val sheet = BottomSheetLayout(this)
        sheet.setTextList(arrayOf("男", "女"))
        sheet.show()
        sheet.setOnItemClickListener(object : BottomSheetLayout.OnItemClickListener {
            override fun onItemClick(index: Int, text: String?) {
                // Only indexes 0 and 1 change the label and sex; any other index leaves both
                // unchanged.
                if (index == 0) {
                    findViewById<TextView>(R.id.tv_sex).text = "男"
                    sex = "0"
                } else if (index == 1) {
                    findViewById<TextView>(R.id.tv_sex).text = "女"
                    sex = "1"
                }
            }
        })
    }

    /**
     * titles and titlesDes are index-aligned with 9 entries each, so one picked row gives both the
     * label and the list of required documents.
     */
    var titles = arrayOf("农民工", "离校2年未就业大学生",
            "建档立卡贫困劳动力", "贫困家庭子女",
            "城乡登记失业人员", "5符合条件的企业在职职工",
            "未继续升学的初高中毕业生", "高校在校生", "其他")
    var titlesDes = arrayOf("农民工（农村转移就业劳动者），提供身份证、户口本索引页，本人页",
            "离校两年未就业大学生，提供身份证，学信网电子证明、毕业证书等",
            "建档立卡贫困劳动力，提供身份证、扶贫部门出具的相关证明",
            "贫困家庭子女，提供身份证、民政部门出具的相关证明",
            "城乡登记失业人员，提供身份证、失业证（就业创业证）",
            "符合条件的企业在职职工，提供身份证，单位证明",
            "未继续升学的初高中毕业生，提供身份证、毕业证",
            "高校在校生，提供身份证，学生证",
            "其他")

    private fun showPersonKindsDialog() {
        val sheet = BottomSheetLayout(this)
        sheet.setTextList(titles)
        sheet.show()
        sheet.setOnItemClickListener(object : BottomSheetLayout.OnItemClickListener {
            override fun onItemClick(index: Int, text: String?) {
                // Picking the third row, for example, stores "2" and shows titles[2] with
                // titlesDes[2].
                typePeople = index.toString()
                findViewById<TextView>(R.id.tv_people_kinds).text = titles[index]
                findViewById<TextView>(R.id.tv_des).text = titlesDes[index]

            }
        })
    }

    private fun saveData() {
        showProgress()
        updateNum = 0
        type = 2
        // Uploads happen only when photos exist and external storage is mounted. Two photos
        // returning u1 and u2 give "u1,u2," with a trailing comma.
        if (Bimp.selectBitmap.size > 0) {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                fileUrl.delete(0, fileUrl.length)
                for (i in 0 until Bimp.selectBitmap.size) {
                    val url = UploadHelper.uploadCertificate(Bimp.selectBitmap[i].imagePath)
                    fileUrl.append("$url,")
                }
            }
        }
        // The icon request is sent before the photo check below, so it goes out even when the save
        // then stops.
        headUrl?.let {
            modifyIcon(headUrl)
        }


        Log.i("cyc", "userId：" + UserSession.getInstance().getUserId(this))
        Log.i("cyc", "拼接fileUrl：" + fileUrl)

        // fileUrl is empty when there are no photos or storage is not mounted; the save ends with
        // the toast 请先上传证件照片 (please upload certificate photos first).
        if (fileUrl.isEmpty()) {
            hideProgress()
            Toast.makeText(this, "请先上传证件照片!", Toast.LENGTH_SHORT).show()
            return
        }

        val map = HashMap<String, Any>()

        map["userId"] = UserSession.getInstance().getUserId(this)
        map["photoUrls"] = fileUrl
        map["sex"] = sex
        map["type"] = typePeople
        // The result arrives in onPerfectUserInfoSuccess or onPerfectUserInfoFail, and each of
        // them hides the progress shown at the start.
        mPresenter!!.perfectUserInfo(map)
    }

    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
    }

    override fun onGetDataFail(msg: String) {
    }

    override fun onPerfectUserInfoSuccess() {
        hideProgress()
        Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show()
        // finish() leads to onDestroy, which posts the refresh event.
        finish()
    }

    override fun onPerfectUserInfoFail(msg: String) {
        hideProgress()
        // Shows the presenter's message and keeps the screen open so the user can retry.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

    }


    private fun modifyIcon(icon: String?) {
        val map = HashMap<String, Any>()
        map["userId"] = UserSession.getInstance().getUserId(this)
        // icon!! throws on null; saveData calls this only inside headUrl?.let, where the value is
        // non-null.
        map["icon"] = icon!!
        mPresenter!!.modifyIcon(map)
    }

    override fun modifySuccess() {

    }

    override fun modifyFail(msg: String) {

    }

    override fun onAddCoursePhotoRecordSuccess() {

    }

    override fun onAddCoursePhotoRecordFail(msg: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted each time the screen is destroyed, whether or not the save succeeded.
        RxBus.get().post(RefreshMyUserInfoEvent())
    }

}
