/*
 * Serializable response carrying a list of subscriptions under the JSON key "subscriptions", with
 * protobuf-style read accessors and one shared empty default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.order.v1.Subscription

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListBillingSubscriptionsResponse(
  @SerialName("subscriptions")
  val subscriptions: List<Subscription> = kimiListOf(),
) {
  val subscriptionsList: List<Subscription>
    get() = subscriptions

  val subscriptionsCount: Int
    get() = subscriptions.size

  companion object {
    val Default: ListBillingSubscriptionsResponse = ListBillingSubscriptionsResponse()
    /**
     * Java callers see this as getDefaultInstance(), which returns the same Default object on
     * every call.
     */
    @get:JvmName("getDefaultInstance")
    val default: ListBillingSubscriptionsResponse get() = Default
  }
}
