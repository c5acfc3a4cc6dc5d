/*
 * Adds queryParams to the request's URL as already encoded values, so Ktor does not escape them a
 * second time.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ShareTonePostUrlConfig(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit{
    override fun invoke(builder: URLBuilder, current: URLBuilder) {
        builder.apply {
            encodedParameters.appendAll(queryParams)
        }
    }
}
