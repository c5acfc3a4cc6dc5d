package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

private class NotificationServiceListRemindersRpcCallQuery(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(p1: URLBuilder, p2: URLBuilder) {
        // Only p1 receives the query; p2 is ignored. Parameters are appended as already encoded.
        p1.encodedParameters.appendAll(queryParams)
    }
}
