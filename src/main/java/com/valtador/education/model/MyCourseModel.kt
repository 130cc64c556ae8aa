package com.valtador.education.model

/**
 * My courses (required, elective, collected): a page of courses with my progress.
 */
class MyCourseModel {
    var dataList: List<DataListBean>? = null

    class DataListBean {
        var coursewareId: String? = null
        var couName: String? = null
        var hours: String? = null
        var noteNum: String? = null
        var question: String? = null
        /** Percent completed. */
        var complete = 0
        var image: String? = null
    }
}
