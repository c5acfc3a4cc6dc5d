/*
 * Copies the held query parameters into a URLBuilder as already-encoded parameters, adding to any
 * that are present rather than replacing them.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class ChatShareScreenshotUrlParams(
  private val queryParams: Parameters
) : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
    builder.apply {
      encodedParameters.appendAll(queryParams)
    }
  }
}
