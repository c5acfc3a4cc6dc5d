/*
 * Lazily builds a log line that reports the session's sizeOfStreamingResultList, which is read
 * only when the message is invoked.
 */
package com.garnolio.kimi.proto

import com.garnolio.kimichat.common.network.rpc.RpcSession

class StreamingResultListSizeMessage(
    private val rpcSession: RpcSession<*>
) : () -> String {

    override fun invoke(): String {
        return "delay 8 getSizeOfStreamingResultList=" + rpcSession.sizeOfStreamingResultList
    }
}
