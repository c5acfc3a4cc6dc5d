/*
 * Wraps an ErrorResponseV2 as a lazy log-message supplier that formats it only when invoked.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import com.garnolio.kimichat.common.network.ErrorResponseV2

internal class ResumeSubscriptionErrorBodyLog(private val error: ErrorResponseV2) : () -> String {
  override fun invoke() = "onResponse body: $error"
}
