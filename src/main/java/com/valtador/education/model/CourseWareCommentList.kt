/*
 * Holds a paged comment response: a status pair plus a nested page object with a count, page
 * counters and a nullable list of comment entries. String fields start null and Int fields start
 * 0.
 */
package com.valtador.education.model

class CourseWareCommentList {

    /**
     * succeed : y
     * sucInfo :
     * dataInfo : {"count":"1","dataList":[{"commentId":"1","star":"星星数","createtime":"发表时间","comment":"评论内容","isCom":"是否置顶","icon":"用户头像","nickname":"用户昵称","userId":"2"}],"totalPage":"1","pageNumber":"1"}
     */

    var succeed: String? = null

    var sucInfo: String? = null

    var dataInfo: DataInfoBean? = null

    class DataInfoBean {
        /**
         * count : 1
         * dataList : [{"commentId":"1","star":"星星数","createtime":"发表时间","comment":"评论内容","isCom":"是否置顶","icon":"用户头像","nickname":"用户昵称","userId":"2"}]
         * totalPage : 1
         * pageNumber : 1
         */

        var count: Int = 0

        var totalPage: Int = 0

        var pageNumber: Int = 0

        var dataList: List<DataListBean>? = null

        class DataListBean {
            /**
             * commentId : 1
             * star : 星星数
             * createtime : 发表时间
             * comment : 评论内容
             * isCom : 是否置顶
             * icon : 用户头像
             * nickname : 用户昵称
             * userId : 2
             */

            var commentId: String? = null

            var star: String? = null

            var createtime: String? = null

            var comment: String? = null

            /**
             * An Int defaulting to 0, unlike the String fields around it.
             */
            var isCom: Int = 0

            var icon: String? = null

            var nickname: String? = null

            var userId: String? = null
        }
    }
}
