/*
 * Declares the app's HTTP API for Retrofit, with one abstract method per server endpoint,
 * identified by an HTTP verb and a relative path. Arguments travel in three ways: as query
 * parameters on GET calls, as url-encoded form bodies on most POST calls (either single `@Field`
 * values or a whole `@FieldMap`), and as one multipart part for file upload. Most responses are
 * wrapped in `BaseData<T>`, whose `dataInfo` holds the typed payload. Some methods return the
 * model directly, with no envelope. Every method returns an RxJava 1 `Observable`, so a request is
 * only sent once something subscribes.
 */
package com.valtador.education.http;

import com.valtador.education.model.AvatarModel;
import com.valtador.education.model.CenterMenuModel;
import com.valtador.education.model.CommendModel;
import com.valtador.education.model.CourseIsCommentModel;
import com.valtador.education.model.CourseModel;
import com.valtador.education.model.CourseWareCommentList;
import com.valtador.education.model.CourseWareModel;
import com.valtador.education.model.DatabaseListModel;
import com.valtador.education.model.DatabaseTypeListModel;
import com.valtador.education.model.DepartModel;
import com.valtador.education.model.EnrollmentStatusModel;
import com.valtador.education.model.ExamModel;
import com.valtador.education.model.GiftImgListModel;
import com.valtador.education.model.HomeSearchListModel;
import com.valtador.education.model.InitModel;
import com.valtador.education.model.LibraryDescModel;
import com.valtador.education.model.LibraryListModel;
import com.valtador.education.model.LibraryTypeListModel;
import com.valtador.education.model.LiveBarrageListModel;
import com.valtador.education.model.LiveCommmListModel;
import com.valtador.education.model.LiveModel;
import com.valtador.education.model.LiveViewModel;
import com.valtador.education.model.MajorListModel;
import com.valtador.education.model.MenuModel;
import com.valtador.education.model.MessageCountModel;
import com.valtador.education.model.MessageListModel;
import com.valtador.education.model.MyCommentListModel;
import com.valtador.education.model.MyCourseModel;
import com.valtador.education.model.MyNoteModel;
import com.valtador.education.model.MyQAListModel;
import com.valtador.education.model.MyTaskListModel;
import com.valtador.education.model.MyTaskModel;
import com.valtador.education.model.MyTrainListModel;
import com.valtador.education.model.MyaChievementModel;
import com.valtador.education.model.NewsDescModel;
import com.valtador.education.model.NewsListModel;
import com.valtador.education.model.NewsTypeModel;
import com.valtador.education.model.NoteModel;
import com.valtador.education.model.PaperSignUpModel;
import com.valtador.education.model.QADetailsModel;
import com.valtador.education.model.QuestionListModel;
import com.valtador.education.model.QuestionModel;
import com.valtador.education.model.QuestionModel2;
import com.valtador.education.model.QuestionPracticeModel;
import com.valtador.education.model.RecordListModel;
import com.valtador.education.model.ScoreGiftListModel;
import com.valtador.education.model.ScoreListModel;
import com.valtador.education.model.SmsCode;
import com.valtador.education.model.TestModel;
import com.valtador.education.model.TrainDetailModel;
import com.valtador.education.model.TrainFilesModel;
import com.valtador.education.model.TrainListModel;
import com.valtador.education.model.TrainModel;
import com.valtador.education.model.TrainProcessListModel;
import com.valtador.education.model.UpdateVersionModel;
import com.valtador.education.model.User;

import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * `Retrofit.create` turns this interface into a proxy, and each call builds its request from the
 * method's annotations. No path has a leading slash, so each one resolves relative to the base
 * URL, including any directory part of it. Methods that return raw `BaseData` give `dataInfo` no
 * declared type, so in those calls only `succeed`, `sucInfo`, `code` and `url` are typed for the
 * caller.
 */
public interface ApiService {

    /**
     * 上传文件
     *
     * @return
     */
    @Multipart
    @POST("file")
    Observable<AvatarModel> uploadFile(@Part MultipartBody.Part file);

