/*
 * Supplies, on demand, log text showing a parsed error response body.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ArtifactShareErrorLog(
    private val errorResponse: ErrorResponseV2
) : Function0<String> {
    override fun invoke(): String {
        return "onResponse body: $errorResponse"
    }
}
