/*
 * Builds a log line with the session's sizeOfStreamingResultList, which is read each time the
 * supplier is invoked, not at construction.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.RpcSession

internal class ReplayChatShareSizeLog(
    private val rpcSession: RpcSession<*>,
) : () -> String {
    override fun invoke() = "delay 8 getSizeOfStreamingResultList=${rpcSession.sizeOfStreamingResultList}"
}
