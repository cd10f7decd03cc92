/*
 * Generic response wrapper: error code, message (empty by default) and optional payload.
 */
package com.elmetra.services.general.bean

data class BaseResponse<T>(
    val error: Int,
    val message: String = "",
    val datas: T?
)
