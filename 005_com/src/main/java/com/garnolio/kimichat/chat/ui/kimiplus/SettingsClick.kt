/*
 * Debounced settings click that calls gotoLogin and records the settings page entry in the
 * tracker.
 */
package com.garnolio.kimichat.chat.ui.kimiplus

import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.common.currentTimeMillis
import kotlin.jvm.internal.Ref

internal class SettingsClick(private val lastClickTime: Ref.LongRef, private val gotoLogin: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            gotoLogin.invoke()
            ChatTracker.enterSettingPage()
        }
        // Refreshed on every tap, so a burst of taps under 500 ms apart triggers gotoLogin at most
        // once.
        lastClickTime.element = currentTimeMillis()
    }
}
