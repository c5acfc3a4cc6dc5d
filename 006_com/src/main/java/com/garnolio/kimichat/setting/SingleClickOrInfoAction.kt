/*
 * Sends ClickModelInfo to onEvent on click. When singleClick is set, it wraps a ClickInfoAction in
 * singleClickAction; otherwise it calls onEvent immediately.
 */
package com.garnolio.kimichat.setting

import com.garnolio.kimichat.ui.singleClickAction

import kotlin.reflect.KFunction

internal class SingleClickOrInfoAction(
    private val singleClick: Boolean,
    private val onEvent: KFunction<Unit>,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (singleClick) {
            singleClickAction(action = ClickInfoAction(onEvent))
        } else {
            (onEvent as (Any) -> Unit)(AccountSettingViewModel.ClickModelInfo)
        }
    }
}
