package com.valtador.education.model

/** 课件库  model */
class LibraryModel {

    /** 选择 idcard 类型之前保留上一次的选中 */
    var selected: Boolean? = false

}
