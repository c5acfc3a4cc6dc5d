/*
 * Builds a log line from an HTTP response only when invoke runs, pairing the numeric status with
 * the response's string form.
 */
package com.garnolio.kimi.proto.kimi.gateway.mcp.v1

import io.ktor.client.statement.HttpResponse

/**
 * Response logging lambda for BatchGetOutputImages
 */
class BatchGetOutputImagesResponseLog(
  private val response: HttpResponse,
) : Function0<String> {
  override fun invoke(): String =
      "onResponse: ${response.status.value}, errorBody : $response"
}
