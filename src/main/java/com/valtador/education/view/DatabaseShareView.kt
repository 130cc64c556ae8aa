/*
 * Download and collect successes carry the list position they acted on. The type list arrives as
 * DataListBean items, and each failure carries a message.
 */
package com.valtador.education.view

import com.valtador.education.model.DatabaseTypeListModel

import java.util.ArrayList

interface DatabaseShareView : IView{
    fun onDownloadSuccess(position: Int)
    fun onDownloadFail(msg: String)
    fun onGetTypeListSuccess(dataInfo: ArrayList<DatabaseTypeListModel.DataListBean>)
    fun onGetTypeListFail(msg: String)
    fun onCollectSuccess(position: Int)
    fun onCollectFail(msg: String)
}
