/*
 * Shows combined search results in four sections (live, train, course, exam), each previewing up
 * to two items, and lets the user jump to a fuller tab or open an item. An RxBus SearchEvent
 * reaches search, which shows progress and asks the CommendPresenter, built in initialize with
 * this fragment as its IView, for results by user id and search word. onGetDataSuccess then hides
 * progress, keeps the data as a HomeSearchListModel and calls refreshView, which rebuilds the
 * count text and all four lists; onGetDataFail hides progress and shows the message. initialize
 * must run before any search, since search dereferences mPresenter with !!.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.valtador.education.R
import com.valtador.education.activity.LiveDetailsActivity
import com.valtador.education.activity.OnlineExamNameActivity
import com.valtador.education.adapter.CourseSearchLAdapter
import com.valtador.education.adapter.SearchExamAdapter
import com.valtador.education.adapter.SearchLiveAdapter
import com.valtador.education.adapter.SearchTrainAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.SearchEvent
import com.valtador.education.event.SwitchTabEvent
import com.valtador.education.model.CourseModel
import com.valtador.education.model.HomeSearchListModel
import com.valtador.education.model.LiveModel
import com.valtador.education.model.TestModel
import com.valtador.education.model.TrainListModel
import com.valtador.education.presenter.CommendPresenter
import com.valtador.education.view.IView
import com.valtador.education.widget.CustomItemDecoration

class FullResultsFragment : BaseFragment(), View.OnClickListener, IView {

    private var mPresenter: CommendPresenter? = null

    /**
     * All sections start hidden, so nothing shows before the first result; refreshView later makes
     * a section visible only when its list is non-empty.
     */
    override fun initialize() {
        view!!.findViewById<LinearLayout>(R.id.ll_live_layout).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_train_layout).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_course_layout).visibility = View.GONE
        view!!.findViewById<LinearLayout>(R.id.ll_exam_layout).visibility = View.GONE

        view!!.findViewById<ImageView>(R.id.tv_see_live).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.tv_see_train).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.tv_see_course).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.tv_see_exam).setOnClickListener(this)

        mPresenter = CommendPresenter(this)

    }


    /**
     * Each "see" button posts a SwitchTabEvent with its section's tab index: live 1, train 2,
     * course 3, exam 4; any other view id does nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_see_live -> {
                RxBus.get().post(SwitchTabEvent(1))
            }
            R.id.tv_see_train -> {
                RxBus.get().post(SwitchTabEvent(2))
            }
            R.id.tv_see_course -> {
                RxBus.get().post(SwitchTabEvent(3))
            }
            R.id.tv_see_exam -> {
                RxBus.get().post(SwitchTabEvent(4))
            }
            else -> {
            }
        }
    }


    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_full_results
    }

    private fun refreshView(item: HomeSearchListModel) {
        // Null lists count as zero, e.g. 3 papers, null trains, 1 live and 5 courseware give 9,
        // shown as the number followed by the label text.
        val count = (item.paperList?.size ?: 0) + (item.trainList?.size ?: 0) +
                (item.liveList?.size ?: 0) + (item.coursewareList?.size ?: 0)
        view!!.findViewById<TextView>(R.id.tv_result_count).text = "${count}个相关内容"

        // Each section previews at most the first two results
        val liveData = ArrayList<LiveModel.DataListBean>()
        if (item.liveList != null && !item.liveList.isEmpty()) {
            // A list of 5 keeps items 0 and 1, while a list of 1 or 2 is copied whole. A null or
            // empty list hides the section, but the adapter below is still built with the empty
            // list, so an older preview is cleared.
            if (item.liveList.size > 2) {
                liveData.add(item.liveList[0])
                liveData.add(item.liveList[1])
            } else {
                liveData.addAll(item.liveList)
            }
            view!!.findViewById<LinearLayout>(R.id.ll_live_layout).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_live_layout).visibility = View.GONE
        }

        // A new adapter is made on every refresh, so the list holds only this search's items.
        val liveAdapter = SearchLiveAdapter(context!!, liveData)
        with(view!!.findViewById<RecyclerView>(R.id.rv_live)) {
            setHasFixedSize(true)
            // Nested scrolling is off, so these short lists do not scroll on their own inside the
            // page. The divider is added by the first search only, so later ones do not stack it.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            if (itemDecorationCount == 0) addItemDecoration(CustomItemDecoration(context, android.support.v7.widget.DividerItemDecoration.VERTICAL))
            adapter = liveAdapter

            // Inside with, bare context is the RecyclerView's, so the listener names the
            // fragment's context explicitly. position indexes liveData, the same list the adapter
            // holds, so it stays within the preview. Details open only when checkIfLogin returns
            // true, with the live id in the "liveId" extra.
            liveAdapter.setOnItemClickListener { _, _, position ->
                if (UserSession.getInstance().checkIfLogin(this@FullResultsFragment.context!!)) {
                    val i = Intent(this@FullResultsFragment.context, LiveDetailsActivity::class.java)
                    i.putExtra("liveId", liveData[position].liveId)
                    startActivity(i)
                }
            }
        }

        val trainData = ArrayList<TrainListModel.TrainListItemBean>()
        if (item.trainList != null && !item.trainList.isEmpty()) {
            if (item.trainList.size > 2) {
                trainData.add(item.trainList[0])
                trainData.add(item.trainList[1])
            } else {
                trainData.addAll(item.trainList)
            }
            view!!.findViewById<LinearLayout>(R.id.ll_train_layout).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_train_layout).visibility = View.GONE
        }

        val trainAdapter = SearchTrainAdapter(context!!, trainData)
        with(view!!.findViewById<RecyclerView>(R.id.rv_train)) {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            if (itemDecorationCount == 0) addItemDecoration(CustomItemDecoration(context, android.support.v7.widget.DividerItemDecoration.VERTICAL))
            adapter = trainAdapter
        }

        val courseData = ArrayList<CourseModel.SearchDataListBean>()
        if (item.coursewareList != null && !item.coursewareList.isEmpty()) {
            if (item.coursewareList.size > 2) {
                courseData.add(item.coursewareList[0])
                courseData.add(item.coursewareList[1])
            } else {
                courseData.addAll(item.coursewareList)
            }
            view!!.findViewById<LinearLayout>(R.id.ll_course_layout).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_course_layout).visibility = View.GONE
        }

        val courseAdapter = CourseSearchLAdapter(context!!, courseData)
        with(view!!.findViewById<RecyclerView>(R.id.rv_course)) {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            if (itemDecorationCount == 0) addItemDecoration(CustomItemDecoration(context, android.support.v7.widget.DividerItemDecoration.VERTICAL))
            adapter = courseAdapter

            // A tap by a logged-in user hands the host activity and the tapped course's couId to
            // UserSession's autoCheckPerfectInfo; nothing happens when checkIfLogin returns false.
            courseAdapter.setOnItemClickListener { _, _, position ->
                if (UserSession.getInstance().checkIfLogin(this@FullResultsFragment.context!!)) {
                    UserSession.getInstance().autoCheckPerfectInfo(activity!!, courseData[position].couId)
                }
            }
        }

        val examData = ArrayList<TestModel.DataListBean>()
        if (item.paperList != null && !item.paperList.isEmpty()) {
            if (item.paperList.size > 2) {
                examData.add(item.paperList[0])
                examData.add(item.paperList[1])
            } else {
                examData.addAll(item.paperList)
            }
            view!!.findViewById<LinearLayout>(R.id.ll_exam_layout).visibility = View.VISIBLE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_exam_layout).visibility = View.GONE
        }

        val examAdapter = SearchExamAdapter(context!!, examData)
        with(view!!.findViewById<RecyclerView>(R.id.rv_exam)) {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            if (itemDecorationCount == 0) addItemDecoration(CustomItemDecoration(context, android.support.v7.widget.DividerItemDecoration.VERTICAL))
            adapter = examAdapter

            // Works like the live list, but opens OnlineExamNameActivity with the paper's
            // examinationId under "examId".
            examAdapter.setOnItemClickListener { _, _, position ->
                if (UserSession.getInstance().checkIfLogin(this@FullResultsFragment.context!!)) {
                    val intent = Intent(this@FullResultsFragment.context, OnlineExamNameActivity::class.java)
                    intent.putExtra("examId", examData[position].examinationId)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Set on each successful result; being lateinit, reading it before the first success throws.
     */
    private lateinit var item: HomeSearchListModel

    /**
     * RxBus subscriber: each SearchEvent sends a new request with the current user id and the
     * event's word, and the reply is handled by onGetDataSuccess or onGetDataFail.
     */
    @Subscribe
    fun search(event: SearchEvent) {
        showProgress()
        val params = HashMap<String, String>()
        params["userId"] = UserSession.getInstance().getUserId(context!!)
        params["search"] = event.word
        mPresenter!!.homeSearchList(params)
    }

    companion object {
        /**
         * The arguments Bundle is empty; no values are put in it.
         */
        fun newInstance(): FullResultsFragment {
            val args = Bundle()
            val fragment = FullResultsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A null payload only hides progress and leaves the previous results on screen. Any exception
     * thrown while redrawing is printed and not rethrown.
     */
    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        hideProgress()
        if (dataInfo != null) {
            item = dataInfo as HomeSearchListModel
            try {
                refreshView(item)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Hides progress so the spinner shown by search does not stay up, then shows the presenter's
     * message as a short toast.
     */
    override fun onGetDataFail(msg: String) {
        hideProgress()
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }


}
