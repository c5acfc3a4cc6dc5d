/*
 * Handles a tap on one feedback item: it runs that item's onClick, then sets feedbackEnable to
 * true only if some item is now selected. The LongRef keeps the time of the previous tap between
 * calls.
 */
package com.garnolio.kimichat.setting.feedback

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.currentTimeMillis

class FeedbackItemClick(
    lastClickTime: kotlin.jvm.internal.Ref.LongRef,
    private val index: Int,
    private val items: MutableState<List<FeedBackItemType>>,
    private val feedbackEnable: MutableState<Boolean>
) : () -> Unit {
    private val lastClickTime = lastClickTime

    override fun invoke() {
        // Clicks within 500 ms of the previous one are ignored
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            items.value[index].onClick()
            if (items.value.any { it.selected.value }) {
                feedbackEnable.value = true
            } else {
                feedbackEnable.value = false
                lastClickTime.element = currentTimeMillis()
                return
            }
        }
        // Ignored taps also restart the timer, so taps that keep coming under 500 ms apart stay
        // ignored.
        lastClickTime.element = currentTimeMillis()
    }
}
