/*
 * Builds a log message on demand that embeds the error response's text form.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class FeaturedWebFeedsErrorLog(val errorResponse: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
