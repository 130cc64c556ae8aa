/*
 * Callbacks for loading comments, getting the comment status as an Int type, and posting a
 * comment.
 */
package com.valtador.education.view

interface CourseCommentView {
    fun <T> onGetDataSuccess(dataInfo: T)
    fun onGetDataFail(msg: String)
    fun onGetIsCommentFail()
    fun onGetIsComment(type: Int)
    fun onCommentSuccess()
    fun onCommentFail(msg: String)
}
