/*
 * Shows a courseware's comment list and a form for posting a comment. initialize wires up the list
 * adapter, a character counter, two rating widgets that both write the score into the pingfen
 * text, and the submit button. It then calls initData, which asks the presenter for a page of
 * comments and for whether this user may comment. The presenter answers through the
 * CourseCommentView callbacks: onGetDataSuccess merges pages into courseDetailsCommentList,
 * onGetIsComment shows or hides the form, and onCommentSuccess resets the form and reloads.
 * CURRENT_PAGE is shared by initData, the reload listener and the merge step, so it must be set
 * before each request.
 */
package com.valtador.education.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.Toast

import com.bumptech.glide.Glide
import com.valtador.education.R
import com.valtador.education.adapter.CourseDetailsCommentAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.CourseWareCommentList
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.view.CourseCommentView

import kotlinx.android.synthetic.main.fragment_study_course_comment.*

@SuppressLint("ValidFragment")
class StudyCourseCommentFragment() : BaseFragment(), CourseCommentView {

    //课程id
    private var coursewareId = ""
    private var coursePresenter: CoursePresenter? = null   //获取课件评论
    private var courseWareCommentAdpater: CourseDetailsCommentAdapter? = null  //课件评论
    private var courseDetailsCommentList = mutableListOf<CourseWareCommentList.DataInfoBean.DataListBean>()
    private var courseDetailsComment: CourseWareCommentList.DataInfoBean.DataListBean? = null
    private lateinit var item: List<CourseWareCommentList.DataInfoBean.DataListBean>

    // The id is kept both in the field and in the arguments bundle under "coursewareId".
    // initialize prefers the bundle value and falls back to the field only when there are no
    // arguments.
    constructor(coursewareId: String) : this() {
        this.coursewareId = coursewareId
        arguments = Bundle().apply { putString("coursewareId", coursewareId) }
    }

    @SuppressLint("LongLogTag")
    override fun initialize() {
        // The id is kept in the arguments, which the system restores on recreation.
        coursewareId = arguments?.getString("coursewareId") ?: coursewareId
        // The zishu text shows 100 minus the typed length, so 30 typed characters show "70".
        var maxNum = 100
        courseWareCommentAdpater = CourseDetailsCommentAdapter(context!!, courseDetailsCommentList)
        recycler_comment.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = courseWareCommentAdpater
        }
        //获取课件评论信息
        coursePresenter = CoursePresenter(this)
        // The presenter must be created first, because initData dereferences it with !!.
        initData()

        content_edit.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // This runs after every edit, including the setText("") in onCommentSuccess, which
                // brings the count back to "100".
                zishu.text = (maxNum - s!!.length).toString()
            }
        })

        ratinbar.onRatingBarChangeListener = object : RatingBar.OnRatingBarChangeListener {
            override fun onRatingChanged(ratingBar: RatingBar?, rating: Float, fromUser: Boolean) {
                // Float.toString gives text such as "4.0", and this text is what submit sends as
                // star.
                pingfen.text = rating.toString()
            }
        }
        //设置是否可以点击进行评分
//设置可以点击评分，若不设置，默认为不可点击
        ratinbars.isClickable = true
//设置需要显示的星星数量
        ratinbars.setStar(5f)
//设置评分间隔
        ratinbars.setStepSize(com.valtador.education.utils.RatingBar.StepSize.Full)