    /**
     * 获取版本号
     *
     * @return
     */
    @POST("version.json")
    Observable<UpdateVersionModel> appVersion();

    /**
     * 初始化接口（现包含：上传手机类型和版本号，服务器返回最新版本号）
     * GET("initProgram")
     *
     * @return
     */
    @GET("initProgram")
    Observable<BaseData<InitModel>> initProgram(@Query("phoneType") String phoneType, @Query("apkVersion") String apkVersion);

    /**
     * 首页interface
     * GET("homeInterface")
     *
     * @return
     */
    @GET("homeInterface")
    Observable<BaseData<CommendModel>> getCommend(@Query("userId") String userId);

    /**
     * 获取验证码
     *
     * @param phone
     * @param type
     * @param officeId
     * @return
     */
    @FormUrlEncoded
    @POST("getCode")
    Observable<BaseData<SmsCode>> getCode(@Field("phone") String phone, @Field("type") String type, @Field("officeId") String officeId);

    /**
     * 验证用户是否可注册
     *
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("verificationAccount")
    Observable<BaseData> verificationAccount(@Field("account") String phone);

    /**
     * Each map entry becomes one form field, and its value is turned into text through the
     * converter, which by default calls `toString`. Retrofit throws while building the request if
     * any key or value in the map is null, so callers must leave out absent fields rather than put
     * null. The result is raw `BaseData`, so only the status strings are typed.
     */
    @FormUrlEncoded
    @POST("register")
    Observable<BaseData> register(@FieldMap Map<String, Object> params);

    /**
     * 登录
     *
     * @param account
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("login")
    Observable<BaseData<User>> login(@Field("account") String account, @Field("password") String password);

    /**
     * 数据库类型列表
     * POST("databaseTypeList")
     *
     * @return
     */
    @POST("databaseTypeList")
    Observable<DatabaseTypeListModel> databaseTypeList();

    /**
     * 根据机构id获取专业
     * POST("majorList")
     *
     * @return
     */
    @POST("majorList")
    @FormUrlEncoded
    Observable<MajorListModel> majorList(@Field("type") int type);

    /**
     * 根据专业id获取专业下的所有二级
     * POST("majorSecondList")
     *
     * @return
     */
    @POST("majorSecondList")
    @FormUrlEncoded
    Observable<MajorListModel> majorSecondList(@Field("majorId") String majorId);
    // ---------------------首页
// 首页板块
    @POST("centerMenu")
    Observable<BaseData<CenterMenuModel>> centerMenu();

    /**
     * POST("homeSearchList")
     *
     * @return
     */
    @FormUrlEncoded
    @POST("homeSearchList")
    Observable<BaseData<HomeSearchListModel>> homeSearchList(@FieldMap Map<String, Object> params);

    /**
     * POST("paperList")
     *
     * @return 考试 3
     */
    @FormUrlEncoded
    @POST("paperList")
    Observable<BaseData<TestModel>> paperList(@FieldMap Map<String, Object> params);

    /**
     * POST("onlineexamination")
     *
     * @return 考试 2
     */
    @FormUrlEncoded
    @POST("onlineexamination")
    Observable<BaseData<TestModel>> onlineexamination(@FieldMap Map<String, Object> params);

    /**
     * POST("userQuestionnaireList")
     *
     * @return 问卷
     */
    @FormUrlEncoded
    @POST("userQuestionnaireList")
    Observable<BaseData<QuestionModel>> userQuestionnaireList(@FieldMap Map<String, Object> params);

    /**
     * POST("powerOffRenewalList")
     *
     * @return 考试 4
     */
    @FormUrlEncoded
    @POST("powerOffRenewalList")
    Observable<BaseData<TestModel>> powerOffRenewalList(@FieldMap Map<String, Object> params);

    /**
     * POST("liveClassList")
     *
     * @return首页→直播课堂
     */
    @FormUrlEncoded
    @POST("liveClassList")
    Observable<BaseData<LiveModel>> liveClassList(@FieldMap Map<String, Object> params);

