/*
 * Maps a payload to a lambda that builds a connect-error message only when called.
 */
package com.garnolio.kimichat.common.network

internal val rpcConnectErrorLog: (String) -> () -> String = { payloadString ->
    {
        "Connect error: $payloadString"
    }
}
