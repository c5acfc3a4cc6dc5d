/*
 * Reads the session's streaming result count on each invocation, not when the object is
 * constructed.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.rpc.RpcSession

class ResumeChatStreamingSize(
  private val rpcSession: RpcSession<*>,
) : () -> String by { "delay 8 getSizeOfStreamingResultList=${rpcSession.sizeOfStreamingResultList}" }