    /**
     * This and myQuestionList both return QuestionPracticeModel, so swapping the two still compiles
     * but calls the other endpoint.
     */
    @FormUrlEncoded
    @POST("questionList")
    Observable<BaseData<QuestionPracticeModel>> questionList(@FieldMap Map<String, Object> params);

    /**
     * 我的微课
     * POST("requiredCourse")
     *
     * @return
     */
    @FormUrlEncoded
    @POST("requiredCourse")
    Observable<BaseData<MyCourseModel>> requiredCourse(@FieldMap Map<String, Object> params);

    /**
     * 我的微课 - 修读
     * POST("couElectiveList")
     *
     * @return
     */
    @FormUrlEncoded
    @POST("couElectiveList")
    Observable<BaseData<MyCourseModel>> couElectiveList(@FieldMap Map<String, Object> params);

    /**
     * Uses the same `MyCourseModel` envelope as `requiredCourse` and `couElectiveList`, so all
     * three endpoints parse into one response shape. The map's keys must match the field names the
     * server expects, because nothing here checks them.
     */
    @FormUrlEncoded
    @POST("collectionCourseware")
    Observable<BaseData<MyCourseModel>> collectionCourseware(@FieldMap Map<String, Object> params);

    /**
     * 微课 - 筛选
     * POST("coursewareList")
     *
     * @return
     */
    @FormUrlEncoded
    @POST("coursewareList")
    Observable<BaseData<CourseModel>> coursewareList(@FieldMap Map<String, Object> params);

    /**
     * POST("coursewareCommentList")
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("coursewareCommentList")
    Observable<CourseWareCommentList> getCoursewareCommentList(@FieldMap Map<String, Object> params);

    /**
     * POST("coursewareCatalog")
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("coursewareCatalog")
    Observable<CourseWareModel> getCoursewareCatalog(@FieldMap Map<String, Object> params);

    /**
     * POST("coursewareCatalog")
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("coursewareCatalog")
    Observable<CourseWareModel> coursewareCatalog(@FieldMap Map<String, Object> params);

    /**
     * POST("coursewareDetails")
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("coursewareDetails")
    Observable<CourseModel> getCoursewareDetails(@FieldMap Map<String, Object> params);

    /**
     * POST("videoPermissions")
     * 查看视频播放权限
     * @return
     */
    @FormUrlEncoded
    @POST("videoPermissions")
    Observable<BaseData<Integer>> courseAuth(@FieldMap Map<String, Object> params);

    /**
     * 添加课程问答
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("addCoursewareQuestion")
    Observable<BaseData> addCoursewareQuestion(@FieldMap Map<String, Object> params);

    /**
     * 添加课程拍照
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("addCoursePhotoRecord")
    Observable<BaseData> addCoursePhotoRecord(@FieldMap Map<String, Object> params);

    /**
     * 收藏视频
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("collCourseware")
    Observable<BaseData> courseCollect(@FieldMap Map<String, Object> params);

    /**
     * 课程笔记列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("coursewareNoteList")
    Observable<BaseData<NoteModel>> coursewareNoteList(@FieldMap Map<String, Object> params);

    /**
     * This is the list form of course questions. A single question's details come from
     * `coursewareQuestionDetails`, which sends only a `questionId` form field.
     */
    @FormUrlEncoded
    @POST("coursewareQuestionList")
    Observable<BaseData<QuestionListModel>> coursewareQuestionList(@FieldMap Map<String, Object> params);

    /**
     * 课程问答详情
     *
     * @param questionId
     * @return
     */
    @FormUrlEncoded
    @POST("coursewareQuestionDetails")
    Observable<BaseData<QADetailsModel>> coursewareQuestionDetails(@Field("questionId") String questionId);

