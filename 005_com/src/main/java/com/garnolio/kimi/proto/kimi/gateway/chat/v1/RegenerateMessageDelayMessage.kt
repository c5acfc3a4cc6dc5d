/*
 * Builds a text with the session's streaming result list size, read when invoked rather than when
 * constructed.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.RpcSession

private class RegenerateMessageDelayMessage(private val rpcSession: RpcSession<*>) : () -> String {
    override fun invoke() = "delay 8 getSizeOfStreamingResultList=${rpcSession.sizeOfStreamingResultList}"
}
