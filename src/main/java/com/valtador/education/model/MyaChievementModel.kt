/*
 * Achievement list where the holder and its nested item class both implement Serializable, so a
 * whole instance can go through Java serialization.
 */
package com.valtador.education.model

import java.io.Serializable

class MyaChievementModel : Serializable{
    /**
     * Java serialization also needs the runtime list object assigned here to be serializable, or
     * writing fails with NotSerializableException.
     */
    var dataList: List<DataListBean>? = null
    class DataListBean:Serializable {
        /**
         * Int fields start at 0 and String fields at null.
         */
        var answer = 0
        var artificialScore = 0
        var autoScore = 0
        var examinationId: String? = null
        var examinationName: String? = null
        var image: String? = null
        var incorrectly = 0
        var isAutoTianKong = 0
        var isPass = 0
        var nickname: String? = null
        var paperId: String? = null
        var paperName: String? = null
        var passSocre = 0
        var putStatus = 0
        var questionCount = 0
        var recordId: String? = null
        var score = 0
        var seeUrl: String? = null
        var seleLimit = 0
        var showResult = 0
        var slsRandowm = 0
        var startTime: String? = null
        var submitLimit = 0
        var sweepTime = 0
        var teachername: String? = null
        var totalScore = 0
        var type = 0
    }
}
