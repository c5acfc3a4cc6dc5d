/*
 * Runs onSettingClick only when 500 or more has passed since the time in the LongRef, which
 * callers may share across handlers.
 */
package com.garnolio.kimichat.chat.ui.task

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class SettingClickThrottle(
    private val lastClickTime: Ref.LongRef,
    private val onSettingClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        if (currentTime - lastClickTime.element >= 500) {
            onSettingClick()
        }
        // The time is read again after onSettingClick returns, so time spent inside it counts
        // toward the wait.
        lastClickTime.element = currentTimeMillis()
    }
}
