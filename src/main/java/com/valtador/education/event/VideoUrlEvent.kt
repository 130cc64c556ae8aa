/*
 * Holds a nullable list of section entries, together with non-null chapter and section id strings.
 */
package com.valtador.education.event

import com.valtador.education.model.CourseWareModel

class VideoUrlEvent(var list: List<CourseWareModel.DataInfoBean.SecListBean>?,
                    var chapterId:String,var sectionId:String) {
}
