/*
 * Training list holder whose items carry mostly nullable String fields, with signState, state and
 * completed as nullable Int.
 */
package com.valtador.education.model

class MyTrainListModel {
    var dataList: ArrayList<MyTrainListItemBean>? = null

    /**
     * Declared inner, so items can only be built through an enclosing MyTrainListModel instance.
     */
    inner class MyTrainListItemBean {
        var alreadySign: String? = null
        var cerName: String? = null
        var cerTemplateId: String? = null
        var content: String? = null
        var curriculumNum: String? = null
        var days: String? = null
        var endTime: String? = null
        var image: String? = null
        var maxSign: String? = null
        var paperNum: String? = null
        var questionnaireNum: String? = null
        var score: String? = null
        var signState: Int? = null
        var startTime: String? = null
        var state: Int? = null
        var status: String? = null
        var trName: String? = null
        var trainId: String? = null
        var type: String? = null
        /**
         * Starts at 0, not null, unlike the other nullable fields here.
         */
        var completed:Int?=0

    }
}
