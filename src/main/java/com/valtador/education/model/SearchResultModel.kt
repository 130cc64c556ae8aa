/*
 * Groups search results into six nullable lists, one per kind of content, each typed by its own
 * inner bean of nullable string fields. The beans differ only in which fields they carry, and
 * several share id, image and courseware_num. Because the beans are inner, every bean instance
 * needs an enclosing SearchResultModel.
 */
package com.valtador.education.model

import java.util.ArrayList

class SearchResultModel {

    /**
     * 直播
     */
    var lcList: ArrayList<CommendLiveBean>? = null

    /**
     * 咨询
     */
    var infoList: ArrayList<CommendNoticeBean>? = null

    /**
     * 专栏
     */
    var trainList: ArrayList<CommendSpecailBean>? = null

    /**
     * 精品课程
     */
    var currList: ArrayList<CommendGoodCourseBean>? = null

    /**
     * 证书
     */
    var paperList: ArrayList<CommendExamBean>? = null
    /**
     * 业务学堂
     */
    var newNurrList: ArrayList<CommendNewCourseBean>? = null

    inner class CommendExamBean {
        var courseware_num: String? = null
        var cover_app: String? = null
        var id: String? = null
        var name: String? = null

    }

    /**
     * Has exactly the same fields as CommendGoodCourseBean, yet the two types are distinct, so one
     * list cannot take the other's items.
     */
    inner class CommendNewCourseBean {
        var id: String? = null
        var cou_name: String? = null
        var image: String? = null
        var describes: String? = null
        var courseware_num: String? = null
    }

    inner class CommendGoodCourseBean {
        var id: String? = null
        var cou_name: String? = null
        var image: String? = null
        var describes: String? = null
        var courseware_num: String? = null
    }

    inner class CommendSpecailBean {
        var id: String? = null
        var tr_name: String? = null
        var cover_app: String? = null
        /**
         * Kept as a string, like every bean field here, rather than as a Boolean.
         */
        var already_sign: String? = null
    }

    inner class CommendNoticeBean {
        var id: String? = null
        var title: String? = null
        var put_time: String? = null
        var detailsUrl: String? = null
    }

    inner class CommendLiveBean {

        var id: String? = null
        var cou_name: String? = null
        var image: String? = null
        var tea_ids: String? = null
        /**
         * Names are stored beside tea_ids as a separate string, and nothing here keeps the two in
         * step.
         */
        var teacherNames: String? = null
        var study_number: String? = null
    }


}
