/*
 * Makes a settings item clickable so that a click restores the default global hotkey through
 * SettingShortcutReset. The item is drawn with either an unbounded ripple or a rounded
 * KimiIndication. keys, keyDownCountMap, focus objects and keyCombination are the same ones the
 * key handler uses. A reset therefore also discards any half-recorded combination.
 */
package com.garnolio.kimichat.setting

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.geometry.Offset
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.semantics.Role
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.KimiIndication
import kotlin.jvm.internal.Ref

/**
 * 桌面端支持圆角的ripple。
 */
@Composable
inline fun Modifier.SettingRoundRippleClickable(
    pressColor: Color,
    normalColor: Color,
    cornerRadius: CornerRadius,
    offset: Offset,
    interactionSource: MutableInteractionSource,
    enabled: Boolean,
    onClickLabel: String?,
    role: Role?,
    isCircle: Boolean,
    keys: MutableMap<String, Boolean>,
    keyDownCountMap: MutableMap<String, Boolean>,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    expanded: KimiMutableState<Boolean>,
    keyCombination: KimiMutableState<String>
): Modifier {
    // 创建 indication
    val indication = remember(pressColor, normalColor, cornerRadius, offset) {
        // remember rebuilds this only when pressColor, normalColor, cornerRadius or offset change.
        if (isCircle) {
            // 圆形时使用系统默认的Ripple样式
            ripple(bounded = false)
        } else {
            // 否则使用自定义的圆角KimiIndication
            KimiIndication(cornerRadius, offset, pressColor, normalColor)
        }
    }
    // A remembered mutable box keeps the last click time across recompositions without causing
    // one. Starting at 0 lets the first click pass the 500 ms check.
    val lastClickTime = remember { Ref.LongRef().apply { element = 0L } }

    // 返回 clickable 效果
    val onClick = SettingShortcutReset(
        lastClickTime, keys, keyDownCountMap,
        focusRequester, focusManager, expanded, keyCombination
    )
    // The interactionSource passed here feeds the chosen indication, so the press effect follows
    // this click target.
    return this.clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = onClickLabel,
        role = role,
        onClick = onClick
    )
}
