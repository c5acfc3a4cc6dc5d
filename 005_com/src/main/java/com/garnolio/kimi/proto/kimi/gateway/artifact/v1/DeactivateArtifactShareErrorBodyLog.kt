/*
 * Builds the log text for a decoded error body, formatting it only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.artifact.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

private class DeactivateArtifactShareErrorBodyLog(private val errorBody: ErrorResponseV2) :
    Function0<String> {
  override operator fun invoke(): String = "onResponse body: $errorBody"
}
