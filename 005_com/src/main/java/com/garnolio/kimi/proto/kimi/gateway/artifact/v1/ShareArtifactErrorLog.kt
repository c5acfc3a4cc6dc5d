/*
 * Lazy log-message supplier that prints a decoded error body after "onResponse body: ".
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ShareArtifactErrorLog(private val body: ErrorResponseV2) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $body"
    }
}
