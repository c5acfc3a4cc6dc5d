/*
 * Closes the share panel, first asking RewardManager to regenerate a message when the share state
 * is a reward share, and ignores taps that come within 500 ms of the last one.
 */
package com.garnolio.kimichat.chat.ui.share

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.pay.RewardManager
import kotlin.jvm.internal.Ref

class ShareCloseClick(
    private val lastClickTime: Ref.LongRef,
    private val model: ChatModel,
    private val onEvent: (Event) -> Unit,
) : () -> Unit {
    operator override fun invoke() {
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            val isShareReward = model.shareState.isShareReward()
            if (isShareReward) {
                RewardManager.tryReGenMessage(onEvent)
            }

            onEvent(ChatEvents.CloseSharePanel())
        }

        // Updated even for ignored taps, so fast taps keep pushing the window back: after a
        // handled tap at 0 ms, taps at 400 and 800 ms are both ignored.
        lastClickTime.element = currentTimeMillis()
    }
}
