/*
 * Turns a Ktor request builder into a one-line curl command string, built from the URL with its
 * query, the method, the headers and, for text bodies, the body.
 */
package com.garnolio.kimichat.common.utils

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.utils.EmptyContent
import io.ktor.http.URLBuilder
import io.ktor.http.content.TextContent
import io.ktor.http.takeFrom

fun HttpRequestBuilder.toCurl(): String {
    // Build URL (keep query params).
    val urlPart = URLBuilder().takeFrom(url).buildString()

    // Headers as repeated -H
    val headersPart = headers.entries().joinToString(" ") { (name, values) ->
        values.joinToString(" ") { "-H '$name: $it'" }
    }

    // Method
    val methodPart = "-X ${method.value}"

    // Body (best-effort)
    val bodyPart = when (val body = body) {
        is EmptyContent -> ""
        is TextContent -> {
            // Each ' becomes '"'"' (close quote, quoted quote, reopen), so it's becomes it'"'"'s.
            val escaped = body.text.replace("'", "'\"'\"'") // escape single quotes for shell
            "-H 'Content-Type: ${body.contentType}' --data-raw '$escaped'"
        }

        else -> "--data-raw '[binary data]'"
    }

    // Blank parts, such as no headers or an EmptyContent body, are dropped, so no stray spaces
    // appear.
    return listOf(
        "curl",
        "'$urlPart'",
        methodPart,
        headersPart,
        bodyPart
    ).filter { it.isNotBlank() }.joinToString(" ")
}
