/*
 * Lists question items and opens each item's webUrl in MyQuestionDescActivity when it is tapped.
 * No base presenter is used. A SystemPresenter instance fetches the items and reports back through
 * this activity's QView callbacks. onGetSuccess appends the items to the list that backs the
 * adapter.
 */
package com.valtador.education.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.valtador.education.R
import com.valtador.education.adapter.QuestionAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.model.QuestionModel2
import com.valtador.education.presenter.SystemPresenter
import com.valtador.education.view.QView
import com.valtador.education.widget.CustomItemDecoration
import java.util.ArrayList

class QuestionActivity : BaseActivity<BasePresenter>(), QView {
    override fun setLayoutId(): Int {
        return R.layout.activity_question
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun init() {
        // The items arrive through onGetSuccess or onGetFail on this activity.
        SystemPresenter().question(this)
        mAdapter = QuestionAdapter(this, data)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_question)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(
            CustomItemDecoration(
                recyclerView.context,
                LinearLayoutManager.VERTICAL
            )
        )
        recyclerView.adapter = mAdapter
        // Position indexes data directly, because data is the same list the adapter shows.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val item = data[position]
            val intent = Intent(this, MyQuestionDescActivity::class.java)
            intent.putExtra("url", item.webUrl)
            startActivity(intent)
        }
    }

    lateinit var data: ArrayList<QuestionModel2.QuestionModelItem>
    var mAdapter: QuestionAdapter? = null
    /**
     * Items are appended, not replaced, so each successful callback adds to what is already
     * listed; a null list is ignored.
     */
    override fun onGetSuccess(dataInfo: List<QuestionModel2.QuestionModelItem>?) {
        dataInfo?.let {
            data.addAll(it)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * A failure does nothing, so the list stays as it was.
     */
    override fun onGetFail() {
    }

    init {
        data = ArrayList()
    }
}
