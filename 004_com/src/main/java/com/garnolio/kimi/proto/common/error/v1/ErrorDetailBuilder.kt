/*
 * A mutable builder seeded from an ErrorDetail. Nested messages become their own builders so they
 * can be edited, and build() converts each one back, leaving absent members null.
 */
package com.garnolio.kimi.proto.common.error.v1

import com.garnolio.kimi.proto.common.action.v1.PaywallActionBuilder
import com.garnolio.kimi.proto.google.rpc.LocalizedMessageBuilder
import com.garnolio.kimi.proto.newBuilder

class ErrorDetailBuilder(detail: ErrorDetail = ErrorDetail()) {
    public var reason: Reason = detail.reason
    public var _localizedMessage: LocalizedMessageBuilder? =
        detail._localizedMessage?.let { it.newBuilder() }
    public var _paywall: PaywallActionBuilder? = detail._paywall?.let { it.newBuilder() }

    public fun build(): ErrorDetail = ErrorDetail(
        reason = reason,
        _localizedMessage = _localizedMessage?.build(),
        _paywall = _paywall?.build(),
    )
}
