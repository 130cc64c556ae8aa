/*
 * Runs a course study screen that gates playback behind periodic face checks and reports watch
 * time. A VideoUrlEvent stores the chosen section, resolves whether it is a video or a file, and
 * opens the camera once permissions are held. The returned photo is sent with the user's avatar to
 * a remote face-match endpoint. A passing score uploads the photo, records it through the
 * presenter, and calls play(), which either fills the player's chapter list or opens a file
 * viewer. Long videos restart the camera check after a countdown, and onStop reports seconds
 * watched since onResume. Static fields and CourseStudyChapterAapater.playingSecId carry state
 * shared with other classes.
 */
package com.valtador.education.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.os.CountDownTimer
import android.os.Handler
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.content.FileProvider
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.widget.Toast

import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.lzy.okgo.OkGo
import com.valtador.education.R
import com.valtador.education.adapter.CourseStudyChapterAapater
import com.valtador.education.adapter.HomePageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.event.RefreshAdapterEvent
import com.valtador.education.event.ScreenShotEvent
import com.valtador.education.event.SendNoteEvent
import com.valtador.education.event.VideoUrlEvent
import com.valtador.education.fragment.StudyCourseCatalogFragment
import com.valtador.education.fragment.StudyCourseCommentFragment
import com.valtador.education.fragment.StudyCourseDetailsFragment
import com.valtador.education.fragment.StudyCourseNoteFragment
import com.valtador.education.fragment.StudyCourseQuestionFragment
import com.valtador.education.model.CourseWareModel.DataInfoBean.SecListBean
import com.valtador.education.presenter.ToolsPresenter
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.realnameauth.AUTH_URL
import com.valtador.education.realnameauth.baidu.Base64Util
import com.valtador.education.realnameauth.baidu.GsonUtils
import com.valtador.education.utils.CommonUtil
import com.valtador.education.utils.FileUtil
import com.valtador.education.utils.PermissionUtils
import com.valtador.education.utils.SharedPreferencesUtils
import com.valtador.education.utils.StatusBarUtil
import com.valtador.education.utils.UploadHelper
import com.valtador.education.utils.Utils
import com.valtador.education.view.ProfileView
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerUrl
import com.tencent.liteav.demo.play.SuperPlayerView
import com.tencent.liteav.demo.play.view.ChapterView
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.model.Response
import com.valtador.education.realnameauth.bean.BaiduFaceMatchBean
import com.valtador.education.realnameauth.util.ErrorUtils
import com.valtador.education.realnameauth.util.callback.FaceDialogCallback
import kotlinx.android.synthetic.main.activity_study_course.*

import java.io.File
import java.io.FileInputStream

/**
 * Serves as the chapter click target, the profile view for UserPresenter and the player's
 * callback, so the player and presenter report back into this activity.
 */
