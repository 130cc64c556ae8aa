/*
 * A search screen with two panels. One is a history panel of past queries stored through
 * SharedPrefsStrListUtil under "Key"; the other is a results panel of five tabbed fragments.
 * Submitting a query from the keyboard or tapping a history tag hides the history, shows the
 * results and posts a SearchEvent on RxBus for whatever subscribers are registered. switchToTab
 * handles a SwitchTabEvent by moving the pager.
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.valtador.education.R
import com.valtador.education.adapter.HomePageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.BasePresenter
import com.valtador.education.event.SearchEvent
import com.valtador.education.event.SwitchTabEvent
import com.valtador.education.fragment.FullResultsFragment
import com.valtador.education.fragment.SearchCourseFragment
import com.valtador.education.fragment.SearchExamFragment
import com.valtador.education.fragment.SearchLiveFragment
import com.valtador.education.fragment.SearchTrainFragment
import com.valtador.education.utils.SharedPrefsStrListUtil
import com.valtador.education.widget.SlidingTabLayout
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_search.*

class SearchActivity : BaseActivity<BasePresenter>(), View.OnClickListener {
    // fragments and titles are parallel lists: index i of titles labels the fragment at index i.
    // They are filled in the same order in init.
    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun init() {
        setTagView()
        tv_cancel.setOnClickListener(this)

        findViewById<EditText>(R.id.et_content).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The query is trimmed, so a blank entry neither switches panels nor is saved.
                var str = findViewById<EditText>(R.id.et_content).text.toString().trim()
                if (!TextUtils.isEmpty(str)) {
                    ll_result_layout.visibility = View.VISIBLE
                    ll_history_layout.visibility = View.GONE
                    RxBus.get().post(SearchEvent(str))
                    // The query is appended to the stored list without a duplicate check, so
                    // repeated searches are stored again. The tag view is not rebuilt here.
                    var listValue = SharedPrefsStrListUtil.getStrListValue(this, "Key")
                    listValue.add(str)
                    SharedPrefsStrListUtil.putStrListValue(this, "Key", listValue)
                }
            }
            // Returning true consumes every editor action, not only the search action.
            true
        }

        tv_clear.setOnClickListener {
            SharedPrefsStrListUtil.removeStrList(this, "Key")
            // The adapter is rebuilt from the now-removed list so the shown tags disappear.
            setTagView()
        }


        sliding_tabs.setCustomTabColorizer(object : SlidingTabLayout.TabColorizer {
            override fun getDividerColor(position: Int): Int {
                return R.color.md_white_1000
            }

            override fun getIndicatorColor(position: Int): Int {
                return R.color.md_grey_900
            }
        })


        fragments.add(FullResultsFragment.newInstance())
        fragments.add(SearchLiveFragment.newInstance())
        fragments.add(SearchTrainFragment.newInstance())
        fragments.add(SearchCourseFragment.newInstance())
        fragments.add(SearchExamFragment.newInstance())

        titles.add("全部")
        titles.add("直播")
        titles.add("培训")
        titles.add("课程")
        titles.add("考试")
        viewpager.adapter = HomePageAdapter(supportFragmentManager).apply {
            setData(fragments, titles)
        }
        // With five pages, a limit of 5 keeps every fragment alive while it is off screen.
        viewpager.offscreenPageLimit = 5
        sliding_tabs.setViewPager(viewpager)
    }

    private fun setTagView() {
        // The click listener captures this list, so tag positions index into this list, not any
        // later-saved one.
        val listValue = SharedPrefsStrListUtil.getStrListValue(this, "Key")
        flow_layout.adapter = object : TagAdapter<String>(listValue) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                var tagTv = LayoutInflater.from(baseContext).inflate(R.layout.tag_tv, parent, false) as TextView
                tagTv.text = t
                return tagTv
            }

        }
        //tag点击事件
        flow_layout.setOnTagClickListener { view, position, parent ->
            ll_result_layout.visibility = View.VISIBLE
            ll_history_layout.visibility = View.GONE
            // A tapped tag starts a search but is not added to the history again.
            RxBus.get().post(SearchEvent(listValue[position]))
            return@setOnTagClickListener true
        }
    }

    override fun providerPresenter(): BasePresenter? {
        return null
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_search
    }

    override fun onClick(v: View?) {
        // v!! throws if the click is delivered with a null view.
        if (v!!.id == R.id.tv_cancel) {
            finish()
        }

    }

    // This runs only while this object is registered with RxBus. The event's position must be a
    // valid page index from 0 to 4.
    @Subscribe
    fun switchToTab(switchTabEvent: SwitchTabEvent) {
        viewpager.setCurrentItem(switchTabEvent.position, true)
    }
}
