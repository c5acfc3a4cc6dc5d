package com.garnolio.kimichat.api

import com.garnolio.kimichat.common.network.KimiFailureResponse

/**
 * 取消订阅的失败回调，包装成挂起函数
 */
internal fun unsubscribeKimiPlusFailure(
	failure: (KimiFailureResponse) -> Unit,
): suspend (KimiFailureResponse) -> Unit = { failure(it) }
