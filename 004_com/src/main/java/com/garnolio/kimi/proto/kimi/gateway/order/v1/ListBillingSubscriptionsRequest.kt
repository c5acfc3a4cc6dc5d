/*
 * Carries no data to send: its only property is @Transient, so serialization writes no fields.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * 获取我的订阅列表的请求
 */
@Serializable
@Stable
data class ListBillingSubscriptionsRequest(
  @Transient
  private val stub: Int = 0,
) {
  companion object {
    val Default: ListBillingSubscriptionsRequest = ListBillingSubscriptionsRequest()
    /**
     * Java callers see this as getDefaultInstance(), which returns the shared Default instance.
     */
    @get:JvmName("getDefaultInstance")
    val default: ListBillingSubscriptionsRequest get() = Default
  }
}
