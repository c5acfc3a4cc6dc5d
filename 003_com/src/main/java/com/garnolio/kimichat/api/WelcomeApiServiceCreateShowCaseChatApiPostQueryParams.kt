/*
 * Appends the stored query parameters to the request URL builder's encoded parameters, so Ktor
 * adds their values without encoding them again.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class WelcomeApiServiceCreateShowCaseChatApiPostQueryParams(
    private val
            queryParams: Parameters,
): (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(reqBuilder: URLBuilder, resBuilder: URLBuilder) {
      reqBuilder.encodedParameters.appendAll(queryParams)
  }
}
