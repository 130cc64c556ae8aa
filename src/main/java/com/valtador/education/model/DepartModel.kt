package com.valtador.education.model

import java.util.ArrayList

class DepartModel {

    /** 审批机构 */
    var enterpriseList: ArrayList<DepartItem>? = null

    /**
     * enterpriseId : id
     * jianpin : 简拼
     * enterpriseName : 名称
     * delist : [{"dictId":1,"name":"科室"},{"dictId":2,"name":"麻醉科"},{"dictId":3,"name":"麻醉相关"}]
     * postList : [{"dictId":1,"name":"不限"},{"dictId":2,"name":"医师"},{"dictId":5,"name":"护师"},{"dictId":6,"name":"护士"},{"dictId":8,"name":"麻醉药师"}]
     */
    inner class DepartItem {

        var enterpriseId: String ?= null

        /**
         * jianpin is non-null and starts empty, so it can be compared without a null check.
         */
        var jianpin: String = ""

        var enterpriseName: String ?= null

        /** 点击 item 时, 用于暂存选中状态 */
        var selected: Boolean? = false

        /** 科室 */
        var delist: ArrayList<SubBean>? = null

        /** 职位 */
        var postList: ArrayList<SubBean>? = null

        /** 科室的等级列表 */
        var levelList: ArrayList<DepartItem>? = null

        /**
         * dictId : 1
         * name : 科室
         */
        inner class SubBean {
            /**
             * dictId is a String although the sample shows numbers such as 1.
             */
            var dictId: String? = null
            var name: String? = null
            /** 点击 item 时, 用于暂存选中状态 */
            var selected: Boolean? = false

        }
    }
}
