/*
 * Carries paging values as strings and a nullable list of TrainListItemBean entries, all mutable,
 * with no logic.
 */
package com.valtador.education.model

import java.util.ArrayList

class TrainListModel {
    var pageNumber: String? = null
    var totalPage: String? = null
    var dataList: ArrayList<TrainListItemBean>? = null

    /**
     * Declared inner, so each entry can only be created through an existing TrainListModel
     * instance.
     */
    inner class TrainListItemBean {
        var alreadySign: String? = null
        var cerName: String? = null
        var cerTemplateId: String? = null
        var content: String? = null
        var coverImage: String? = null
        var curriculumNum: String? = null
        var detailsUrl: String? = null
        var endTime: String? = null
        var id: String? = null
        var image: String? = null
        var maxSign: String? = null
        var paperNum: String? = null
        var questionnaireNum: String? = null
        var signEndTime: String? = null
        var startTime: String? = null
        /**
         * Nullable Int, so an unset value stays null rather than reading as 0.
         */
        var state: Int? = null
        var status: Int? = null
        var trName: String? = null
        var trainId: String? = null
        var type: String? = null
        /**
         * These snake_case properties are separate from the camelCase ones above, and some have
         * other types (already_sign is Int?, alreadySign is String?); nothing here copies between
         * them, so check which one was filled.
         */
        var already_sign: Int? = null
        var cover_app: String? = null
        var end_time: String? = null
        var start_time: String? = null
        var tr_name: String? = null
    }
}
