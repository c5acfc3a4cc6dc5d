/*
 * Applies one timeout value in milliseconds to the request, connect and socket limits alike.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.plugins.HttpTimeoutConfig

fun HttpTimeoutConfig.getSlidesTaskTimeoutBlock(timeout: Long) {
    requestTimeoutMillis = timeout
    connectTimeoutMillis = timeout
    socketTimeoutMillis = timeout
}
