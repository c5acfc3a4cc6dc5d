/*
 * Supplies a log message for an error response on demand; a null response prints as null.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2
import kotlin.jvm.functions.Function0

public class GetKimiPlusErrorLogger(private val errorResponse: ErrorResponseV2?) : Function0<String> {
  override fun invoke(): String {
    return "onResponse body: $errorResponse"
  }
}
