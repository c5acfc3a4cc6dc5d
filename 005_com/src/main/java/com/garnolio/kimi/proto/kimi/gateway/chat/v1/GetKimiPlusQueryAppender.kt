/*
 * Appends the stored query parameters to the first URL builder's encoded parameters, so values are
 * added without further escaping.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder
import kotlin.jvm.functions.Function2

public class GetKimiPlusQueryAppender(private val queryParams: Parameters) : Function2<URLBuilder,
    URLBuilder, Unit> {
  override fun invoke(builder: URLBuilder, base: URLBuilder) {
    builder.encodedParameters.appendAll(queryParams)
  }
}
