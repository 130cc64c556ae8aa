/*
 * Shows the details screen for one courseware. init() reads the courseware id from the launching
 * intent and asks the presenter for the details, the chapter catalog and the first page of
 * comments. Each CourseDetailsView callback then fills its own views as its data arrives. The
 * loaded details are stored in coursewareDetailsBean and collection; these later decide whether
 * practice can open and which way the collect toggle goes. A tab strip over placeholder fragments
 * acts only as navigation, scrolling one scroll view to the intro, chapter or comment section. One
 * onClick routes every button on the screen.
 */
package com.valtador.education.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.adapter.CourseDetailsChapterAdapter
import com.valtador.education.adapter.CourseDetailsCommentAdapter
import com.valtador.education.adapter.HomePageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.fragment.NullFragment
import com.valtador.education.model.CourseModel
import com.valtador.education.model.CourseWareCommentList
import com.valtador.education.model.CourseWareModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.statusbar.UtilsStyle
import com.valtador.education.utils.DeviceUtils
import com.valtador.education.view.CourseDetailsView
import com.valtador.education.widget.SlidingTabLayout

import kotlinx.android.synthetic.main.activity_course_details.*

import java.text.DecimalFormat

class CourseDetailsActivity : BaseActivity<CoursePresenter>(), View.OnClickListener, CourseDetailsView {
    /**
     * The collect flag is not flipped locally after a collect or uncollect succeeds. Details are
     * reloaded instead, so the icon, the label and the stored collection value come from the
     * server's new state.
     */
    override fun onCollectSuccess() {
        initDataCoursewareDetails(coursewareId, userId)
    }

