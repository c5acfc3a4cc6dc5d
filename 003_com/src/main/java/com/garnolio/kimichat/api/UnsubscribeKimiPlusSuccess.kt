package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.BaseResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse

/**
 * 取消订阅的成功回调，包装成挂起函数
 */
internal fun unsubscribeKimiPlusSuccess(
	success: (KimiSuccessResponse<BaseResponse>) -> Unit,
): suspend (KimiSuccessResponse<BaseResponse>) -> Unit = { success(it) }
