/*
 * Shows the user's task overview: four tabbed TaskListFragment pages plus progress bars for
 * courses, trainings and exams. initialize builds the tabs and the presenter. Each time the
 * fragment becomes visible, setUserVisibleHint either sends a logged-out user to LoginActivity or
 * calls initData. The result of initData arrives in onGetDataSuccess and is drawn by refreshView.
 * Each progress label is written as "completed/total", then formatText styles it.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import android.widget.Toast
import com.valtador.education.R
import com.valtador.education.activity.LoginActivity
import com.valtador.education.adapter.TaskPageAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.model.MyTaskModel
import com.valtador.education.presenter.TaskPresenter
import com.valtador.education.view.IView
import kotlinx.android.synthetic.main.fragment_task.*

class TaskFragment : BaseFragment(), IView {

    // 返回的数据实体
    private lateinit var item: MyTaskModel

    private var mPresenter: TaskPresenter? = null
    // fragments and titles are matched by index, so tab i shows titles[i] over the list created
    // with newInstance(i + 1).
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getContentViewLayoutId() = R.layout.fragment_task

    companion object {
        fun newInstance(): TaskFragment {
            val args = Bundle()
            val fragment = TaskFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun initialize() {
        fragments.add(TaskListFragment.newInstance(1))
        fragments.add(TaskListFragment.newInstance(2))
        fragments.add(TaskListFragment.newInstance(3))
        fragments.add(TaskListFragment.newInstance(4))
        titles.add("待完成")
        titles.add("已完成")
        titles.add("已逾期")
        titles.add("已报名")
        viewpager.let { viewPager ->
            viewPager.adapter = TaskPageAdapter(childFragmentManager).apply { setData(fragments, titles) }
            // A limit of 4 with four pages keeps every tab page alive, so switching tabs does not
            // recreate them.
            viewPager.offscreenPageLimit = 4
            sliding_tabs.setViewPager(viewpager)
        }


        mPresenter = TaskPresenter(this)
    }

    // Needs mPresenter from initialize; the !! throws if this runs first.
    fun initData(){
        val map1 = HashMap<String, Any>()
        map1["userId"] = UserSession.getInstance().getUserId(context!!)
        mPresenter!!.myTask(map1)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This runs on every change to visible, so the task counts are reloaded each time the tab
        // is shown.
        if (isVisibleToUser) {
            if (!UserSession.getInstance().getUserLogin(context!!)) {
                val intent = Intent(context, LoginActivity::class.java)
                startActivity(intent)
            } else initData()
        }
    }

    /**
     * 刷新界面
     */
    private fun refreshView(item: MyTaskModel) {
        // In each getPercent call the total comes first and the completed count second.
        pv_course.progress = getPercent(item.repair, item.completeRepair)
        pv_train.progress = getPercent(item.train, item.completeTrain)
        pv_exam.progress = getPercent(item.paper, item.completePaper)

        tv_course_progress.text = item.completeRepair.toString() + "/" + item.repair
        tv_train_progress.text = item.completeTrain.toString() + "/" + item.train
        tv_exam_progress.text = item.completePaper.toString() + "/" + item.paper

        formatText(tv_course_progress, R.color.md_blue_500)
        formatText(tv_train_progress, R.color.md_green_500)
        formatText(tv_exam_progress, R.color.md_yellow_500)
    }

    // 用来格式化文本，突出显示数字
    private fun formatText(tv: TextView, color: Int) {
        // The spans below cover index 0 to 1, the first character only. For the label "3/5", just
        // the "3" becomes bold, colored and 12sp.
        val string = tv.text

        val spannableString = SpannableString(string)
        spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The color argument is a resource id, resolved here to an actual color value.
        val colorSpan = ForegroundColorSpan(resources.getColor(color))
        spannableString.setSpan(colorSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sizeSpan = AbsoluteSizeSpan(12, true)
        spannableString.setSpan(sizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv.text = spannableString
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        item = dataInfo as MyTaskModel
        refreshView(item)
    }

    override fun onGetDataFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    // Uses float division, then truncates. Completing 1 of 3 gives 33.33, stored as 33; 3 of 4
    // gives 75. With both values 0, the NaN result converts to 0.
    private fun getPercent(all: Int, complete: Int): Int = ((complete.toFloat() / all) * 100).toInt()
}