    override fun onCollectFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun <T> onGetCoursewareDetails(dataInfo: T) {
        // The bean is stored before binding. Even if binding throws, for example on a null score
        // or collection hitting !!, the practice button can still use majorName. In that case the
        // bottom bar's visibility is not set to visible, because that is the last step of
        // initCoursewareDetails.
        coursewareDetailsBean = dataInfo as CourseModel.CoursewareDetailsBean
        try {
            initCoursewareDetails(coursewareDetailsBean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun <T> onGetCourseWareCommentList(dataInfo: T) {
        courseDetailsCommentList = dataInfo as CourseWareCommentList.DataInfoBean
        tv_comment_num.text = "(共有${courseDetailsCommentList.count}条评论)"
        // Each call builds a new adapter for the page it received, replacing whatever list was
        // attached before.
        val commentAdapter = CourseDetailsCommentAdapter(this, courseDetailsCommentList.dataList as ArrayList<CourseWareCommentList.DataInfoBean.DataListBean>)
        recycler_course_details_comment.apply {
            setHasFixedSize(true)
            // Nested scrolling is off so the list moves with the outer scroll view instead of
            // scrolling on its own.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = commentAdapter
        }
    }

    override fun <T> onGetCourseWareCatalog(dataInfo: T) {
        if (courseDetailsChapterAapater == null) return
        item = dataInfo as List<CourseWareModel.DataInfoBean>
        if (item != null && item.isNotEmpty()) {
            // Page 1 clears the list so a repeat load replaces the chapters; any other page
            // appends to them.
            if (CURRENT_PAGE == 1) {
                courseDetailsChapterList.clear()
            }
            courseDetailsChapterList.addAll(item)
            courseDetailsChapterAapater?.setNewData(courseDetailsChapterList)
        } else {
            // An empty result clears the adapter only when nothing was loaded before, so an empty
            // later page keeps the chapters already shown.
            if (courseDetailsChapterList.size == 0)
                courseDetailsChapterAapater?.setNewData(null)
        }

    }

    override fun onGetDataFail(msg: String) {

    }

    override fun init() {
        StatusBarHelper.setRootViewFitsSystemWindows(this, true)
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.md_blue_500))
        UtilsStyle.setStatusBarTextMode(this, true)
        coursewareId = intent.getStringExtra("coursewareId")
        userId = UserSession.getInstance().getUserId(this)
        ll_collection_layout.setOnClickListener(this)
        tv_go_study.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_more_comment.setOnClickListener(this)
        tv_title_right.setOnClickListener(this)

        // The adapter receives the same list instance that onGetCourseWareCatalog fills, then gets
        // it again through setNewData.
        courseDetailsChapterAapater = CourseDetailsChapterAdapter(this, courseDetailsChapterList, coursewareId)
        recycler_chapter_one.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = courseDetailsChapterAapater
        }
        // The adapter is attached before these three requests go out, so the catalog callback
        // finds a non-null adapter.
        initDataCoursewareDetails(coursewareId, userId)
        initDataCoursewareCatalog(coursewareId)
        initCoursewareCommentList(coursewareId)

        // Labels and placeholder fragments are added in the same order, so index 0 is the intro, 1
        // the chapters and 2 the comments.
        tabTxt.add("简介")
        tabTxt.add("章节")
        tabTxt.add("评论")

        fragments.add(NullFragment())
        fragments.add(NullFragment())
        fragments.add(NullFragment())
        viewpager.adapter = HomePageAdapter(supportFragmentManager).apply { setData(fragments, tabTxt) }
        sliding_tabs.setViewPager(viewpager)
        sliding_tabs.setOnTabItemClickListener(object : SlidingTabLayout.OnTabItemClickListener {
            override fun onItemClick(index: Int) {
                when (index) {
                    // Offsets are measured from the top of the scrolled content. For example, with
                    // a 400 px header and a 300 px intro, tab 0 scrolls to 340 and tab 1 to 655.
                    0 -> scrollView.scrollY = lv_header.height - 60
                    1 -> scrollView.scrollY = lv_header.height + jianjie.height - 45
                    2 -> scrollView.scrollY = lv_header.height + jianjie.height + zhangjie.height - 45
                    else -> {
                    }
                }
            }
        })

        // A finger-down marks that the user has touched the scroll view. Returning false still
        // lets the scroll view handle the gesture itself.
        scrollView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    tagFlag = true
                }
                return false
            }
        })

    }

    private fun initDataCoursewareDetails(coursewareId: String, userId: String) {
        val hashMap = hashMapOf<String, String>()
        hashMap["coursewareId"] = coursewareId
        // The request carries the session's current user id; the response supplies the collection
        // flag used by the collect toggle.
        hashMap["userId"] = UserSession.getInstance().getUserId(this)
        mPresenter!!.getCoursewareDetails(hashMap)
    }

    private fun initDataCoursewareCatalog(coursewareId: String) {
        val hashMap = hashMapOf<String, String>()
        hashMap["coursewareId"] = coursewareId
        mPresenter!!.getCoursewareCatalog(hashMap)
    }

    private fun initCoursewareCommentList(coursewareId: String) {
        val hashMap = hashMapOf<String, String>()
        hashMap["coursewareId"] = coursewareId
        // Only page 1, with a size of 10, is requested on this screen.
        hashMap["pageNumber"] = "1"
        hashMap["pageSize"] = "10"
        mPresenter!!.getCoursewareCommentList(hashMap)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_course_details
    }

    override fun providerPresenter(): CoursePresenter? {
        return CoursePresenter(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_back -> {
                finish()
            }
            R.id.tv_more_comment -> {
                val intent = Intent(this, MoreCommentActivity::class.java)
                intent.putExtra("courseId", coursewareId)
                startActivity(intent)
            }
            R.id.ll_collection_layout -> {
                val hashMap = hashMapOf<String, String>()
                hashMap["coursewareId"] = coursewareId
                hashMap["userId"] = UserSession.getInstance().getUserId(this)
                // The request asks for the opposite of the stored flag: collection "1" sends type
                // "0", and any other value sends "1".
                hashMap["type"] = if (collection == "1") "0" else "1"
                mPresenter!!.courseCollect(hashMap)
            }
            R.id.tv_go_study -> {
                // Offline, only a toast is shown. Online, StudyCourseActivity opens on tab 0 and a
                // join request is sent under the key couId.
                if (DeviceUtils.isNetworkConnected(this)) {
                    val intent = Intent(this, StudyCourseActivity::class.java)
                    intent.putExtra("coursewareId", coursewareId)
                    intent.putExtra("tabId", 0)
                    startActivity(intent)

                    val hashMap = hashMapOf<String, String>()
                    hashMap["couId"] = coursewareId
                    hashMap["userId"] = UserSession.getInstance().getUserId(this)
                    mPresenter!!.joinLearning(hashMap)
                } else {
                    Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show()
                }
            }
            // Practice opens once the details have loaded, because it needs their major name.
            R.id.tv_title_right -> if (::coursewareDetailsBean.isInitialized)
                startActivity(Intent(this, ExamPracticeActivity::class.java).apply { putExtra("majorName", coursewareDetailsBean.majorName) })
        }
    }

    override fun onJoinStudySuccess() {
    }

    override fun onJoinStudyFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Set once a section index has been handled, and cleared whenever the index differs from
     * lastTagIndex, so each section change passes the check once.
     */
    private var content2NavigateFlagInnerLock = false
    /**
     * Becomes true after the first touch-down on the scroll view; refreshContent2NavigationFlag
     * reads it.
     */
    private var tagFlag: Boolean = false
    private var totalLeftYOffset: Int = 0
    private var totalTitleYOffset: Int = 0
    private var mLastTop: Int = 0
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var isScroll: Boolean = false
    private var lastTagIndex: Int = 0
    private lateinit var item: List<CourseWareModel.DataInfoBean>
    private var courseDetailsChapterList: MutableList<CourseWareModel.DataInfoBean> = mutableListOf()
    private lateinit var courseDetailsCommentList: CourseWareCommentList.DataInfoBean
    private lateinit var coursewareDetailsBean: CourseModel.CoursewareDetailsBean
    private var courseDetailsChapterAapater: CourseDetailsChapterAdapter? = null
    /**
     * Stays "0" until details load, so a collect click before then sends type "1".
     */
    private var collection: String = "0"

    private var userId = ""
    /**
     * Stays empty until init() reads the "coursewareId" extra.
     */
    private var coursewareId = ""

    /**
     * The checks run in order against the tops of jianjie, zhangjie and pinglun, and the first one
     * passed gives 9, 8 or 7. If scrollY is not above any of those tops, no index is reported.
     */
    private fun scrollRefreshNavigationTag(scrollView: ScrollView?) {
        scrollView ?: return
        val scrollY = scrollView.scrollY
        if (scrollY > jianjie.top) {
            refreshContent2NavigationFlag(9)
        } else if (scrollY > zhangjie.top) {
            refreshContent2NavigationFlag(8)
        } else if (scrollY > pinglun.top) {
            refreshContent2NavigationFlag(7)
        }
    }

    private fun refreshContent2NavigationFlag(currentTagIndex: Int) {

        // Reporting a new index reopens the lock, while repeated reports of the same index leave
        // it closed.
        if (lastTagIndex != currentTagIndex) {
            content2NavigateFlagInnerLock = false
        }
        if (!content2NavigateFlagInnerLock) {
            content2NavigateFlagInnerLock = true
            if (!tagFlag) {
            } else {
            }
        }
        lastTagIndex = currentTagIndex
    }

    private val fragments = ArrayList<Fragment>()
    private val tabTxt = ArrayList<String>()
    private val anchorList = ArrayList<LinearLayout>()

    /**
     * Treats num as seconds and formats hours with one decimal; for example, "5400" becomes 5400 /
     * 3600 = 1.5, shown as "1.5". A null num throws through !!, and a non-numeric string throws
     * NumberFormatException.
     */
    private fun getxueshi(num: String?): String {
        var f = num!!.toFloat()
        f = f / 3600
        val decimalFormat = DecimalFormat("0.0") //保留一位小数
        return decimalFormat.format(f)//format 返回的是字符串
    }

    private fun initCoursewareDetails(dataInfo: CourseModel.CoursewareDetailsBean) {
        //传递数据
        tv_titleTop.text = dataInfo.couName
        course_name.text = dataInfo.couName
        // The score must be non-null and numeric; the same float drives both the rating bar and
        // the text beside it.
        course_ratingBar.rating = dataInfo.score!!.toFloat()
        tv_sore.text = String.format("%s", dataInfo.score!!.toFloat())
        // The HTML content is rendered with no base URL.
        web_view.loadDataWithBaseURL(null, dataInfo.content, "text/html", "utf-8", null)
        tv_people_num.text = "${dataInfo.coursewareNum}人已参加"
        tv_keshi.text = getxueshi(dataInfo.sectionNum) + "h"
        // Kept so onClick can pick the opposite collect type without rereading the views.
        collection = dataInfo.collection!!
        if (dataInfo.collection == "1") {
            iv_collect_icon.setImageResource(R.mipmap.ic_collection)
            tv_collect.text = "取消收藏"
        } else {
            iv_collect_icon.setImageResource(R.mipmap.ic_not_collection)
            tv_collect.text = "收藏"
        }
        // Statuses 0 and 2 grey out the button and make it non-clickable. Any other status leaves
        // the button as the layout defines it.
        courseStatus = dataInfo.status
        when (dataInfo.status) {
            //0-未开始 2-已结束
            0 -> {
                tv_go_study.setBackgroundColor(resources.getColor(R.color.md_grey_400))
                tv_go_study.text = "未开始"
                tv_go_study.setTextColor(resources.getColor(R.color.md_grey_600))
                tv_go_study.isClickable = false
            }
            2 -> {
                tv_go_study.setBackgroundColor(resources.getColor(R.color.md_grey_400))
                tv_go_study.text = "已结束"
                tv_go_study.setTextColor(resources.getColor(R.color.md_grey_600))
                tv_go_study.isClickable = false
            }
        }
        // This runs last, so the bar is made visible only after every earlier binding step has
        // succeeded.
        ll_bottom_operation_layout.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Holds the last loaded status and is -1 before any load. As a companion field it is
         * shared by all instances and outlives a single activity.
         */
        var courseStatus:Int?=-1
    }


}
