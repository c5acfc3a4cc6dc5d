package com.garnolio.kimichat.common.network

import io.ktor.client.request.get
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText

/**
 * A failed request and an empty body both come back as an empty string, so callers cannot tell
 * them apart.
 */
suspend fun fetchTextContent(urlString: String): String {
    // Any failure is printed and turned into an empty result
    return try {
        val response: HttpResponse = KimiNet2.kimiKtor.get {
            url(urlString)
        }
        response.bodyAsText()
    } catch (e: Throwable) {
        e.printStackTrace()
        ""
    }
}
