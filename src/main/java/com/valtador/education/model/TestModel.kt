/*
 * Holds an optional list of DataListBean records as plain mutable properties; nothing validates or
 * derives values, so readers handle a null dataList themselves.
 */
package com.valtador.education.model

class TestModel {//列表

    var dataList: List<DataListBean>? = null

    class DataListBean {

        /**
         * Unassigned Int properties read 0, so they can't be told apart from an explicit zero.
         */
        var applicantsNumber: Int = 0
        /**
         * Any? properties carry whatever object is assigned, so readers must check its type before
         * use.
         */
        var customNotes: Any? = null
        var endTime: String? = null
        var examinationId: String? = null
        var examinationName: String? = null
        var examinationUrl: String? = null
        var examsNumber: Int = 0
        var frequency: Int = 0
        var image: Any? = null
        var isAutoTianKong: Any? = null
        var isCustomNotes: Int = 0
        var limitNum: Int = 0
        var makeUpTime: Int = 0
        var name: String? = null
        var nameJc: String? = null
        var officeId: Any? = null
        var paperId: String? = null
        var planLimit: Int = 0
        var regLimit: Int = 0
        var regTaskId: String? = null
        var remainingQuota: Int = 0
        var score: Int = 0
        var seleLimit: Int = 0
        var showNotes: Int = 0
        var showResult: Int = 0
        var signUp: Int = 0
        var simulation: Int = 0
        var startTime: String? = null
        var state: Int = 0
        var status: Int = 0
        var submitLimit: Int = 0
        var timing: Int = 0
        var totalTime: Int = 0
        var type: String? = null
        /**
         * Unlike the other String properties, this one is non-null and defaults to the empty
         * string.
         */
        var slsRandowm: String = ""

    }
}
