/*
 * Maps a throwable to a lambda that builds a stream-error message from its message text.
 */
package com.garnolio.kimichat.common.network

internal val rpcStreamErrorLog: (Throwable) -> () -> String = { t ->
    {
        "ConnectRPC stream error: ${t.message}"
    }
}
