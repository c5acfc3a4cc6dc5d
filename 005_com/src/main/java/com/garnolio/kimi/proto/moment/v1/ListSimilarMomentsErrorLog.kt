/*
 * Holds an error response and formats it into a log message only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ListSimilarMomentsErrorLog(private val errorResponse: ErrorResponseV2): () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
