package com.valtador.education.http

import com.google.gson.Gson
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Reads a response body with gson into the declared type: BaseData<T> or a model that carries the
 * envelope's succeed/sucInfo/dataInfo itself. The presenters check succeed; an empty body fails here.
 */
class QizhiConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        return Converter<ResponseBody, Any> { body ->
            body.use {
                gson.fromJson<Any>(it.string(), type)
                        ?: throw QizhiException(ResponseStatus.SERVER_ERROR.toString(), "服务器返回数据为空")
            }
        }
    }

    companion object {
        fun create() = QizhiConverterFactory(Gson())
    }
}
