/*
 * Builds news tabs from the type list fetched by NewsPresenter. init styles the tab strip,
 * requests the types, and at once renders an empty pager so the screen is laid out before the
 * answer arrives. On success refreshView runs again with the types. It adds one title and one
 * NewsListFragment per type to the shared lists and installs a new NewsPageAdapter over them.
 * Every refreshView call ends by rebinding the tab strip to the pager.
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.widget.Toast

import com.valtador.education.R
import com.valtador.education.adapter.NewsPageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.fragment.NewsListFragment
import com.valtador.education.model.NewsTypeModel
import com.valtador.education.presenter.NewsPresenter
import com.valtador.education.utils.DensityUtil
import com.valtador.education.view.TypeListView
import com.valtador.education.widget.SlidingTabLayout

/**
 * 作用：新闻列表
 */
class NewsTabListActivity : BaseActivity<NewsPresenter>(), TypeListView {
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun init() {
        findViewById<SlidingTabLayout>(R.id.sliding_tabs).apply {
            setCustomTabColorizer(object : SlidingTabLayout.TabColorizer {
                override fun getIndicatorColor(position: Int): Int {
                    return R.color.md_grey_900
                }

                override fun getDividerColor(position: Int): Int {
                    return R.color.md_white_1000
                }
            })
        }
        //获取类型列表
        mPresenter!!.getTypeList()
        // Passing null adds no tabs; it only attaches an adapter over the still-empty lists.
        refreshView(null)
    }

    /**
     * Appends to titles and fragments rather than replacing them, so each call with data adds its
     * types after any already present.
     */
    private fun refreshView(dataInfo: ArrayList<NewsTypeModel.TypeBean>?) {
        //请求成功
        dataInfo?.let {
            for (i in 0 until it.size) {
                // A type with a null name or typeId throws here.
                titles.add(it[i].name!!)
                fragments.add(NewsListFragment.newInstance(it[i].typeId!!))
            }
        }
        findViewById<ViewPager>(R.id.viewpager).apply {
            adapter = NewsPageAdapter(supportFragmentManager).apply {
                setData(fragments, titles)
            }
            offscreenPageLimit = 4
        }
        //数量小于3 设置左右边距
        dataInfo?.let {
        // With one or two types, the strip gets side margins of 60 dp converted to pixels; an
        // empty list or three or more types get none.
        if (it.size < 3)
            findViewById<SlidingTabLayout>(R.id.sliding_tabs).setLeftRightMargin(DensityUtil.dip2px(this, 60f))
        }

        findViewById<SlidingTabLayout>(R.id.sliding_tabs).setViewPager(findViewById(R.id.viewpager))
        findViewById<SlidingTabLayout>(R.id.sliding_tabs).setLimitTabCount(4)
    }

    override fun providerPresenter(): NewsPresenter? {
        return NewsPresenter(this)
    }

    override fun onGetTypeListSuccess(dataInfo: ArrayList<NewsTypeModel.TypeBean>?) {
        refreshView(dataInfo)
    }

    /**
     * On failure only a toast is shown; the empty pager set up by init stays.
     */
    override fun onGetTypeListFail(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_news_tab_list
    }
}
