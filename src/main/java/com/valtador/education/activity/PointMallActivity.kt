/*
 * Shows a two-column grid of point-mall gifts, loaded page by page, under a banner of gift images.
 * init sets up the grid, its click handler and the load-more listener, then asks mPresenter for
 * the current page and a second ScorePresenter for the banner pictures. Page results come back
 * through onGetDataSuccess or onGetDataFail, and banner results through onGetGiftImgSuccess or
 * onGetGiftImgFail. CURRENT_PAGE is the shared cursor: load-more raises it, the reload views and
 * onRefresh set it to 1, and a page-1 result replaces the list instead of appending to it. The
 * banner is started on resume and paused on pause.
 */
package com.valtador.education.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.valtador.education.R
import com.valtador.education.adapter.MallAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.model.GiftImgListModel
import com.valtador.education.model.ScoreGiftListModel
import com.valtador.education.presenter.ScorePresenter
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.utils.DensityUtil
import com.valtador.education.view.GiftView
import com.valtador.education.view.IView
import com.valtador.education.widget.GiftBannerViewHolder
import com.valtador.education.widget.GridSpacingItemDecoration
import com.zhouwei.mzbanner.holder.MZHolderCreator
import com.zhouwei.mzbanner.holder.MZViewHolder

import kotlinx.android.synthetic.main.activity_point_mall.*

class PointMallActivity : BaseActivity<ScorePresenter>(), IView, OnRefreshListener, OnLoadMoreListener, GiftView {
    // Holds the last successful page response. It is lateinit, so reading it before the first
    // onGetDataSuccess throws.
    lateinit var item: ScoreGiftListModel

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        // The adapter is built over data. Later updates go through mallAdapter.data and
        // setNewData.
        mallAdapter = MallAdapter(this, data)
        rv_mall_list.layoutManager = GridLayoutManager(rv_mall_list.context, 2)
        // Two columns with a 16 dp gap, converted to pixels for this screen's density.
        rv_mall_list.addItemDecoration(GridSpacingItemDecoration(2, DensityUtil.dip2px(rv_mall_list.context, 16f), false))
        rv_mall_list.adapter = mallAdapter
        // These extra keys must match the ones ProductDescActivity reads. It reads score and num
        // with getIntExtra, so they must stay Int. The gift is read from the adapter's own list,
        // which setNewData(null) replaces.
        mallAdapter!!.setOnItemClickListener { adapter, view, position ->
            var intent = Intent(this, ProductDescActivity::class.java)
            intent.putExtra("giftId",mallAdapter!!.data[position].giftId)
            intent.putExtra("name",mallAdapter!!.data[position].name)
            intent.putExtra("image",mallAdapter!!.data[position].image)
            intent.putExtra("detailimg",mallAdapter!!.data[position].detailsImg)
            intent.putExtra("score",mallAdapter!!.data[position].score)
            intent.putExtra("num",mallAdapter!!.data[position].num)
            intent.putExtra("content",mallAdapter!!.data[position].content)
            startActivity(intent)
        }
        // Pull-to-refresh is turned off, so from the layout only load-more fires.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshListener(this)
        refreshLayout.setOnLoadMoreListener(this)
        initData()
        // The banner request uses its own ScorePresenter, made with no arguments. It reports to
        // this activity through the GiftView callbacks, not through onGetDataSuccess.
        ScorePresenter().giftImgList(this)
    }

    override fun onResume() {
        super.onResume()
        // Started on every resume and paused in onPause, so the banner does not scroll while the
        // screen is in the background.
        banner.start();
    }

    override fun onPause() {
        super.onPause()
        banner.pause();
    }

    var mallAdapter: MallAdapter? = null
    var data: ArrayList<ScoreGiftListModel.DataListBean> = arrayListOf()
    // Sends the page number and page size as the request map. The answer arrives in
    // onGetDataSuccess or onGetDataFail.
    private fun initData() {
        var map: HashMap<String, Any> = HashMap()
        map["pageNumber"] = CURRENT_PAGE
        map["pageSize"] = PAGE_CAPACITY
        mPresenter!!.scoreGiftList(map)
    }

    override fun providerPresenter(): ScorePresenter? {
        return ScorePresenter(this)
    }

    // Ignores the result if the adapter was never built. A non-empty page is appended, after a
    // clear when it is page 1; for example, page 2 with 10 items on screen gives 20. An empty page
    // shows the no-data view only when nothing is listed yet, so an empty page 3 leaves the
    // existing items as they are.
    override fun <T> onGetDataSuccess(dataInfo: T) {
        val mallAdapter = this.mallAdapter
        if (mallAdapter != null) {
            // dataInfo must be a ScoreGiftListModel, because any other type makes this cast throw.
            item = dataInfo as ScoreGiftListModel
            if (item.dataList != null && !item.dataList!!.isEmpty()) {
                if (CURRENT_PAGE == 1) {
                    mallAdapter.data.clear()
                }
                //把请求回来所有的数据重新赋值给适配器
                mallAdapter.data.addAll(dataInfo.dataList!!)
                mallAdapter.setNewData(mallAdapter.data)
            } else if (mallAdapter.data.size == 0) {
                mallAdapter.setNewData(null)
                mallAdapter.emptyView = getNoDataView(rv_mall_list)
                mallAdapter.emptyView.setOnClickListener(reloadClickListener)
            }
        }
    }

    override fun onGetDataFail(msg: String) {
        // A failed load-more gives its page back, so the next one asks for it again.
        givePageBack()
        mallAdapter!!.setNewData(null)
        mallAdapter!!.emptyView = getErrorView(rv_mall_list)
        mallAdapter!!.emptyView.setOnClickListener(reloadClickListener)
    }

    private val reloadClickListener = View.OnClickListener { view ->
        CURRENT_PAGE = 1
        initData()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_point_mall
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        CURRENT_PAGE = 1
        // The refresh indicator is closed as soon as the request is sent, not when the page
        // arrives.
        initData()
        if (refreshLayout.state == RefreshState.Refreshing) {
            refreshLayout.finishRefresh()
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Moves to the next page before asking for it. The load-more indicator is then closed
        // straight away, as in onRefresh.
        CURRENT_PAGE++
        initData()
        if (refreshLayout.state == RefreshState.Loading) {
            refreshLayout.finishLoadMore()
        }
    }

    override fun onGetGiftImgSuccess(dataInfo: List<GiftImgListModel.DataListBean>) {
        // Each banner page gets a fresh GiftBannerViewHolder from this creator. start is called
        // again so the new pages begin scrolling at once.
        banner.setPages(dataInfo,  object : MZHolderCreator<MZViewHolder<*>> {
            override fun createViewHolder(): GiftBannerViewHolder {
                return GiftBannerViewHolder()
            }
        });
        banner.start();
    }

    override fun onGetGiftImgFail() {
        Toast.makeText(this,"轮播图获取失败",Toast.LENGTH_SHORT).show()
    }


}
