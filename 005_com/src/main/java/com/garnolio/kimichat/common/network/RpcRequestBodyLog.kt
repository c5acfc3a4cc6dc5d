/*
 * Returns a lambda that builds the request-body message only when it is invoked.
 */
package com.garnolio.kimichat.common.network

internal fun rpcRequestBodyLog(requestBody: String): () -> String {
    return {
        "rpcServerStreaming requestBody: $requestBody"
    }
}
