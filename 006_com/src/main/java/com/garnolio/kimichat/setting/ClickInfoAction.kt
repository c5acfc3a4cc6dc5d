/*
 * Adapts an event-handler KFunction into a no-argument callback that always sends ClickModelInfo.
 */
package com.garnolio.kimichat.setting

import kotlin.reflect.KFunction

internal class ClickInfoAction(private val onEvent: KFunction<Unit>) : () -> Unit {
    /**
     * The cast requires onEvent to take exactly one argument.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (onEvent as (Any) -> Unit).invoke(AccountSettingViewModel.ClickModelInfo)
    }
}