    /**
     * 提交问答评价
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("addCoursewareEvaluate")
    Observable<BaseData> addCoursewareEvaluate(@FieldMap Map<String, Object> params);

    /**
     * 课程笔记
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("addCoursewareNote")
    Observable<BaseData> addCoursewareNote(@FieldMap Map<String, Object> params);

    /**
     * 编辑课程笔记
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("editCoursewareNote")
    Observable<BaseData> editCoursewareNote(@FieldMap Map<String, Object> params);

    /**
     * 笔记删除
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("delCoursewareNote")
    Observable<BaseData> delCoursewareNote(@FieldMap Map<String, String> params);

    // ---------------------我的模块
    @FormUrlEncoded
    @POST("perfectUserInfo")
    Observable<BaseData> perfectUserInfo(@FieldMap Map<String, Object> params);

    // My-专题 图书馆列表
    @FormUrlEncoded
    @POST("mylibraryCollection")
    Observable<BaseData<LibraryListModel>> mylibraryCollection(@FieldMap Map<String, Object> params);

    /**
     * Returns `MyNoteModel`, which is a different type from the `NoteModel` that
     * `coursewareNoteList` returns, so the two note lists cannot share parsing code unless those
     * models match.
     */
    @FormUrlEncoded
    @POST("myNoteList")
    Observable<BaseData<MyNoteModel>> myNoteList(@FieldMap Map<String, Object> params);

    /**
     * Returns the same QuestionPracticeModel as questionList, from the myQuestionList endpoint.
     */
    @FormUrlEncoded
    @POST("myQuestionList")
    Observable<BaseData<QuestionPracticeModel>> myQuestionList(@FieldMap Map<String, Object> params);

    /**
     * 上传头像
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("modifyIcon")
    Observable<BaseData> modifyIcon(@FieldMap Map<String, Object> params);

    /**
     * 培训申请
     *
     * @return
     */
    @FormUrlEncoded
    @POST("trainApply")
    Observable<BaseData> trainApply(@Field("userId") String userId, @Field("name") String name, @Field("content") String content);

    /**
     * 我的学分积分记录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("myScoreList")
    Observable<BaseData<ScoreListModel>> myScoreList(@FieldMap Map<String, Object> params);

    /**
     * 积分使用记录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("useRecords")
    Observable<BaseData<ScoreListModel>> useRecords(@FieldMap Map<String, Object> params);

    /**
     * 我的成就
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("myaChievement")
    Observable<BaseData<MyaChievementModel>> myaChievement(@FieldMap Map<String, Object> params);

    /**
     * 退出记录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("logoutRecord")
    Observable<BaseData> logoutRecord(@FieldMap Map<String, Object> params);

    /**
     * 培训信息记录列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("trainingInformationList")
    Observable<BaseData<RecordListModel>> trainingInformationList(@FieldMap Map<String, Object> params);

    /**
     * 课程信息记录列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("coursewareInformationList")
    Observable<BaseData<RecordListModel>> coursewareInformationList(@FieldMap Map<String, Object> params);

    /**
     * 考试信息记录列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("examinationInformationList")
    Observable<BaseData<RecordListModel>> examinationInformationList(@FieldMap Map<String, Object> params);

    /**
     * 学分记录列表
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("creditRecordList")
    Observable<BaseData<RecordListModel>> creditRecordList(@FieldMap Map<String, Object> params);

    /**
     * -自由接口	- 我的订阅
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("myNewsList")
    Observable<BaseData<MessageListModel>> myNewsList(@FieldMap Map<String, Object> params);

    /**
     * -自由接口	- 查看订阅
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("myNewsView")
    Observable<BaseData<MessageListModel>> myNewsView(@FieldMap Map<String, Object> params);

    /**
     * 未读消息数量
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("unreadMessage")
    Observable<BaseData<MessageCountModel>> unreadMessage(@FieldMap Map<String, Object> params);

    /**
     * -我的模块	- 提交反馈
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<BaseData> feedback(@FieldMap Map<String, Object> params);

    /**
     * -我的模块	- 个性设置
     *
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("personalMenu")
    Observable<MenuModel> personalMenu(@Field("type") String type);

    // 我的模块-意见反馈
    @FormUrlEncoded
    @POST("publishArticle")
    Observable<BaseData> publishArticle(@Field("title") String title, @Field("userId") String userId, @Field("content") String content, @Field("dictId") String dictId, @Field("nickname") String nickname);

    /**
     * -我的模块	- 常见问题列表
     *
     * @return
     */
    @GET("commonProblemList")
    Observable<QuestionModel2> question();

