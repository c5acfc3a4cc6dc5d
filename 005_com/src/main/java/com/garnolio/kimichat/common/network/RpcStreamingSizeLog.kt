/*
 * Returns a lambda that reads the session's streaming result size each time it runs, not when it
 * is created.
 */
package com.garnolio.kimichat.common.network

import com.garnolio.kimichat.common.network.rpc.RpcSession

internal fun rpcStreamingSizeLog(rpcSession: RpcSession<*>) = {
    "delay 8 getSizeOfStreamingResultList=${rpcSession.sizeOfStreamingResultList}"
}
