/*
 * Shows a paged, pull-to-refresh list of courseware for one category and sends a tapped item
 * either straight to the details screen or through more checks first. initialize wires up the
 * list, the two filter buttons and the refresh layout, then initData sends the first request.
 * CoursePresenter answers through the CourseAuthView callbacks: onGetDataSuccess and onGetDataFail
 * for lists, and onAuthSuccess and onAuthFailed for access checks. classifyCode, status and
 * CURRENT_PAGE together make up the request state. The pop-up windows report choices through bus
 * events that change that state, reset to page 1 and reload. courseList is the single backing list
 * shared by the adapter, the click handler and the data callbacks.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.CourseDetailsActivity
import com.valtador.education.adapter.CourseLAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.ClassPopWindowEvent
import com.valtador.education.event.OrderPopWindowEvent
import com.valtador.education.model.CourseModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.realnameauth.FaceDetectExpActivity
import com.valtador.education.utils.CommonUtil
import com.valtador.education.utils.PermissionUtils
import com.valtador.education.view.CourseAuthView
import com.valtador.education.window.ClassPopWindow
import com.valtador.education.window.OrderPopWindow

/**
 * Every view lookup here goes through view!!, so the methods below throw if they run while the
 * fragment has no view.
 */
class CourseFragment : BaseFragment(), CourseAuthView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private var courseAdapter: CourseLAdapter? = null

    /* 默认分类id */
    var classifyCode = "69a765e5b36e4543baf53ffe3b34429d"

    /**
     * Both windows are given 3, the same number the event handlers below require in event.page
     * before they act on a choice.
     */
    private var popWindow: ClassPopWindow? = null
    private var orderWindow: OrderPopWindow? = null

    private var coursePresenter: CoursePresenter? = null

    /**
     * Set when a tap starts an access check and read in onAuthSuccess, which only receives a
     * result code, so the answer opens the course that was tapped.
     */
    var courseId: String? = null
    /**
     * The adapter is built on this same list object, so clearing it or adding to it changes what
     * the adapter shows once it is notified.
     */
    private var courseList: MutableList<CourseModel.DataListBean> = arrayListOf()
    /**
     * Sent as the request's type when not null; the category window and the sort window both
     * overwrite it, so each choice replaces the other's value.
     */
    var status: String? = null

    /**
     * Assigned only in onGetDataSuccess; reading it before the first successful response throws
     * because it is lateinit.
     */
    private lateinit var courseItem: CourseModel

    override fun initialize() {
        coursePresenter = CoursePresenter(this)

        courseAdapter = CourseLAdapter(context!!, courseList)
        val rv = view!!.findViewById<RecyclerView>(R.id.rv_course)
        rv.setHasFixedSize(true)
        rv.setNestedScrollingEnabled(false)
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = courseAdapter
        // The position i indexes courseList directly, which works because the adapter's data is
        // always set to that same list. Nothing happens unless the login check passes.
        courseAdapter!!.setOnItemClickListener { _, _, i ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                // Items in these two categories open the details screen with no further check.
                if (classifyCode == "69a765e5b36e4543baf53ffe3b34429d" || classifyCode == "fd475aaa0d474b02aa9c57bede9fbbfa") {
                    val intent = Intent(context, CourseDetailsActivity::class.java)
                    intent.putExtra("coursewareId", courseList[i].coursewareId)
                    startActivity(intent)

                } else if (classifyCode == "c9a4f0eb0e8742449e3162d22622739c" || classifyCode == "b8819c4547ef4ed096f871eddae67b09" || classifyCode == "b299f072a6454005ba676ff841ac5b74") {
                    // For these three categories, the profile check in UserSession decides what
                    // happens with the courseware id.
                    UserSession.getInstance().autoCheckPerfectInfo(activity!!, courseList[i].coursewareId)

                } else if (classifyCode == "eb47aa3dad6c4dc98d379080f25fe72f" || classifyCode == "fec8fc5d74094deb8938b74ec0785cc7") {
                    // For the remaining two categories, the examine value gates access: 4 stops
                    // with a notice, 0 or 2 lead to face detection only once permissions are
                    // granted, and any other value goes on to a server access check.
                    if (UserSession.getInstance().getExamine(context!!) == 4) {
                        ToastUtils.showShort("完善信息已提交，正在审核中")
                        return@setOnItemClickListener
                    }
                    if (UserSession.getInstance().getExamine(context!!) == 0 || UserSession.getInstance().getExamine(context!!) == 2) {
                        if (PermissionUtils.checkAndReqkPermission(activity, PermissionUtils.needPermissions)) {
                            CommonUtil.setFaceConfig()
                            val intent = Intent(context, FaceDetectExpActivity::class.java)
                            startActivity(intent)
                        }
                        return@setOnItemClickListener
                    }
                    // Stored before the request so that a later result of 0 in onAuthSuccess opens
                    // this course.
                    courseId = courseList[i].coursewareId
                    val map: MutableMap<String, Any> = HashMap()
                    map["majorId"] = classifyCode
                    map["userId"] = UserSession.getInstance().getUserId(context!!)
                    Log.i("cyc", "getCourseAuth map== $map")
                    coursePresenter!!.getCourseAuth(map)
                } else {
                    // Any other category code shows a notice and opens nothing.
                    ToastUtils.showShort("不开放")
                }

            }
        }

        // The two filter buttons go to onClick, and the refresh layout drives paging through
        // onRefresh and onLoadMore.
        view!!.findViewById<View>(R.id.all_course).setOnClickListener(this)
        view!!.findViewById<View>(R.id.sort_course).setOnClickListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        initData()
    }

    /**
     * Builds the list request from the current filter state and page. classifyCode is sent twice,
     * under classifyCode and majorId. For example, after a category is chosen the map holds type,
     * classifyCode, majorId, pageNumber 1, pageSize PAGE_CAPACITY and userId.
     */
    private fun initData() {
        val map = HashMap<String, Any>()
        if (status != null) {
            map["type"] = status!!
        }
        if (classifyCode != null) {
            map["classifyCode"] = classifyCode
        }
        if (classifyCode != null) {
            map["majorId"] = classifyCode
        }
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY

        map["userId"] = UserSession.getInstance().getUserId(context!!)

        coursePresenter?.coursewareList(map)
        Log.i("cyc", "首页-课程Tab----status == $status  classifyCode == $classifyCode")
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to page 1 makes the next successful response clear courseList before adding
        // rows; the refresh indicator is finished in this same call, right after the request is
        // sent.
        CURRENT_PAGE = 1
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moving from page 2 to 3, for example, makes onGetDataSuccess add page 3 after the rows
        // already held; the indicator is finished right after the request.
        CURRENT_PAGE += 1
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun onAuthSuccess(dataInfo: Int) {
        Log.i("cyc", "onAuthSuccess == $dataInfo")
        // Only codes 0, 1 and 2 are handled: 0 opens the course stored in courseId, 1 and 2 show
        // different refusal notices, and any other code does nothing.
        when (dataInfo) {
            0 -> {
                val intent = Intent(context, CourseDetailsActivity::class.java)
                intent.putExtra("coursewareId", courseId)
                startActivity(intent)
            }
            1 -> {
                ToastUtils.showShort("没有查看权限")
            }
            2 -> {
                ToastUtils.showShort("系统禁止查看")
            }
            else -> {

            }
        }

    }

    override fun onAuthFailed() {
        ToastUtils.showShort("不开放")
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (courseAdapter != null) {
            // The result is cast to CourseModel, so any other type throws a ClassCastException; if
            // initialize has not yet built the adapter, the response is ignored.
            courseItem = dataInfo as CourseModel
            Log.i("cyc", "课程目录--CourseModel == $courseItem")
            if (courseItem.dataList != null && courseItem.dataList!!.isNotEmpty()) {
                // Page 1 replaces the list and later pages add to it; for example, 10 rows and
                // then 10 more leave 20 in courseList.
                if (CURRENT_PAGE == 1) {
                    courseList.clear()
                }
                courseList.addAll(courseItem.dataList!!)
                this.courseAdapter!!.setNewData(courseList)
            } else {
                // An empty page shows the no-data view only when nothing is held. An empty later
                // page, such as the one after the last, leaves the current rows untouched.
                if (courseList.size == 0) {
                    this.courseAdapter!!.setNewData(null)
                    this.courseAdapter!!.setEmptyView(getNoDataView(view!!.findViewById<RecyclerView>(R.id.rv_course)))
                    this.courseAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failed later page keeps the rows shown and is asked for again by the next load-more;
        // only a failed first page gives way to the error view.
        if (givePageBack()) {
            ToastUtils.showShort(msg)
            return
        }
        this.courseAdapter!!.setNewData(null)
        this.courseAdapter!!.setEmptyView(getErrorView(view!!.findViewById<RecyclerView>(R.id.rv_course)))
        this.courseAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    /**
     * Tapping the empty view or the error view starts again from page 1 with the current filters.
     */
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onClick(v: View?) {
        // Each window is built on its button's first tap, then reused and dropped down under that
        // button.
        when (v!!.id) {
            R.id.all_course -> {
                if (popWindow == null) {
                    popWindow = ClassPopWindow(context!!, 3)
                }
                popWindow!!.showAsDropDown(view!!.findViewById(R.id.all_course))
            }
            R.id.sort_course -> {
                if (orderWindow == null) {
                    orderWindow = OrderPopWindow(context!!, 3)
                }
                orderWindow!!.showAsDropDown(view!!.findViewById(R.id.sort_course))
            }
            else -> {
            }
        }
    }

    /**
     * Only events carrying page 3 change the filter. The open flag is applied to every event,
     * turning the label blue with the down arrow while the window is open, and grey with the up
     * arrow otherwise.
     */
    @Subscribe
    fun onLiveClassEvent(event: ClassPopWindowEvent) {
        event.page?.let {
            if (it == 3) {
                val tvCourse = view!!.findViewById<TextView>(R.id.text_all_course)
                tvCourse.text = event.name
                status = event.status
                classifyCode = event.id
                // Clearing (and telling the adapter) and resetting the page before the request means
                // the new category's rows replace the old ones, and no old row is left to tap.
                courseList.clear()
                courseAdapter!!.notifyDataSetChanged()
                CURRENT_PAGE = 1
                initData()
            }
        }
        if (event.open) {
            view!!.findViewById<TextView>(R.id.text_all_course).setTextColor(resources.getColor(R.color.md_blue_400))
            view!!.findViewById<ImageView>(R.id.iv_all_course).setImageResource(R.mipmap.ic_arrow_down)
        } else {
            view!!.findViewById<TextView>(R.id.text_all_course).setTextColor(resources.getColor(R.color.md_grey_700))
            view!!.findViewById<ImageView>(R.id.iv_all_course).setImageResource(R.mipmap.ic_arrow_up)
        }
    }

    @Subscribe
    fun onOrderEvent(event: OrderPopWindowEvent) {
        event.page?.let {
            if (it == 3) {
                // When choose is false, only the label goes back to its default text; status and
                // the list keep their current values.
                if (event.choose) {
                    val tvSen = view!!.findViewById<TextView>(R.id.text_sort_course)
                    tvSen.text = event.name
                    status = event.status
                    courseList.clear()
                    courseAdapter!!.notifyDataSetChanged()
                    CURRENT_PAGE = 1
                    initData()
                } else {
                    val tvSen = view!!.findViewById<TextView>(R.id.text_sort_course)
                    tvSen.text = "排序"
                }
            }
        }

        if (event.open) {
            view!!.findViewById<TextView>(R.id.text_sort_course).setTextColor(resources.getColor(R.color.md_blue_400))
            view!!.findViewById<ImageView>(R.id.iv_sort_course).setImageResource(R.mipmap.ic_arrow_down)
        } else {
            view!!.findViewById<TextView>(R.id.text_sort_course).setTextColor(resources.getColor(R.color.md_grey_700))
            view!!.findViewById<ImageView>(R.id.iv_sort_course).setImageResource(R.mipmap.ic_arrow_up)
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_course
    }

    companion object {
        /**
         * Returns a fragment with an empty argument bundle, so classifyCode starts at its declared
         * default and status starts as null.
         */
        fun newInstance(): CourseFragment {
            val args = Bundle()
            val fragment = CourseFragment()
            fragment.setArguments(args)
            return fragment
        }
    }

}