    /**
     * -我的模块	- 礼品图片列表
     *
     * @return
     */
    @POST("giftImgList")
    Observable<GiftImgListModel> giftImgList();

    /**
     * -我的模块	- 获取用户信息
     *
     * @param userId
     * @return
     */
    @GET("getUserInfo")
    Observable<BaseData<User>> getUserInfo(@Query("userId") String userId);

    /**
     * -我的模块	- 修改密码
     *
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("modifyPassword")
    Observable<BaseData> updatePassword(@Field("userId") String userId, @Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword, @Field("confirmPassword") String confirmPassword);

    /**
     * -我的模块	- 修改手机号
     *
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("modifyPhone")
    Observable<BaseData> updateMobile(@Field("userId") String userId, @Field("mobile") String mobile, @Field("code") String code);

    /**
     * -我的模块	- 自由接口列表
     *
     * @return
     */
    @GET("informationTypeList")
    Observable<NewsTypeModel> getNewsTypeList();

    /**
     * -我的模块	- 自由接口分页列表
     *
     * @return
     */
    @GET("informationListPage")
    Observable<BaseData<NewsListModel>> getNewsList(@Query("typeId") String typeId, @Query("pageNumber") int pageNumber, @Query("pageSize") int pageSize, @Query("typeValue") String typeValue);

    /**
     * -我的模块	- 自由接口详情
     *
     * @return
     */
    @GET("informationDetails")
    Observable<BaseData<NewsDescModel>> getNewsDesc(@Query("informationId") String informationId, @Query("userId") String userId);

    /**
     * 忘记密码
     */
    @FormUrlEncoded
    @POST("forgetPwd")
    Observable<BaseData> forgetPwd(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);

    /**
     * 部门管理
     * ----
     */
    @GET("departmentList")
    Observable<BaseData<DepartModel>> getDepartmentList();

    /**
     * 我的培训申请列表
     *
     * @param userId
     * @param pageNumber
     * @param pageSize
     * @param uid
     * @return
     */
    @GET("myTrainApplyList")
    Observable<BaseData<TrainModel>> getMyTrainApplyList(@Query("userId") String userId, @Query("pageNumber") int pageNumber, @Query("pageSize") String pageSize, @Query("type") String uid);

    @GET("trainingSignList")
    Observable<BaseData<TrainListModel>> getTrainList(@QueryMap Map<String, Object> map);

    /**
     * The payload comes back directly as `TrainFilesModel`, with no `BaseData` envelope, so any
     * status fields must be read from that model itself. A null `trainId` is left out of the query
     * string rather than sent empty.
     */
    @GET("trainTask")
    Observable<TrainFilesModel> getTrainFiles(@Query("trainId") String trainId);

    /**
     * All five arguments are Strings, so passing them in the wrong order still compiles but fills
     * the wrong form fields. Any argument passed as null is skipped from the form body, not sent
     * as an empty value.
     */
    @FormUrlEncoded
    @POST("trainingSignUp")
    Observable<BaseData> trainSignUp(@Field("userId") String userId, @Field("taskId") String taskId, @Field("content") String content, @Field("type") String type, @Field("nickname") String nickname);

    /**
     * Unlike `getTrainList`, which puts its map into the URL, this endpoint sends the map as a
     * url-encoded form body. The training detail arrives in `dataInfo` as `TrainDetailModel`.
     */
    @FormUrlEncoded
    @POST("trainDetails")
    Observable<BaseData<TrainDetailModel>> trainDetails(@FieldMap Map<String, Object> map);

    // ---------------------图书馆
    /**
     * GET("libraryTypeList")
     *
     * @return
     */
    @GET("libraryTypeList")
    Observable<LibraryTypeListModel> libraryTypeList();

