/*
 * Hosts a StudyCourseCommentFragment for the course id passed in the launching intent, with no
 * presenter of its own.
 */
package com.valtador.education.activity

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.fragment.StudyCourseCommentFragment

class MoreCommentActivity : BaseActivity<BasePresenter>() {

    override fun setLayoutId(): Int {
        return R.layout.activity_more_comment
    }

    override fun init() {
        val course_id = intent.getStringExtra("courseId")
        // Throws if the intent carries no courseId extra, so callers must put it.
        val fragment = StudyCourseCommentFragment(course_id!!)
        supportFragmentManager.beginTransaction().replace(R.id.container,fragment).commit()

    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }
}
