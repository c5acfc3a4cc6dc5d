/*
 * Supplies log text for an ErrorResponseV2, built only when invoked, as the prefix followed by the
 * body's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ListArtifactVersionsErrorLog(
    private val errorBody: ErrorResponseV2
) : () -> String {
    override fun invoke(): String {
        return "onResponse body: $errorBody"
    }
}
