/*
 * Builds deferred text with the status code and the response's own string form.
 */
package com.garnolio.kimichat.common.network

import io.ktor.client.statement.HttpResponse

internal val rpcResponseLog: (HttpResponse) -> () -> String = { response ->
    {
        "onResponse: ${response.status.value}, errorBody : $response"
    }
}
