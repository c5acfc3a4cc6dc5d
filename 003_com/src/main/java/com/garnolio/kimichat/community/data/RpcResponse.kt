/*
 * Wraps RPC results in one generic holder, where code 0 with data means success. The deprecated
 * helper builds the request, calls the service block, and then chooses success or error by whether
 * the response data is null.
 */
package com.garnolio.kimichat.community.data

import com.garnolio.kimichat.common.network.KimiResponse

/**
 * 统一的 RPC 响应封装
 */
data class RpcResponse<T>(
    val code: Int = 0,
    val message: String? = null,
    val bizErrInfos: List<BizErrInfo>? = null,
    val data: T? = null
) {
    data class BizErrInfo(val code: Int, val msg: String)

    companion object {
        /**
         * Message and bizErrInfos stay null on success.
         */
        fun <T> wrapSuccess(data: T): RpcResponse<T> = RpcResponse(code = 0, data = data)

        fun <T> wrapError(code: Int, message: String): RpcResponse<T> =
            RpcResponse(code = code, message = message)

        /** 调用 RPC：data 非空时转换并包装为成功，否则回调 onError 并包装为错误 */
        @Deprecated("直接使用 XxxService().rpcMethod()")
        suspend fun <Request, Output, R> processRpcCall(
            block: suspend (Request) -> KimiResponse<Output>,
            request: suspend () -> Request,
            onError: (KimiResponse<Output>) -> Unit = {},
            transform: (Output) -> R
        ): RpcResponse<R> {
            val response = block(request())
            // Non-null data counts as success even if the response code is nonzero, and transform
            // runs only in that case.
            return response.data
                ?.let { data -> wrapSuccess(transform(data)) }
                ?: run {
                    // onError gets the raw response before it is wrapped; by default it does
                    // nothing.
                    onError(response)
                    wrapError(
                        response.code,
                        response.message
                    )
                }
        }
    }
}
