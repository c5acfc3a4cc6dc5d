/*
 * Detects WebSocket upgrade requests by their Upgrade header, ignoring case.
 */
@file:JvmName("DesktopTrackInterceptorKt")

package com.garnolio.kimichat.common.network

import okhttp3.Request

fun Request.isWebSocket(): Boolean {
    return header("Upgrade").equals(
        "websocket",
        true,
    )
}
