/*
 * Debounces taps on one case card: a tap is accepted only if at least 500 ms have passed since the
 * last stored tap time, and then the case at index is sent to the view model.
 */
package com.garnolio.kimichat.chat.welcome

import com.garnolio.kimichat.chat.welcome.model.ShowCases
import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class CaseClickAction(
    private val lastClickTime: Ref.LongRef,
    private val viewModel: WelcomeViewModel,
    private val cases: ShowCases,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        // Ignore clicks that follow the previous one within 500 ms
        if (currentTime - lastClickTime.element >= 500L) {
            viewModel.take(WelcomeEvent.SendCaseMessage(cases.items[index],index))
        }
        // The stamp is updated even for ignored taps, so taps that keep coming 300 ms apart after
        // the first are all ignored.
        lastClickTime.element = currentTimeMillis()
    }
}
