/*
 * Callbacks for a course or courseware detail screen: the details, the catalog, the comment list,
 * joining study and collecting. The three load callbacks take any type T.
 */
package com.valtador.education.view

//课程、课件详情
interface CourseDetailsView {
    //获取数据
    fun <T> onGetCoursewareDetails(dataInfo: T)
    fun onGetDataFail(msg: String)
    fun <T> onGetCourseWareCatalog(dataInfo: T)
    fun <T> onGetCourseWareCommentList(dataInfo: T)
    //加入学习
    fun onJoinStudySuccess()
    fun onJoinStudyFail(msg: String)
    //收藏
    fun onCollectFail(msg: String)
    fun onCollectSuccess()

}
