/*
 * Builds a log line from a decoded error body, only when it is invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class SearchMomentsErrorBodyLog(
  private val error: ErrorResponseV2,
) : () -> String {
  override fun invoke(): String {
    return "onResponse body: $error"
  }
}
