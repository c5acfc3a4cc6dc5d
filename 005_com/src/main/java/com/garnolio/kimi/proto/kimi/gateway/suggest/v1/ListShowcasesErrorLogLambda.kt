/*
 * Builds the error-body log text from an ErrorResponseV2, formatted only when the logger invokes
 * it.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

class ListShowcasesErrorLogLambda(private val error: ErrorResponseV2) :
  Function0<String> {
  override fun invoke(): String {
    return "onResponse body: $error"
  }
}
