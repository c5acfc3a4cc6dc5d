package com.garnolio.kimichat.common.network.rpc.model

/**
 * Case-sensitive substring check only; any text naming all three words passes, even if it is not
 * JSON.
 */
fun String.considerAsConnectError(): Boolean {
    return contains("error") && contains("details") && contains("reason")
}
