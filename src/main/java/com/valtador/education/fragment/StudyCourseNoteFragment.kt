/*
 * Shows a paged list of a courseware's notes and lets the user write and submit a new one.
 * initialize wires the views and a CoursePresenter, then asks for the first page; the presenter
 * answers through onGetDataSuccess or onGetDataFail. Refresh, load-more and the reload listener
 * move CURRENT_PAGE before calling initData, so that counter decides whether results replace or
 * extend the list. Submitting goes from onClick, or from a SendNoteEvent, to addCoursewareNote,
 * and onNodeSuccess or onNodeFail ends the progress shown there; a successful save reloads page 1.
 */
package com.valtador.education.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.StudyCourseActivity
import com.valtador.education.adapter.StudyCourseNoteAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.ScreenShotEvent
import com.valtador.education.event.SendNoteEvent
import com.valtador.education.model.NoteModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.view.NodeView

/**
 * 课程笔记
 *
 */
class StudyCourseNoteFragment : BaseFragment, NodeView, View.OnClickListener, OnRefreshListener, OnLoadMoreListener {
    private var coursePresenter: CoursePresenter? = null
    /**
     * Backing list handed to the adapter; it accumulates rows across pages and is cleared only
     * when page 1 arrives.
     */
    private var studyCourseNoteList: MutableList<NoteModel.DataListBean> = ArrayList()
    private var studyCourseNoteAdpater: StudyCourseNoteAdapter? = null
    /**
     * Visibility flag sent with a new note, flipped by the iv_public icon; it starts as 1.
     */
    private var isOpen: Int = 1
    /**
     * When true and the activity's mType is not 0, submitting posts a ScreenShotEvent instead of
     * saving directly; the iv_screenshot icon flips it.
     */
    private var screenShot: Boolean = true
    private var coursewareId: String = ""
    private var localSectionId: String = ""
    /**
     * Assigned only in onGetDataSuccess, so reading it before the first successful response
     * throws.
     */
    private lateinit var item: NoteModel

