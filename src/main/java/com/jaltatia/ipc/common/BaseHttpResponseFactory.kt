/*
 * Parses a JSON string with Gson into a BaseHttpResponse whose payload is mClass or a list of it.
 */
package com.jaltatia.ipc.common

import com.google.gson.Gson
import java.lang.reflect.Type

class BaseHttpResponseFactory<T> {
    fun str2Gson(isList: Boolean, mClass: Class<*>, string: String?): BaseHttpResponse<T>? {
        val gson = Gson()
        val typeClass: Type = if (!isList) mClass else ListResponseType(mClass)

        return gson.fromJson(string, BaseHttpResponseType(typeClass))
    }
}
