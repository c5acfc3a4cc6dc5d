/*
 * Reports the session's streaming result list size, read each time it is invoked rather than when
 * it is constructed.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.RpcSession

class StreamingResultSizeMessage(
    private val rpcSession: RpcSession<*>
) : () -> String {
    override fun invoke(): String = "delay 8 getSizeOfStreamingResultList=${rpcSession.sizeOfStreamingResultList}"
}
