package com.garnolio.kimi.proto.kimi.gateway.order.v1

/**
 * Builder for [ListOrdersRequest].
 */
public class ListOrdersRequestBuilder(
    request: ListOrdersRequest = ListOrdersRequest()
) {
    /** Page size */
    public var pageSize: Int = request.pageSize

    /** Page token */
    public var pageToken: CharSequence = request.pageToken

    /** Subscription ID filter  Optional, filter by subscription ID */
    public var _subscriptionId: CharSequence? = request._subscriptionId

    /**
     * Builds a new request from the current values; the char sequences are turned into strings
     * here. A null _subscriptionId stays null, so the filter remains unset rather than becoming an
     * empty string.
     */
    public fun build(): ListOrdersRequest = ListOrdersRequest(
        pageSize = pageSize,
        pageToken = pageToken.toString(),
        _subscriptionId = _subscriptionId?.toString(),
    )
}
