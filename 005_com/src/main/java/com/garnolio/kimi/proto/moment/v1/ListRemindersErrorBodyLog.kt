/*
 * Supplies the log line that shows a failed call's decoded ErrorResponseV2 through its string
 * form.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ListRemindersErrorBodyLog(
  private val errorResponse: ErrorResponseV2
) : () -> String {
  override fun invoke(): String {
    return "onResponse body: $errorResponse"
  }
}
