package com.garnolio.kimichat.common.network

import kotlinx.serialization.Serializable

/**
 * 完全空的 response，用于请求返回结果无内容
 */
@Serializable
open class BaseResponse
