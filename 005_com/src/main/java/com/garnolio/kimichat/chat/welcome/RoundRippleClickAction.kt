/*
 * Click handler for one showcase case: it sends a SendCaseMessage event carrying the case at
 * index. Clicks within 500 ms of the previous click are ignored.
 */
package com.garnolio.kimichat.chat.welcome

import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.welcome.model.ShowCase
import com.garnolio.kimichat.chat.welcome.model.ShowCases
import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

class RoundRippleClickAction(
    val lastClickTime: Ref.LongRef,
    val onEvent: (Event) -> Unit,
    val model: WelcomeModelV2,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        val currentTime = currentTimeMillis()
        // 500ms 内不再接收新的点击事件
        if (currentTime - lastClickTime.element >= 500) {
            onEvent(
                WelcomeViewModelV2.SendCaseMessage(
                    // 注意要用 case 对应的 index 来获取 showCase
                    showCase = model.showCases.value.items[index],
                    index = index
                )
            )
        }
        // Updated on every click, including ignored ones. Taps at T, T+300 and T+700 send only the
        // first, because each gap is under 500.
        lastClickTime.element = currentTimeMillis()
    }
}
