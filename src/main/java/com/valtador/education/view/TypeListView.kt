/*
 * Delivers a possibly null ArrayList of TypeBean items from NewsTypeModel, or a failure message.
 */
package com.valtador.education.view

import com.valtador.education.model.NewsTypeModel

import java.util.ArrayList

interface TypeListView {
    fun onGetTypeListSuccess(dataInfo: ArrayList<NewsTypeModel.TypeBean>?)
    fun onGetTypeListFail(msg: String)
}