    /**
     * POST("libraryList")
     *
     * @return
     */
    @FormUrlEncoded
    @POST("libraryList")
    Observable<BaseData<LibraryListModel>> libraryList(@FieldMap Map<String, Object> params);

    /**
     * 删除
     */
    @FormUrlEncoded
    @POST("delLibrary")
    Observable<BaseData> delLibrary(@Field("libraryId") String libraryId);

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("libraryCollection")
    Observable<BaseData> libraryCollection(@Field("libraryId") String libraryId, @Field("userId") String userId, @Field("type") String type, @Field("state") String state);

    /**
     * databaseList
     */
    @FormUrlEncoded
    @POST("databaseList")
    Observable<BaseData<DatabaseListModel>> databaseList(@FieldMap Map<String, Object> params);

    /**
     * Parses into the same `DatabaseListModel` as `databaseList`, so the collected databases and
     * the full list share one item shape.
     */
    @FormUrlEncoded
    @POST("myCollectionDatabase")
    Observable<BaseData<DatabaseListModel>> myCollectionDatabase(@FieldMap Map<String, Object> params);

    /**
     * Where `libraryCollection` takes four named fields, this takes a free map, so the caller
     * supplies the key names. The raw `BaseData` result carries only the status strings.
     */
    @FormUrlEncoded
    @POST("databaseCollection")
    Observable<BaseData> databaseCollection(@FieldMap Map<String, Object> params);

    /**
     * Works like `delLibrary`, but the identifier travels inside a map rather than as a named
     * field, so the key has to be spelled the way the server expects.
     */
    @FormUrlEncoded
    @POST("delDatabase")
    Observable<BaseData> delDatabase(@FieldMap Map<String, Object> params);

    /**
     * A GET request with two query parameters, whose result is wrapped as
     * `BaseData<LibraryDescModel>`. Either id passed as null is dropped from the URL, not sent as
     * an empty parameter.
     */
    @GET("libraryView")
    Observable<BaseData<LibraryDescModel>> libraryView(@Query("userId") String userId, @Query("libraryId") String libraryId);

    /**
     * 查询积分礼品
     */
    @FormUrlEncoded
    @POST("scoreGiftList")
    Observable<BaseData<ScoreGiftListModel>> scoreGiftList(@FieldMap Map<String, Object> params);

    /**
     * -兑换礼品接口
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("exchangeGift")
    Observable<BaseData> exchangeGift(@FieldMap Map<String, Object> params);

    /**
     * 查询征订状态 paperCode
     */
    @FormUrlEncoded
    @POST("enrollmentStatus")
    Observable<BaseData<EnrollmentStatusModel>> enrollmentStatus(@FieldMap Map<String, Object> params);

    /**
     * Sends the sign-up and gets back a typed `PaperSignUpModel` in `dataInfo`. The related state
     * lookup, `enrollmentStatus`, uses its own `EnrollmentStatusModel`.
     */
    @FormUrlEncoded
    @POST("paperSignUp")
    Observable<BaseData<PaperSignUpModel>> paperSignUp(@FieldMap Map<String, Object> params);

    /**
     * A form POST whose raw `BaseData` reply carries only status strings; no typed payload is
     * declared for it.
     */
    @FormUrlEncoded
    @POST("clearQuestionBank")
    Observable<BaseData> clearQuestionBank(@FieldMap Map<String, Object> params);

    /**
     * Sends only `officeId` as a form field and returns `ExamModel` directly, without the
     * `BaseData` envelope.
     */
    @FormUrlEncoded
    @POST("paperNotes")
    Observable<ExamModel> paperNotes(@Field("officeId") String officeId);

    /**
     * 我的模块-直播记录
     */
    @FormUrlEncoded
    @POST("myLiveCurriculum")
    Observable<BaseData<LiveModel>> myLiveCurriculum(@FieldMap Map<String, Object> params);

    /**
     * 我的模块-课程评论
     */
    @FormUrlEncoded
    @POST("myComDel")
    Observable<BaseData> myComDel(@FieldMap Map<String, Object> params);

