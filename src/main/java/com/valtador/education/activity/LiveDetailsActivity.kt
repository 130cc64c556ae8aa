/*
 * Shows a live-stream screen: a player view set up for barrage messages, above a pager with
 * introduction and comments tabs for the same liveId. Playback starts only when a LiveUrlEvent
 * arrives through the bus subscription. A Handler message loop asks the presenter for the barrage
 * list on each tick, and onGetDataSuccess appends only the new entries to the player. Text sent
 * from the player goes to the presenter as a new barrage. The lifecycle methods forward pause and
 * resume to the player, and onStop and onRestart use isShow to stop and restart the polling loop.
 */
package com.valtador.education.activity

import android.os.Handler
import android.os.Message
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.Toast

import com.flyco.tablayout.SlidingTabLayout
import com.hwangjr.rxbus.annotation.Subscribe
import com.valtador.education.R
import com.valtador.education.adapter.MyMessageTabAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.event.LiveUrlEvent
import com.valtador.education.fragment.LiveCommentsFragment
import com.valtador.education.fragment.LiveIntroduceFragment
import com.valtador.education.model.LiveBarrageListModel
import com.valtador.education.presenter.LiveDetailsPresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.statusbar.UtilsStyle
import com.valtador.education.utils.CommonUtil
import com.valtador.education.view.LiveDetailsView
import com.tencent.liteav.demo.play.IDanmuSendCallback
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.SuperPlayerModel
import com.tencent.liteav.demo.play.SuperPlayerView

class LiveDetailsActivity : BaseActivity<LiveDetailsPresenter>(), LiveDetailsView, SuperPlayerView.PlayerViewCallback {

    private var mSuperPlayerView: SuperPlayerView? = null

    private var fragments = ArrayList<Fragment>()
    private var titles = ArrayList<String>()
    /**
     * Read from the "liveId" extra in init; the fragments and both request maps assert it
     * non-null, so a missing extra throws there.
     */
    private var liveId: String? = ""
    /**
     * Gate for the polling loop: onStop clears it so the next tick ends the chain without
     * rescheduling, and onRestart sets it again.
     */
    private var isShow: Boolean = true
    // How many comments of the polled list the player already shows
    private var danmuCount = 0

    override fun setLayoutId(): Int {
        return R.layout.activity_live_details
    }

    override fun init() {
        StatusBarHelper.setRootViewFitsSystemWindows(this,true)
        StatusBarHelper.setStatusBarColor(this, resources.getColor(R.color.md_blue_500))
        UtilsStyle.setStatusBarTextMode(this, true)
        liveId = intent.getStringExtra("liveId")
        // The global player config is set before the player view is configured, and polling starts
        // before the tabs are built.
        initSuperVodGlobalSetting()
        initPlayer()
        fetchDanmuData()
        fragments.add(LiveIntroduceFragment.newInstance(liveId!!))
        fragments.add(LiveCommentsFragment.newInstance(liveId!!))
        titles.add("介绍")
        titles.add("评论")
        val viewpager = findViewById<ViewPager>(R.id.live_detail_viewpager)
        viewpager.adapter = MyMessageTabAdapter(supportFragmentManager).apply {
            setData(fragments, titles)
        }
        // With two pages, a limit of 2 keeps both fragments alive while switching tabs; the tab
        // strip is bound only after the adapter is set.
        findViewById<ViewPager>(R.id.live_detail_viewpager).offscreenPageLimit = 2
        findViewById<SlidingTabLayout>(R.id.live_detail_sliding).setViewPager(findViewById(R.id.live_detail_viewpager))
    }

