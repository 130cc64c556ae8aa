/*
 * Wraps calls on RestClient's API service for courseware, catalogs, comments, notes, questions,
 * majors and courseAuth, and routes each result to one of several view callbacks. Every public
 * method follows one pattern: it builds the service Observable from its arguments, runs it on
 * Schedulers.io(), delivers results on the Android main thread, adds the subscription to the
 * inherited mCompositeSubscription, and uses a ResultCallback to turn a transport failure or a
 * non-SUCCESS status into a fail callback and SUCCESS into a data callback. Which view gets a
 * result is fixed per method. Views live in nullable fields that the secondary constructors fill
 * one at a time, so the matching view must be set before a request starts, because every callback
 * dereferences it with !!.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.CourseIsCommentModel
import com.valtador.education.model.CourseModel
import com.valtador.education.model.CourseWareCommentList
import com.valtador.education.model.CourseWareModel
import com.valtador.education.model.MajorListModel
import com.valtador.education.model.MyCommentListModel
import com.valtador.education.model.MyCourseModel
import com.valtador.education.model.MyNoteModel
import com.valtador.education.model.NoteModel
import com.valtador.education.model.QADetailsModel
import com.valtador.education.model.QuestionListModel
import com.valtador.education.view.CourseAuthView
import com.valtador.education.view.CourseCommentView
import com.valtador.education.view.CourseDetailsView
import com.valtador.education.view.CourseQADetailView
import com.valtador.education.view.CourseQAListView
import com.valtador.education.view.IView
import com.valtador.education.view.MajorView
import com.valtador.education.view.MyCommentListView
import com.valtador.education.view.NodeView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Holds no request state besides the view references and the inherited subscription container. The
 * primary constructor leaves every view null, so a presenter built with it needs its view fields
 * assigned before any method is called.
 */
class CoursePresenter()  : BasePresenter() {
    /**
     * Generic target of coursewareCatalog, coursewareDetails, requiredCourse, couElectiveList,
     * collectionCourseware and editCoursewareNote. Results of different types all arrive through
     * its onGetDataSuccess and onGetDataFail.
     */
    var iView: IView? = null
    /**
     * Used only by majorList and majorSecondList, which report through separate first-level and
     * second-level callbacks.
     */
    var majorView: MajorView? = null
    /**
     * Target of both coursewareList and getCourseAuth, so a screen calling coursewareList needs
     * this field set, not courseDetailsView.
     */
    var courseAuthView: CourseAuthView? = null

    /**
     * Shared by addCoursewareNote, delCoursewareNote, coursewareNoteList and myNoteList. The add
     * and delete calls both report through onNodeSuccess and onNodeFail.
     */
    var nodeView: NodeView? = null
    /**
     * Receives getCoursewareDetails, getCoursewareCatalog, getCoursewareCommentList, courseCollect
     * and joinLearning, each through its own callback.
     */
    var courseDetailsView: CourseDetailsView? = null

    /**
     * Receives coursewareQuestionDetails data and the addQuestionReply commit result.
     */
    var courseQADetailView: CourseQADetailView? = null
    /**
     * Receives coursewareComList data and the myComDel delete result.
     */
    var myCommentListView: MyCommentListView? = null
    /**
     * Receives coursewareQuestionList data and the addCoursewareQuestion publish result.
     */
    var courseQAListView: CourseQAListView? = null
    /**
     * Receives coursewareComment data, the addCoursewareEvaluate result and the
     * coursewareIsComment answer.
     */
    var courseCommentView: CourseCommentView? = null


    /**
     * Each secondary constructor delegates to the empty primary constructor and then sets exactly
     * one view, leaving the others null. A method that targets any other view then throws
     * NullPointerException at its callback's !!, on the main thread, once the response arrives.
     */
    constructor(iView: IView) : this() {
        this.iView = iView
    }

    constructor(courseDetailsView: CourseDetailsView) : this() {
        this.courseDetailsView = courseDetailsView
    }

    constructor(nodeView: NodeView) : this() {
        this.nodeView = nodeView
    }

    constructor(majorView: MajorView) : this() {
        this.majorView = majorView
    }

    constructor(courseQADetailView: CourseQADetailView) : this() {
        this.courseQADetailView = courseQADetailView
    }

