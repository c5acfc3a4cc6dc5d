/*
 * Wraps the payload string in a lambda that returns it unchanged.
 */
package com.garnolio.kimichat.common.network

internal val rpcPayloadText: (String) -> () -> String = { payloadString ->
    {
        payloadString
    }
}