class StudyCourseActivity : BaseActivity<UserPresenter>(), ChapterView.OnItemClickCallback,
    ProfileView, SuperPlayerView.PlayerViewCallback {

    /**
     * Reads the intent extras before building the fragments, because the note and question tabs
     * take localSectionId as it stands at this moment.
     */
    override fun init() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        coursewareId = intent.getStringExtra("coursewareId")
        tabId = intent.getIntExtra("tabId", 0)
        // localSectionId stays empty unless the caller passed a section; a non-empty value later
        // makes the first playlist open at that section instead of the event's section.
        if (intent.hasExtra("sectionId")) {
            localSectionId = intent.getStringExtra("sectionId")
        }
        initSuperVodGlobalSetting()
        initPlayer()
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)
        fragments.add(StudyCourseCatalogFragment(coursewareId))
        fragments.add(StudyCourseDetailsFragment(coursewareId))
        fragments.add(StudyCourseCommentFragment(coursewareId))
        fragments.add(StudyCourseNoteFragment(coursewareId, localSectionId))
        fragments.add(StudyCourseQuestionFragment(coursewareId, localSectionId))

        titles.add("目录")
        titles.add("详情")
        titles.add("评论")
        titles.add("笔记")
        titles.add("问答")
        // The fragments and titles lists are filled in the same order, so tab index n pairs
        // fragment n with title n.
        viewpager.adapter = HomePageAdapter(supportFragmentManager).apply {
            setData(fragments, titles)
        }
        // With five pages, a limit of 4 keeps every tab alive whichever page is showing, so no tab
        // is rebuilt on a swipe.
        viewpager.offscreenPageLimit = 4
        sliding_tabs.setViewPager(viewpager)
        // Requests the access token needed by match(); checkCompare() calls this again if the
        // token is still empty when a photo arrives.
        CommonUtil.initToken(this, UserSession.getInstance())//百度人脸比对相关
    }

    /**
     * 初始化播放器
     */
    private fun initPlayer() {
        Log.i("cyc", "initPlayer")
        // Every later use of the player goes through this reference with !!, so initPlayer() must
        // run before any lifecycle or event callback touches the player.
        mSuperPlayerView = main_super_player_view
        mSuperPlayerView!!.setShowBottomDanmu(false)
        mSuperPlayerView!!.setPlayerViewCallback(this)
    }

    private fun initSuperVodGlobalSetting() {
        val playerConfig = SuperPlayerGlobalConfig.getInstance()
        playerConfig.enableFloatWindow = false//不需要悬浮窗功能
        playerConfig.enableHWAcceleration = true//启用硬件解码
        playerConfig.renderMode = 1
    }


    override fun providerPresenter(): UserPresenter? = UserPresenter(this)

    override fun setLayoutId(): Int {
        return R.layout.activity_study_course
    }

    override fun hideViews() {

    }

    override fun showViews() {

    }

    /**
     * These values live on the class rather than the instance, so mType, mFileUrl and screenImage
     * outlast the activity and can be read from outside it.
     */
    companion object {
        private const val CAMERA_CODE = 1
        private const val GALLERY_CODE = 2
        var mType = -1
        var mFileUrl = ""
        var screenImage = "" //截图（回显）
    }

    /**
     * Holds the file the camera was last told to write into; onActivityResult() reads it back by
     * reference.
     */
    private var cameraFile: File? = null
    /**
     * Set on every onResume and read in onStop, so each report covers one visible stretch of the
     * screen.
     */
    private var reportStartTime: Long = 0
    private var mCountDownTimer: CountDownTimer? = null
    private var mSuperPlayerView: SuperPlayerView? = null
    private lateinit var mEvent: VideoUrlEvent
    private var tabId = 0 //点击进来的tab位置
    var coursewareId = "" //课程id
    private val fragments = ArrayList<Fragment>() //存放fragment的数组
    private val titles = ArrayList<String>() //存放fragment名称的数组
    /**
     * Kept in the same order as the chapter names given to the player, so a chapter position
     * indexes straight into this list.
     */
    private var mVodList = ArrayList<SuperPlayerModel>()
    /**
     * Stays true until the first playlist is built; it decides whether the section from the intent
     * or the one from the event is played.
     */
    private var firstEnter = true
    var chapterId = ""

    override fun onPause() {
        super.onPause()
        mSuperPlayerView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        mSuperPlayerView!!.onResume()
        reportStartTime = System.currentTimeMillis()
    }

    /**
     * Integer division truncates: resumed at 10,000 ms and stopped at 75,500 ms gives 65 seconds,
     * sent with state "0" for not finished.
     */
    override fun onStop() {
        super.onStop()
        val diff = ((System.currentTimeMillis() - reportStartTime) / 1000).toInt()
        Log.i("cyc", "diff == " + diff)
        recordPlayLength(diff, "0")
    }

    /**
     * Clears the shared playing-section id so the chapter adapter no longer highlights this
     * screen's section after it closes.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSuperPlayerView!!.resetPlayer()
        mCountDownTimer?.cancel()
        localSectionId = ""
        CourseStudyChapterAapater.playingSecId = "" //传给adapter
    }

    var isPlay = false
    private var localSectionId = ""

    /**
     * @param diff  时长
     * @param state 是否完结观看 0否，1是
     */
    private fun recordPlayLength(diff: Int, state: String) {
        val map = HashMap<String, Any>()
        map["userId"] = UserSession.getInstance().getUserId(this)
        map["couId"] = coursewareId
        map["sectionId"] = localSectionId
        map["lengthTime"] = diff  //播放时长（秒）
        map["chapterId"] = chapterId
        map["type"] = "0"  //定时震动（0）或人脸识别（1）
        map["state"] = state
        Log.i("cyc", "recordPlayLength -- map == " + map)
        ToolsPresenter().courseRecord(map)
    }

    /**
     * Takes a snapshot of the current frame, uploads it, keeps the returned address in the static
     * screenImage and posts SendNoteEvent so the note tab can use it.
     */
    @Subscribe
    fun screenShot(event: ScreenShotEvent) {
        mSuperPlayerView!!.snapShot(object : SuperPlayerView.OnSnapShotCallback {
            override fun onSnapShotSuccess(bitmap: Bitmap?) {
                if (bitmap != null) {
                    val file: File =
                        Utils.getFileFromBitmap(this@StudyCourseActivity, bitmap)
                    screenImage = UploadHelper.uploadImage(file.absolutePath)
                    RxBus.get().post(SendNoteEvent())
                } else {
                    Toast.makeText(
                        this@StudyCourseActivity,
                        "截图失败",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }

    /**
     * position comes from the player's chapter list, which was built from mVodList in the same
     * order, so the same index picks the matching model and section.
     */
    override fun onChapterSelected(position: Int) {
        mSuperPlayerView!!.playWithMode(mVodList[position])
        localSectionId = mVodList[position].sectionId
        CourseStudyChapterAapater.playingSecId = localSectionId //传给adapter
        RxBus.get().post(RefreshAdapterEvent())
    }

    /**
     * 接收当前视频网址
     *
     * @param event
     */
    @Subscribe
    fun playUrl(event: VideoUrlEvent) {
        Log.i("cyc", "playUrl--------------------")
        mEvent = event
        isPlay = false // a chosen section plays once its face check passes
        // Both lookups scan event.list for event.sectionId; a missing section yields type 1
        // (video) and an empty file address.
        mType = getType(event.list, event.sectionId)
        mFileUrl = getFileUrl(event.list, event.sectionId)
        chapterId = event.chapterId
        initPhoto()
    }

    /**
     * Marks playback as started so later passing face checks only record the photo and do not
     * restart playback.
     */
    fun play() {
        isPlay = true
        Log.i("cyc", "play---mType:" + mType)
        Log.i("cyc", "play---mFileUrl:" + mFileUrl)
        // Type 1 builds the playlist and plays; type 0 opens the file viewer; any other type only
        // schedules the duration check below.
        if (mType == 1) {
            // On first entry resetPlayList keeps the section the screen was opened with
            if (!firstEnter) localSectionId = mEvent.sectionId
            resetPlayList(mEvent.list, mEvent.sectionId)
        } else if (mType == 0) {
            localSectionId = mEvent.sectionId
            goFileView(mFileUrl)
        }
        Log.i("cyc", "play---localSectionId:$localSectionId")
        // The duration is read 3 seconds later rather than at once. A 1,200,000 ms video exceeds
        // 300,000 ms (five minutes) and starts the countdown; a 240,000 ms one does not.
        Handler().postDelayed({
            val duration: Int = mSuperPlayerView!!.getDuration()
            Log.i("cyc", "duration --- $duration")
            if (duration > (60 * 5 * 1000)) initCountDown()
        }, 3000)
    }

    /**
     * Each call replaces mCountDownTimer with a new timer; only the latest one can be cancelled in
     * onDestroy.
     */
    private fun initCountDown() {
        // 执行285秒,每隔一秒执行一次onTick()
        mCountDownTimer = object : CountDownTimer(285000, 1000) { // 定义开始的毫秒数、间隔的毫秒数
            override fun onTick(millisUntilFinished: Long) {

            }

            // When 285 seconds pass, the camera opens again and the photo goes through the same
            // match flow; isPlay is already true then, so a pass only records the photo.
            override fun onFinish() {
                chooseFromCamera()
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * With all three permissions held the camera opens at once; otherwise the request result
     * arrives in onRequestPermissionsResult.
     */
    private fun initPhoto() {
        Log.i("cyc", "initPhoto")
        val PERMISSIONS_STORAGE = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        if (!PermissionUtils.hasPermissions(
                this,
                PERMISSIONS_STORAGE
            )
        ) {
            PermissionUtils.reqPermissions(this, PERMISSIONS_STORAGE)
        } else {
            chooseFromCamera()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 0 is handled, and the camera opens only if every requested permission
        // was granted.
        if (requestCode == 0) {
            if (verifyPermissions(grantResults)) {
                chooseFromCamera()
            }
        }
    }

    /**
     * An empty result array passes the loop and returns true.
     */
    private fun verifyPermissions(grantResults: IntArray): Boolean {
        // Verify that each required permission has been granted, otherwise return false.
        for (result in grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * 使用系统相机拍照，照片保存到应用私有缓存目录的 photoTmp.jpg
     */
    fun chooseFromCamera() {
        val tempFile = File(cacheDir, "photoTmp.jpg")
        cameraFile = tempFile
        val openCameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 相机只经由 FileProvider 授权的 content:// Uri 写入这一个文件
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.zz.fileprovider", tempFile))
        openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(openCameraIntent, CAMERA_CODE)
    }

    /**
     * Any result other than RESULT_OK, including a cancelled capture, reopens the camera whatever
     * the request code, so the user is returned to the camera until a photo is taken.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.i("cyc", "resultCode == $resultCode -- data == $data")
        if (resultCode != RESULT_OK) {
            chooseFromCamera() //未成功拍照时重新打开相机
            return
        }
        if (requestCode == CAMERA_CODE) {
            if (cameraFile!!.exists()) {
                var bitmap: Bitmap? = null
                var fis: FileInputStream? = null
                var degree = 0
                try {
                    // The rotation is read from the saved file before decoding, and a positive
                    // degree rotates the bitmap upright before it is compared.
                    degree = FileUtil.readPictureDegree(cameraFile!!.absolutePath)
                    fis = FileInputStream(cameraFile)
                    bitmap = BitmapFactory.decodeStream(fis)
                    fis.close()
                    if (degree > 0) bitmap =
                        FileUtil.rotaingImageView(degree, bitmap) //按照片的旋转角度转正
                    val absolutePath = cameraFile!!.absolutePath
                    checkCompare(
                        absolutePath,
                        bitmap!!
                    )
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Without a token no comparison runs for this photo; only a new token request is made.
     */
    private fun checkCompare(absolutePath: String, bitmap: Bitmap) {
        val accessToken = UserSession.getInstance()
            .getAccess_token(this)
        if (TextUtils.isEmpty(accessToken)) { //EMPTY
            CommonUtil.initToken(this, UserSession.getInstance())
        } else {
            match(accessToken, absolutePath)
        }
    }

    /**
     * 填充播放列表
     *
     * @param list
     * @param sectionId
     */
    private fun resetPlayList(list: List<SecListBean>?, sectionId: String) {
        Log.i("cyc", "resetPlayList")
        // A null or empty list leaves the existing playlist, the selected section and the player
        // untouched.
        if (list == null || list.isEmpty()) {
            return
        }
        mVodList.clear()
        // 抽离集合中的基本属性
        val nameList = ArrayList<String>()
        val size = list.size
        for (i in 0 until size) {
            val model = SuperPlayerModel()
            // The high definition address is the default, and the two labelled options let the
            // player switch between high and standard quality.
            model.videoURL = list[i].highDefinition
            model.multiVideoURLs = ArrayList()
            model.multiVideoURLs.add(SuperPlayerUrl("高清", list[i].highDefinition))
            model.multiVideoURLs.add(SuperPlayerUrl("标清", list[i].standard))
            model.title = list[i].secName
            model.sectionId = list[i].sectionId
            mVodList.add(model)
            nameList.add(list[i].secName!!)
        }
        // Example: opened with section "s3" and the first event naming "s1", the first pass keeps
        // "s3"; every later pass uses the event's section.
        if (firstEnter && !TextUtils.isEmpty(localSectionId)) {
            firstEnter = false
        } else {
            localSectionId = sectionId
            firstEnter = false
        }
        mSuperPlayerView!!.setChapterDataAndCallback(nameList, this)
        // If the WiFi-only setting is on and the active network is not WiFi, including when there
        // is no active network, only a toast is shown and nothing plays.
        val isUseWifi = SharedPreferencesUtils.get(this, "SP_KEY_WIFI", false) as Boolean
        val network = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (isUseWifi && network?.type != ConnectivityManager.TYPE_WIFI) {
            Toast.makeText(this, "当前不是WiFi网络，已设置仅在WiFi下播放视频", Toast.LENGTH_SHORT).show()
        } else {
            mSuperPlayerView!!.playWithMode(getPlayModel(mVodList, localSectionId))
        }
        // The shared id is set even when playback was blocked by the WiFi check, so the adapter
        // still marks the chosen section.
        CourseStudyChapterAapater.playingSecId = localSectionId //传给adapter
        RxBus.get().post(RefreshAdapterEvent())
    }

    /**
     * Returns the first model whose sectionId equals the given id, or null when none match.
     */
    private fun getPlayModel(list: ArrayList<SuperPlayerModel>, sectionId: String): SuperPlayerModel? {
        val size = list.size
        for (i in 0 until size) {
            if (list[i].sectionId == sectionId) {
                return list[i]
            }
        }
        return null
    }

    override fun onPerfectUserInfoSuccess() {
        Log.i("cyc", "onPerfectUserInfoSuccess----")

    }

    override fun onPerfectUserInfoFail(msg: String) {
        Log.e("cyc", "onPerfectUserInfoFail----$msg")
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {

    }

    override fun onGetDataFail(msg: String) {

    }

    override fun onAddCoursePhotoRecordSuccess() {

    }

    override fun onAddCoursePhotoRecordFail(msg: String) {

    }

    override fun modifySuccess() {

    }

    override fun modifyFail(msg: String) {

    }

    /**
     * 点击返回按钮退出 UI
     */
    override fun onBackPressed() {
        if (mSuperPlayerView!!.getPlayMode() == 2) { // 全屏模式
            mSuperPlayerView!!.requestPlayMode(1) // 切回窗口模式
        } else finish()
    }

    /**
     * 播放结束回调
     *
     * @param duration
     */
    override fun onPlayEnd(duration: Int) {
        chooseFromCamera()
        recordPlayLength(duration, "1")
    }

    /**
     * 小窗口退出回调
     *
     * @param playMode
     */
    override fun onQuit(playMode: Int) {
        finish()
    }

    /**
     * 1为视频 0为文件
     *
     * @param list
     * @param sectionId
     * @return
     */
    fun getType(list: List<SecListBean>?, sectionId: String): Int {
        val size = list!!.size
        for (i in 0 until size) {
            if (list[i].sectionId.equals(sectionId)) return list[i].type
        }
        return 1
    }

    /**
     * Returns the high definition address, which for a file item serves as its file address; an
     * empty string when the section is absent.
     */
    fun getFileUrl(list: List<SecListBean>?, sectionId: String): String {
        val size = list!!.size
        for (i in 0 until size) {
            if (list[i].sectionId.equals(sectionId)) return list[i].highDefinition
        }
        return ""
    }

    private fun goFileView(fileUrl: String) {
        val intent = Intent(this, FileViewActivity2::class.java)
        intent.putExtra("fileUrl", fileUrl)
        startActivity(intent)
    }

    /**
     * Sends two images in one JSON array, the new photo first and the avatar second, and handles
     * the score in the callback. Returns an empty string once the request is sent, or null if
     * building it threw.
     */
    private fun match(accessToken: String, absolutePath: String): String? {
        Log.i("cyc", "match absolutePath == $absolutePath")
        val bitmap = Utils.decodeFile(absolutePath)
        val file =
            Utils.getFileFromBitmap(this@StudyCourseActivity, bitmap)
        try {
            // The photo is decoded and written to a new file by Utils.getFileFromBitmap, and that
            // file is the one encoded here and uploaded after a pass.
            val imgParam1 =
                Base64Util.encode(com.valtador.education.realnameauth.baidu.FileUtil.readFileByBytes(file.absolutePath))
            //两个样本
            val map1 = HashMap<String, Any>()
            map1["image"] = imgParam1
            map1["image_type"] = "BASE64"
            map1["quality_control"] = "LOW"
            val map2 = HashMap<String, Any>()
            val f = File(
                UserSession.getInstance()
                    .getUserAvatarFilePath(this@StudyCourseActivity)
            )
            val avatarParam: String
            // A local avatar file is sent as BASE64 content; without one, the stored avatar
            // address is sent with image_type URL.
            if (f.exists()) {
                val bitmap2 = Utils.decodeFile(f.absolutePath)
                val file2: File =
                    Utils.getFileFromBitmap(this@StudyCourseActivity, bitmap2)!!
                val avatarBase64 =
                    Base64Util.encode(com.valtador.education.realnameauth.baidu.FileUtil.readFileByBytes(file2.absolutePath))
                avatarParam = avatarBase64
                map2["image"] = avatarBase64
                map2["image_type"] = "BASE64"
            } else {
                val avatarUrl: String =
                    UserSession.getInstance().getUserAvatar(this@StudyCourseActivity)
                avatarParam = avatarUrl
                map2["image"] = avatarUrl
                map2["image_type"] = "URL"
            }
            map2["quality_control"] = "LOW"
            val list = ArrayList<Map<String, Any>>()
            list.add(map1)
            list.add(map2)
            val param = GsonUtils.toJson(list)
            Log.d("cyc", "match--image头像 length == ${avatarParam.length}")
            Log.d("cyc", "match--param images == ${list.size}")
            // The access token goes in the query string, and the request is tagged with this
            // activity.
            OkGo.post<String>(AUTH_URL.FACE_HOST + "/rest/2.0/face/v3/match?access_token=" + accessToken)
                .tag(this)
                .headers("Content-Type", "application/json")
                .upJson(param)
                .execute(object : FaceDialogCallback(this) {
                    override fun onSuccess(response: Response<String>) {
                        Log.i("cyc", "人脸对比 == " + response.body())
                        try {
                            val bean = JSON.parseObject(
                                response.body(),
                                BaiduFaceMatchBean::class.java
                            )
                            // A non-zero error_code shows the message ErrorUtils maps it to and
                            // does not reopen the camera.
                            if (bean.error_code == 0) {
                                val result = bean.result
                                // A score of 30 or more counts as a pass; for example 45 passes
                                // and 29 fails and reopens the camera.
                                if (result.score >= 30) {
                                    ToastUtils.showShort("认证成功")
                                    val url: String = UploadHelper.uploadImage(file.absolutePath)
                                    val map = HashMap<String, Any>()
                                    map["userId"] = UserSession.getInstance().getUserId(mContext!!)
                                    map["courseId"] = coursewareId
                                    map["photoUrl"] = url
                                    Log.i("cyc", "addCoursePhotoRecord --- $map")
                                    mPresenter!!.addCoursePhotoRecord(map)
                                    // Only the first pass after a VideoUrlEvent starts playback,
                                    // because playUrl() clears isPlay and play() sets it.
                                    if (!isPlay) {
                                        play()
                                    }
                                } else {
                                    ToastUtils.showShort("人脸比对失败")
                                    chooseFromCamera()
                                }
                            } else ToastUtils.showShort(
                                ErrorUtils.getcode(
                                    bean.error_code
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A failed request is only logged; the camera is not reopened.
                    override fun onError(response: Response<String>) {
                        Log.e("cyc", "人脸对比error == " + response.body())
                    }
                })
            return ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
