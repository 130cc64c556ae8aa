/*
 * Turns user-account and menu actions into asynchronous REST calls and reports each outcome to a
 * view stored in one of the nullable fields. Each typed constructor fills one view field, and each
 * method reports to fixed fields. Methods that dereference with !! throw a NullPointerException
 * when the presenter was built for a different view. Each request comes from
 * RestClient.apiService, runs on the io scheduler and is delivered on the Android main thread. Its
 * subscription is added to mCompositeSubscription. Every callback checks succeed against
 * ResponseStatus.SUCCESS, forwards dataInfo or the whole response on success, and forwards sucInfo
 * or a fixed message otherwise.
 */
package com.valtador.education.presenter

import com.valtador.education.base.BasePresenter
import com.valtador.education.http.BaseData
import com.valtador.education.http.QizhiException
import com.valtador.education.http.ResponseStatus
import com.valtador.education.http.RestClient
import com.valtador.education.http.ResultCallback
import com.valtador.education.model.CenterMenuModel
import com.valtador.education.model.DepartModel
import com.valtador.education.model.MenuModel
import com.valtador.education.model.SmsCode
import com.valtador.education.model.User
import com.valtador.education.view.CenterMenuView
import com.valtador.education.view.CodeView
import com.valtador.education.view.DepartView
import com.valtador.education.view.IView
import com.valtador.education.view.LoginView
import com.valtador.education.view.MyMenuView
import com.valtador.education.view.ProfileView
import com.valtador.education.view.RegisterView
import com.valtador.education.view.UpdateVersionView

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 用户（个人）Presenter
 */
class UserPresenter: BasePresenter {
    /**
     * The view fields are public vars, so a caller can set more than one after construction.
     * getCode and registers notify each non-null one of registerView and codeView.
     */
    var loginView: LoginView? = null
    var codeView: CodeView?=null
    var registerView: RegisterView?=null
    var departView: DepartView?=null
    var profileView: ProfileView?=null
    var iView: IView?=null
    var menuView: MyMenuView?=null
    var centerMenuView: CenterMenuView?=null
    var updateVersionView: UpdateVersionView?=null
    /**
     * The no-argument constructor leaves every view null. Each typed constructor delegates to it
     * and then sets exactly one field.
     */
    constructor()
    constructor(loginView: LoginView) : this() {
        this.loginView = loginView
    }

    constructor(codeView: CodeView) : this() {
        this.codeView = codeView
    }

    constructor(registerView: RegisterView) : this() {
        this.registerView =registerView
    }
    constructor(departView: DepartView) : this() {
        this.departView =departView
    }
    constructor(profileView: ProfileView) : this() {
        this.profileView =profileView
    }
    /**
     * updatePassword reports to iView, which is set here.
     */
    constructor(iView: IView) : this() {
        this.iView = iView
    }
    constructor(menuView: MyMenuView) : this() {
        this.menuView = menuView
    }

    constructor(centerMenuView: CenterMenuView) : this() {
        this.centerMenuView = centerMenuView
    }
    constructor(updateVersionView: UpdateVersionView) : this() {
        this.updateVersionView = updateVersionView
    }

