/*
 * Delivers the major list and the second major list as MajorListBean items. Neither failure
 * callback carries a message.
 */
package com.valtador.education.view

import com.valtador.education.model.MajorListModel

interface MajorView{
    fun onGetMajorSuccess(dataInfo: List<MajorListModel.MajorListBean>)
    fun onGetMajorFail()
    fun onGetSecondMajorSuccess(dataInfo: List<MajorListModel.MajorListBean>)
    fun onGetSecondMajorFail()
}
