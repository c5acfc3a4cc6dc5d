/*
 * Refetches the subscription when the app becomes visible.
 */
package com.garnolio.kimichat.subscription

import com.garnolio.kimichat.common.bus.KimiEventBusCore

// 前后台切换，展示时
internal class VisibleRefreshAction {
    operator fun invoke(observer: KimiEventBusCore.Observer<Boolean>, visible: Boolean) {
        if (visible) {
            // The call is unforced, so frequent foreground switches are limited by the 60-second
            // throttle.
            SubscriptionManager.fetchRemoteConfig("visible", false)
        }
    }
}
