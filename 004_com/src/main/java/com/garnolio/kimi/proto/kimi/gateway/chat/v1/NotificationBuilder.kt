/*
 * Mutable builder for a notification, seeded from an existing one. build copies the type and
 * message, and it rebuilds the optional paywall action from that action's own builder.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimi.proto.common.action.v1.PaywallActionBuilder

class NotificationBuilder(origin: Notification = Notification()) {
    var type: Notification.Type = origin.type

    var message: CharSequence = origin.message

    /**
     * This is null when the origin has no paywall, and build then leaves _paywall null.
     */
    var _paywall: PaywallActionBuilder? = origin._paywall?.run { this.newBuilder() }

    fun build(): Notification =
        Notification(
            type = type,
            message = message.toString(),
            _paywall = _paywall?.build(),
        )
}
