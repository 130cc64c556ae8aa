/*
 * Holds one course response: a status pair, page counters, an optional course detail and an
 * optional list of course summaries, with each nested class giving the shape of one entry. Every
 * property is a mutable var that starts as null, zero or an empty string, so an instance begins
 * blank and is filled field by field. The toString overrides print each field by name.
 * SearchDataListBean is nested here, but no outer property holds it.
 */
package com.valtador.education.model

class CourseModel {

    /**
     * succeed : y
     * sucInfo :
     * pageNumber : 1
     * totalPage : 1
     * dataInfo : {"coursewareId":"1","couName":"课程名称","image":"图片链接","describes":"课程简介","sectionNum":"小节数","collection":"收藏数","conUrl":"课程链接","content":"课程详情","coursewareNum":"评价","score":"评分","isLearn":"是否学习","status":"是否收藏","majorName":"所属专业"}
     * dataList : [{"coursewareId":"1","couName":"课程名称","image":"图片链接","starNum":"评分","coursewareNum":"评价人数","content":"课程详情"}]
     */
    var succeed: String? = null

    var sucInfo: String? = null

    /**
     * A non-null Int defaulting to 0, unlike the String fields, so callers need no null check but
     * cannot tell an absent value from a real 0.
     */
    var pageNumber: Int = 0

    var totalPage: Int = 0

    var dataInfo: CoursewareDetailsBean? = null

    var dataList: List<DataListBean>? = null

    class CoursewareDetailsBean {
        /**
         * coursewareId : 1
         * couName : 课程名称
         * describes : 课程简介
         * sectionNum : 小节数
         * image : 图片链接
         * collection : 10
         * conUrl : 课程链接
         * content : 课程详情
         * coursewareNum : 评价人数
         * score : 评分
         * isLearn : 1/0
         * status : 0/1
         * majorName : 所属专业
         */

        var coursewareId: String? = null

        var couName: String? = null

        var describes: String? = null

        var sectionNum: String? = null

        var image: String? = null

        var collection: String? = null

        var conUrl: String? = null

        var content: String? = null

        var coursewareNum: String? = null

        var score: String? = null

        /**
         * isLearn and status are nullable Ints that start at 0 rather than null, so they read as 0
         * until assigned; the sample shows them as 1/0 flags.
         */
        var isLearn: Int? = 0

        var status: Int? = 0

        var majorName: String? = null

        override fun toString(): String {
            return "CoursewareDetailsBean(coursewareId=$coursewareId, couName=$couName, describes=$describes, sectionNum=$sectionNum, image=$image, collection=$collection, conUrl=$conUrl, content=$content, coursewareNum=$coursewareNum, score=$score, isLearn=$isLearn, status=$status, majorName=$majorName)"
        }


    }

    class DataListBean {
        /**
         * coursewareId : 1
         * couName : 课程名称
         * image : 图片链接
         * starNum : 3.5
         * coursewareNum : 评论人数
         * content : 课程详情
         */

        var image: String? = null

        /**
         * Non-null and starts empty; toString wraps it in quotes, unlike the other fields, so an
         * empty score prints as ''.
         */
        var score : String = ""

        var coursewareId: String? = null

        var couName: String? = null

        /**
         * A non-null Int defaulting to 0, whereas the same-named field in CoursewareDetailsBean is
         * a nullable String.
         */
        var coursewareNum: Int = 0
        var content: String? = null

        var starNum: String? = null

        override fun toString(): String {
            return "DataListBean(image=$image, score='$score', coursewareId=$coursewareId, couName=$couName, coursewareNum=$coursewareNum, content=$content, starNum=$starNum)"
        }


    }

    /**
     * dataList prints through List.toString, so each entry appears via DataListBean.toString; a
     * null list or detail prints as null.
     */
    override fun toString(): String {
        return "CourseModel(succeed=$succeed, sucInfo=$sucInfo, pageNumber=$pageNumber, totalPage=$totalPage, dataList=$dataList, dataInfo=$dataInfo)"
    }

    class SearchDataListBean{
        /**
         * couId : 1
         * couName : 课程名称
         * startTime : 开始时间
         * endTime : 结束时间
         * coverImage : 封面图片
         * describes : 课程简介
         * starNum : 星星数量
         * coursewareNum : 课件数量
         */

        var couId: String? = null
        var couName: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var coverImage: String? = null
        var describes: String? = null
        var starNum: String? = null
        var coursewareNum: String? = null

        override fun toString(): String {
            return "SearchDataListBean(couId=$couId, couName=$couName, startTime=$startTime, endTime=$endTime, coverImage=$coverImage, describes=$describes, starNum=$starNum, coursewareNum=$coursewareNum)"
        }
    }
}
