/*
 * Shows one library entry by id and lets the user like or collect it. init reads the id and review
 * state from the intent, hides the like/collect bar for review states 0 and 2, requests the
 * detail, and wires the two buttons to this class. A click sends the opposite of the last loaded
 * state through the presenter. A success callback only reloads the detail, and onGetDescSuccess
 * redraws the page and stores the new states, so the buttons follow the latest server answer.
 * Every failure is shown as a short toast.
 */
package com.valtador.education.activity

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.model.LibraryDescModel
import com.valtador.education.presenter.LibraryPresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.utils.DeviceUtils
import com.valtador.education.view.CollectView
import com.valtador.education.view.LibraryDescView
import com.valtador.education.view.LikeView

/**
 * 资料库界面
 */
class LibraryDescActivity : BaseActivity<LibraryPresenter>(), View.OnClickListener, LikeView, CollectView, LibraryDescView {

    private var libraryId: String = ""
    /**
     * Last like status from the detail (1 liked, 0 not); it is 0 until the first load, so a click
     * before then asks to like.
     */
    private var likeValue: Int? = 0
    private var collectValue: Int? = 0

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.ll_like_layout->{
                // The target state is "1" unless the stored value is exactly 1: likeValue 1 sends
                // "0" (unlike), while 0 or null sends "1". Likes pass "2" as the type code, where
                // the collect call passes "1".
                mPresenter!!.like(libraryId, UserSession.getInstance().getUserId(this), "2", if(likeValue != 1) "1" else "0")
            }
            R.id.ll_collection_layout->{
                mPresenter!!.collection(libraryId, UserSession.getInstance().getUserId(this), "1", if(collectValue != 1) "1" else "0")
            }
        }
    }

    override fun init() {
        //透明状态栏
        StatusBarHelper.setStatusBarState(this)
        // The libraryId extra must be present: the property is non-null, so a missing extra fails
        // here before any request is made.
        libraryId = intent.getStringExtra("libraryId")
        //获得审核状态
        var shenhe = intent.getIntExtra("shenhe", -1)
        when(shenhe){
            0-> findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
            2-> findViewById<LinearLayout>(R.id.bottom_layout).visibility = View.GONE
            else->{}
        }

        //获取文章详情
        fetchDescData()

        findViewById<LinearLayout>(R.id.ll_like_layout).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_collection_layout).setOnClickListener(this)
    }

    private fun fetchDescData(){
        // Runs at start and after every like or collect success; the answer arrives in
        // onGetDescSuccess or onGetDescFail.
        mPresenter!!.getLibraryDesc(UserSession.getInstance().getUserId(this@LibraryDescActivity), libraryId)
    }

    override fun providerPresenter(): LibraryPresenter? {
        // This activity serves as the presenter's like, collect and detail view at once, so all
        // results come back to the callbacks below.
        return LibraryPresenter(this, this, this)
    }

    /**
     * The state argument is ignored; the screen refetches so the icon, label and likeValue come
     * from the server.
     */
    override fun onLikeSuccess(state: String?) {
        fetchDescData()
    }

    override fun onCollectSuccess(state: String?) {
        fetchDescData()
    }

    override fun onLikeFailed(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onCollectFailed(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onGetDescSuccess(dataInfo: LibraryDescModel) {
        //文章标题
        findViewById<TextView>(R.id.tv_title).text = dataInfo.title
        //文章分类
        findViewById<TextView>(R.id.tv_class).text = "文章分类：${dataInfo.dictName}"
        //文章来源
        findViewById<TextView>(R.id.tv_source).text = "来源：${dataInfo.username}"
        //时间
        findViewById<TextView>(R.id.tv_time).text = dataInfo.createtime
        //文章内容
        findViewById<WebView>(R.id.web_view).loadDataWithBaseURL(null, DeviceUtils.getNewContent(dataInfo.content), "text/html", "utf-8", null)

        findViewById<WebView>(R.id.web_view).settings.loadWithOverviewMode = true
        //字段status 点赞状态 1已点赞 0未点赞
        if(dataInfo.status == 1){
            findViewById<ImageView>(R.id.iv_like_icon).setImageResource(R.mipmap.ic_has_like)
            findViewById<TextView>(R.id.tv_like_label).text = "已点赞"
        }else{
            findViewById<ImageView>(R.id.iv_like_icon).setImageResource(R.mipmap.ic_has_not_like)
            findViewById<TextView>(R.id.tv_like_label).text = "点赞"
        }

        //字段state 收藏状态 1已收藏 0未收藏
        if(dataInfo.state == 1){
            findViewById<ImageView>(R.id.iv_collect_icon).setImageResource(R.mipmap.ic_has_collected)
            findViewById<TextView>(R.id.tv_collect_label).text = "已收藏"
        }else{
            findViewById<ImageView>(R.id.iv_collect_icon).setImageResource(R.mipmap.ic_has_not_collected)
            findViewById<TextView>(R.id.tv_collect_label).text = "收藏"
        }
        // Stored last, so the next click toggles from what was just drawn.
        likeValue = dataInfo.status
        collectValue = dataInfo.state
    }

    override fun onGetDescFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_library_desc
    }
}
