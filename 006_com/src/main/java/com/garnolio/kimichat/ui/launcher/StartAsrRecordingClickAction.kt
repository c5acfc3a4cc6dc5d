/*
 * Debounced handler that sets asrRecording to true on the shortcut window state, ignoring taps
 * that come under 500 ms after the previous one.
 */
package com.garnolio.kimichat.ui.launcher

import com.garnolio.kimichat.common.currentTimeMillis

import kotlin.jvm.internal.Ref

internal class StartAsrRecordingClickAction(
    private val lastClickTime: Ref.LongRef,
    private val shortCutWindowState: ShortCutWindowState
) : () -> Unit {
    /**
     * For example, with taps at 1000 and 1300 ms, the second tap is skipped but the stored time
     * still becomes 1300.
     */
    override fun invoke() {
        // 如果当前时间与上次点击时间的差小于设定的限制时间，则阻止点击事件
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            shortCutWindowState.asrRecording = true
        }

        // 更新上次点击的时间
        lastClickTime.element = currentTimeMillis()
    }
}
