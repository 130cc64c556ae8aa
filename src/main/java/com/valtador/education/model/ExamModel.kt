/*
 * Holds a response whose dataInfo is a nullable ArrayList of entries, each with modelId, title and
 * content strings that start null.
 */
package com.valtador.education.model

import java.util.ArrayList

class ExamModel {

    /**
     * succeed : y
     * sucInfo :
     * dataInfo : [{"modelId":1,"title":"题库标题","content":"专业方向"}]
     */

    var succeed: String? = null

    var sucInfo: String? = null

    var dataInfo: ArrayList<DataInfoBean>? = null

    class DataInfoBean {
        /**
         * modelId : 1
         * title : 题库标题
         * content : 专业方向
         */

        var modelId: String? = null

        var title: String? = null

        var content: String? = null
    }
}
