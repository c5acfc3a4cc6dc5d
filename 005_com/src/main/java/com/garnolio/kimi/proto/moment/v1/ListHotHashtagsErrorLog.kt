/*
 * Lazily builds a log message from the error response's string form, only when invoked.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

public class ListHotHashtagsErrorLog(
  private val errorResponse: ErrorResponseV2,
) : Function0<String> {
  public override operator fun invoke(): String = "onResponse body: $errorResponse"
}
