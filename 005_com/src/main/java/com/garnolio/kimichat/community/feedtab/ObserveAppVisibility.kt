/*
 * Suspends while collecting app-visibility changes from the event bus, passing each value to
 * NotificationDataCenter.onVisibleChange.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.community.NotificationDataCenter

internal suspend fun observeAppVisibility() {
    KimiEventBusCore.collect(KimiEventKeys.APP_VISIBLE_CHANGE) {
        NotificationDataCenter.onVisibleChange(it)
    }
}
