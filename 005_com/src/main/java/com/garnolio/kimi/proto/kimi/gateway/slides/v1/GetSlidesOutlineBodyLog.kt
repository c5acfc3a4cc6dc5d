/*
 * Builds a deferred log message that embeds the decoded error body.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

fun getSlidesOutlineBodyLog(errorBody: ErrorResponseV2): () -> String {
    return {
            "onResponse body: $errorBody"
    }
}
