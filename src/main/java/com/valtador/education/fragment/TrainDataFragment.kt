/*
 * Lists the files of one training whose id is passed through the fragment arguments. initialize
 * reads the id, asks TrainPresenter for the files and binds an adapter over the data list.
 * onGetTrainFilesSuccess appends the result to that list and refreshes the adapter, while a
 * failure shows the message as a toast.
 */
package com.valtador.education.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.adapter.TrainDataAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.model.TrainFilesModel
import com.valtador.education.presenter.TrainPresenter
import com.valtador.education.view.TrainFileView

import kotlinx.android.synthetic.main.fragment_train_data.*

/**
 * 数据
 */
class TrainDataFragment : BaseFragment(), TrainFileView {
    companion object {
        /**
         * Stores the id under "trainId", the key initialize reads back; creating the fragment
         * without arguments makes the arguments!! call throw.
         */
        fun newInstance(trainId: String): TrainDataFragment {
            val fragment = TrainDataFragment()
            val bundle = Bundle()
            bundle.putString("trainId",trainId)
            fragment.arguments = bundle
            return fragment
        }
    }
    var trainDataAdapter: TrainDataAdapter? = null
    var trainId: String? = null
    var trainPresenter: TrainPresenter? = null
    var data:ArrayList<TrainFilesModel.TrainFileItemBean> = ArrayList()
    override fun initialize() {
        trainId = arguments!!.getString("trainId")
        trainPresenter = TrainPresenter(this)
        trainPresenter!!.getTrainFiles(trainId!!)
        trainDataAdapter = TrainDataAdapter(context!!,data )
        with(rv_train_data){
            setHasFixedSize(true)
            // Nested scrolling is turned off so the list does not take part in nested scrolling
            // with its parent.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            adapter = trainDataAdapter
        }
    }

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_train_data
    }

    override fun onGetTrainFilesSuccess(tData: Array<TrainFilesModel.TrainFileItemBean>?) {
        if (tData != null) {
            // The result is appended, not replaced, and a null result leaves the list unchanged.
            data.addAll(tData)
            trainDataAdapter!!.notifyDataSetChanged()
        }
    }

    override fun onGetTrainFilesFail(msg: String) {
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show()
    }
}
