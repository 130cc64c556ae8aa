/*
 * Shows the introduction of one live course. newInstance puts the liveId into the arguments, and
 * initialize reads it back and asks a LivePresenter for the session. The presenter answers through
 * onGetDataSuccess or onGetDataFail. On success, setData fills the text views, loads the cover
 * with Glide and posts the item on RxBus so other subscribers get the same session. It also shows
 * a toast when the session has not started or has ended.
 */
package com.valtador.education.fragment

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.hwangjr.rxbus.RxBus
import com.valtador.education.R
import com.valtador.education.base.BaseFragment
import com.valtador.education.event.LiveUrlEvent
import com.valtador.education.model.LiveViewModel
import com.valtador.education.presenter.LivePresenter
import com.valtador.education.view.IView

/**
 * 课程介绍
 */
class LiveIntroduceFragment : BaseFragment(), IView {

    private var mPresenter: LivePresenter? = null
    private lateinit var item: LiveViewModel

    override fun getContentViewLayoutId(): Int {
        return R.layout.fragment_live_introduce
    }

    override fun initialize() {
        // arguments!! throws if the fragment was not built with arguments, and the "liveId" key
        // must match the one newInstance writes.
        val liveId = arguments!!.getString("liveId")
        mPresenter = LivePresenter(this)
        val args = HashMap<String, Any>()
        args["liveId"] = liveId
        mPresenter!!.liveView(args)
    }

    companion object {

        fun newInstance(liveId: String): LiveIntroduceFragment {
            val args = Bundle()
            args.putString("liveId", liveId)
            val fragment = LiveIntroduceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onGetDataFail(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show()
    }

    /**
     * A null result is ignored and the views stay as they were; a non-null result that is not a
     * LiveViewModel throws on the cast.
     */
    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (dataInfo != null) {
            item = dataInfo as LiveViewModel
            setData(item)
        }
    }

    private fun setData(item: LiveViewModel) {
        view!!.findViewById<TextView>(R.id.title).text = item.couName
        // For example, a startTime of "10:00" and an endTime of "11:00" give "直播时间：10:00~11:00".
        view!!.findViewById<TextView>(R.id.live_time).text = "直播时间：" + item.startTime + "~" + item.endTime
        view!!.findViewById<TextView>(R.id.speaker).text = "主讲人：" + item.teaName
        view!!.findViewById<TextView>(R.id.introduction).text = item.content
        Glide.with(context!!).load(item.image).placeholder(R.mipmap.img_live_cover).into(pView!!.findViewById<ImageView>(R.id.img))
        // Subscribers to LiveUrlEvent receive the whole loaded item, not just a URL.
        RxBus.get().post(LiveUrlEvent(item))
        // Only status 0 and status 2 show a toast; any other status shows nothing extra.
        if (item.status == 0) {
            Toast.makeText(context, "直播未开始", Toast.LENGTH_LONG).show()
        } else if (item.status == 2) {
            Toast.makeText(context, "直播已结束", Toast.LENGTH_LONG).show()
        }
    }
}
