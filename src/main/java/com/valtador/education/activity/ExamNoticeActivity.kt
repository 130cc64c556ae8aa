/*
 * Loads exam notice data and lists it in a RecyclerView. init asks ExamPresenter with an empty
 * argument. The presenter reports back through onGetExamNoticeSuccess, which passes the ExamModel
 * to refreshView, or through onGetExamNoticeFailed. Each success builds a fresh ExamNoticeAdapter
 * from the model's dataInfo list.
 */
package com.valtador.education.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.Button
import com.valtador.education.R
import com.valtador.education.adapter.ExamNoticeAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.model.ExamModel
import com.valtador.education.presenter.ExamPresenter
import com.valtador.education.view.ExamView
import com.valtador.education.widget.CustomItemDecoration

class ExamNoticeActivity: BaseActivity<ExamPresenter>(),ExamView{
    override fun onGetExamNoticeSuccess(dataInfo: ExamModel) {
        refreshView(dataInfo)
    }

    override fun providerPresenter(): ExamPresenter? {
        return ExamPresenter(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_exam_notice
    }

    override fun init() {
        findViewById<Button>(R.id.btn_start).setOnClickListener {

        }
        mPresenter!!.getPaperNotesd("")
    }

    private fun refreshView(dataInfo: ExamModel){
        // This null check guards the force-unwrap below. When dataInfo is null, the RecyclerView
        // is left without an adapter.
        if(dataInfo.dataInfo != null){
            val adapter = ExamNoticeAdapter(dataInfo.dataInfo!!)
            findViewById<RecyclerView>(R.id.recycler).apply {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(CustomItemDecoration(context, LinearLayoutManager.VERTICAL))
                this.adapter = adapter
            }
        }
    }

    override fun onGetExamNoticeFailed(msg: String) {

    }
}