//设置点击评分监听
        ratinbars.setOnRatingChangeListener { ratingCount ->
            Log.d("RatingBar", "RatingBar-Count=$ratingCount")
            // Whichever rating widget changed last decides the pingfen text, and so the submitted
            // star value.
            pingfen.text = ratingCount.toString()
        }

        btn_commit.setOnClickListener {
            val content = content_edit.text.toString()
            // TextUtils.isEmpty only rejects null or zero-length text, so whitespace-only content
            // is still submitted.
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(context, "请输入评论内容", Toast.LENGTH_SHORT).show()
            } else {
                val map = HashMap<String, Any>()
                // The !! throws if the session holds no user id.
                map["userId"] = UserSession.getInstance().getUserId(context!!)!!
                map["coursewareId"] = coursewareId
                map["comment"] = content
                // The score is read back from the label, not from either rating widget.
                map["star"] = pingfen.text.toString()
                coursePresenter!!.addCoursewareEvaluate(map)
            }

        }

        val userAvatar = UserSession.getInstance().getUserAvatar(context!!)
        // The avatar is loaded only when the session holds a non-empty value; otherwise img_user
        // keeps its layout image.
        if (!TextUtils.isEmpty(userAvatar)) {
            Glide.with(this).load(userAvatar)
                .into(pView!!.findViewById<ImageView>(R.id.img_user))
        }
    }

    override fun onCommentSuccess() {
        edit_layout.visibility = View.GONE
        ratinbars.setStar(5f)
        content_edit.setText("")
        Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show()
        // Resetting to page 1 makes onGetDataSuccess clear the old rows, so the reloaded list
        // replaces them instead of being appended.
        CURRENT_PAGE=1
        initData()
    }

    override fun onCommentFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onGetIsComment(type: Int) {
        // Type 0 shows the form; any other value hides it.
        if (type == 0) {
            edit_layout.visibility = View.VISIBLE
        } else {
            edit_layout.visibility = View.GONE
        }
    }

    // A failed check leaves the form's visibility as it was.
    override fun onGetIsCommentFail() {

    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_study_course_comment

    override fun <T> onGetDataSuccess(dataInfo: T) {
        // Results that arrive before the adapter exists are dropped.
        if (courseWareCommentAdpater == null) return
        // Only the List type is checked here; element types are not, so a wrong payload fails
        // later, when rows are read.
        item = dataInfo as List<CourseWareCommentList.DataInfoBean.DataListBean>;
        Log.d("item == ", item.size.toString())
        if (item != null && item.isNotEmpty()) {//有数据
            // Page 1 replaces the rows and later pages append to them; for example, 10 rows
            // followed by a page of 5 gives 15.
            if (CURRENT_PAGE == 1) {
                courseDetailsCommentList.clear()
            }
            courseDetailsCommentList.addAll(item)
            courseWareCommentAdpater!!.setNewData(courseDetailsCommentList)
        } else {
            // An empty page after earlier rows keeps those rows. The empty view with reload
            // appears only when nothing has been loaded.
            if (courseDetailsCommentList.size == 0){
                courseWareCommentAdpater!!.setNewData(null)
                courseWareCommentAdpater!!.setEmptyView(getNoDataView(recycler_comment))
                courseWareCommentAdpater!!.emptyView.setOnClickListener(reloadClickListener)
            }

        }

        // The count is of rows loaded so far, not a total from the server.
        tv_comment_label.text = "共有"+courseDetailsCommentList.size+"条评论"

    }

    /**
     * 获取课件评论信息
     */
    private fun initData() {
        // Two requests go out together: this page of comments with pageNumber and pageSize, then
        // the check of whether this user has commented.
        val coursewareMap = HashMap<String, Any>()
        coursewareMap["coursewareId"] = coursewareId
        coursewareMap["pageNumber"] = CURRENT_PAGE
        coursewareMap["pageSize"] = PAGE_CAPACITY
        coursePresenter!!.coursewareComment(coursewareMap)

        val isCommentMap = HashMap<String, Any>()
        isCommentMap["coursewareId"] = coursewareId
        isCommentMap["userId"] = UserSession.getInstance().getUserId(context!!)!!
        coursePresenter!!.coursewareIsComment(isCommentMap)
    }

    override fun onGetDataFail(msg: String) {
        // Any load failure drops all shown rows and shows the error view; tapping it reloads from
        // page 1.
        courseWareCommentAdpater!!.setNewData(null)
        courseWareCommentAdpater!!.setEmptyView(getErrorView(recycler_comment))
        courseWareCommentAdpater!!.emptyView.setOnClickListener(reloadClickListener)
    }

    // As a property, this is initialised at construction, so it exists before any callback from
    // initialize uses it.
    private val reloadClickListener = View.OnClickListener {
        CURRENT_PAGE = 1
        initData()
    }

}
