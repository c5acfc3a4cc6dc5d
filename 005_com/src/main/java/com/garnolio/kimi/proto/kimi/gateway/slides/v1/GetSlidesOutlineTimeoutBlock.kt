/*
 * Produces a Ktor timeout setup that applies one millisecond value to the request, connect and
 * socket limits alike.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import io.ktor.client.plugins.HttpTimeoutConfig

fun getSlidesOutlineTimeoutBlock(timeout: Long): HttpTimeoutConfig.() -> Unit {
    return {
            requestTimeoutMillis = timeout
            connectTimeoutMillis = timeout
            socketTimeoutMillis = timeout
    }
}
