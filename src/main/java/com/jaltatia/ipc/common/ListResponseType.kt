/*
 * Used by BaseHttpResponseFactory as the payload type when isList is set, nested inside
 * BaseHttpResponseType; the null owner marks it top-level.
 */
package com.jaltatia.ipc.common

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

// Describes List<elementClass> for Gson deserialization
class ListResponseType(private val elementClass: Class<*>) : ParameterizedType {
    override fun getActualTypeArguments(): Array<out Type?>? {
        return arrayOf<Type?>(elementClass)
    }

    override fun getRawType(): Type? {
        return List::class.java
    }

    override fun getOwnerType(): Type? {
        return null
    }
}
