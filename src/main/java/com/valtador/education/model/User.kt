/*
 * Holds a user's fields, most behind private setters so outside code can only read them;
 * problemUrl and officeId are the exceptions and have public setters. toString renders every
 * property in declaration order.
 */
package com.valtador.education.model

class User {
    var topic: Int? = null
        private set
    var birthday: String? = null
        private set
    var icon: String? = null
        private set
    var sex: Int? = null
        private set
    var nickname: String? = null
        private set
    var levelId: String? = null
        private set
    var lengthTime: String? = null
        private set
    var score: Int? = null
        private set
    var workNumber: String? = null
        private set
    var education: String? = null
        private set
    var departmentName: String? = null
        private set
    var postName: String? = null
        private set
    var source: Int? = null
        private set
    /**
     * examine is the only non-null property here, so it reads 0 rather than null when unset.
     */
    var examine: Int = 0
        private set
    var rejectedCause: String? = null
        private set
    var positionId: String? = null
        private set
    var company: String? = null
        private set
    var userId: String? = null
        private set
    var levelName: String? = null
        private set
    var jobName: String? = null
        private set
    var departId: String? = null
        private set
    var companyId: String? = null
        private set
    var group: Int? = null
        private set
    var comment: Int? = null
        private set
    /**
     * mobile and idNumber are included in toString output, so any place that prints or logs a User
     * writes them out too.
     */
    var mobile: String? = null
        private set
    var idNumber: String? = null
        private set

    //我的错题集地址
    var myWrongProblemUrl: String? = null
        private set

    //	我的收藏地址
    var collectionUrl: String? = null
        private set

    /**
     * Unlike the neighbouring URL properties, this one has a public setter, so callers may
     * overwrite it after construction.
     */
    var problemUrl: String? = null

    var officeId: String? = null

    /**
     * Strings and nulls are interpolated as they are, so an unset property appears as the text
     * null.
     */
    override fun toString(): String {
        return "User(topic=$topic, birthday=$birthday, icon=$icon, sex=$sex, nickname=$nickname, levelId=$levelId, lengthTime=$lengthTime, score=$score, workNumber=$workNumber, education=$education, departmentName=$departmentName, postName=$postName, source=$source, examine=$examine, rejectedCause=$rejectedCause, positionId=$positionId, company=$company, userId=$userId, levelName=$levelName, jobName=$jobName, departId=$departId, companyId=$companyId, group=$group, comment=$comment, mobile=$mobile, idNumber=$idNumber, myWrongProblemUrl=$myWrongProblemUrl, collectionUrl=$collectionUrl, problemUrl=$problemUrl, officeId=$officeId)"
    }
}
