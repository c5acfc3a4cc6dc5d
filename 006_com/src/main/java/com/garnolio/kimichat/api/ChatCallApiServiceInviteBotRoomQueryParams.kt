/*
 * Appends a fixed set of query parameters to a Ktor URLBuilder when invoked.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ChatCallApiServiceInviteBotRoomQueryParams(
    private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(urlBuilder: URLBuilder, url: URLBuilder) {
        // These go into encodedParameters, so the values must already be percent-encoded.
        urlBuilder.encodedParameters.appendAll(queryParams)
    }
}
