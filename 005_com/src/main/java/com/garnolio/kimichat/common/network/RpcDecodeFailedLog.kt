/*
 * Returns deferred text holding the string that failed to decode and the exception's message.
 */
package com.garnolio.kimichat.common.network

internal val rpcDecodeFailedLog: (String, Throwable) -> () -> String = { str, e ->
    {
        "decode failed, 01-str: $str - ${e.message}"
    }
}
