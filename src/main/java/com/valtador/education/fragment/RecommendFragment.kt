/*
 * Builds a home recommendation screen from one presenter call: a banner plus several horizontal
 * and vertical lists of courses, notices, training items and exams. initialize wires each
 * RecyclerView to its adapter and backing list, then calls initData, which shows progress and asks
 * CommendPresenter for data for the current user id. The presenter answers through
 * onGetCommendSuccess or onGetCommendFailed. On success, refreshView clears every backing list,
 * refills the ones that have data, notifies their adapters and hides sections whose list is null
 * or empty. Pull-to-refresh repeats the same initData path, and item taps act only after a login
 * check passes.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.activity.CourseDetailsActivity
import com.valtador.education.activity.NewsDescActivity
import com.valtador.education.activity.NewsTabListActivity
import com.valtador.education.activity.OnlineExamNameActivity
import com.valtador.education.activity.TrainEnrollDetailActivity
import com.valtador.education.adapter.RecommendCyCourseAdapter
import com.valtador.education.adapter.RecommendGoodCourseAdapter
import com.valtador.education.adapter.RecommendLiveAdapter
import com.valtador.education.adapter.RecommendNearExamAdapter
import com.valtador.education.adapter.RecommendNewCourseAdapter
import com.valtador.education.adapter.RecommendNoticeAdapter
import com.valtador.education.adapter.RecommendSbCourseAdapter
import com.valtador.education.adapter.RecommendSpecialAdapter
import com.valtador.education.adapter.RecommendZcCourseAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.SwitchHomeTabEvent
import com.valtador.education.model.CommendModel
import com.valtador.education.presenter.CommendPresenter
import com.valtador.education.utils.DensityUtil
import com.valtador.education.view.CommendView
import com.valtador.education.widget.BannerViewHolder
import com.valtador.education.widget.CustomItemDecoration
import com.valtador.education.widget.GridSpacingItemDecoration
import com.valtador.education.widget.MZBannerView
import kotlinx.android.synthetic.main.fragment_recommend.*

import java.util.ArrayList

class RecommendFragment : BaseFragment(), CommendView, OnRefreshListener, View.OnClickListener {


    companion object {
        /**
         * The arguments bundle is empty because all content comes from the presenter after
         * initialize.
         */
        fun newInstance(): RecommendFragment {
            val args = Bundle()
            val fragment = RecommendFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Adapters are nullable because they are built only in initialize. refreshView dereferences
     * them with !!, so it must not run before initialize.
     */
    private var recommendCyCourseAdapter: RecommendCyCourseAdapter? = null
    private var recommendGoodCourseAdapter: RecommendGoodCourseAdapter? = null
    private var recommendLiveAdapter: RecommendLiveAdapter? = null
    private var recommendNearExamAdapter: RecommendNearExamAdapter? = null
    private var recommendNewCourseAdapter: RecommendNewCourseAdapter? = null
    private var recommendNoticeAdapter: RecommendNoticeAdapter? = null
    private var recommendSbCourseAdapter: RecommendSbCourseAdapter? = null
    private var recommendSpecialAdapter: RecommendSpecialAdapter? = null
    private var recommendZcCourseAdapter: RecommendZcCourseAdapter? = null
    /**
     * Each list is the object handed to its adapter's constructor, and the click lambdas read it
     * by position. refreshView clears and refills these same objects rather than assigning new
     * ones.
     */
    private var liveData: ArrayList<CommendModel.CommendLiveBean> = ArrayList()
    private var noticeData: ArrayList<CommendModel.CommendNoticeBean> = ArrayList()
    private var specailData: ArrayList<CommendModel.CommendSpecailBean> = ArrayList()
    private var goodCourseData: ArrayList<CommendModel.GglistBean> = ArrayList()
    private var newCourseData: ArrayList<CommendModel.AllistBean> = ArrayList()
    private var examData: ArrayList<CommendModel.CommendExamBean> = ArrayList()
    private var zclistData: ArrayList<CommendModel.ZclistBean> = ArrayList()
    private var sblistData: ArrayList<CommendModel.SblistBean> = ArrayList()
    private var cylistData: ArrayList<CommendModel.CylistBean> = ArrayList()
    /**
     * The presenter gets this fragment as its CommendView, so results come back through
     * onGetCommendSuccess and onGetCommendFailed.
     */
    private val mCommendPresenter = CommendPresenter(this)


    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_recommend
    }

    override fun initialize() {
        // Only pull-down refresh is used: load-more paging is off, and onRefresh reloads the whole
        // page.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setOnRefreshListener(this)
        //专辑课程
        recommendZcCourseAdapter = RecommendZcCourseAdapter(context!!, zclistData)
        // Fixed size tells RecyclerView that adapter changes do not resize the view itself.
        // Turning nested scrolling off stops drags on this list from being passed to a parent as
        // nested scrolling.
        rv_zccourse.setHasFixedSize(true)
        rv_zccourse.isNestedScrollingEnabled = false
        rv_zccourse.layoutManager = LinearLayoutManager(rv_zccourse.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rv_zccourse.adapter = recommendZcCourseAdapter
        // The position indexes zclistData, which lines up with the adapter rows because
        // refreshView fills both together. If checkIfLogin returns false, nothing is opened here.
        recommendZcCourseAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                val intent = Intent(context, CourseDetailsActivity::class.java)
                intent.putExtra("coursewareId", zclistData[position].id)
                startActivity(intent)
            }

        }
        //好评课程
        recommendGoodCourseAdapter = RecommendGoodCourseAdapter(context!!, goodCourseData)
        rv_goodcourse.setHasFixedSize(true)
        rv_goodcourse.isNestedScrollingEnabled = false
        rv_goodcourse.layoutManager = LinearLayoutManager(rv_goodcourse.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rv_goodcourse.adapter = recommendGoodCourseAdapter
        recommendGoodCourseAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                val intent = Intent(context, CourseDetailsActivity::class.java)
                intent.putExtra("coursewareId", goodCourseData[position].id)
                startActivity(intent)
            }
        }
        //春雨课堂
        recommendCyCourseAdapter = RecommendCyCourseAdapter(context!!, cylistData)
        rv_cycourse.setHasFixedSize(true)
        rv_cycourse.isNestedScrollingEnabled = false
        rv_cycourse.layoutManager = LinearLayoutManager(rv_cycourse.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rv_cycourse.adapter = recommendCyCourseAdapter
        // Unlike the Zc and good-course lists, a tap here starts no activity directly; it hands
        // the activity and the item id to autoCheckPerfectInfo. activity!! throws if the fragment
        // is detached when tapped.
        recommendCyCourseAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                UserSession.getInstance().autoCheckPerfectInfo(activity!!, cylistData[position].id)
            }
        }
        //最新课程
        recommendNewCourseAdapter = RecommendNewCourseAdapter(context!!, newCourseData)
        rv_newcourse.setHasFixedSize(true)
        rv_newcourse.isNestedScrollingEnabled = false
        rv_newcourse.layoutManager = LinearLayoutManager(rv_newcourse.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rv_newcourse.adapter = recommendNewCourseAdapter
        recommendNewCourseAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                UserSession.getInstance().autoCheckPerfectInfo(activity!!, newCourseData[position].id)
            }
        }
        //资讯通知
        recommendNoticeAdapter = RecommendNoticeAdapter(noticeData)
        rv_notice.setHasFixedSize(true)
        rv_notice.isNestedScrollingEnabled = false
        // This is a vertical list whose divider decoration is added once, here. The notice section
        // is never hidden, even when infoList is null.
        rv_notice.layoutManager = LinearLayoutManager(rv_notice.context)
        rv_notice.addItemDecoration(CustomItemDecoration(rv_notice.context, LinearLayoutManager.VERTICAL))
        rv_notice.adapter = recommendNoticeAdapter
        recommendNoticeAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                val intent = Intent(context, NewsDescActivity::class.java)
                intent.putExtra("informationId", noticeData[position].id)
                startActivity(intent)
            }
        }
        //专项培训
        recommendSpecialAdapter = RecommendSpecialAdapter(context!!, specailData)
        rv_special.setHasFixedSize(true)
        rv_special.isNestedScrollingEnabled = false
        rv_special.layoutManager = LinearLayoutManager(rv_special.context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        rv_special.adapter = recommendSpecialAdapter
        recommendSpecialAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                val intent = Intent(context, TrainEnrollDetailActivity::class.java)
                intent.putExtra("trainId", specailData[position].id)
                startActivity(intent)
            }
        }
        //近期考试
        recommendNearExamAdapter = RecommendNearExamAdapter(context!!, examData)
        rv_near_exam.setHasFixedSize(true)
        rv_near_exam.isNestedScrollingEnabled = false
        // Uses the default vertical orientation, unlike the horizontal course and training rows.
        rv_near_exam.layoutManager = LinearLayoutManager(rv_near_exam.context)
        rv_near_exam.adapter = recommendNearExamAdapter
        recommendNearExamAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (UserSession.getInstance().checkIfLogin(context!!)) {
                val intent = Intent(context, OnlineExamNameActivity::class.java)
                intent.putExtra("examId", examData[position].id)
                startActivity(intent)
            }
        }
        // The load starts only after every adapter exists, because the success callback
        // dereferences all of them.
        initData()
        tv_notice_more.setOnClickListener(this)
        tv_special_more.setOnClickListener(this)
        tv_nearexam_more.setOnClickListener(this)
        tv_goodcourse_more.setOnClickListener(this)
        tv_newcourse_more.setOnClickListener(this)
        tv_zccourse_more.setOnClickListener(this)
        tv_cycourse_more.setOnClickListener(this)
    }

    private fun initData() {
        showProgress()
        // context!! throws if this runs while the fragment is detached. The id from UserSession
        // goes to the presenter unchanged.
        mCommendPresenter.getCommend(UserSession.getInstance().getUserId(context!!))
    }

    private fun refreshView(dataInfo: CommendModel) {
        // setPages takes the banner list and a factory that creates a BannerViewHolder per page.
        // start is called after new pages are set, so autoplay runs with the fresh content.
        banner.setPages(dataInfo.waList) { BannerViewHolder() }
        banner.start()
        // Every list is cleared first, so a refresh replaces data rather than appending it.
        // liveData and sblistData are cleared here as well.
        liveData.clear()
        noticeData.clear()
        specailData.clear()
        goodCourseData.clear()
        newCourseData.clear()
        examData.clear()
        zclistData.clear()
        sblistData.clear()
        cylistData.clear()
        if (dataInfo.infoList != null) {
            noticeData.addAll(dataInfo.infoList!!)
        }
        // The notice adapter is notified even when infoList is null, so the shown notices go empty
        // along with noticeData.
        recommendNoticeAdapter!!.notifyDataSetChanged()
        if (dataInfo.trainList != null) {
            if (!dataInfo.trainList!!.isEmpty()) {
                specailData.addAll(dataInfo.trainList!!)
                // The count check stops repeated refreshes from stacking a new spacing decoration
                // each time. The decoration's first argument is specailData.size at the first
                // non-empty load: for example, 3 training items give GridSpacingItemDecoration(3,
                // 6dp converted to px, false).
                if (rv_special.itemDecorationCount <= 0) {
                    rv_special.addItemDecoration(GridSpacingItemDecoration(specailData.size, DensityUtil.dip2px(context, 6F), false))
                }
                recommendSpecialAdapter!!.notifyDataSetChanged()
                lin_special.visibility = View.VISIBLE
            } else {
                // An empty trainList hides the whole section without notifying the adapter; a null
                // list below takes the same hidden path.
                lin_special.visibility = View.GONE
            }

        } else {
            lin_special.visibility = View.GONE
        }
        // The remaining sections follow one pattern. A non-empty list is copied in, its adapter is
        // notified and its container is shown. A null or empty list sets the container to GONE and
        // skips the notify.
        if (dataInfo.paperList != null) {
            if (!dataInfo.paperList!!.isEmpty()) {
                examData.addAll(dataInfo.paperList!!)
                recommendNearExamAdapter!!.notifyDataSetChanged()
                lin_nearexam.visibility = View.VISIBLE
            } else {
                lin_nearexam.visibility = View.GONE
            }

        } else {
            lin_nearexam.visibility = View.GONE
        }
        if (dataInfo.zclist != null) {
            if (!dataInfo.zclist!!.isEmpty()) {
                zclistData.addAll(dataInfo.zclist!!)
                recommendZcCourseAdapter!!.notifyDataSetChanged()
                lin_zccourse.visibility = View.VISIBLE
            } else {
                lin_zccourse.visibility = View.GONE
            }

        } else {
            lin_zccourse.visibility = View.GONE
        }
        if (dataInfo.gglist != null) {
            if (!dataInfo.gglist!!.isEmpty()) {
                goodCourseData.addAll(dataInfo.gglist!!)
                recommendGoodCourseAdapter!!.notifyDataSetChanged()
                lin_goodcourse.visibility = View.VISIBLE
            } else {
                lin_goodcourse.visibility = View.GONE
            }

        } else {
            lin_goodcourse.visibility = View.GONE
        }
        if (dataInfo.cylist != null) {
            if (!dataInfo.cylist!!.isEmpty()) {
                cylistData.addAll(dataInfo.cylist!!)
                recommendCyCourseAdapter!!.notifyDataSetChanged()
                lin_cycourse.visibility = View.VISIBLE
            } else {
                lin_cycourse.visibility = View.GONE
            }

        } else {
            lin_cycourse.visibility = View.GONE
        }
        if (dataInfo.allist != null) {
            if (!dataInfo.allist!!.isEmpty()) {
                newCourseData.addAll(dataInfo.allist!!)
                recommendNewCourseAdapter!!.notifyDataSetChanged()
                lin_newcourse.visibility = View.VISIBLE
            } else {
                lin_newcourse.visibility = View.GONE
            }

        } else {
            lin_newcourse.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Banner autoplay resumes with the fragment, and onPause below pauses it so it does not
        // keep cycling while the screen is not in front.
        banner.start()
    }

    override fun onPause() {
        super.onPause()
        banner.pause()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // This takes the same path as the first load, so showProgress also runs during
        // pull-to-refresh. Both callbacks call finishRefresh to end the pull spinner.
        initData()
    }

    override fun onGetCommendSuccess(dataInfo: CommendModel) {
        hideProgress()
        // hideProgress and finishRefresh run in both the success and failure callbacks, so the
        // loading indicators end either way.
        refreshLayout.finishRefresh()
        refreshView(dataInfo)
        // Only the success path makes refreshLayout visible. A failure leaves its visibility
        // unchanged.
        refreshLayout.visibility = View.VISIBLE
    }

    override fun onGetCommendFailed(msg: String) {
        hideProgress()
        refreshLayout.finishRefresh()
        // Failure only shows the message. The lists and the banner keep whatever they last
        // displayed.
        ToastUtils.showLong(msg)
    }

    /**
     * The course "more" links post SwitchHomeTabEvent(2) and the exam one SwitchHomeTabEvent(3) on
     * RxBus, and whatever subscribes to that event switches the tab. The notice link instead opens
     * its own list screen. A click from a view with no matching branch does nothing.
     */
    override fun onClick(v: View?) {
        // v!! throws on a null view. An id not listed in the branches falls through with no
        // action.
        when (v!!.id) {
            R.id.tv_notice_more//资讯
            -> {
                startActivity(Intent(context, NewsTabListActivity::class.java))
            }
            R.id.tv_special_more -> {//专项
                RxBus.get().post(SwitchHomeTabEvent(2))
            }
            R.id.tv_goodcourse_more -> {//好评
                RxBus.get().post(SwitchHomeTabEvent(2))
            }
            R.id.tv_newcourse_more -> {//最新
                RxBus.get().post(SwitchHomeTabEvent(2))
            }
            R.id.tv_zccourse_more -> {//专辑
                RxBus.get().post(SwitchHomeTabEvent(2))
            }
            R.id.tv_cycourse_more -> {//春雨
                RxBus.get().post(SwitchHomeTabEvent(2))
            }
            R.id.tv_nearexam_more -> {//近期考试
                RxBus.get().post(SwitchHomeTabEvent(3))
            }
        }
    }

}
