/*
 * Shows one online exam's details and decides which action buttons the user may press. Every
 * onResume calls initData, which asks ExamPresenter.paperSignUp for the exam. The result arrives
 * in onGetDataSuccess, which stores it in paperSignUpModel and fills the screen through setView,
 * and setView ends by calling setBottomButtons. The apply button posts checkJoinExam and, when the
 * server answers with success, opens TrainEnterActivity. The mock and formal exam buttons open
 * H5Activity with the model's URLs, so they depend on paperSignUpModel having been loaded first.
 */
package com.valtador.education.activity

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.valtador.education.R
import com.valtador.education.base.BaseActivity
import com.valtador.education.base.UserSession
import com.valtador.education.http.APIConfig
import com.valtador.education.http.ResponseStatus
import com.valtador.education.model.EnrollmentStatusModel
import com.valtador.education.model.PaperSignUpModel
import com.valtador.education.presenter.ExamPresenter
import com.valtador.education.realnameauth.util.callback.StringDialogCallback
import com.valtador.education.statusbar.StatusBarHelper
import com.valtador.education.view.ExamSignUpView
import kotlinx.android.synthetic.main.activity_online_exam_name.*

class OnlineExamNameActivity : BaseActivity<ExamPresenter>(), ExamSignUpView, View.OnClickListener {
    // Read from the "outofdate" extra. When true, setBottomButtons hides both the exam buttons and
    // the apply button, whatever the state is.
    private var outofdate: Boolean = false
    // Null until the first onGetDataSuccess call with non-null data. It is replaced on each reload
    // and read with !! by the click handlers and setBottomButtons.
    private var paperSignUpModel: PaperSignUpModel? = null
    // Taken from the "examId" extra. It is sent as examinationId when loading details and as
    // examId when checking registration.
    private var examId: String? = ""
    // Starts empty and is overwritten only by a non-empty regNotes. It is passed on to
    // TrainEnterActivity as "note".
    private var note: String= ""

    override fun providerPresenter(): ExamPresenter? {
        return ExamPresenter(this)
    }

