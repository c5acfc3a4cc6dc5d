/*
 * Supplies a log message with the session's streaming result list size. The size is read only when
 * the message is invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.RpcSession

private class DelayStatusLog(private val rpcSession: RpcSession<*>) : () -> String {
    override fun invoke(): String =
        "delay 8 getSizeOfStreamingResultList=${rpcSession.sizeOfStreamingResultList}"
}
