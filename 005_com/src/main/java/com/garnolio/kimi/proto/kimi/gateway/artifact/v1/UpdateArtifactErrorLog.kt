/*
 * Lazy log message that formats a nullable ErrorResponseV2 body only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class UpdateArtifactErrorLog(private val body: ErrorResponseV2?): Function0<String> {

    override fun invoke(): String = "onResponse body: $body"

}
