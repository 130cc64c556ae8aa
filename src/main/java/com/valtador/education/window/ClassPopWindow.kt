/*
 * Shows a drop-down popup with two rows of tags for picking a major and then a sub-major, and
 * reports the pick over RxBus. Showing the popup asks CoursePresenter for the first-level list,
 * mapping the page constant to a request type. The presenter answers through the MajorView
 * callbacks, which refill firstData or secondData in place and redraw the matching tag row.
 * Tapping a first-level tag requests its sub-majors and records that tag as the selection, and a
 * second-level tap overrides it. The complete button posts a ClassPopWindowEvent with the
 * selection and page, then dismisses.
 */
package com.valtador.education.window

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.event.ClassPopWindowEvent
import com.valtador.education.model.MajorListModel
import com.valtador.education.presenter.CoursePresenter
import com.valtador.education.view.MajorView
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class ClassPopWindow(context: Context, page: Int) : PopupWindow(context), MajorView, View.OnClickListener {
    var context: Context = context
    /**
     * Assigned from the constructor argument in init. The default 0 matches none of the companion
     * constants, so it would map to request type -1.
     */
    var page: Int = 0
    private var examTabLayout: LinearLayout? = null
    private var flowLayoutFirst: TagFlowLayout? = null
    private var flowLayoutSecond: TagFlowLayout? = null
    private var resetButton: TextView? = null
    private var okButton: TextView? = null
    /**
     * Both tag adapters are built over these exact list objects, so the callbacks must change
     * their contents rather than assign new lists.
     */
    var firstData: ArrayList<MajorListModel.MajorListBean> = ArrayList()
    var secondData: ArrayList<MajorListModel.MajorListBean> = ArrayList()
    var mPresenter: CoursePresenter? = null
    /**
     * Empty until a tag is tapped. Reset sets it back to empty and the name to a fixed label, and
     * this pair is what the complete button posts.
     */
    var selectedMajorId: String = ""
    var selectedName: String = ""

    init {
        this.page = page

        val contentView = LayoutInflater.from(context).inflate(R.layout.popup_window_train_class, null)
        setContentView(contentView)
        examTabLayout = contentView.findViewById(R.id.layout_exam_tab)
        flowLayoutFirst = contentView.findViewById(R.id.flow_layout_first)
        flowLayoutSecond = contentView.findViewById(R.id.flow_layout_second)
        resetButton = contentView.findViewById(R.id.resetting_exam)
        okButton = contentView.findViewById(R.id.complete_exam)

        setBackgroundDrawable(ColorDrawable(0x00000000))
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        isTouchable = true
        isFocusable = true

        // Created before initViews because the tag click listeners installed there call the
        // presenter.
        mPresenter = CoursePresenter(this)
        initViews(contentView)
    }

    /**
     * Maps the page to the presenter's request type: page COURSE (3) gives type 1 and page TRAIN
     * (2) gives 3; any other page gives -1.
     */
    override fun showAsDropDown(anchor: View?) {
        super.showAsDropDown(anchor)
        val type = if (page == TRAIN) {
            3
        } else if (page == COURSE) {
            1
        } else if (page == EXAM) {
            2
        } else if (page == EXAM_PRACTISE) {
            4
        } else {
            -1
        }

        // The list is fetched only while firstData is empty, so later showings reuse the loaded
        // tags. A failed fetch leaves it empty, and the next showing tries again.
        if (firstData.isEmpty()) mPresenter!!.majorList(type)
    }

    override fun dismiss() {
        super.dismiss()
    }

    private fun initViews(contentView: View) {
        flowLayoutFirst!!.adapter = object : TagAdapter<MajorListModel.MajorListBean>(firstData) {
            override fun getView(parent: FlowLayout?, position: Int, t: MajorListModel.MajorListBean?): View {
                val view = LayoutInflater.from(flowLayoutFirst!!.context).inflate(R.layout.tag_tv, parent, false) as TextView
                view.text = t!!.name
                return view
            }
        }
        // Requests the second-level list for the tapped major before recording it; returning true
        // marks the click as handled.
        flowLayoutFirst!!.setOnTagClickListener { view, position, parent ->
            mPresenter!!.majorSecondList(firstData[position].majorId)
            selectedMajorId = firstData[position].majorId
            selectedName = firstData[position].name
            true
        }

        flowLayoutSecond!!.adapter = object : TagAdapter<MajorListModel.MajorListBean>(secondData) {
            override fun getView(parent: FlowLayout?, position: Int, t: MajorListModel.MajorListBean?): View {
                val view = LayoutInflater.from(flowLayoutSecond!!.context).inflate(R.layout.tag_tv, parent, false) as TextView
                view.text = t!!.name
                return view
            }
        }
        // Overrides the first-level selection with the sub-major and leaves the first row's data
        // as it is.
        flowLayoutSecond!!.setOnTagClickListener { view, position, parent ->
            selectedMajorId = secondData[position].majorId
            selectedName = secondData[position].name
            true
        }

        resetButton!!.setOnClickListener(this)
        okButton!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // Clears the visual selection of both rows; secondData still holds the last loaded
            // sub-majors.
            R.id.resetting_exam -> {//重置
                flowLayoutFirst!!.adapter.setSelectedList(null)
                flowLayoutSecond!!.adapter.setSelectedList(null)
                selectedMajorId = ""
                selectedName = "全部"
            }
            R.id.complete_exam -> {//完成
                // The page is copied into the event so receivers can tell which screen's popup
                // produced it.
                val event = ClassPopWindowEvent(false)
                event.id = selectedMajorId
                event.name = selectedName
                event.page = page
                RxBus.get().post(event)
                dismiss()
            }
        }
    }

    /**
     * Replaces the contents of the same list the adapter holds, then redraws the first row.
     */
    override fun onGetMajorSuccess(dataInfo: List<MajorListModel.MajorListBean>) {
        firstData.clear()
        firstData.addAll(dataInfo)
        flowLayoutFirst!!.adapter.notifyDataChanged()
    }

    /**
     * Only a short toast is shown; firstData stays as it was.
     */
    override fun onGetMajorFail() {
        Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show()
    }

    /**
     * Each first-level tap replaces the whole second row with that major's sub-majors.
     */
    override fun onGetSecondMajorSuccess(dataInfo: List<MajorListModel.MajorListBean>) {
        secondData.clear()
        secondData.addAll(dataInfo)
        flowLayoutSecond!!.adapter.notifyDataChanged()
    }

    override fun onGetSecondMajorFail() {
        Toast.makeText(context, "服务器异常", Toast.LENGTH_SHORT).show()
    }

    /**
     * Page values passed in by callers; showAsDropDown turns each one into a different request
     * type for the presenter.
     */
    companion object {
        const val TRAIN = 2
        const val COURSE = 3
        const val EXAM = 4
        const val EXAM_PRACTISE = 5
    }
}
