/*
 * Adapts an RxJava Subscriber into a two-method callback. Each emitted item goes straight to
 * onSuccess. Any error is first turned into a QizhiException holding a string code and a message,
 * then passed to onFailure. Subclasses implement only those two methods, and completion is
 * ignored.
 */
package com.valtador.education.http;

import android.util.Log;

import com.google.gson.JsonParseException;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ResultCallback<T> extends Subscriber<T> {

    /**
     * 返回服务端异常
     */
    private static final int ERROR_CODE_UNKNOWN = 500;
    /**
     * 解释出现异常
     */
    private static final int ERROR_CODE_JSON_PARSE = 400;
    /**
     * 网络连接异常
     */
    private static final int ERROR_CODE_IO = 403;

    /**
     * The type checks run in order and the first match wins. An HttpException keeps its own status
     * code, so a 404 reaches onFailure with code "404". A plain IOException, such as a timeout,
     * gets code "403".
     */
    @Override
    public void onError(Throwable e) {
        Log.e("cyc","Throwable---"+e.toString());
        try {
            e.printStackTrace();
            QizhiException qizhiException;
            if (e instanceof HttpException) {    //   HTTP错误
                qizhiException = new QizhiException(String.valueOf(((HttpException) e).code()), "网络加载错误");
            } else if (e instanceof QizhiException) {  //  自定义异常直接传递
                // Passed on unchanged, so a code and message set further upstream reach onFailure
                // as they were.
                qizhiException = (QizhiException) e;
            } else if (e instanceof JsonParseException
                    || e instanceof JSONException) { //  均视为解析错误
                qizhiException = new QizhiException(String.valueOf(ERROR_CODE_JSON_PARSE), "解析服务器数据失败");
            } else if (e instanceof IOException) {
                qizhiException = new QizhiException(String.valueOf(ERROR_CODE_IO), "网络连接失败");
            } else { //  不认识的错误类型，未知错误
                qizhiException = new QizhiException(String.valueOf(ERROR_CODE_UNKNOWN), "服务器发生未知错误");
            }
            onFailure(qizhiException);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /**
     * 返回数据
     *
     * @param t 根据自动传入的泛型返回数据
     */
    protected abstract void onSuccess(T t);

    /**
     * 访问失败时的返回内容
     *
     * @param qizhiException 自定义的异常，包含具体的错误内容
     */
    protected abstract void onFailure(QizhiException qizhiException);
}
