/*
 * Turns a Ktor request builder into a one-line curl command with the quoted URL, the method, one
 * -H per header value and any text body.
 */
package com.garnolio.kimichat.common.utils

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.utils.EmptyContent
import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom
import io.ktor.http.content.TextContent

fun HttpRequestBuilder.toCurl(): String {
    val curl = "curl"
    val url = URLBuilder()
        .takeFrom(url)
        .buildString()
        .let { "'$it'" }
    val headers = headers.entries().joinToString(separator = " ") { (key, values) ->
        values.joinToString(separator = " ") { value ->
            "-H '${key}: $value'"
        }
    }
    val method = "-X ${method.value}"
    // Single quotes in text bodies become '"'"' so the shell reads it's as 'it'"'"'s'; other
    // non-empty bodies get a placeholder.
    val content = when (val requestBody = body) {
        is EmptyContent -> ""
        is TextContent -> "-H 'Content-Type: ${requestBody.contentType}' --data-raw '${
            requestBody.text.replace("'", "'\"'\"'")
        }'"
        else -> "--data-raw '[binary data]'"
    }
    // Blank parts, such as no headers or an empty body, are dropped so the command has no double
    // spaces.
    return listOf(curl, url, method, headers, content)
        .filter { it.isNotBlank() }
        .joinToString(" ")
}
