/*
 * Mutable copy of a Notification's fields that build turns back into a Notification; the paywall
 * is built only when it is present.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import com.garnolio.kimi.proto.common.action.v1.PaywallActionBuilder
import com.garnolio.kimi.proto.newBuilder

public class NotificationBuilder(
    notification: Notification = Notification(),
) {
    public var type: Notification.Type = notification.type

    /**
     * Accepts any CharSequence, such as a StringBuilder; build takes a String snapshot of it with
     * toString.
     */
    public var message: CharSequence = notification.message

    public var _paywall: PaywallActionBuilder? = notification._paywall?.newBuilder()

    public fun build(): Notification = Notification(
        type = type,
        message = message.toString(),
        _paywall = _paywall?.build(),
    )
}
