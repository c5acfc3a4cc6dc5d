/*
 * Applies one timeout in milliseconds to a Ktor timeout config, so 3000 sets the request, connect
 * and socket limits to 3000.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.plugins.HttpTimeoutConfig
import kotlin.jvm.functions.Function1

class DeleteCommentTimeoutLambda(
    private val timeout: Long,
) : Function1<HttpTimeoutConfig, Unit> {
    override fun invoke(p1: HttpTimeoutConfig) {
        p1.requestTimeoutMillis = timeout
        p1.connectTimeoutMillis = timeout
        p1.socketTimeoutMillis = timeout
    }
}
