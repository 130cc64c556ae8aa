/*
 * Mutable holder for a list of live entries; fields start as null or 0 and nothing validates them.
 */
package com.valtador.education.model

class LiveModel {
    var dataList: List<DataListBean>? = null

    class DataListBean {
        var content: String? = null
        var state = 0
        var limit_num = 0
        var star_num = 0
        var couName: String? = null
        /**
         * cou_name is independent of couName, as are start_time/startTime and end_time/endTime;
         * setting one never fills the other.
         */
        var cou_name: String? = null
        var depart_ids: String? = null
        var liveId: String? = null
        var is_limit = 0
        var endTime: String? = null
        var sys_code: String? = null
        var playback_url: String? = null
        var image: String? = null
        var sys_user_id: String? = null
        var type_id: String? = null
        var public_scope = 0
        var startTime: String? = null
        /**
         * Defaults to an empty string, not null.
         */
        var teaName: String? = ""
        var id: String? = null
        var status = 0
        var study_number = 0
        var tea_ids: String? = null
        var coverImage: String? = null
        var createtime: String? = null
        var start_time: String? = null
        var end_time: String? = null
    }
}
