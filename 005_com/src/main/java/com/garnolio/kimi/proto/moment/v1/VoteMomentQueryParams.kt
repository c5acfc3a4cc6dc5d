/*
 * Two-argument URLBuilder callback that appends the held, already-encoded query parameters to the
 * receiver. The second builder argument is never read.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

import kotlin.Unit
import kotlin.jvm.functions.Function2

class VoteMomentQueryParams(private val queryParams: Parameters) :
    Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(receiver: URLBuilder, builder: URLBuilder) {
        receiver.encodedParameters.appendAll(queryParams)
    }
}
