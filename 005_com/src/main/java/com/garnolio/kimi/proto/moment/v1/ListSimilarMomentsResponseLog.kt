/*
 * Holds an HTTP response and formats its status code and itself into a message when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class ListSimilarMomentsResponseLog(private val resp: HttpResponse): () -> String {
    override fun invoke(): String {
        return "onResponse: ${resp.status.value}, errorBody : $resp"
    }
}
