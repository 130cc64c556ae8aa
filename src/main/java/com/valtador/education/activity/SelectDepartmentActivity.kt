/*
 * Lets the user pick either a region or a county inside a region, and returns the chosen id and
 * title to the calling screen as an activity result. init reads the mode and the region index from
 * the intent, asks the presenter for the department list and sets the toolbar title. When the
 * presenter calls onGetDepartSuccess, refreshView builds the list for the current mode. A tap on a
 * row goes through selectItem, which sets the result and closes the screen.
 */
package com.valtador.education.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.valtador.education.R
import com.valtador.education.adapter.CompanyAdapter
import com.valtador.education.adapter.DepartAdapter
import com.valtador.education.base.BaseActivity
import com.valtador.education.model.DepartModel
import com.valtador.education.presenter.UserPresenter
import com.valtador.education.utils.StatusBarUtil
import com.valtador.education.view.DepartView
import com.valtador.education.widget.CustomItemDecoration
import kotlinx.android.synthetic.main.activity_select_department.*

class SelectDepartmentActivity : BaseActivity<UserPresenter>(), DepartView {

    // Mode keys are compared with the "selectType" extra, and the result codes tell the caller
    // which kind of pick came back.
    companion object {
        const val SELECT_LOCATION = "location"
        const val SELECT_XIANQU = "xianqu"
        const val RESULT_CODE_LOCATION = 1
        const val RESULT_CODE_XIANQU = 2

        // Position of the region picked last; the county list is taken from it, and the caller
        // passes it in the intent, so a screen made anew after the process ended still has it
        var companyPosition = -1

    }

    // This is null when the intent has no "selectType". Then no branch in init or refreshView
    // runs, so the screen shows no title and no list.
    private var selectType: String? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_select_department
    }

    override fun init() {
        StatusBarUtil.transparencyBar(this)
        StatusBarUtil.StatusBarLightMode(this)

        selectType = intent.getStringExtra("selectType")
        // The extra falls back to the field's current value. A caller that leaves it out reuses
        // the last region tapped in this process, or -1 if there was none.
        companyPosition = intent.getIntExtra("companyPosition", companyPosition)

        // The request goes out before the mode checks, and refreshView reads selectType only once
        // the reply arrives.
        mPresenter!!.getDepartmentList()

        if (selectType == SELECT_LOCATION) {
            custom_toolbar.setTitle("所属地区")
        } else if (selectType == SELECT_XIANQU) {
            custom_toolbar.setTitle("所属县区")
        }

    }

    override fun providerPresenter(): UserPresenter? {
        return UserPresenter(this)
    }

    override fun onGetDepartSuccess(departModel: DepartModel) {
        refreshView(departModel)
    }

    // On failure the list stays empty and nothing is shown.
    override fun onGetDepartFailed(msg: String) {

    }

    // Both the region and county lists use this. The resultCode is what tells the caller which
    // mode answered.
    fun selectItem(resultCode: Int, s: String?, title: String?) {

        val intent = Intent()
        intent.putExtra("id", s)
        intent.putExtra("title", title)
        setResult(resultCode, intent)
        finish()
    }

    private fun refreshView(departModel: DepartModel) {
        if (selectType == SELECT_LOCATION) {
            val adapter = CompanyAdapter(this, departModel.enterpriseList)
            with(rv_list) {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(CustomItemDecoration(context, LinearLayoutManager.VERTICAL))
                this.adapter = adapter
            }
            // companyPosition is written after selectItem calls finish, and the write still runs
            // because finish only schedules the close. For example, tapping row 2 returns
            // enterpriseList[2]'s enterpriseId and enterpriseName and stores 2.
            adapter.setOnItemClickListener { v, viewType, position ->
                selectItem(RESULT_CODE_LOCATION, departModel.enterpriseList!!.get(position).enterpriseId, departModel.enterpriseList!!.get(position).enterpriseName)
                companyPosition = position
            }
        }

        if (selectType == SELECT_XIANQU) {
            // County mode depends on companyPosition from the region pick that the caller passed.
            // The index must be valid for this DepartModel's enterpriseList.
            val adapter = DepartAdapter(this, departModel.enterpriseList!!.get(companyPosition).delist!!)
            with(rv_list) {
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(CustomItemDecoration(context, LinearLayoutManager.VERTICAL))
                this.adapter = adapter
            }
            // Both values come from the same delist entry. For example, row 0 under region 2
            // returns enterpriseList[2].delist[0]'s dictId and name.
            adapter.setOnItemClickListener { v, viewType, position ->
                selectItem(RESULT_CODE_XIANQU, departModel.enterpriseList!!.get(companyPosition).delist!!.get(position).dictId, departModel.enterpriseList!!.get(companyPosition).delist!!.get(position).name)
            }
        }
    }


}
