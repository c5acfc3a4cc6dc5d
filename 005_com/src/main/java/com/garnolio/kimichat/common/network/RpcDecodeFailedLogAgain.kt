/*
 * Gives deferred decode-failure text naming the input string and the error message.
 */
package com.garnolio.kimichat.common.network

internal val rpcDecodeFailedLogAgain: (String, Throwable) -> () -> String = { str, e ->
    {
        "decode failed, 01-str: $str - ${e.message}"
    }
}
