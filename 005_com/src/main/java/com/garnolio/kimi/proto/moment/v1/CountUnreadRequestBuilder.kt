package com.garnolio.kimi.proto.moment.v1

/**
 * Mutable counterpart of CountUnreadRequest. With no fields, there is nothing to set before
 * build().
 */
@Suppress("unused")
public class CountUnreadRequestBuilder(
    request: CountUnreadRequest = CountUnreadRequest(),
) {
    /**
     * The request has no fields, so this always returns a fresh empty message.
     */
    public fun build(): CountUnreadRequest = CountUnreadRequest()
}
