/*
 * Builds a log line from an ErrorResponseV2 error body, but only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ArtifactShareErrorBodyLog(private val errorBody:ErrorResponseV2):()->String{
  override fun invoke(): String {
    return "onResponse body: $errorBody"
  }
}
