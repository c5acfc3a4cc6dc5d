/*
 * Signals a broken or cancelled stream read, with an optional underlying cause.
 */
package com.garnolio.kimichat.common.network.rpc

class RpcSessionException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
