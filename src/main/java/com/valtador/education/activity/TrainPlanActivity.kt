/*
 * Shows a training plan as three tabbed pages plus a header of summary figures. init reads the ids
 * from the intent, styles the tab strip and gives the ViewPager three fragments built from the
 * same train id. Each onResume asks the presenter for details, and its success callback fills the
 * header text.
 */
package com.valtador.education.activity

import android.support.v4.app.Fragment

import com.valtador.education.R
import com.valtador.education.adapter.TrainPlanPageAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.fragment.TrainDataFragment
import com.valtador.education.fragment.TrainDescFragment
import com.valtador.education.fragment.TrainIndexFragment
import com.valtador.education.model.TrainDetailModel
import com.valtador.education.presenter.TrainPresenter
import com.valtador.education.utils.DensityUtil
import com.valtador.education.view.IView
import com.valtador.education.widget.SlidingTabLayout
import kotlinx.android.synthetic.main.activity_train_plan.*

class TrainPlanActivity : BaseActivity<TrainPresenter>(), IView {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    private var trainId = ""

    private var className = ""

    override fun init() {
        // A missing extra makes this assignment to a non-null field throw, and unlike className it
        // is outside the try.
        trainId = intent.getStringExtra("trainId")

        try {
            // When this extra is missing, the throw is caught below, leaving the default toolbar
            // title and an empty className.
            className = intent.getStringExtra("className")
            custom_troolbar.setTitle(className)
        } catch (e: Exception){
            e.printStackTrace()
        }

        sliding_tabs.setLimitTabCount(4);// 限制tab显示数量为4
        sliding_tabs.setLeftRightMargin(DensityUtil.dip2px(sliding_tabs.context, 50f));
        sliding_tabs.setCustomTabColorizer(object : SlidingTabLayout.TabColorizer {

            override fun getIndicatorColor(position: Int): Int {
                return R.color.md_grey_900
            }

            override fun getDividerColor(position: Int): Int {
                return R.color.md_white_1000
            }
        })


        sliding_tabs.setStripLength(DensityUtil.dip2px(sliding_tabs.context, 75f));//设置tab宽度

        fragments.add(TrainIndexFragment.newInstance(trainId))
        fragments.add(TrainDataFragment.newInstance(trainId))
        fragments.add(TrainDescFragment.newInstance(trainId))
        titles.add("目录")
        titles.add("资料")
        titles.add("详情")

        // Both lists are passed in the same order, so the title at each index belongs to the
        // fragment at that index.
        val myPagerAdapter = TrainPlanPageAdapter(supportFragmentManager)
        myPagerAdapter.setData(fragments, titles)

        viewpager.adapter = myPagerAdapter
        // With three pages, a limit of 3 keeps every page alive, so switching tabs does not
        // recreate a fragment.
        viewpager.offscreenPageLimit = 3;
        //将滑动标签与viewpager关联
        sliding_tabs.setViewPager(viewpager)
    }

    override fun onResume() {
        super.onResume()

        // Sent on every resume, so the header is fetched again each time the screen comes back
        // into view.
        val map = HashMap<String, String>()
        map["trainId"] = trainId
        map["userId"] = UserSession.getInstance().getUserId(this)
        mPresenter!!.trainDetails(map)
    }


    override fun providerPresenter(): TrainPresenter? {
        return TrainPresenter(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_train_plan
    }

    override fun <T> onGetDataSuccess(dataInfo: T) {
        if (dataInfo != null) {
            val trainDetailModel = dataInfo as TrainDetailModel
            // For example, a completionRate of 80 shows 完成80%.
            tv_end_time.text = trainDetailModel.signEndTime + "结束"
            tv_progress.text = "完成" + trainDetailModel.completionRate + "%"
            // 0未开始 1进行中 其它已结束
            tv_status.text = when (trainDetailModel.status) {
                0 -> "未开始"
                1 -> "进行中"
                else -> "已结束"
            }
        }
    }

    // Failures are ignored, leaving the header as it was.
    override fun onGetDataFail(msg: String) {

    }
}
