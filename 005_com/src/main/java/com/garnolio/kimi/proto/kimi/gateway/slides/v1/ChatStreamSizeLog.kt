/*
 * Reads the session's streaming result list size when invoked rather than when constructed, so the
 * message reflects the value at logging time.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.network.rpc.RpcSession

class ChatStreamSizeLog(private val rpcSession: RpcSession<*>) : () -> String {

    override fun invoke(): String {
        return "delay 8 getSizeOfStreamingResultList=" + rpcSession.sizeOfStreamingResultList
    }

}
