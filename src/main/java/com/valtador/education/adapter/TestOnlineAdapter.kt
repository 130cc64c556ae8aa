/*
 * Binds rows of online exams with name, time range, attempt count, limit, a yes or no for
 * simulation, and a Glide-loaded cover with the exam placeholder.
 */
package com.valtador.education.adapter

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.valtador.education.R
import com.valtador.education.model.TestModel

class TestOnlineAdapter (private val context: Context,data: List<TestModel.DataListBean>) : BaseQuickAdapter<TestModel.DataListBean, BaseViewHolder>(R.layout.item_test_online, data) {

    /**
     * Both parameters are nullable and forced with !!, so a null helper or item throws
     * NullPointerException.
     */
    override fun convert(helper: BaseViewHolder?, item: TestModel.DataListBean?) {
        helper!!.setText(R.id.title , item!!.name)
                .setText(R.id.training_time , item.startTime + "-" + item.endTime)
                .setText(R.id.testCount , item.examsNumber.toString())
                .setText(R.id.testLimit , item.planLimit.toString())
                .setText(R.id.testEnd, if(item.simulation==1) "是" else "否")

        Glide.with(context).load(item.image)
                .placeholder(R.mipmap.ic_home_exam_default_cover)
                .into(helper.getView<ImageView>(R.id.img))
    }


}
