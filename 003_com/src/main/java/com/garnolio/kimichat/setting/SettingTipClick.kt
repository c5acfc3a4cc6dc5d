/*
 * Builds a click handler that opens the tip dialog, ignoring any click less than 500 ms after the
 * previous one.
 */
package com.garnolio.kimichat.setting

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlin.jvm.internal.Ref

inline fun SettingTipClick(
    lastClickTime: Ref.LongRef,
    showTipDialog: KimiMutableState<Boolean>
): () -> Unit {
    val onClick = {
        // 简单防抖：距上次点击不足500ms则忽略此次点击
        if (currentTimeMillis() - lastClickTime.element >= 500) {
            // Ignored clicks still update the timestamp, so steady rapid clicking never opens the
            // dialog.
            showTipDialog.value = true
        }
        lastClickTime.element = currentTimeMillis()
    }
    return onClick
}