    /**
     * Sends the credentials through apiService.login. A SUCCESS status hands the User in dataInfo
     * to onLoginSuccess, any other status hands the server's sucInfo to onLoginFailed, and a
     * transport failure sends a fixed message. loginView must be non-null because every branch
     * uses !!.
     */
    fun login(userId: String,password: String) {
        // In RxJava 1 subscribeOn takes effect wherever it sits in the chain, so the request runs
        // on the io pool. observeOn moves the callbacks onto the main thread so the view can
        // update UI.
        mCompositeSubscription.add(RestClient.apiService.login(userId,password).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<User>>() {
            override fun onSuccess(baseData: BaseData<User>) {
                if (baseData.succeed==ResponseStatus.SUCCESS){
                    loginView!!.onLoginSuccess(baseData.dataInfo)
                }else{
                    loginView!!.onLoginFailed(baseData.sucInfo)
                }

            }

            override fun onFailure(e: QizhiException) {
               loginView!!.onLoginFailed("登录失败")
            }
        }))
    }

    /**
     * 获取验证码
     */
    fun getCode(phone: String,type: String) {

        // The third argument is passed as the literal "0" on every call. The caller chooses only
        // phone and type.
        mCompositeSubscription.add(RestClient.apiService.getCode(phone,type,"0").observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<SmsCode>>() {
            override fun onSuccess(data: BaseData<SmsCode>?) {
                // The !! throws if the callback receives a null response. Past that point,
                // registerView and codeView are checked separately, so if both are set they
                // receive the same SmsCode or sucInfo, and if neither is set the result is
                // dropped.
                if (data!!.succeed==ResponseStatus.SUCCESS){
                    if (registerView != null) {
                        registerView!!.onGetCodeSuccess(data.dataInfo)
                    }
                    if (codeView != null){
                        codeView!!.onGetCodeSuccess(data.dataInfo)
                    }
                }else{
                    if(registerView != null){
                        registerView!!.onGetCodeFailed(data.sucInfo)
                    }

                    if (codeView != null){
                        codeView!!.onGetCodeFailed(data.sucInfo)
                    }
                }
            }

            // The failure path uses ?. for registerView and an explicit check for codeView. Both
            // forms skip a null view and send the same fixed message.
            override fun onFailure(e: QizhiException?) {
                registerView?.onGetCodeFailed("获取验证码失败")
                if (codeView != null){
                    codeView!!.onGetCodeFailed("获取验证码失败")
                }
            }
        }))
    }

    /**
     * 注册
     */
    fun register(map:HashMap<String, Any>){
        // register needs registerView set. A server-reported failure forwards sucInfo, and a
        // transport failure forwards a fixed network-error text.
        mCompositeSubscription.add(RestClient.apiService.register(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<Any>>() {
            override fun onSuccess(baseData: BaseData<Any>?) {
                if (baseData!!.succeed==ResponseStatus.SUCCESS){
                    registerView!!.onRegisterSuccess()
                }else{
                    registerView!!.onRegisterFailed(baseData.sucInfo)
                }
            }

            override fun onFailure(e: QizhiException?) {
                registerView!!.onRegisterFailed("网络异常")
            }
        }))
    }

    /**
     * 注册（结果同时通知验证码页面和注册页面）
     */
    fun registers(map:Map<String, Any?>){
        // registers calls the same endpoint as register but accepts a Map with nullable values. It
        // uses ?. on both views, so it works with either view, both or neither, and no null view
        // is dereferenced.
        mCompositeSubscription.add(RestClient.apiService.register(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<Any>>() {
            override fun onSuccess(baseData: BaseData<Any>?) {
                if (baseData!!.succeed==ResponseStatus.SUCCESS){
                    codeView?.onRegisterSuccess()
                    registerView?.onRegisterSuccess()
                }else{
                    codeView?.onRegisterFailed(baseData.sucInfo)
                    registerView?.onRegisterFailed(baseData.sucInfo)
                }
            }

            override fun onFailure(e: QizhiException?) {
                codeView?.onRegisterFailed("网络异常")
                registerView?.onRegisterFailed("网络异常")
            }
        }))
    }


    /**
     * 查询部门列表
     */
    fun getDepartmentList(){
        // The department list arrives in dataInfo as a DepartModel and goes to onGetDepartSuccess.
        // departView must be non-null.
        mCompositeSubscription.add(RestClient.apiService.getDepartmentList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<DepartModel>>() {
            override fun onSuccess(baseData: BaseData<DepartModel>?) {
                if (baseData!!.succeed==ResponseStatus.SUCCESS){
                    departView!!.onGetDepartSuccess(baseData.dataInfo)
                }else{
                    // Both server failure and transport failure pass an empty string, so
                    // DepartView cannot tell the two cases apart by message.
                    departView!!.onGetDepartFailed("")
                }
            }

            override fun onFailure(e: QizhiException?) {
                departView!!.onGetDepartFailed("")
            }
        }))
    }

    /**
     * 忘记密码
     */
    fun forgetPwd(mobile: String,pwd: String,code: String){
        // Success and a server-reported failure go to codeView.
        mCompositeSubscription.add(RestClient.apiService.forgetPwd(mobile,pwd,code).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<Any>>() {
            override fun onSuccess(baseData: BaseData<Any>?) {
                if (baseData!!.succeed==ResponseStatus.SUCCESS){
                    // The whole BaseData is passed on, not dataInfo.
                    codeView!!.onGetDataSuccess(baseData)
                }else{
                    codeView!!.onGetCodeFailed(baseData.sucInfo)
                }
            }

            // A transport failure goes to onGetDataFail, which differs from the hook used for a
            // server-reported failure.
            override fun onFailure(e: QizhiException?) {
                codeView!!.onGetDataFail("修改失败")
            }
        }))
    }

    /**
     * 完善用户信息
     */
    fun perfectUserInfo(map: HashMap<String, Any>){
        // The ?. calls let this run with profileView null, in which case every outcome is
        // discarded.
        mCompositeSubscription.add(RestClient.apiService.perfectUserInfo(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<Any>>() {
            override fun onSuccess(baseData: BaseData<Any>?) {
                if (baseData!!.succeed==ResponseStatus.SUCCESS){
                    profileView?.onPerfectUserInfoSuccess()
                }else{
                    profileView?.onPerfectUserInfoFail(baseData.sucInfo)
                }
            }

            override fun onFailure(e: QizhiException?) {
                profileView?.onPerfectUserInfoFail("网络异常")

            }
        }))
    }

    /**
     * 添加课程照片记录
     */
    fun addCoursePhotoRecord(map: HashMap<String, Any>){
        // Course photo records use the same null-tolerant pattern on profileView as
        // perfectUserInfo, with their own pair of hooks.
        mCompositeSubscription.add(RestClient.apiService.addCoursePhotoRecord(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<Any>>() {
            override fun onSuccess(baseData: BaseData<Any>?) {
                if (baseData!!.succeed==ResponseStatus.SUCCESS){
                    profileView?.onAddCoursePhotoRecordSuccess()
                }else{
                    profileView?.onAddCoursePhotoRecordFail(baseData.sucInfo)
                }
            }

            override fun onFailure(e: QizhiException?) {
                profileView?.onAddCoursePhotoRecordFail("网络异常")

            }
        }))
    }

    /**
     * 获取用户信息
     */
    fun getUserInfo(userId: String){
        // getUserInfo shares the getUserInfo endpoint with getMyUserInfo. This one delivers the
        // User to profileView through !!, while getMyUserInfo delivers it to centerMenuView.
        mCompositeSubscription.add(RestClient.apiService.getUserInfo(userId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<User>>() {
            override fun onSuccess(baseData: BaseData<User>?) {
                if (baseData!!.succeed==ResponseStatus.SUCCESS){
                    profileView!!.onGetDataSuccess(baseData.dataInfo)
                }else{
                    profileView!!.onGetDataFail(baseData.sucInfo)
                }
            }

            override fun onFailure(e: QizhiException?) {
                profileView!!.onGetDataFail("网络异常")

            }
        }))
    }

    /**
     * 获取我的页面用户信息
     */
    fun getMyUserInfo(userId: String){
        // centerMenuView also receives centerMenu results. A screen that calls both methods gets
        // two independent subscriptions whose callbacks may arrive in either order.
        mCompositeSubscription.add(RestClient.apiService.getUserInfo(userId).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<User>>() {
            override fun onSuccess(baseData: BaseData<User>?) {
                if (baseData!!.succeed==ResponseStatus.SUCCESS){
                    centerMenuView!!.onGetDataSuccess(baseData.dataInfo)
                }else{
                    centerMenuView!!.onGetDataFail(baseData.sucInfo)
                }
            }

            override fun onFailure(e: QizhiException?) {
                centerMenuView!!.onGetDataFail("网络异常")

            }
        }))
    }

    fun updatePassword(userId: String,oldPassword: String,newPassword: String,confirmPassword: String){
        // All four arguments go to the server unchanged. No local comparison of newPassword with
        // confirmPassword happens here.
        mCompositeSubscription.add(RestClient.apiService.updatePassword(userId,oldPassword,newPassword,confirmPassword).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<Any>>() {
            override fun onSuccess(t: BaseData<Any>?) {
                // On success, iView receives the entire response object rather than its dataInfo.
                if (t!!.succeed==ResponseStatus.SUCCESS){
                    iView!!.onGetDataSuccess(t)
                }else{
                    iView!!.onGetDataFail(t.sucInfo)
                }
            }

            override fun onFailure(e: QizhiException?) {
                iView!!.onGetDataFail("网络异常")

            }
        }))
    }

    fun updateMobile(userId: String,mobile: String,code: String){
        mCompositeSubscription.add(RestClient.apiService.updateMobile(userId,mobile,code).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<Any>>() {
            override fun onSuccess(t: BaseData<Any>?) {
                // As in forgetPwd, every outcome goes to codeView.
                if (t!!.succeed==ResponseStatus.SUCCESS){
                    codeView!!.onGetDataSuccess(t)
                }else{
                    codeView!!.onGetCodeFailed(t.sucInfo)
                }
            }

            // A transport failure goes to onGetDataFail with a fixed text, while a server-reported
            // failure goes to onGetCodeFailed.
            override fun onFailure(e: QizhiException?) {
                codeView!!.onGetDataFail("网络异常")

            }
        }))
    }

    /**
     * 修改头像
     */
    fun modifyIcon(map: HashMap<String, Any>) {
        // The map is forwarded as-is to modifyIcon. On success profileView.modifySuccess gets no
        // payload.
        mCompositeSubscription.add(RestClient.apiService.modifyIcon(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<Any>>() {
            override fun onSuccess(t: BaseData<Any>?) {
                if (t!!.succeed==ResponseStatus.SUCCESS){
                    profileView!!.modifySuccess()
                }else{
                    profileView!!.modifyFail(t.sucInfo)
                }
            }

            override fun onFailure(e: QizhiException?) {
                // Unlike most methods here, the failure text comes from the exception's msg field.
                // The !! on e throws if the callback passes null.
                profileView!!.modifyFail(e!!.msg)

            }
        }))
    }

    /**
     * 个人菜单列表接口
     */
    fun personalMenu(type: String) {
        // The response type is MenuModel itself, with no BaseData wrapper. Its succeed and sucInfo
        // are read directly, and the whole model goes to onGetMenuSuccess.
        mCompositeSubscription.add(RestClient.apiService.personalMenu(type).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<MenuModel>() {
            override fun onSuccess(t: MenuModel?) {
                if (t!!.succeed==ResponseStatus.SUCCESS){
                    menuView!!.onGetMenuSuccess(t)
                }else{
                    menuView!!.onGetMenuFailed(t.sucInfo)
                }
            }

            override fun onFailure(e: QizhiException?) {
                // The exception's msg is forwarded, so the wording depends on how the
                // QizhiException was built in ResultCallback.
                menuView!!.onGetMenuFailed(e!!.msg)

            }
        }))
    }

    /**
     * 个人中心菜单列表接口
     */
    fun centerMenu() {
        // The menu arrives as CenterMenuModel in dataInfo. Failures carry sucInfo or the
        // exception's msg, and both go to onGetCenterMenuFail.
        mCompositeSubscription.add(RestClient.apiService.centerMenu().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(object : ResultCallback<BaseData<CenterMenuModel>>() {
            override fun onSuccess(t: BaseData<CenterMenuModel>?) {
                if (t!!.succeed==ResponseStatus.SUCCESS){
                    centerMenuView!!.onGetCenterMenuSuccess(t.dataInfo)
                }else{
                    centerMenuView!!.onGetCenterMenuFail(t.sucInfo)
                }
            }

            override fun onFailure(e: QizhiException?) {
                centerMenuView!!.onGetCenterMenuFail(e!!.msg)

            }
        }))
    }
}