    /**
     * The system recreates fragments through a no-argument constructor, so this one has to exist.
     */
    constructor()

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_study_course_note
    }

    override fun initialize() {
        // The ids are kept in the arguments, which the system restores on recreation.
        coursewareId = arguments?.getString("coursewareId") ?: coursewareId
        localSectionId = arguments?.getString("localSectionId") ?: localSectionId
        studyCourseNoteAdpater = StudyCourseNoteAdapter(context!!, studyCourseNoteList)
        requireView().findViewById<RecyclerView>(R.id.recycler_study_course_note).run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = studyCourseNoteAdpater
        }
        coursePresenter = CoursePresenter(this)
        requireView().findViewById<ImageView>(R.id.iv_screenshot).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_public).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.note_commit).setOnClickListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(this)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(this)

        initData()
    }

    private fun initData() {
        val map: MutableMap<String, Any> = HashMap()
        map["userId"] = UserSession.getInstance().getUserId(context!!)
        map["coursewareId"] = coursewareId
        map["sectionId"] = localSectionId
        map["sectionId"] = ""
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY
        coursePresenter!!.coursewareNoteList(map)
    }


    /**
     * Suppresses the lint warning against fragments with non-default constructors.
     */
    @SuppressLint("ValidFragment")
    constructor(coursewareId: String, localSectionId: String) : this() {
        this.coursewareId = coursewareId
        this.localSectionId = localSectionId
        // Copies the ids into the arguments bundle so initialize can read them back after
        // recreation.
        arguments = Bundle().apply { putString("coursewareId", coursewareId); putString("localSectionId", localSectionId) }
    }


    override fun <T> onGetDataSuccess(dataInfo: T) {
        studyCourseNoteAdpater?.let {
            item = dataInfo as NoteModel
            // An empty or null page clears nothing: with rows already shown (say a load-more past
            // the last page) the list stays as is, and only when there are no rows at all is the
            // no-data view shown.
            if (item.dataList == null || item.dataList!!.isEmpty()) {
                if (studyCourseNoteList.size == 0) {
                    studyCourseNoteAdpater?.setNewData(null)
                    studyCourseNoteAdpater?.emptyView = getNoDataView(requireView().findViewById(R.id.recycler_study_course_note))
                    studyCourseNoteAdpater?.emptyView?.setOnClickListener(reloadClickListener)
                }
                return
            }
            // Page 1 replaces the rows; for example, 10 rows then a page 2 of 10 gives 20, while a
            // refresh back to page 1 with 10 gives 10 again.
            if (CURRENT_PAGE == 1) {
                studyCourseNoteList.clear()
            }
            studyCourseNoteList.addAll(item.dataList!!)
            studyCourseNoteAdpater?.setNewData(studyCourseNoteList)
        }
    }

    override fun onGetDataFail(msg: String) {
        // Clearing the data makes the adapter display the error view, which reloads from page 1
        // when tapped.
        studyCourseNoteAdpater!!.setNewData(null)
        studyCourseNoteAdpater!!.emptyView = getErrorView(requireView().findViewById(R.id.recycler_study_course_note))
        studyCourseNoteAdpater!!.emptyView.setOnClickListener(reloadClickListener)
    }

    override fun onRefresh(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        CURRENT_PAGE = 1
        initData()
        // The spinner is stopped right after the request is issued, without waiting for the
        // response.
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: com.scwang.smartrefresh.layout.api.RefreshLayout) {
        // The counter moves forward before the response, so a failed load still leaves it on the
        // new page until a refresh or reload resets it to 1.
        CURRENT_PAGE += 1
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_screenshot -> {
                if (screenShot) {
                    screenShot = !screenShot
                    requireView().findViewById<ImageView>(R.id.iv_screenshot).setImageResource(R.mipmap.ic_screenshot_grey)
                } else {
                    screenShot = !screenShot
                    requireView().findViewById<ImageView>(R.id.iv_screenshot).setImageResource(R.mipmap.ic_screenshot)
                }
            }
            R.id.iv_public -> {
                if (isOpen == 1) {
                    isOpen = 0
                    requireView().findViewById<ImageView>(R.id.iv_public).setImageResource(R.mipmap.ic_private)
                } else {
                    isOpen = 1
                    requireView().findViewById<ImageView>(R.id.iv_public).setImageResource(R.mipmap.ic_public)
                }
            }
            R.id.note_commit -> {
                // A blank note is rejected with a toast and nothing is sent.
                if (TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.note_content).text.toString())) {
                    ToastUtils.showShort("请输入笔记内容")
                } else {
                    // With mType 0 the note is saved at once with no screenshot step.
                    if (StudyCourseActivity.mType == 0) {
                        addCoursewareNote()
                    }else {
                        if (screenShot) {
                            // Nothing is saved here; in this class the save for this case happens
                            // when a SendNoteEvent reaches sendNote.
                            RxBus.get().post(ScreenShotEvent())
                        } else {
                            addCoursewareNote()
                        }
                    }

                }
            }
        }
    }

    // 发送笔记
    @Subscribe
    fun sendNote(event: SendNoteEvent) {
        addCoursewareNote()
    }

    /**
     * Reads isOpen, the ids, the typed text and the activity's screenImage at call time; the
     * progress shown here is hidden in onNodeSuccess or onNodeFail.
     */
    private fun addCoursewareNote(){
        showProgress()
        val map: MutableMap<String, Any?> = HashMap()
        map["userId"] = UserSession.getInstance().getUserId(context!!)
        map["isOpen"] = isOpen// 状态（1：公开，0：私密）
        map["coursewareId"] = coursewareId
        map["sectionId"] = localSectionId
        map["content"] = requireView().findViewById<EditText>(R.id.note_content).text.toString()
        map["image"] = StudyCourseActivity.screenImage
        coursePresenter!!.addCoursewareNote(map)
    }

    override fun onNodeFail(msg: String) {
        hideProgress()
        ToastUtils.showShort(msg)
    }

    override fun onNodeSuccess() {
        hideProgress()
        requireView().findViewById<EditText>(R.id.note_content).setText("")
        ToastUtils.showShort("保存成功")
        // Cleared so the next note does not carry the same image.
        StudyCourseActivity.screenImage = ""

        // 笔记提交成功, 更新笔记显示: again from page 1, where the new note is, so the rows are
        // replaced rather than a later page appended again.
        CURRENT_PAGE = 1
        initData()
    }

    // 重新加载回调
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

}