    constructor(courseQAListView: CourseQAListView) : this() {
        this.courseQAListView = courseQAListView
    }

    constructor(courseCommentView: CourseCommentView) : this() {
        this.courseCommentView = courseCommentView
    }
    constructor(myCommentListView: MyCommentListView) : this() {
        this.myCommentListView = myCommentListView
    }

    /**
     * To serve several views with one presenter, construct it with one view and assign the other
     * public fields directly before starting those requests.
     */
    constructor(courseAuthView: CourseAuthView) : this() {
        this.courseAuthView = courseAuthView
    }

    /**
     * Sends the caller's map to the service's coursewareList and reports to courseAuthView. The
     * request runs on an io thread because subscribeOn affects the whole upstream wherever it sits
     * in the chain, while observeOn makes both callbacks run on the main thread, where view
     * updates are allowed.
     */
    fun coursewareList(map: HashMap<String, Any>) {
        // The subscription is kept in the inherited mCompositeSubscription together with every
        // other request this presenter starts.
        mCompositeSubscription.add(
            RestClient.getApiService().coursewareList(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(
                Schedulers.io()
            ).subscribe(object : ResultCallback<BaseData<CourseModel>>() {
                override fun onFailure(e: QizhiException?) {
                    // Requires a non-null exception; its msg becomes the message handed to the
                    // view.
                    courseAuthView!!.onGetDataFail(e!!.msg)
                }

                override fun onSuccess(baseData: BaseData<CourseModel>?) {
                    // Success depends only on succeed equalling ResponseStatus.SUCCESS. Any other
                    // status takes the fail branch with sucInfo as the message, even if dataInfo
                    // is present.
                    if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                        courseAuthView!!.onGetDataSuccess(baseData.dataInfo)
                    } else {
                        courseAuthView!!.onGetDataFail(baseData.sucInfo)
                    }
                }
            })
        )
    }
    /**
     * Fetches courseware details and gives dataInfo to courseDetailsView.onGetCoursewareDetails.
     * The response type is CourseModel itself, not wrapped in BaseData, yet it is read through the
     * same succeed, sucInfo and dataInfo fields.
     */
    fun getCoursewareDetails(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().getCoursewareDetails(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<CourseModel>() {
                    override fun onFailure(e: QizhiException?) {
                        courseDetailsView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(model: CourseModel?) {
                        if (model!!.succeed == ResponseStatus.SUCCESS) {
                            courseDetailsView!!.onGetCoursewareDetails(model.dataInfo)
                        } else {
                            // sucInfo!! throws if a non-success response carries no message, so
                            // onGetDataFail here only ever receives a non-null string.
                            courseDetailsView!!.onGetDataFail(model.sucInfo!!)
                        }
                    }
                })
        )
    }

    /**
     * Loads the catalog as a CourseWareModel for the details screen. coursewareCatalog uses the
     * same response type but calls the service's coursewareCatalog method instead.
     */
    fun getCoursewareCatalog(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().getCoursewareCatalog(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<CourseWareModel>() {
                    override fun onFailure(e: QizhiException?) {
                        courseDetailsView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(model: CourseWareModel?) {
                        if (model!!.succeed == ResponseStatus.SUCCESS) {
                            courseDetailsView!!.onGetCourseWareCatalog(model.dataInfo)
                        } else {
                            courseDetailsView!!.onGetDataFail(model.sucInfo!!)
                        }
                    }
                })
        )
    }

