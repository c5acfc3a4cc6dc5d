/*
 * Appends the captured query parameters unchanged to the first URLBuilder's encoded parameters.
 * The second URLBuilder argument is not used.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class ChatServiceDeleteChatRpcCallQueryLambda(private val queryParams: Parameters) :
    Function2<URLBuilder, URLBuilder, Unit> {
  override fun invoke(builder: URLBuilder, urlBuilder: URLBuilder) {
    builder.encodedParameters.appendAll(queryParams)
  }
}
