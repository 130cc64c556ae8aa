/*
 * Shows one course's chapter catalog in a pull-to-refresh list and, on the first successful load,
 * asks for playback of the first section. initialize sets up the refresh layout and adapter and
 * then asks CoursePresenter for the catalog by coursewareId. The presenter answers through
 * onGetDataSuccess or onGetDataFail. A success fills chapterList, which the adapter shares, and
 * posts a VideoUrlEvent over RxBus when no section is playing. A failure or empty result shows a
 * placeholder view whose tap reloads, and a RefreshAdapterEvent redraws the rows.
 */
package com.valtador.education.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.CourseStudyChapterAapater
import com.valtador.education.base.BaseFragment
import com.valtador.education.event.RefreshAdapterEvent
import com.valtador.education.event.VideoUrlEvent
import com.valtador.education.model.CourseWareModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.fragment_study_course_catalog.*

/**
 * Description: 学习详情--课程目录
 */
@SuppressLint("ValidFragment")
class StudyCourseCatalogFragment : BaseFragment, IView, OnRefreshListener {
    private var courseCatalogAdpater: CourseStudyChapterAapater? = null
    private var coursePresenter: CoursePresenter? = null
    private var coursewareId: String = ""
    // Survives between loads and is cleared only when CURRENT_PAGE is 1.
    private val chapterList = mutableListOf<CourseWareModel.DataInfoBean>()
    private lateinit var item: List<CourseWareModel.DataInfoBean>
    // Rebuilt from scratch on each non-empty result.
    var sectionList: ArrayList<CourseWareModel.DataInfoBean.SecListBean> = ArrayList()

    // Android recreates fragments through a no-argument constructor, so the id must come back from
    // the arguments.
    constructor() {
    }

    @SuppressLint("ValidFragment")
    constructor(coursewareId: String) : this() {
        this.coursewareId = coursewareId
        arguments = Bundle().apply { putString("coursewareId", coursewareId) }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_study_course_catalog
    }

    override fun initialize() {
        // The id is kept in the arguments, which the system restores on recreation.
        coursewareId = arguments?.getString("coursewareId") ?: coursewareId
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(this)
        // The adapter must exist before the request starts, because onGetDataSuccess does nothing
        // while it is null.
        courseCatalogAdpater = CourseStudyChapterAapater(context!!, chapterList)
        recycler_catalog.setHasFixedSize(true)
        recycler_catalog.isNestedScrollingEnabled = false
        recycler_catalog.layoutManager = LinearLayoutManager(recycler_catalog.context)
        recycler_catalog.adapter =courseCatalogAdpater
        coursePresenter = CoursePresenter(this)
        initData()
    }

    // Sends the single entry coursewareId to the presenter, which answers through onGetDataSuccess
    // or onGetDataFail.
    private fun initData() {
        var params = HashMap<String, String>()
        params["coursewareId"] = coursewareId
        coursePresenter!!.coursewareCatalog(params)
    }

    // Redraws every row and relies on initialize having built the adapter first.
    @Subscribe
    fun refreshAdapter(refreshAdapterEvent: RefreshAdapterEvent) {
        this.courseCatalogAdpater!!.notifyDataSetChanged()

    }

    // The result is cast without a check to a list of chapters.
    override fun <T> onGetDataSuccess(dataInfo: T) {
        Log.i("cyc", "默认播放第一章第一节-----onGetDataSuccess")
        val courseCatalogAdpater = this.courseCatalogAdpater
        if (null != courseCatalogAdpater) {
            item = dataInfo as List<CourseWareModel.DataInfoBean>
            Log.i("cyc", "默认播放第一章第一节-----item == " + item)

            if (null == item || item.isEmpty()) {
                // A later empty result leaves the rows already shown in place.
                if (chapterList.size == 0) {
                    courseCatalogAdpater.setNewData(null)
                    courseCatalogAdpater.setEmptyView(getNoDataView(recycler_catalog))
                    courseCatalogAdpater.emptyView.setOnClickListener(reloadClickListener)
                }
            } else {
                // Page 1 replaces the list, and any other page appends to it.
                if (CURRENT_PAGE == 1) {
                    chapterList.clear()
                }
                chapterList.addAll(item)
                // The adapter is handed the same list it was built with, so later edits to
                // chapterList show after a notify.
                courseCatalogAdpater.setNewData(chapterList)
                /** 默认播放第一章第一节 */
                sectionList.clear()
                for (i in 0 until item.size) {
                    // Flattens every chapter's sections in chapter order, so sectionList[0] is the
                    // first section of item[0].
                    sectionList.addAll(item!![i].secList)
                }
                // Posting only when playingSecId is empty keeps a refresh from restarting
                // playback; for chapters A with sections a1 and a2 and B with b1, the event
                // carries [a1, a2, b1], A's chapterId and a1's sectionId.
                if (sectionList != null && !sectionList.isEmpty() && TextUtils.isEmpty(CourseStudyChapterAapater.playingSecId)) {
                    RxBus.get().post(VideoUrlEvent(sectionList, item[0].chapterId, sectionList[0].sectionId))
                }
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // Clearing the data lets the error view show in place of the list.
        courseCatalogAdpater!!.setNewData(null)
        courseCatalogAdpater!!.setEmptyView(getErrorView(recycler_catalog))
        courseCatalogAdpater!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) {
            // The spinner stops as soon as the request is sent, not when data arrives.
            refreshLayout.finishRefresh()
        }
    }

    private val reloadClickListener :View.OnClickListener = object : View.OnClickListener{
        override fun onClick(v: View?) {
            // Resetting to page 1 makes the retried load replace the list instead of appending.
            CURRENT_PAGE =1
            initData()
        }

    }
}