    /**
     * Passes the whole comment-list dataInfo to courseDetailsView. coursewareComment uses the same
     * service call but unwraps dataInfo.dataList for courseCommentView.
     */
    fun getCoursewareCommentList(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().getCoursewareCommentList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<CourseWareCommentList>() {
                    override fun onFailure(e: QizhiException?) {
                        courseDetailsView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(model: CourseWareCommentList?) {
                        if (model!!.succeed == ResponseStatus.SUCCESS) {
                            courseDetailsView!!.onGetCourseWareCommentList(model.dataInfo)
                        } else {
                            courseDetailsView!!.onGetDataFail(model.sucInfo!!)
                        }
                    }
                })
        )
    }

    /**
     * Takes a Map whose values may be null, like the other Map-based methods, while the
     * HashMap-based methods such as coursewareDetails take non-null values. In both cases the map
     * goes straight to the service call.
     */
    fun coursewareCatalog(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().coursewareCatalog(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<CourseWareModel>() {
                    override fun onFailure(e: QizhiException?) {
                        iView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: CourseWareModel?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            // The catalog goes to iView, unlike getCoursewareCatalog, which
                            // calls the same kind of model into courseDetailsView.
                            iView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            iView!!.onGetDataFail(baseData.sucInfo!!)
                        }
                    }
                })
        )
    }


    /**
     * Calls the same service method as getCoursewareDetails. The difference is that the result
     * goes to the generic iView through onGetDataSuccess instead of courseDetailsView.
     */
    fun coursewareDetails(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().getCoursewareDetails(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<CourseModel>() {
                    // A transport failure and a non-success status both end in
                    // iView.onGetDataFail, so the exception's msg or the server's sucInfo is the
                    // only clue to which one happened.
                    override fun onFailure(e: QizhiException?) {
                        iView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: CourseModel?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            iView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            iView!!.onGetDataFail(baseData.sucInfo!!)
                        }
                    }
                })
        )
    }


    /**
     * Feeds the comment screen from the same comment-list service call that
     * getCoursewareCommentList uses.
     */
    fun coursewareComment(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().getCoursewareCommentList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<CourseWareCommentList>() {
                    override fun onFailure(e: QizhiException?) {
                        courseCommentView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: CourseWareCommentList?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            // A successful response without dataInfo throws at dataInfo!! and
                            // never reaches the view. A present dataInfo with an empty dataList
                            // passes the empty list on.
                            courseCommentView!!.onGetDataSuccess(baseData.dataInfo!!.dataList)
                        } else {
                            courseCommentView!!.onGetDataFail(baseData.sucInfo!!)
                        }
                    }
                })
        )
    }

    /**
     * Submits an evaluation through addCoursewareEvaluate. The BaseData<Any> body is checked only
     * for its status, and results go to courseCommentView's comment callbacks rather than its data
     * callbacks.
     */
    fun addCoursewareEvaluate(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().addCoursewareEvaluate(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        courseCommentView!!.onCommentFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            courseCommentView!!.onCommentSuccess()
                        } else {
                            courseCommentView!!.onCommentFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * Status-only request reported through courseDetailsView's collect callbacks. A non-success
     * status forwards sucInfo as it is.
     */
    fun courseCollect(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().courseCollect(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        // Transport failures pass a fixed literal message instead of the
                        // exception's msg, so e is never read here and a null e does not throw.
                        courseDetailsView!!.onCollectFail("网络异常")
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            courseDetailsView!!.onCollectSuccess()
                        } else {
                            courseDetailsView!!.onCollectFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * Loads a MyCourseModel. requiredCourse, couElectiveList and collectionCourseware share this
     * response type and callback shape, and each delivers dataInfo!! to iView.onGetDataSuccess.
     */
    fun requiredCourse(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().requiredCourse(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<MyCourseModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        iView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<MyCourseModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            // dataInfo!! turns a successful response without payload into a
                            // NullPointerException inside the callback instead of a fail callback.
                            iView!!.onGetDataSuccess(baseData.dataInfo!!)
                        } else {
                            iView!!.onGetDataFail(baseData.sucInfo!!)
                        }
                    }
                })
        )
    }

    /**
     * Differs from requiredCourse only in the service method called; the map is forwarded
     * unchanged.
     */
    fun couElectiveList(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().couElectiveList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<MyCourseModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        iView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<MyCourseModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            // Same handling as requiredCourse: both report through iView, so a
                            // screen sharing one presenter cannot tell the two results apart by
                            // callback.
                            iView!!.onGetDataSuccess(baseData.dataInfo!!)
                        } else {
                            iView!!.onGetDataFail(baseData.sucInfo!!)
                        }
                    }
                })
        )
    }

    /**
     * Loads collected courseware through collectionCourseware into the same MyCourseModel shape as
     * requiredCourse.
     */
    fun collectionCourseware(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().collectionCourseware(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<MyCourseModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        iView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<MyCourseModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            // Also reports through iView's generic callbacks; the caller must
                            // track which request is in flight.
                            iView!!.onGetDataSuccess(baseData.dataInfo!!)
                        } else {
                            iView!!.onGetDataFail(baseData.sucInfo!!)
                        }
                    }
                })
        )
    }


    /**
     * Creates a note and reports status only. delCoursewareNote shares onNodeSuccess and
     * onNodeFail, so a nodeView used for both must remember which action it started.
     */
    fun addCoursewareNote(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().addCoursewareNote(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        nodeView!!.onNodeFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            nodeView!!.onNodeSuccess()
                        } else {
                            nodeView!!.onNodeFail(baseData.sucInfo!!)
                        }
                    }
                })
        )
    }

    /**
     * Delivers a NoteModel to nodeView. myNoteList sends a MyNoteModel to callbacks of the same
     * name on the same view, so one view receiving both gets differently typed payloads.
     */
    fun coursewareNoteList(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().coursewareNoteList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<NoteModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        nodeView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<NoteModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            nodeView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            nodeView!!.onGetDataFail(baseData.sucInfo!!)
                        }
                    }
                })
        )
    }

    /**
     * Same flow as coursewareNoteList, but it calls the service's myNoteList and takes a HashMap
     * with non-null values.
     */
    fun myNoteList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().myNoteList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<MyNoteModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        nodeView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<MyNoteModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            nodeView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            nodeView!!.onGetDataFail(baseData.sucInfo!!)
                        }
                    }
                })
        )
    }
    /**
     * Takes a HashMap<String, String>, the only request map in this presenter limited to string
     * values.
     */
    fun delCoursewareNote(map: HashMap<String, String>) {
        mCompositeSubscription.add(
            RestClient.getApiService().delCoursewareNote(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        nodeView!!.onNodeFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            nodeView!!.onNodeSuccess()
                        } else {
                            nodeView!!.onNodeFail(baseData.sucInfo!!)
                        }
                    }
                })
        )
    }

    /**
     * Queries by an Int type instead of a map. Neither failure path passes a message: transport
     * errors and non-success statuses both end in onGetMajorFail().
     */
    fun majorList(type: Int) {
        mCompositeSubscription.add(
            RestClient.getApiService().majorList(type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<MajorListModel>() {
                    override fun onFailure(e: QizhiException?) {
                        majorView!!.onGetMajorFail()
                    }

                    override fun onSuccess(model: MajorListModel?) {
                        if (model!!.succeed == ResponseStatus.SUCCESS) {
                            majorView!!.onGetMajorSuccess(model.dataInfo)
                        } else {
                            majorView!!.onGetMajorFail()
                        }
                    }
                })
        )
    }

    /**
     * Same flow as majorList, keyed by a String id. It reports through the separate second-level
     * callbacks, so one majorView can load both levels without mixing results.
     */
    fun majorSecondList(id: String) {
        mCompositeSubscription.add(
            RestClient.getApiService().majorSecondList(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<MajorListModel>() {
                    override fun onFailure(e: QizhiException?) {
                        majorView!!.onGetSecondMajorFail()
                    }

                    override fun onSuccess(model: MajorListModel?) {
                        if (model!!.succeed == ResponseStatus.SUCCESS) {
                            majorView!!.onGetSecondMajorSuccess(model.dataInfo)
                        } else {
                            majorView!!.onGetSecondMajorFail()
                        }
                    }
                })
        )
    }


    /**
     * Fetches one question by questionId for courseQADetailView. On a non-success status, sucInfo
     * is passed as it is, without the !! used in the courseDetailsView methods.
     */
    fun coursewareQuestionDetails(questionId: String) {
        mCompositeSubscription.add(
            RestClient.getApiService().coursewareQuestionDetails(questionId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<QADetailsModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        courseQADetailView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<QADetailsModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            courseQADetailView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            courseQADetailView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * Delivers dataInfo as a QuestionListModel to courseQAListView. addCoursewareQuestion reports
     * to the same view through its publish callbacks.
     */
    fun coursewareQuestionList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().coursewareQuestionList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<QuestionListModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        courseQAListView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<QuestionListModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            courseQAListView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            courseQAListView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }
    /**
     * Delivers a MyCommentListModel to myCommentListView. myComDel reports to the same view
     * through separate delete callbacks, so listing and deleting can share one presenter.
     */
    fun coursewareComList(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().coursewareComList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<MyCommentListModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        myCommentListView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<MyCommentListModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            myCommentListView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            myCommentListView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * The delete result carries no payload. The view gets onDeleteSuccess(), or onDeleteFail with
     * the exception's msg or with sucInfo.
     */
    fun myComDel(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().myComDel(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        myCommentListView!!.onDeleteFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            myCommentListView!!.onDeleteSuccess()
                        } else {
                            myCommentListView!!.onDeleteFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * Both failure routes call onPublishFail() with no argument, so the exception and sucInfo are
     * dropped before reaching the view.
     */
    fun addCoursewareQuestion(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().addCoursewareQuestion(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        courseQAListView!!.onPublishFail()
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            courseQAListView!!.onPublishSuccess()
                        } else {
                            courseQAListView!!.onPublishFail()
                        }
                    }
                })
        )
    }

    /**
     * Sends the reply through the service's addCoursewareQuestion, the same call
     * addCoursewareQuestion uses. It reports to courseQADetailView's commit callbacks, which also
     * get no message on failure.
     */
    fun addQuestionReply(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().addCoursewareQuestion(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        courseQADetailView!!.onCommitFail()
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            courseQADetailView!!.onCommitSuccess()
                        } else {
                            courseQADetailView!!.onCommitFail()
                        }
                    }
                })
        )
    }

    /**
     * Reports to iView rather than the nodeView used by the other note methods, so a note-editing
     * screen needs the IView constructor or field. onGetDataSuccess receives the untyped dataInfo
     * of BaseData<Any>.
     */
    fun editCoursewareNote(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().editCoursewareNote(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        iView!!.onGetDataFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            iView!!.onGetDataSuccess(baseData.dataInfo)
                        } else {
                            iView!!.onGetDataFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * Status-only request. courseDetailsView gets onJoinStudySuccess(), or onJoinStudyFail with
     * the exception's msg or with sucInfo.
     */
    fun joinLearning(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().joinLearning(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<Any>>() {
                    override fun onFailure(e: QizhiException?) {
                        courseDetailsView!!.onJoinStudyFail(e!!.msg)
                    }

                    override fun onSuccess(baseData: BaseData<Any>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            courseDetailsView!!.onJoinStudySuccess()
                        } else {
                            courseDetailsView!!.onJoinStudyFail(baseData.sucInfo)
                        }
                    }
                })
        )
    }

    /**
     * Forwards only the type field of the CourseIsCommentModel payload. dataInfo is read without a
     * null check, and every failure becomes onGetIsCommentFail() with no message.
     */
    fun coursewareIsComment(map: HashMap<String, Any>) {
        mCompositeSubscription.add(
            RestClient.getApiService().coursewareIsComment(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<CourseIsCommentModel>>() {
                    override fun onFailure(e: QizhiException?) {
                        courseCommentView!!.onGetIsCommentFail()
                    }

                    override fun onSuccess(baseData: BaseData<CourseIsCommentModel>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            courseCommentView!!.onGetIsComment(baseData.dataInfo.type)
                        } else {
                            courseCommentView!!.onGetIsCommentFail()
                        }
                    }
                })
        )
    }

    /**
     * Calls the service's courseAuth and expects an Int payload, which is passed unchanged to
     * onAuthSuccess; this code gives those values no meaning. Both failure routes call
     * onAuthFailed() with no details.
     */
    fun getCourseAuth(map: Map<String, Any?>) {
        mCompositeSubscription.add(
            RestClient.getApiService().courseAuth(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(
                    Schedulers.io()
                ).subscribe(object : ResultCallback<BaseData<Int>>() {
                    override fun onFailure(e: QizhiException?) {
                        courseAuthView!!.onAuthFailed()
                    }

                    override fun onSuccess(baseData: BaseData<Int>?) {
                        if (baseData!!.succeed == ResponseStatus.SUCCESS) {
                            courseAuthView!!.onAuthSuccess(baseData.dataInfo)
                        } else {
                            courseAuthView!!.onAuthFailed()
                        }
                    }
                })
        )
    }

}
