/*
 * Reads the session's streaming result list size each time it is invoked, so the text reflects the
 * size at the moment of logging.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.RpcSession

private class StreamingResultSizeMessage(
    private val rpcSession: RpcSession,
) : () -> String {
    override fun invoke(): String {
        return "delay 8 getSizeOfStreamingResultList=${rpcSession.getSizeOfStreamingResultList()}"
    }
}
