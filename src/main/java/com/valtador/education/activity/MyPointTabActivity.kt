/*
 * Shows the user's point balance above two tabs of point records and keeps that balance current.
 * init fills the balance from the value cached in UserSession, builds the two fragments with their
 * titles and binds them to the ViewPager and the tab strip. On every onResume a UserPresenter is
 * created on the spot to fetch user info. onGetDataSuccess then writes the score back into
 * UserSession before showing it.
 */
package com.valtador.education.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.TextView

import com.flyco.tablayout.SlidingTabLayout
import com.valtador.education.R
import com.valtador.education.adapter.MyMessageTabAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.base.UserSession
import com.valtador.education.fragment.PointListFragment
import com.valtador.education.fragment.PointUsedListFragment
import com.valtador.education.model.User
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.view.ProfileView
import com.valtador.education.widget.CustomToolbar

/**
 * 文件名称：MyPointTabActivity
 * 类的介绍：我的积分
 */
class MyPointTabActivity : BaseActivity<BasePresenter>(), ProfileView {

    /**
     * fragments and titles are filled in the same order. Index 0 pairs PointListFragment with
     * 获取记录, and index 1 pairs PointUsedListFragment with 使用记录.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()

    override fun setLayoutId(): Int = R.layout.activity_point_tab

    /**
     * No presenter is provided; user info is fetched through the UserPresenter created in onResume
     * instead.
     */
    override fun providerPresenter(): BasePresenter? = null

    override fun init() {
        StatusBarHelper.setStatusBarState(this)

        // 标题栏
        findViewById<TextView>(R.id.tv_my_point).text = UserSession.getInstance().getPoint(this)
        findViewById<CustomToolbar>(R.id.custom_toolbar).setRightBtnOnClickListener {
            val intent = Intent(this@MyPointTabActivity, PointMallActivity::class.java)
            startActivity(intent)
        }


        fragments.add(PointListFragment())
        fragments.add(PointUsedListFragment())
        titles.add("获取记录")
        titles.add("使用记录")

        //viewpage
        val adapter = MyMessageTabAdapter(supportFragmentManager)
        adapter.setData(fragments, titles)
        findViewById<ViewPager>(R.id.viewpager).apply {
            this.adapter = adapter
            // A limit of 2 keeps both tab pages alive while switching between them.
            offscreenPageLimit = 2 //设置缓存数
        }
        //TabLayout
        findViewById<SlidingTabLayout>(R.id.point_sliding_tabs).setViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this screen, so the balance is fetched again, for example after
        // visiting the point mall. The progress is hidden on both success and failure.
        showProgress()
        UserPresenter(this).getUserInfo(UserSession.getInstance().getUserId(this))
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        hideProgress()
        if (dataInfo != null) {
            val user: User = dataInfo as User
            // The score is first stored in the session as a string and the label is read back from
            // it, so the cache and the screen show the same value.
            UserSession.getInstance().setPoint(this, user.score.toString())
            findViewById<TextView>(R.id.tv_my_point).text = UserSession.getInstance().getPoint(this)
        }
    }

    /**
     * On failure the balance already shown from the cache stays on screen.
     */
    override fun onGetDataFail(msg: String) {
        hideProgress()
    }

    /**
     * The remaining ProfileView callbacks are not used by this screen and do nothing.
     */
    override fun modifyFail(msg: String) {}
    override fun modifySuccess() {}
    override fun onAddCoursePhotoRecordFail(msg: String) {}
    override fun onAddCoursePhotoRecordSuccess() {}
    override fun onPerfectUserInfoFail(msg: String) {}
    override fun onPerfectUserInfoSuccess() {}
}
