/*
 * Supplies the log line for a failed call, giving the numeric status and the response's string
 * form.
 */
package com.garnolio.kimi.proto.moment.v1

import io.ktor.client.statement.HttpResponse

class ListRemindersStatusLog(
  private val response: HttpResponse
) : () -> String {
  override fun invoke(): String {
    return "onResponse: ${response.status.value}, errorBody : $response"
  }
}
