package com.garnolio.kimi.proto.kimi.gateway.order.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * List Orders Request
 */
@Serializable
@Stable
public data class ListOrdersRequest(
    /**
     * Page size
     *
     * Default: 0
     */
    @SerialName("pageSize")
    public val pageSize: Int = 0,
    /**
     * Page token
     *
     * Default: ""
     */
    @SerialName("pageToken")
    public val pageToken: String = "",
    /**
     * Subscription ID filter
     *
     * Optional, filter by subscription ID
     */
    @SerialName("subscriptionId")
    public val _subscriptionId: String? = null,
) {
    /** Whether field [subscriptionId] is set. */
    public val hasSubscriptionId: Boolean get() = _subscriptionId != null
    /** Subscription ID filter  Optional, filter by subscription ID */
    public val subscriptionId: String get() = _subscriptionId.orEmpty()

    /**
     * Default is built with every field at its default, so subscriptionId reads as an empty string
     * and hasSubscriptionId is false. Compare against hasSubscriptionId, not an empty
     * subscriptionId, to tell an unset filter from one set to "".
     */
    public companion object {
        /** Default instance of [ListOrdersRequest] */
        public val Default: ListOrdersRequest = ListOrdersRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListOrdersRequest get() = Default
    }
}
