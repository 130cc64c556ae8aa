/*
 * Loads one courseware's details and renders its HTML body. initialize restores the id from the
 * arguments, creates a CoursePresenter, and requests the details with that id and the session user
 * id. The presenter calls back onGetDataSuccess with a CoursewareDetailsBean, whose content goes
 * into web_view, or onGetDataFail, which only shows the message.
 */
package com.valtador.education.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.CourseModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.view.IView

import kotlinx.android.synthetic.main.fragment_study_course_details.*

/**
 * 课程详情
 */
class StudyCourseDetailsFragment() : BaseFragment(),IView {

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_study_course_details
    }

    //课程id
    private var coursewareId = ""
    private var coursePresenter: CoursePresenter? = null   //获取课件详情
    private lateinit var coursewareDetailsBean: CourseModel.CoursewareDetailsBean

    override fun initialize() {
        // The id is kept in the arguments, which the system restores on recreation.
        coursewareId = arguments?.getString("coursewareId") ?: coursewareId
        coursePresenter = CoursePresenter(this)
        initDataCoursewareDetails()
    }

    override fun onGetDataFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    @SuppressLint("ValidFragment")
    constructor(coursewareId: String):this(){
        this.coursewareId = coursewareId
        arguments = Bundle().apply { putString("coursewareId", coursewareId) }
    }


    private fun initCoursewareDetails(dataInfo: CourseModel.CoursewareDetailsBean) {
        // The content is treated as UTF-8 HTML with no base URL, so only absolute links in it can
        // resolve.
        web_view.loadDataWithBaseURL(null, dataInfo.content, "text/html", "utf-8", null);

    }

    /**
     * 获取课件详细信息
     */
    private fun initDataCoursewareDetails() {
        val coursewareMap = HashMap<String, Any>()
        coursewareMap["coursewareId"] = coursewareId
        // The !! throws when the session holds no user id.
        coursewareMap["userId"] = UserSession.getInstance().getUserId(context!!)!!
        coursePresenter!!.coursewareDetails(coursewareMap)
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        // The cast throws ClassCastException if the presenter delivers any other type.
        coursewareDetailsBean = dataInfo as CourseModel.CoursewareDetailsBean
        initCoursewareDetails(coursewareDetailsBean)

    }
}
