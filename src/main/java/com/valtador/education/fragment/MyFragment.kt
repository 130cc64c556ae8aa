/*
 * Builds the personal centre: a four-column grid of top menu entries, a vertical menu list and a
 * user header. It uses two presenters. UserPresenter loads the menu and the user's profile.
 * NewsPresenter loads the unread-message count, which is saved in UserSession and then redrawn
 * through the menu adapter. initData runs once from initialize and again on each
 * RefreshMyUserInfoEvent. Taps on any entry, or on the header, go through openMenu, which maps the
 * entry's fUrl code to a screen.
 */
package com.valtador.education.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.widget.Toast
import com.bumptech.glide.Glide
import com.hwangjr.rxbus.annotation.Subscribe
import com.valtador.education.R
import com.valtador.education.activity.*
import com.valtador.education.adapter.MyCenterMenuAdapter
import com.valtador.education.adapter.MyCenterTopMenuAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.base.UserSession
import com.valtador.education.event.RefreshMyUserInfoEvent
import com.valtador.education.model.CenterMenuModel
import com.valtador.education.model.MessageCountModel
import com.valtador.education.model.User
import com.valtador.education.presenter.NewsPresenter
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.realnameauth.AuthIntroduceActivity
import com.valtador.education.view.CenterMenuView
import com.valtador.education.view.MessageView
import com.valtador.education.widget.CustomItemDecoration
import kotlinx.android.synthetic.main.fragment_my.*

/**
 * 个人中心
 */
class MyFragment : BaseFragment(), CenterMenuView, MessageView {
    // The adapters keep these list objects, and the click handlers index into them, so they are
    // cleared and refilled in place, never replaced.
    private val topData = arrayListOf<CenterMenuModel.DataListSubBean>()
    private val menuData = arrayListOf<CenterMenuModel.DataListSubBean>()
    private var topAdapter: MyCenterTopMenuAdapter? = null
    private var menuAdapter: MyCenterMenuAdapter? = null
    private var userPresenter: UserPresenter? = null
    private var newsPresenter: NewsPresenter? = null

    companion object {
        fun newInstance(): MyFragment {
            val fragment = MyFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun getContentViewLayoutId(): Int = R.layout.fragment_my

    override fun initialize() {
        topAdapter = MyCenterTopMenuAdapter(context!!, topData)
        rv_top_menu.layoutManager = GridLayoutManager(context, 4)
        rv_top_menu.adapter = topAdapter
        // position indexes topData directly, so the grid and the list must stay in step.
        topAdapter!!.setOnItemClickListener { _, _, position -> openMenu(topData[position].fUrl) }
        menuAdapter = MyCenterMenuAdapter(context!!, menuData)
        rv_menu.layoutManager = LinearLayoutManager(context)
        rv_menu.addItemDecoration(CustomItemDecoration(context, LinearLayoutManager.VERTICAL))
        rv_menu.adapter = menuAdapter
        menuAdapter!!.setOnItemClickListener { _, _, position -> openMenu(menuData[position].fUrl) }
        // The header opens the same screen as menu code "2".
        ll_user_info.setOnClickListener { openMenu("2") }
        // The casts pick which view interface each presenter reports to, since this fragment
        // implements both.
        userPresenter = UserPresenter(this as CenterMenuView)
        newsPresenter = NewsPresenter(this as MessageView)
        initData()
    }

    private fun initData() {
        // The menu loads for everyone; the profile and the unread count load only for a logged-in
        // user.
        userPresenter!!.centerMenu()
        if (UserSession.getInstance().getUserLogin(context!!)) {
            val userId = UserSession.getInstance().getUserId(context!!)
            userPresenter!!.getMyUserInfo(userId)
            newsPresenter!!.unreadMessage(hashMapOf<String, Any>("userId" to userId))
        }
    }

    // fUrl picks the screen, as in FindFragment; every entry needs a logged-in user.
    private fun openMenu(fUrl: String?) {
        if (!UserSession.getInstance().checkIfLogin(context!!)) return
        // Codes "3" and "4" open the same screen. An unknown or null code returns without opening
        // anything.
        val target = when (fUrl) {
            "1" -> MyMessageTabActivity::class.java
            "2" -> MyProfileActivity::class.java
            "3", "4" -> MyCourseTabActivity::class.java
            "5" -> MyNoteActivity::class.java
            "6" -> MyCommentActivity::class.java
            "7" -> MyReplyActivity::class.java
            "8" -> MyPointTabActivity::class.java
            "9" -> MyLibrayActivity::class.java
            "10" -> MyShareFileActivity::class.java
            "11" -> MyTestActivity::class.java
            "12" -> MyTrainListActivity::class.java
            "13" -> StudyRecordActivity::class.java
            "14" -> QuestionnaireActivity::class.java
            "15" -> SettingsActivity::class.java
            "16" -> AuthIntroduceActivity::class.java
            else -> return
        }
        val intent = Intent(context, target)
        // For example, fUrl "4" opens MyCourseTabActivity with from=live, while "3" opens it with
        // no extra.
        if (fUrl == "4") intent.putExtra("from", "live")
        startActivity(intent)
    }

    // Runs again on each RefreshMyUserInfoEvent, which reloads the menu, the profile and the
    // unread count.
    @Subscribe
    fun refreshUserInfo(event: RefreshMyUserInfoEvent) {
        initData()
    }

    override fun onGetCenterMenuSuccess(dataInfo: CenterMenuModel) {
        topData.clear()
        dataInfo.topList?.let { topData.addAll(it) }
        menuData.clear()
        // The grouped menu is flattened: each group's meunList is appended in group order. A null
        // group list adds nothing.
        dataInfo.dataList?.forEach { group -> group.meunList?.let { menuData.addAll(it) } }
        topAdapter!!.notifyDataSetChanged()
        menuAdapter!!.notifyDataSetChanged()
    }

    override fun onGetCenterMenuFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        val user = dataInfo as User
        tv_name.text = user.nickname
        tv_depart.text = user.departmentName
        // A null score shows as 积分：0.
        tv_point.text = "积分：${user.score ?: 0}"
        Glide.with(this).load(user.icon).placeholder(R.mipmap.ic_default_avatar).into(iv_avatar)
    }

    override fun onGetDataFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onGetMsgSuccess(dataInfo: MessageCountModel) {
        // The count goes into UserSession first; a null count is stored as 0.
        UserSession.getInstance().setUnRedCount(context!!, dataInfo.message ?: 0)
        // The menu rows are redrawn after the count is stored.
        menuAdapter!!.notifyDataSetChanged()
    }

    override fun onGetMsgFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
