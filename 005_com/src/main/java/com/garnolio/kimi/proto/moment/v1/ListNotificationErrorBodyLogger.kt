/*
 * Builds a deferred log message that prints the given error response after a fixed prefix.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ListNotificationErrorBodyLogger(
    private val error: ErrorResponseV2
): () -> String {
    override fun invoke(): String {
        return "onResponse body: $error"
    }
}
