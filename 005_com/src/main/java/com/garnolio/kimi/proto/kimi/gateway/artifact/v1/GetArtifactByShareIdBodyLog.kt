/*
 * Builds a log message that embeds the error body's string form when called.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class GetArtifactByShareIdBodyLog(private val errorResponse: ErrorResponseV2) : () -> String {
    override fun invoke(): String = "onResponse body: ${errorResponse}"
}
