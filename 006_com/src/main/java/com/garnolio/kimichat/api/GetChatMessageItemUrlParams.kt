/*
 * Adds the given query parameters to the URL builder of the chat message item request.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class GetChatMessageItemUrlParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
override fun invoke(urlBuilder: URLBuilder, url: URLBuilder) {
        with(urlBuilder) {
            // The parameters go into the encoded set, so their values are sent as given and are
            // not percent-encoded again.
            encodedParameters.appendAll(queryParams)
            
        }
    }
}
