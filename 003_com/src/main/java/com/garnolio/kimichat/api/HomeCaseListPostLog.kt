/*
 * Builds the log text for a failed response from its status code and the response itself.
 */
package com.garnolio.kimichat.api

import io.ktor.client.statement.HttpResponse

class HomeCaseListPostLog(private val response: HttpResponse) : () -> String {
  override fun invoke(): String {
    return "onResponse: ${response.status.value}, errorBody : $response"
  }
}
