/*
 * Appends the held query parameters, unescaped, to the encoded parameters of the first URLBuilder
 * passed in.
 */
package com.garnolio.kimichat.api

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class HomeCaseListPostQueryParams(private val queryParams: Parameters) : (URLBuilder, URLBuilder) -> Unit {
  override fun invoke(_this: URLBuilder, builder: URLBuilder) {
    _this.encodedParameters.appendAll(queryParams)
  }
}
