/*
 * Adds results for perfecting user info, adding a course photo record and modifying. Each failure
 * carries a message.
 */
package com.valtador.education.view

interface ProfileView : IView{
    fun onPerfectUserInfoSuccess()
    fun onPerfectUserInfoFail(msg: String)
    fun onAddCoursePhotoRecordSuccess()
    fun onAddCoursePhotoRecordFail(msg: String)

    fun modifySuccess()
    fun modifyFail(msg: String)


}
