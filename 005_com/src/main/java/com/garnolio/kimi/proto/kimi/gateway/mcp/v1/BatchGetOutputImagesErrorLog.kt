/*
 * Holds an error response and builds a log message from its string form only when invoke is
 * called.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

/**
 * Error logging lambda for BatchGetOutputImages
 */
class BatchGetOutputImagesErrorLog(
  private val error: ErrorResponseV2,
) : Function0<String> {
  override fun invoke(): String = "onResponse body: $error"
}