    // Polls the barrage list every 5 seconds while the screen is shown
    private val handler = object : Handler() {
        // Each tick (what = 1) sends userId and liveId, then queues the next tick 5000 ms later;
        // if isShow is false the message is dropped and nothing is rescheduled.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (isShow) {
                val map = HashMap<String, String>()
                map["userId"] = UserSession.getInstance().getUserId(applicationContext)
                map["liveId"] = liveId!!
                mPresenter!!.liveBarrageList(map)
                sendEmptyMessageDelayed(1, 5000)
            }

        }
    }

    private fun fetchDanmuData() {
        // Queues the first tick with no delay, so the first request runs from the message queue
        // rather than inline.
        handler.sendEmptyMessage(1)
    }

    private fun initSuperVodGlobalSetting() {
        SuperPlayerGlobalConfig.getInstance().apply {
            this.enableFloatWindow = false
            this.enableHWAcceleration = true
            this.renderMode = 1
        }
    }

    private fun initPlayer() {
        mSuperPlayerView = findViewById(R.id.main_super_player_view)
        // 开启弹幕
        mSuperPlayerView!!.apply {
            this.setDanmuEnabled(true)
            this.setShowBottomDanmu(true)
            this.setChapterEnabled(false)
            this.setDanmuSendCallback(object : IDanmuSendCallback {
                // Player-typed text becomes a barrage request with type "2", and the outcome comes
                // back through onSendSuccess or onSendFail.
                override fun onSendText(text: String?) {
                    val map = HashMap<String, String>()
                    map["userId"] = UserSession.getInstance().getUserId(this@LiveDetailsActivity)
                    map["type"] = "2"
                    map["content"] = text!!
                    map["liveId"] = liveId!!
                    mPresenter!!.addLiveBarrage(map)
                }
            })
            // Routes the player's onQuit, onPlayEnd, hideViews and showViews callbacks to this
            // activity.
            setPlayerViewCallback(this@LiveDetailsActivity)
        }
    }

    override fun providerPresenter(): LiveDetailsPresenter? {
        return LiveDetailsPresenter(this)
    }

    override fun <T : Any?> onGetDataSuccess(dataInfo: T) {
        if (dataInfo != null) {
            // Each response is the whole list, so only the entries after those added by earlier
            // polls are appended to the player.
            val model = dataInfo as LiveBarrageListModel
            // Example: an earlier poll returned 3 entries, so danmuCount is 3; a new response of 5
            // drops the first 3, adds entries 4 and 5, and sets danmuCount to 5.
            for (datum in model.dataInfo.drop(danmuCount)) {
                mSuperPlayerView!!.addDanmu(datum.content)
            }
            danmuCount = model.dataInfo.size
        }
    }

    override fun onPlayEnd(duration: Int) {
    }

    override fun onPause() {
        super.onPause()
        mSuperPlayerView!!.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Screen brightness is set on every resume, before the player resumes.
        CommonUtil.setScreenBright(this)
        mSuperPlayerView!!.onResume()
    }

    override fun onStop() {
        super.onStop()
        // Resets the player and ends the polling chain whenever the screen is no longer visible.
        mSuperPlayerView!!.resetPlayer()
        isShow = false
    }

    override fun onRestart() {
        super.onRestart()
        // The polling stopped in onStop starts again when the screen comes back.
        isShow = true
        // Drops any tick still queued before restarting, so only one polling chain runs at a time.
        handler.removeMessages(1)
        fetchDanmuData()
    }

    override fun onGetDataFail(msg: String) {
    }

    @Subscribe
    fun playLive(event: LiveUrlEvent) {
        // A new model carries only the stream URL and course name from the event.
        val model = SuperPlayerModel()
        model.videoURL = event.model.pullUrl
        model.title = event.model.couName
        mSuperPlayerView!!.playWithMode(model)
    }

    override fun onSendSuccess() {
        Toast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show()
    }

    override fun onSendFail() {
    }

    override fun onBackPressed() {
        // 2 = fullscreen, 1 = window
        if (mSuperPlayerView!!.playMode == 2) {
            mSuperPlayerView!!.requestPlayMode(1)
            return
        }
        finish()
    }

    override fun hideViews() {
    }

    override fun showViews() {
    }

    override fun onQuit(playMode: Int) {
        // Quitting from the player closes the screen whatever play mode is passed.
        finish()
    }
}
