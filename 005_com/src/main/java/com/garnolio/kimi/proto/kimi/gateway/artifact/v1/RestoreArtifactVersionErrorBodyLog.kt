/*
 * Lazy log message for a parsed error body, built only when the logger invokes it.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class RestoreArtifactVersionErrorBodyLog(private val errorBody: ErrorResponseV2) :
    Function0<String> {
    override fun invoke(): String = "onResponse body: ${errorBody}"
}
