/*
 * Shows one paged list of the user's study records. The kind of record (exam, course, training or
 * credit) is fixed by the "page" argument, which newInstance stores and initialize reads back.
 * initialize builds the adapter over the shared recordData list, wires item taps and the
 * pull-to-refresh listeners, then calls initData to ask StudyRecordPresenter for the page held in
 * CURRENT_PAGE. Results come back through the IView callbacks, which either fill recordData or
 * swap in a no-data or error view. Refresh resets CURRENT_PAGE to 1 and load-more increments it
 * before each request, and onGetDataSuccess uses that value to decide whether to replace or extend
 * the list.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.H5Activity
import com.valtador.education.activity.StudyCourseActivity
import com.valtador.education.activity.TrainPlanActivity
import com.valtador.education.adapter.StudyRecordAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.RecordListModel
import com.valtador.education.presenter.StudyRecordPresenter
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.fragment_study_record.*

class StudyRecordFragment : BaseFragment(), IView,
        OnRefreshListener, OnLoadMoreListener {
    // 返回的数据实体
    lateinit var item: RecordListModel

    // Created in initialize; initData dereferences it with !!, so initData must not run before
    // initialize.
    var mPresenter: StudyRecordPresenter? = null
    // Holds one of the PAGE_ constants and picks both the request in initData and the tap target.
    // It stays 0 if the argument is absent, and 0 matches no branch, so nothing is requested.
    var page: Int = 0
    var studyRecordAdapter: StudyRecordAdapter? = null
    // The backing list handed to the adapter. It is cleared and refilled in place, so the adapter
    // and the tap handler index the same items by position.
    var recordData = ArrayList<RecordListModel.DataListBean>()

    companion object {
        const val PAGE_EXAM = 1
        const val PAGE_COURSE = 2
        const val PAGE_TRAIN = 3
        const val PAGE_SCORE = 4

        // Keeping the page in the arguments Bundle lets initialize read it back even when the
        // system recreates the fragment.
        fun newInstance(page: Int): StudyRecordFragment {
            val args = Bundle()
            args.putInt("page", page)

            val fragment = StudyRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_study_record

    override fun initialize() {
        arguments!!.let {
            page = it.getInt("page")
        }

        studyRecordAdapter = StudyRecordAdapter(context!!, recordData, page)

        rv_record.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = studyRecordAdapter
        }
        // Only taps on the tv_look child act, and the position indexes recordData. Credit records
        // (PAGE_SCORE) have no branch here, so tapping them does nothing.
        studyRecordAdapter!!.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.tv_look) {
                val recordBean = recordData[position]
                when (page) {
                    PAGE_EXAM ->{
                        // Exam records open in the web page only when seleLimit is nonzero; with 0
                        // the tap is ignored.
                        if (recordBean.seleLimit != 0){
                            val intent = Intent(context, H5Activity::class.java)
                            intent.putExtra("url", recordBean.seeUrl)
                            intent.putExtra("title", recordBean.examinationName)
                            startActivity(intent)
                        }

                    }
                    PAGE_COURSE -> {
                        val intent = Intent(context, StudyCourseActivity::class.java)
                        intent.putExtra("coursewareId", recordBean.coursewareId)
                        startActivity(intent)
                    }
                    PAGE_TRAIN -> {
                        val intent = Intent(context, TrainPlanActivity::class.java)
                        intent.putExtra("className", recordBean.trName)
                        intent.putExtra("trainId", recordBean.trainId)
                        startActivity(intent)
                    }
                }
            }
        }

        mPresenter = StudyRecordPresenter(this)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)

        initData()
    }

    private fun initData() {
        val map = HashMap<String, Any>()
        // CURRENT_PAGE and PAGE_CAPACITY are read at call time, so onRefresh, onLoadMore and
        // reloadClickListener set CURRENT_PAGE before calling this.
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY
        map["userId"] = UserSession.getInstance().getUserId(context!!)
        when (page) {
            PAGE_EXAM -> mPresenter!!.examinationInformationList(map)
            PAGE_COURSE -> mPresenter!!.coursewareInformationList(map)
            PAGE_TRAIN -> mPresenter!!.trainingInformationList(map)
            PAGE_SCORE -> mPresenter!!.creditRecordList(map)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> onGetDataSuccess(dataInfo: T) {
        // Nothing happens while the adapter is unset, that is, before initialize.
        if (studyRecordAdapter != null) {
            item = dataInfo as RecordListModel
            // On an empty result the existing rows are kept, as when load-more goes past the last
            // page. The no-data view appears only when nothing was loaded before.
            if (item.dataList == null || item.dataList!!.isEmpty()) {
                if (recordData.size == 0) {
                    studyRecordAdapter!!.setNewData(null)
                    studyRecordAdapter!!.emptyView = getNoDataView(rv_record)
                    studyRecordAdapter!!.emptyView.setOnClickListener(reloadClickListener)
                }
            } else {
                // On page 1 the old rows are dropped first. For example, a refresh returning 10
                // rows shows those 10, and page 2 returning 10 more shows 20.
                if (CURRENT_PAGE == 1) recordData.clear()
                recordData.addAll(item.dataList!!)
                studyRecordAdapter!!.setNewData(recordData)
            }
        }
    }

    // Retrying from the no-data or error view restarts at page 1.
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

    override fun onGetDataFail(msg: String) {
        // A failure clears the list, including rows from earlier pages, and shows the error view
        // with the same retry listener.
        studyRecordAdapter!!.setNewData(null)
        studyRecordAdapter!!.emptyView = getErrorView(rv_record)
        studyRecordAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // 页码重置为1
        CURRENT_PAGE = 1
        initData()
        // The refresh indicator is closed as soon as the request is sent, not when the data
        // returns.
        if (refreshLayout.state == RefreshState.Refreshing) refreshLayout.finishRefresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is advanced before the request, so the result is appended rather than replacing
        // the list.
        CURRENT_PAGE += 1
        initData()
        if (refreshLayout.state == RefreshState.Loading) refreshLayout.finishLoadMore()
    }
}
