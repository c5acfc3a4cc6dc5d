/*
 * Supplies, when invoked, the session's streaming result count. The count is read at each call,
 * not when the object is built.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.RpcSession

class ChatDelayLogMessage(private val rpcSession: RpcSession<*>) : () -> String {
    override fun invoke() = "delay 8 getSizeOfStreamingResultList=${rpcSession.sizeOfStreamingResultList}"
}
