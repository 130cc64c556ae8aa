/*
 * Plain holder for eleven nullable lists, each typed by a nested item class; every list and string
 * starts as null, so a key that is never set leaves its field null. The item classes are inner, so
 * each instance keeps a reference to a CommendModel and can only be created through one.
 */
package com.valtador.education.model

class CommendModel {

    /**
     * Null rather than empty until assigned, so readers must null-check before iterating.
     */
    var waList: java.util.ArrayList<BannerBean>? = null
    var gglist: java.util.ArrayList<GglistBean>? = null
    var zclist: java.util.ArrayList<ZclistBean>? = null
    var sblist: java.util.ArrayList<SblistBean>? = null
    /**
     * Bare ArrayList is, on the JVM, the same java.util.ArrayList type that the other fields name
     * in full.
     */
    var currList: ArrayList<CommendGoodCourseBean>? = null
    var trainList: ArrayList<CommendSpecailBean>? = null
    var cylist: java.util.ArrayList<CylistBean>? = null
    var allist: java.util.ArrayList<AllistBean>? = null
    var infoList: java.util.ArrayList<CommendNoticeBean>? = null
    var lcList: java.util.ArrayList<CommendLiveBean>? = null
    var paperList: java.util.ArrayList<CommendExamBean>? = null

    /**
     * Inner class: creating one needs an enclosing CommendModel.
     */
    inner class BannerBean {
        var id: String? = null
        var image: String? = null
        var title: String? = null
    }

    /**
     * Same eight fields as ZclistBean, SblistBean, CylistBean and AllistBean, but a distinct type,
     * so one list cannot hold another's items.
     */
    inner class GglistBean {
        var id: String? = null
        var cou_name: String? = null
        var image: String? = null
        var content: String? = null
        var describes: String? = null
        var createtime: String? = null
        /**
         * Counts default to 0 and ratings to 0.0, yet stay nullable, so an explicit null still
         * replaces the default.
         */
        var courseware_num: Int? = 0
        var star_num: Double? = 0.0

    }

    inner class ZclistBean {
        var id: String? = null
        var cou_name: String? = null
        var image: String? = null
        var content: String? = null
        var describes: String? = null
        var createtime: String? = null
        var courseware_num: Int? = 0
        var star_num: Double? = 0.0

    }

    inner class SblistBean {
        var id: String? = null
        var cou_name: String? = null
        var image: String? = null
        var content: String? = null
        var describes: String? = null
        var createtime: String? = null
        var courseware_num: Int? = 0
        var star_num: Double? = 0.0

    }

    inner class CommendGoodCourseBean {
        var id: String? = null
        var image: String? = null
        var cou_name: String? = null
        var describes: String? = null
        /**
         * Unlike the other course beans, rating and count are strings here, so numeric use needs
         * parsing, e.g. "4.5" to 4.5.
         */
        var star_num: String? = null
        var courseware_num: String? = null

    }

    inner class CommendSpecailBean {
        var id: String? = null
        var tr_name: String? = null
        var cover_app: String? = null
        var already_sign: String? = null
        var end_time: String? = null

    }

    inner class CylistBean {
        var id: String? = null
        var cou_name: String? = null
        var image: String? = null
        var content: String? = null
        var describes: String? = null
        var createtime: String? = null
        var courseware_num: Int? = 0
        var star_num: Double? = 0.0

    }

    inner class AllistBean {
        var id: String? = null
        var cou_name: String? = null
        var image: String? = null
        var content: String? = null
        var describes: String? = null
        var createtime: String? = null
        var courseware_num: Int? = 0
        var star_num: Double? = 0.0

    }

    inner class CommendNoticeBean {
        var id: String? = null
        var title: String? = null
        var cou_name: String? = null
        var put_time: String? = null
        var detailsUrl: String? = null

    }

    inner class CommendLiveBean {
        var id: String? = null
        var image: String? = null
        var cou_name: String? = null
        var status: Int? = 0
        var study_number: String? = null
        var teacherNames: String? = null
        var tea_ids: String? = null

    }

    inner class CommendNewCourseBean {
        var id: String? = null
        var image: String? = null
        var cou_name: String? = null
        var describes: String? = null
        var courseware_num: String? = null

    }

    /**
     * Item type of paperList; shares cover_app and end_time with CommendSpecailBean but keeps its
     * title in name.
     */
    inner class CommendExamBean {
        var id: String? = null
        var name: String? = null
        var cover_app: String? = null
        var courseware_num: String? = null
        var end_time: String? = null

    }
}
