/*
 * Builds a tabbed news screen whose tabs come from the server. initialize pads the top layout for
 * the status bar and asks the presenter for the news types. onGetTypeListSuccess then turns each
 * type into a title and a NewsListFragment page. The view pager and tab strip are wired only after
 * that answer, so until then the screen has no pages; a failure only shows a toast.
 */
package com.valtador.education.fragment

import android.os.Bundle
import android.support.v4.app.Fragment

import com.blankj.utilcode.util.ToastUtils
import com.valtador.education.R
import com.valtador.education.adapter.NewsPageAdapter
import com.valtador.education.base.BaseFragment
import com.valtador.education.model.NewsTypeModel
import com.valtador.education.presenter.NewsPresenter
import com.valtador.education.utils.StatusBarUtil
import com.valtador.education.view.TypeListView
import kotlinx.android.synthetic.main.fragment_news.*

class NewsFragment : BaseFragment(), TypeListView{

    override fun getContentViewLayoutId()= R.layout.fragment_news

    companion object {
        fun newInstance():NewsFragment {
            val b = Bundle()
            val fragment = NewsFragment()
            fragment.arguments = b
            return fragment
        }
    }
    override fun initialize() {
        StatusBarUtil.setStatusBarView(context,news_top_layout,true)
        mPresenter!!.getTypeList()
    }
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()
    // Created along with the fragment, so it is ready when initialize calls getTypeList.
    private var mPresenter: NewsPresenter? = NewsPresenter(this)


    override fun onGetTypeListSuccess(dataInfo: ArrayList<NewsTypeModel.TypeBean>?) {
        if (dataInfo != null) {
            // One tab per type, in response order; titles and fragments start afresh each time the
            // types arrive, so index i in both refers to the same type. A null name or typeId
            // throws here.
            titles.clear()
            fragments.clear()
            for (i in 0..(dataInfo.size-1)) {
                titles.add(dataInfo[i].name!!)
                fragments.add(NewsListFragment.newInstance(dataInfo[i].typeId!!))

            }
            // A new adapter is built on every answer, so a later answer replaces all tabs instead
            // of adding to them.
            news_viewpager.adapter = NewsPageAdapter(childFragmentManager).apply {
                setData(fragments, titles)
            }
            // Keeps up to four pages on each side of the current one alive, so switching between
            // nearby tabs does not rebuild their lists.
            news_viewpager.offscreenPageLimit = 4
            news_tabs_layout.setViewPager(news_viewpager)
        }

    }

    override fun onGetTypeListFail(msg: String) {
        ToastUtils.showLong(msg)
    }


}