    /**
     * 我的模块-问答
     */
    @FormUrlEncoded
    @POST("myCouQuestionList")
    Observable<BaseData<MyQAListModel>> myCouQuestionList(@FieldMap Map<String, Object> params);

    /**
     * A form POST driven by the caller's map; the result is raw `BaseData`, so success can only be
     * judged from its status strings.
     */
    @FormUrlEncoded
    @POST("myCouDel")
    Observable<BaseData> myCouDel(@FieldMap Map<String, Object> params);

    /**
     * 我的答疑
     */
    @FormUrlEncoded
    @POST("myCouQuestionReplyList")
    Observable<BaseData<MyQAListModel>> myCouQuestionReplyList(@FieldMap Map<String, Object> params);

    /**
     * Returns `MyTaskModel`, while `myTaskList` right below returns `MyTaskListModel`. The two
     * endpoints parse into different types.
     */
    @FormUrlEncoded
    @POST("myTask")
    Observable<BaseData<MyTaskModel>> myTask(@FieldMap Map<String, Object> params);

    /**
     * 我的任务记录
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("myTaskList")
    Observable<BaseData<MyTaskListModel>> myTaskList(@FieldMap Map<String, Object> params);

    /**
     * 我的培训
     */
    @GET("myTrainList")
    Observable<BaseData<MyTrainListModel>> myTrainList(@QueryMap Map<String, Object> map);

    /**
     * 我的主办
     */
    @FormUrlEncoded
    @POST("myTrainProcessList")
    Observable<TrainProcessListModel> myTrainProcessList(@FieldMap Map<String, Object> map);

    /**
     * 课程评论列表
     */
    @FormUrlEncoded
    @POST("coursewareComList")
    Observable<BaseData<MyCommentListModel>> coursewareComList(@FieldMap Map<String, Object> map);


    /**
     * 直播间评论列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("LiveCommList")
    Observable<BaseData<LiveCommmListModel>> LiveCommList(@FieldMap Map<String, Object> map);

    /**
     * 发布直播间评论
     *
     * @return
     */
    @FormUrlEncoded
    @POST("publishLiveComm")
    Observable<BaseData> publishLiveComm(@FieldMap Map<String, Object> map);

    /**
     * 直播间
     * 课程阅读详情
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("liveView")
    Observable<BaseData<LiveViewModel>> liveView(@FieldMap Map<String, Object> params);

    /**
     * 记录课程阅读状态(是否学完等)
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("courseRecord")
    Observable<BaseData> courseRecord(@FieldMap Map<String, Object> params);

    /**
     * 查询是否评论过当前课程
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("coursewareIsComment")
    Observable<BaseData<CourseIsCommentModel>> coursewareIsComment(@FieldMap Map<String, Object> params);

    /**
     * 直播间弹幕列表
     */
    @FormUrlEncoded
    @POST("liveBarrageList")
    Observable<LiveBarrageListModel> liveBarrageList(@FieldMap Map<String, Object> map);

    /**
     * 添加弹幕
     */
    @FormUrlEncoded
    @POST("addLiveBarrage")
    Observable<BaseData> addLiveBarrage(@FieldMap Map<String, Object> map);


    /**
     * 上传题库记录
     */
    @FormUrlEncoded
    @POST("addQuestionRecord")
    Observable<BaseData> addQuestionRecord(@FieldMap Map<String, Object> map);

    /**
     * 加入学习
     */
    @FormUrlEncoded
    @POST("joinLearning")
    Observable<BaseData> joinLearning(@FieldMap Map<String, Object> map);

    /**
     * Declared to return the `BaseData` envelope rather than a raw response body. The reply is
     * therefore parsed by the converter into status strings, not streamed as file bytes.
     */
    @FormUrlEncoded
    @POST("downFile")
    Observable<BaseData> downFile(@FieldMap Map<String, Object> map);

    /**
     * 异常退出记录
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("abnormalExit")
    Observable<BaseData> abnormalExit(@FieldMap Map<String, Object> map);
}