    override fun init() {
        StatusBarHelper.setStatusBarState(this)
        examId = intent.getStringExtra("examId")
        outofdate = intent.getBooleanExtra("outofdate",false)
        btn_apply.setOnClickListener(this)
        btn_mock_exam.setOnClickListener(this)
        btn_start_exam.setOnClickListener(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_online_exam_name
    }

    // Details are fetched again every time the screen comes back to the front, so frequency and
    // state are refreshed after the user returns from an exam or registration screen.
    override fun onResume() {
        super.onResume()
        initData()
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.btn_apply->{ // 报名
                check()
            }
            R.id.btn_mock_exam->{ //模拟考试
                // Any remaining count of zero or below shows a toast saying the attempts are used
                // up, and the exam does not open. For example, a frequency of 0 stops here.
                if (paperSignUpModel!!.frequency <= 0){
                    Toast.makeText(this,"考试次数已用完",Toast.LENGTH_SHORT).show()
                    return
                }
                // The mock exam loads seUrl, while the formal exam loads formalUrl. Both pass the
                // exam name as the title and the antiCheating flag.
                val intent = Intent(this, H5Activity::class.java)
                intent.putExtra("url",paperSignUpModel!!.seUrl)
                intent.putExtra("title",paperSignUpModel!!.name)
                intent.putExtra("antiCheating",paperSignUpModel!!.antiCheating)
                startActivity(intent)
            }
            R.id.btn_start_exam->{ //开始考试
                if (paperSignUpModel!!.frequency <= 0){
                    Toast.makeText(this,"考试次数已用完",Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent(this, H5Activity::class.java)
                intent.putExtra("url",paperSignUpModel!!.formalUrl)
                intent.putExtra("title",paperSignUpModel!!.name)
                intent.putExtra("antiCheating",paperSignUpModel!!.antiCheating)
                startActivity(intent)
            }
        }
    }

    /**
     * 确认是否报名
     */
    private fun check(){
        // Posts the current userId and the examId. StringDialogCallback is built with this
        // activity so it can show a dialog while the request runs.
        OkGo.post<String>(APIConfig.checkJoinExam)
                .tag(this)
                .params("userId", UserSession.getInstance().getUserId(this))
                .params("examId", examId)
                .execute(object : StringDialogCallback(this) {

                    override fun onSuccess(response: Response<String>) {
                        Log.i("cyc", "checkJoinExam == " + response.body())
                        val mJsonObject = JSON.parseObject(response.body())
                        // Both succeed and sucInfo are cast to String, so the response body must
                        // contain them as string values.
                        val succeed = mJsonObject.get("succeed") as String
                        val sucInfo = mJsonObject.get("sucInfo") as String
                        // Only a succeed value equal to ResponseStatus.SUCCESS leads to the entry
                        // screen, with taskId set to examId and type set to "2". Any other value
                        // shows the server's sucInfo text instead.
                        if (succeed == ResponseStatus.SUCCESS) {
                            val intent = Intent(mContext, TrainEnterActivity::class.java)
                            intent.putExtra("taskId",examId)
                            intent.putExtra("type", "2")
                            intent.putExtra("note", note)
                            startActivity(intent)
                        } else {
                            //服务器返回未通过，提示原因
                            ToastUtils.showShort(sucInfo)
                        }
                    }

                    override fun onError(response: Response<String>) {
                        Log.e("cyc", "appVersionNo == " + response.body())
                    }
                })
    }

    // A state of 0 means registration is open, 2 means pending review, 3 means the exam is
    // available and 4 means not registered. Any other state leaves the buttons as they are. Checks
    // inside a branch run in order and later ones overwrite earlier text. For example, state 0
    // with signUp 1 and signStatus 2 ends showing "registration ended".
    private fun setBottomButtons(state:Int){
        if (outofdate){
            ll_exam_layout.visibility = View.GONE
            btn_apply.visibility = View.GONE
            return
        }
        when(state){
            0->{//报名进行中
                btn_apply.visibility = View.VISIBLE
                if (paperSignUpModel!!.signUp == 1){
                    btn_apply.visibility = View.VISIBLE
                    btn_apply.text = "报名名额不足"
                    btn_apply.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                    btn_apply.isClickable = false
                }

                if (paperSignUpModel!!.signStatus == 2){//报名已结束
                    btn_apply.visibility = View.VISIBLE
                    btn_apply.text = "报名已结束"
                    btn_apply.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                    btn_apply.isClickable = false
                }else if (paperSignUpModel!!.signStatus == 0){//报名未开始
                    btn_apply.visibility = View.VISIBLE
                    btn_apply.text = "报名未开始"
                    btn_apply.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                    btn_apply.isClickable = false
                }
            }
            2->{//待审核
                btn_apply.visibility = View.VISIBLE
                btn_apply.text = "报名待审核"
                btn_apply.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                btn_apply.isClickable = false
            }
            3->{//显示考试按钮
                // The exam layout is shown first, then the status and frequency checks may hide it
                // again. For example, status 1 with frequency 2 keeps both exam buttons, but
                // status 1 with frequency 0 ends with a disabled "attempts used up" button.
                ll_exam_layout.visibility = View.VISIBLE
                btn_apply.visibility = View.GONE
                when(paperSignUpModel!!.status){
                    0 ->{//未开始
                        ll_exam_layout.visibility = View.GONE
                        btn_apply.visibility = View.VISIBLE
                        btn_apply.text = "考试未开始"
                        btn_apply.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                        btn_apply.isClickable = false
                    }
                    2 ->{//已结束
                        ll_exam_layout.visibility = View.GONE
                        btn_apply.visibility = View.VISIBLE
                        btn_apply.text = "考试已结束"
                        btn_apply.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                        btn_apply.isClickable = false
                    }
                }

                // This check runs after the status check, so its text wins when the exam has ended
                // and the attempts are also used up.
                if (paperSignUpModel!!.frequency <= 0){
                    ll_exam_layout.visibility = View.GONE
                    btn_apply.visibility = View.VISIBLE
                    btn_apply.text = "考试次数已用完"
                    btn_apply.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                    btn_apply.isClickable = false
                }
            }
            4->{//未报名
                btn_apply.visibility = View.VISIBLE
                if (paperSignUpModel!!.signUp == 1){
                    btn_apply.visibility = View.VISIBLE
                    btn_apply.text = "报名名额不足"
                    btn_apply.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                    btn_apply.isClickable = false
                }
                when(paperSignUpModel!!.signStatus){
                    0 ->{//报名未开始
                        btn_apply.visibility = View.VISIBLE
                        btn_apply.text = "报名未开始"
                        btn_apply.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                        btn_apply.isClickable = false
                    }
                    2 ->{//报名结束
                        btn_apply.visibility = View.VISIBLE
                        btn_apply.text = "报名已结束"
                        btn_apply.setBackgroundColor(resources.getColor(R.color.md_grey_500))
                        btn_apply.isClickable = false
                    }
                }
            }
        }
    }

    private fun initData(){
        // The progress indicator is hidden again in onGetDataSuccess or onGetDataFail.
        showProgress()
        val map:MutableMap<String, String> = hashMapOf()
        // The server expects the key examinationId here, while check() sends examId.
        map.put("examinationId",examId!!)
        map.put("userId",UserSession.getInstance().getUserId(this))
        mPresenter!!.paperSignUp(map)
    }

    private fun setView(paperSignUpModel: PaperSignUpModel){
        Glide.with(this).load(paperSignUpModel.coverImage).into(name_img)
        online_exam_title.text = paperSignUpModel.name

        // The registration period is written only when both ends are non-empty. Otherwise the view
        // keeps its earlier text.
        if (!TextUtils.isEmpty(paperSignUpModel.startTime) && !TextUtils.isEmpty(paperSignUpModel.endTime)) {
            registration_time.text = paperSignUpModel.startTime +"~" +paperSignUpModel.endTime
        }
        exam_time.text = paperSignUpModel.exStartTime+"~"+paperSignUpModel.exEndTime
        remaining_examination_times.text = paperSignUpModel.frequency.toString()+"次"
        // sweepTime divided by 60 is shown with a minutes suffix, so 5400 displays as 90.
        long_exam.text = (paperSignUpModel.sweepTime/60).toString()+"分钟"
        web_desc.loadDataWithBaseURL(null, paperSignUpModel.notice, "text/html", "utf-8", null)
        tv_score.text = paperSignUpModel.score.toString()
        // A score of 0 hides the whole score row, even though tv_score was already set.
        if (paperSignUpModel.score == 0){
            ll_score_layout.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(paperSignUpModel.regNotes)){
            note = paperSignUpModel.regNotes
        }
        // Quota text needs a non-empty totalPeople. For example, 50 and 12 show "50(剩余12个名额)".
        if (!TextUtils.isEmpty(paperSignUpModel.totalPeople)){
            tv_apply_num.text = paperSignUpModel.totalPeople+"(剩余"+paperSignUpModel.remainingQuota+"个名额)"
        }

        // A source of 0 hides the time and person rows, and a source of 1 shows them. Other values
        // leave them unchanged.
        if (paperSignUpModel.source == 0){//在先考试
            time_layout.visibility = View.GONE
            person_layout.visibility = View.GONE
        }else if (paperSignUpModel.source == 1){//飞机超市
            time_layout.visibility = View.VISIBLE
            person_layout.visibility = View.VISIBLE
        }

        // A simulation of 0 hides the mock exam button. Nothing in this class shows it again on
        // later reloads.
        if (paperSignUpModel.simulation == 0){//模拟考试
            btn_mock_exam.visibility = View.GONE
        }
        // This runs last, after onGetDataSuccess has assigned the field, because setBottomButtons
        // reads paperSignUpModel rather than the parameter.
        setBottomButtons(paperSignUpModel.state)
    }

    override fun onSignUpSuccess() {
        // After a successful sign-up the user sees a confirmation and the screen closes.
        Toast.makeText(this,"提交成功",Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun onSignUpFail(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    override fun <T: Any?> onGetDataSuccess(dataInfo: T) {
        // Null data only hides the progress indicator, leaving the previous model and views in
        // place.
        if (dataInfo != null){
            paperSignUpModel = dataInfo as PaperSignUpModel
            Log.i("cyc","在先考试详情页paperSignUpModel == "+paperSignUpModel)
            setView(paperSignUpModel!!)
        }
        hideProgress()
    }

    override fun onGetDataFail(msg: String) {
        hideProgress()
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }

    override fun onGetStatusSuccess(dataInfo: EnrollmentStatusModel) {
        hideProgress()
    }

    override fun onGetStatusFail(msg: String) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show()
    }
}
