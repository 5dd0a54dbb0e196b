/*
 * Gives Gson a generic type built at runtime, since the type argument is only known then and
 * erasure would hide it.
 */
package com.jaltatia.ipc.common

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

// Describes BaseHttpResponse<elementType> for Gson deserialization
class BaseHttpResponseType(private val elementType: Type) : ParameterizedType {
    override fun getActualTypeArguments(): Array<out Type?>? {
        return arrayOf<Type>(elementType)
    }

    override fun getRawType(): Type? {
        return BaseHttpResponse::class.java
    }

    /**
     * Null owner marks this as a top-level type.
     */
    override fun getOwnerType(): Type? {
        return null
    }
}
